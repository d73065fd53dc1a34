/*
 * Adds no fields or methods. It is a separate type with exactly Banner's data.
 */
package com.synenix.xy.bean;

public class BannerSource extends Banner {
}
