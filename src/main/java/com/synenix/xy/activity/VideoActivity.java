/*
 * Full-screen player for a list of videos that keeps the screen on while visible. It fills any
 * missing anchor id with the passed userId, then adds a DynamicLeftFragment starting at the given
 * position into fl_container.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.synenix.xy.R;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.fragment.DynamicLeftFragment;
import com.synenix.xy.util.FragmentUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Plays a user's own videos full screen, starting at the tapped one.
 */
public class VideoActivity extends BaseActivity {

    public static void start(Context context, List<VideoModel> list, int position, int userId) {
        Intent intent = new Intent(context, VideoActivity.class);
        // The list travels as a Serializable extra, so the caller's list must be serializable.
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("position", position);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        List<VideoModel> list = (List<VideoModel>) getIntent().getSerializableExtra("list");
        // A missing userId becomes 0, which is then used as a string.
        String userId = String.valueOf(getIntent().getIntExtra("userId", 0));
        // The own video list carries no owner; every video belongs to userId.
        for (VideoModel model : list) {
            if (TextUtils.isEmpty(model.getAnchor_id())) {
                model.setAnchor_id(userId);
            }
        }
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one.
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(this, DynamicLeftFragment.newInstance(0, list, getIntent().getIntExtra("position", 0), "", 1), R.id.fl_container);
        }
    }
}
