// Stands in for DKPlayer's ExoMediaPlayerFactory: hands playback to dkplayer-java's MediaPlayer factory.
package xyz.doikki.videoplayer.exo;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

public class ExoMediaPlayerFactory extends AndroidMediaPlayerFactory {
    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
