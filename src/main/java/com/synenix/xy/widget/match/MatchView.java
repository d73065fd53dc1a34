/*
 * Fills a layout of ten MatchItemView slots with entries drawn from one shared MatchDataManager
 * and keeps them cycling. setData fills the pool, and startAnim gives each slot a random delay
 * before it draws its first entry. When a slot's chain ends, onAnimationEnd draws a new entry,
 * returns the old one to the pool and restarts the slot, so the cycle runs until clear cancels the
 * slots and empties the pool. A slot that draws null does not start, so with fewer entries than
 * slots some slots stay idle.
 */
package com.synenix.xy.widget.match;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.bean.MatchBean;

import java.util.List;
import java.util.Random;

public class MatchView extends FrameLayout implements MatchItemView.AnimListener {
    public static final String TAG = MatchView.class.getSimpleName();

    private MatchItemView headItem1;
    private MatchItemView headItem2;
    private MatchItemView headItem3;
    private MatchItemView headItem4;
    private MatchItemView headItem5;
    private MatchItemView headItem6;
    private MatchItemView headItem7;
    private MatchItemView headItem8;
    private MatchItemView headItem9;
    private MatchItemView headItem10;
    private MatchDataManager dataManager;

    public MatchView(Context context) {
        super(context);
        initView(context, null);
    }

    public MatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        dataManager = new MatchDataManager();
        inflate(context, R.layout.view_custom_match, this);
        headItem1 = findViewById(R.id.imgv_head1);
        headItem2 = findViewById(R.id.imgv_head2);
        headItem3 = findViewById(R.id.imgv_head3);
        headItem4 = findViewById(R.id.imgv_head4);
        headItem5 = findViewById(R.id.imgv_head5);
        headItem6 = findViewById(R.id.imgv_head6);
        headItem7 = findViewById(R.id.imgv_head7);
        headItem8 = findViewById(R.id.imgv_head8);
        headItem9 = findViewById(R.id.imgv_head9);
        headItem10 = findViewById(R.id.imgv_head10);
        // This view is each slot's listener, which is what links a finished chain back to the
        // pool.
        headItem1.setListener(this);
        headItem2.setListener(this);
        headItem3.setListener(this);
        headItem4.setListener(this);
        headItem5.setListener(this);
        headItem6.setListener(this);
        headItem7.setListener(this);
        headItem8.setListener(this);
        headItem9.setListener(this);
        headItem10.setListener(this);
    }

    /**
     * The draw happens when the delayed task runs, not when it is posted, so the pool must be
     * filled before the delay elapses.
     */
    private void scheduleItemAnim(MatchItemView item) {
        if (item == null) {
            return;
        }
        Random random = new Random();
        // delayRatio is 1 to 25, giving a delay of 90ms to 2250ms; a ratio of 7 waits 630ms, which
        // staggers the ten slots.
        int delayRatio = random.nextInt(25) + 1;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    MatchBean bean = dataManager.getRandomImage();
                    item.startAnim(bean);
                }
            }
        }, delayRatio * 90);
    }

    /**
     * Slot clear suppresses their end callbacks, so no new draws follow; a delayed first start
     * still pending afterwards draws from the emptied pool, gets null and starts nothing unless
     * data was set again.
     */
    public void clear() {
        dataManager.clear();
        headItem1.clear();
        headItem2.clear();
        headItem3.clear();
        headItem4.clear();
        headItem5.clear();
        headItem6.clear();
        headItem7.clear();
        headItem8.clear();
        headItem9.clear();
        headItem10.clear();
    }

    @Override
    public void onAnimationEnd(MatchItemView item, MatchBean bean) {
        if (dataManager != null && item != null && bean != null) {
            // Drawing before releasing keeps the finished entry out of the draw, so a slot does
            // not get the same entry back at once. With exactly ten entries and ten busy slots the
            // pool is empty at that point, the draw returns null, the old entry goes back, and
            // this slot stops.
            MatchBean newBean = dataManager.getRandomImage();
            dataManager.releaseMatchInfo(bean.getId());
            item.startAnim(newBean);
        }
    }

    public void setData(List<MatchBean> list) {
        if (dataManager != null) {
            dataManager.setData(list);
        }
    }

    /**
     * Posts one delayed first start per slot; each later start comes from onAnimationEnd.
     */
    public void startAnim() {
        if (dataManager != null) {
            scheduleItemAnim(headItem1);
            scheduleItemAnim(headItem2);
            scheduleItemAnim(headItem3);
            scheduleItemAnim(headItem4);
            scheduleItemAnim(headItem5);
            scheduleItemAnim(headItem6);
            scheduleItemAnim(headItem7);
            scheduleItemAnim(headItem8);
            scheduleItemAnim(headItem9);
            scheduleItemAnim(headItem10);
        }

    }
}
