package com.synenix.xy.widget.recyclerpage;

/**
 * Callback for playback progress, given together with the total duration.
 */
public interface OnVideoProgressListener {
    /**
     * 进度改变回调
     *
     * @param progress 进度
     * @param duration 总时长
     */
    public void onProgressChange(int progress,int duration);
}
