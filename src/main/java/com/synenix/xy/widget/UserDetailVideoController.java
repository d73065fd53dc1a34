/*
 * Player controller for a profile video that inflates its own layout with a thumbnail and switches
 * that thumbnail with the player's state, notifying an optional listener on playback.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

import com.synenix.xy.R;

/**
 * Controller of the profile's header video: shows the thumbnail until the video plays, and tells
 * the listener when playback starts.
 */
public class UserDetailVideoController extends BaseVideoController {

    private final PlayStatusListener listener;
    private ImageView thumb;

    public UserDetailVideoController(Context context, PlayStatusListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_detail_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // thumb is set only here and the state handler relies on it; getThumb hands it out so
        // callers can load the picture.
        thumb = findViewById(R.id.iv_video_thumb);
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Playing hides the thumbnail, idle or preparing shows it, and other states such as pause
        // leave it as it is. The listener, which may be null, is called each time playing is
        // reached.
        if (playState == VideoView.STATE_PLAYING) {
            thumb.setVisibility(View.GONE);
            if (listener != null) listener.onPlaying();
        } else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING) {
            thumb.setVisibility(View.VISIBLE);
        }
    }

    public interface PlayStatusListener {
        void onPlaying();
    }
}
