/*
 * Base of the gift cells: it inflates the shared layout and runs a main-looper Handler that routes
 * every message to onMessage. performAnimationIn slides the cell in and then calls the subclass's
 * startCounting. Subclasses post their own message codes and pass unknown ones up, where the
 * waiting and quick-removal codes start a 200 ms fade that ends by reporting onViewRemove.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.synenix.xy.R;
import com.synenix.xy.present.CellView;
import com.synenix.xy.util.ImageHelper;

/**
 * A gift cell: sender, gift and count; slides in, counts up, then waits and fades out (sooner
 * when another gift is queued).
 */
abstract class PresentCellView extends CellView {

    protected static final long WAIT_REMOVE = 3000;
    protected int mode;

    PresentCellView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_present_cell, this, true);
        mIvIcon = findViewById(R.id.iv_cell_icon);
        mTvUserName = findViewById(R.id.tv_cell_user);
        mTvPresentName = findViewById(R.id.tv_cell_present);
        mTvCount = findViewById(R.id.tv_cell_count);
        // Bound to the main looper so every message, and the views it touches, is handled on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg.what);
            }
        };
    }

    protected void bind(String user) {
        mTvUserName.setText(user);
        mTvPresentName.setText(mPresent.getName());
        ImageHelper.loadImage(mPresent.getImg(), mIvIcon, R.drawable.ic_common_video_default);
    }

    /**
     * Called after the cell has slid in.
     */
    protected abstract void startCounting();

    protected void onMessage(int what) {
        if (what == MSG_WAITING_REMOVE || what == MSG_QUICK_REMOVE) {
            animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Drops any messages still queued, so nothing ticks or fades again after the
                    // cell has been reported removed.
                    mHandler.removeCallbacksAndMessages(null);
                    if (mWatch != null) mWatch.onViewRemove(mPresent);
                }
            });
        }
    }

    protected void showCount(int count) {
        mTvCount.setText("x" + count);
        // The number pops at 1.5 times size and shrinks back over 150 ms.
        mTvCount.setScaleX(1.5f);
        mTvCount.setScaleY(1.5f);
        mTvCount.animate().scaleX(1f).scaleY(1f).setDuration(150);
    }

    @Override
    public void performAnimationIn() {
        mPerforming = true;
        // Posted so the cell has been laid out and has a width; before layout the screen width is
        // used instead.
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                mode = getLayoutDirection();
                // Starts one width off the start side: to the left for left-to-right layouts, to
                // the right for right-to-left.
                setTranslationX(mode == View.LAYOUT_DIRECTION_RTL ? width : -width);
                animate().translationX(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        mPerforming = false;
                        if (mOnComboStart != null) mOnComboStart.onComboStart(mPresent);
                        if (mWatch != null) mWatch.onViewPerformed();
                        startCounting();
                    }
                });
            }
        });
    }

    @Override
    public boolean notifyQuickRemove() {
        // Acts only during the waiting phase; while sliding in or counting it returns false and
        // leaves the cell alone.
        if (!mHandler.hasMessages(MSG_WAITING_REMOVE)) return false;
        mHandler.removeMessages(MSG_WAITING_REMOVE);
        mHandler.sendEmptyMessage(MSG_QUICK_REMOVE);
        return true;
    }
}
