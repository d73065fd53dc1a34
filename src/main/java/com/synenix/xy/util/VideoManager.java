/*
 * Remembers, for the life of the process, which video ids have been played, in one lazily created
 * list behind a holder-idiom singleton. Ids are stored as added, duplicates included, and
 * hasPlayed returns false before the first addVideo and after clearVideoList.
 */
package com.synenix.xy.util;

import java.util.ArrayList;
import java.util.List;

public class VideoManager {

    public static final VideoManager getInstance() {
        return VideoManagerHolder.instance;
    }

    private static class VideoManagerHolder {
        private static final VideoManager instance = new VideoManager();
    }

    private List<Integer> playedVideoIds;

    public void addVideo(int videoId) {
        if (playedVideoIds == null) {
            playedVideoIds = new ArrayList<>();
        }
        playedVideoIds.add(videoId);
    }


    public void clearVideoList() {
        if (playedVideoIds != null) {
            playedVideoIds.clear();
        }
    }

    public boolean hasPlayed(int videoId) {
        if (playedVideoIds != null) {
            return playedVideoIds.contains(videoId);
        }
        return false;
    }

}
