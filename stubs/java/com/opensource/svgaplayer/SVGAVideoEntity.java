// Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed animation; the stand-in parser keeps no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
