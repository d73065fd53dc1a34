/*
 * Shows the three cards of a result (left, mid, right) and turns them face up, either all at once
 * or one after another. open() first resets the cards and drops any queued flips, then stores the
 * three items from the bean. With animation it opens the left card at once and has the handler
 * open mid and right after one and two card durations, each 20 ms early. Without animation it
 * opens all three immediately. Each card reports back through onOpen, and only the right card's
 * report is passed on to the listener as onOpenEnd.
 */
package com.weltatix.libbase.views.poker_max;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusOpenBean;
import com.weltatix.libbase.beans.DinoPokerPlusOpenItemBean;
import com.weltatix.libbase.views.poker_plus.PokerPlusOpenItemView;
import com.cj.lib.app.base.BaseHandler;

public class PokerMaxOpenView extends RelativeLayout implements PokerPlusOpenItemView.OpenViewCallBack {

    /**
     * Subtracted from each scheduled delay so the next card starts 20 ms before the computed time.
     */
    public static final int POKER_OPEN_TIME_EARLY = 20;

    public interface PokerPlusOpenViewCallBack {
        void onOpenEnd(View view);
    }

    protected ImageView imgvTip;
    protected PokerPlusOpenItemView povLeft;
    protected PokerPlusOpenItemView povMid;
    protected PokerPlusOpenItemView povRight;

    private int titleBackgroundRes;
    private int pokerBackgroundRes;
    private PokerPlusOpenViewCallBack callBack;
    private DinoPokerPlusOpenItemBean leftItem;
    private DinoPokerPlusOpenItemBean midItem;
    private DinoPokerPlusOpenItemBean rightItem;

    /**
     * Message 1 opens the mid card and message 2 the right card, both animated; midItem and
     * rightItem are read when the message is delivered, so they hold whatever the latest open()
     * stored.
     */
    private BaseHandler handler = new BaseHandler<>(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    openMid(midItem, true);
                    break;
                case 2:
                    openRight(rightItem, true);
                    break;
            }
            return false;
        }
    });

    public PokerMaxOpenView(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Only this constructor reads the XML attributes; the other two leave both resource ids at 0,
     * which setup's positive checks skip.
     */
    public PokerMaxOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setup(context);
    }

    public PokerMaxOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void findViews() {
        imgvTip = findViewById(R.id.imgv_tip);
        povLeft = findViewById(R.id.pov_poker_max_left);
        povMid = findViewById(R.id.pov_poker_max_mid);
        povRight = findViewById(R.id.pov_poker_max_right);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PokerMaxOpenView);
        // A missing attribute gives -1, which also fails the positive check in setup, so the
        // layout's own images stay.
        titleBackgroundRes = ta.getResourceId(R.styleable.PokerMaxOpenView_title_background, -1);
        pokerBackgroundRes = ta.getResourceId(R.styleable.PokerMaxOpenView_poker_background, -1);
        ta.recycle();
    }

    private void setup(Context context) {
        // The layout must be inflated before findViews, and it must contain the four ids looked up
        // there.
        inflate(context, R.layout.view_poker_max_open, this);
        findViews();

        if (titleBackgroundRes > 0) {
            imgvTip.setImageResource(titleBackgroundRes);
        }

        if (pokerBackgroundRes > 0) {
            povLeft.setPokerBackground(pokerBackgroundRes);
            povMid.setPokerBackground(pokerBackgroundRes);
            povRight.setPokerBackground(pokerBackgroundRes);
        }

        // Each card reports its open to onOpen below.
        povLeft.setCallBack(this);
        povMid.setCallBack(this);
        povRight.setCallBack(this);

        povLeft.setEnable(false);
        povMid.setEnable(false);
        povRight.setEnable(false);
    }

    private void openMid(DinoPokerPlusOpenItemBean bean, boolean isOpenAnim) {
        if (povMid != null) {
            povMid.open(bean, isOpenAnim);
        }
    }

    private void openRight(DinoPokerPlusOpenItemBean bean, boolean isOpenAnim) {
        if (povRight != null) {
            povRight.open(bean, isOpenAnim);
        }
    }

    /**
     * A null token removes every pending message, so mid and right flips not yet delivered are
     * cancelled; cards that already started opening are not affected.
     */
    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onOpen(View view) {
        if (view == null) {
            return;
        }

        // The right card is the last one opened in both paths of open(), so its report ends the
        // sequence.
        if (view.getId() == R.id.pov_poker_max_right) {
            if (callBack != null) {
                callBack.onOpenEnd(this);
            }
        }
    }

    public void open(DinoPokerPlusOpenBean pokerPlusOpenBean, boolean isOpenAnim, int duration) {
        if (pokerPlusOpenBean == null || povLeft == null || povMid == null || povRight == null) {
            return;
        }

        reset(duration);

        // Fallback used when the left card reports no positive duration, e.g. 60 gives mid at 40
        // ms and right at 100 ms; a duration of 300 gives 280 ms and 580 ms.
        int delay = 60;

        // Items at indexes 0, 1 and 2 go to left, mid and right.
        leftItem = pokerPlusOpenBean.getItem(0);
        midItem = pokerPlusOpenBean.getItem(1);
        rightItem = pokerPlusOpenBean.getItem(2);

        if (isOpenAnim) {
            povLeft.open(leftItem, isOpenAnim);

            // The delay is read after the left card has been opened.
            if (povLeft.getDuration() > 0) {
                delay = povLeft.getDuration();
            }

            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, delay - POKER_OPEN_TIME_EARLY);
                handler.sendEmptyMessageDelayed(2, delay * 2 - POKER_OPEN_TIME_EARLY);
            }
        } else {
            povLeft.open(leftItem, false);
            povMid.open(midItem, false);
            povRight.open(rightItem, false);
        }
    }

    /**
     * Passes duration to every card and drops pending messages. Because it clears the handler,
     * it must run before new messages are scheduled.
     */
    public void reset(int duration) {
        povLeft.reset(duration);
        povMid.reset(duration);
        povRight.reset(duration);

        clear();
    }

    public void setCallBack(PokerPlusOpenViewCallBack callBack) {
        this.callBack = callBack;
    }
}
