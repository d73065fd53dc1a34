/*
 * Counts up a run of single gifts held in a LinkedList shared with its caller: each MSG_COMBO
 * tick, 300 ms apart, shows the next number until the display has caught up with the list's size.
 * Gifts appended meanwhile extend the run, and combo restarts ticking once it has stopped. attach
 * must come before linkUser, since bind reads the first gift.
 */
package com.synenix.xy.present.widget;

import android.content.Context;

import com.synenix.xy.present.Executor;
import com.synenix.xy.present.bean.Present;

import java.util.LinkedList;

/**
 * Cell of single gifts sent one after another: the count follows the gifts of its key.
 */
public class ComboView extends PresentCellView {

    private LinkedList<Present> presents;
    private int shown;

    public ComboView(Context context) {
        super(context);
    }

    public void attach(LinkedList<Present> presents, Executor.OnViewStateChangeWatch watch, Executor.OnComboStart comboStart) {
        this.presents = presents;
        // getFirst throws on an empty list, so at least one gift must be present.
        this.mPresent = presents.getFirst();
        this.mWatch = watch;
        this.mOnComboStart = comboStart;
    }

    public void linkMode(int mode) {
        this.mode = mode;
    }

    public void linkUser(String user) {
        bind(user);
    }

    @Override
    protected void startCounting() {
        mHandler.sendEmptyMessage(MSG_COMBO);
    }

    @Override
    protected void onMessage(int what) {
        if (what == MSG_COMBO) {
            if (shown < presents.size()) {
                // Three gifts show x1, x2 and x3 at 0, 300 and 600 ms; at 900 ms hits becomes 3
                // and the fade is scheduled for 3900 ms unless combo intervenes.
                showCount(++shown);
                mHandler.sendEmptyMessageDelayed(MSG_COMBO, 300);
            } else {
                mPresent.setHits(shown);
                if (mWatch != null) mWatch.onViewComboCompleted();
                mHandler.sendEmptyMessageDelayed(MSG_WAITING_REMOVE, WAIT_REMOVE);
            }
        } else {
            super.onMessage(what);
        }
    }

    @Override
    public void combo() {
        // Ignored while sliding in, since counting starts after the slide, or while a tick is
        // already pending.
        if (mPerforming || mHandler.hasMessages(MSG_COMBO)) return;
        mHandler.removeMessages(MSG_WAITING_REMOVE);
        mHandler.sendEmptyMessage(MSG_COMBO);
    }
}
