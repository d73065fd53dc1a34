/*
 * Shows one gift pack whose count rises from zero to the pack size in steps of about a twentieth,
 * every 50 ms, then waits and fades through the base class.
 */
package com.synenix.xy.present.widget;

import android.content.Context;

import com.synenix.xy.present.Executor;
import com.synenix.xy.present.bean.Present;

/**
 * Cell of one pack of several gifts: the count runs up to the pack's size.
 */
public class ComposeView extends PresentCellView {

    private int shown;

    public ComposeView(Context context) {
        super(context);
    }

    public void attach(String user, Present present, Executor.OnViewStateChangeWatch watch, Executor.OnComboStart comboStart) {
        this.mPresent = present;
        this.mWatch = watch;
        this.mOnComboStart = comboStart;
        bind(user);
    }

    @Override
    protected void startCounting() {
        mHandler.sendEmptyMessage(MSG_COMPOSE_COUNT);
    }

    @Override
    protected void onMessage(int what) {
        if (what == MSG_COMPOSE_COUNT) {
            int count = mPresent.getCount();
            // Step is count/20 but at least 1: a pack of 100 rises by 5 over 20 ticks, about 1 s;
            // a pack of 10 rises by 1 over 10 ticks. A count of 0 shows x0 and ends at once.
            shown = Math.min(count, shown + Math.max(1, count / 20));
            showCount(shown);
            mHandler.sendEmptyMessageDelayed(shown >= count ? MSG_COMPOSE_END : MSG_COMPOSE_COUNT, 50);
        } else if (what == MSG_COMPOSE_END) {
            if (mWatch != null) mWatch.onViewComposeCompleted();
            mHandler.sendEmptyMessageDelayed(MSG_WAITING_REMOVE, WAIT_REMOVE);
        } else {
            super.onMessage(what);
        }
    }

    @Override
    public void combo() {
        // A further send only prolongs the wait once counting is done; during counting it changes
        // nothing.
        if (mHandler.hasMessages(MSG_WAITING_REMOVE)) {
            mHandler.removeMessages(MSG_WAITING_REMOVE);
            mHandler.sendEmptyMessageDelayed(MSG_WAITING_REMOVE, WAIT_REMOVE);
        }
    }
}
