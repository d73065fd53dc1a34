/*
 * Abstract base for the gift-display cells that Executor places in a PresentFrameLayout.
 * Subclasses implement the entry animation, extra combo hits and early removal, and Executor reads
 * performing() to decide whether another cell may be added. The Present, watcher, combo callback
 * and Handler fields are shared state for subclasses to fill and use, and the message constants
 * are the codes for that Handler.
 */
package com.synenix.xy.present;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.present.bean.Present;

/**
 *
 * 礼物表现view
 *
 * ComboView 连击浮层 <br/>
 * ComposeView 合成浮层
 *
 */
public abstract class CellView extends FrameLayout {

    protected static final int MSG_COMBO = 5905;
    protected static final int MSG_COMPOSE_END = 5907;
    protected static final int MSG_COMPOSE_COUNT = 5908;
    protected static final int MSG_COMPOSE_FIRE = 5909;
    protected static final int MSG_WAITING_REMOVE = 5911;
    protected static final int MSG_QUICK_REMOVE = 5912;

    protected Present mPresent;
    protected Executor.OnViewStateChangeWatch mWatch;
    protected Executor.OnComboStart mOnComboStart;
    protected Handler mHandler;

    protected ImageView mIvIcon;
    protected TextView mTvUserName;
    protected TextView mTvPresentName;
    protected TextView mTvCount;

    /**
     * Starts true, so a new cell counts as busy until it is set false; while any cell reports
     * true, Executor.isPerforming() blocks new cells.
     */
    protected boolean mPerforming = true;

    public CellView(@NonNull Context context) {
        super(context);
    }

    public CellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean performing() {
        return mPerforming;
    }

    public abstract void performAnimationIn();

    public abstract void combo();

    /**
     * Returns true when the cell accepts an early removal; Executor.tryQuickRemove stops asking
     * further cells at the first true.
     */
    public abstract boolean notifyQuickRemove();

}
