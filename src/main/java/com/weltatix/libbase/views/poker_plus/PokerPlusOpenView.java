/*
 * Lays out three card views, a tip image and a result image, and deals the three cards in turn.
 * open() cancels pending reveals, resets every card to a 60 ms flip and opens the first card
 * directly; delayed handler messages then flip the second and third cards, reading the beans kept
 * in item2 and item3. This view registers itself as each card's callback and passes only the third
 * card's completion on to its own PokerPlusOpenViewCallBack. The result and tip images are shown
 * and hidden by separate calls.
 */
package com.weltatix.libbase.views.poker_plus;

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
import com.cj.lib.app.base.BaseHandler;

public class PokerPlusOpenView extends RelativeLayout implements PokerPlusOpenItemView.OpenViewCallBack {


    public interface PokerPlusOpenViewCallBack {
        public void onOpenEnd(View view);
    }

    protected ImageView imgvTip;
    protected ImageView imgvResult;
    protected PokerPlusOpenItemView povA, povB, povC;
    /**
     * Kept in fields so the delayed handler messages can read the second and third beans after
     * open() has returned.
     */
    private DinoPokerPlusOpenItemBean item1, item2, item3;
    /**
     * Resource ids from attributes: -1 when an attribute is missing, 0 when readAttributes() never
     * ran. initView() applies them only when positive.
     */
    private int pokerBackground;
    private int titleBackground;

    public PokerPlusOpenView(Context context) {
        super(context);
        initView(context);
    }

    public PokerPlusOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);

    }

    public PokerPlusOpenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void findViews() {
        imgvTip = findViewById(R.id.imgv_tip);
        povA = findViewById(R.id.imgv_poker_a);
        povB = findViewById(R.id.imgv_poker_b);
        povC = findViewById(R.id.imgv_poker_c);
        imgvResult = findViewById(R.id.imgv_result);
    }

    /**
     * Runs before initView() in the two-argument constructor, so the backgrounds are known when
     * the cards are set up.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PokerMaxOpenView);
        titleBackground = a.getResourceId(R.styleable.PokerMaxOpenView_title_background, -1);
        pokerBackground = a.getResourceId(R.styleable.PokerMaxOpenView_poker_background, -1);
        a.recycle();
    }

    /**
     * Registering this view as every card's callback is what routes flip completions into
     * onOpen().
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_poker_plus_open, this);
        findViews();

        if (titleBackground > 0) {
            imgvTip.setImageResource(titleBackground);
        }

        if (pokerBackground > 0) {
            povA.setPokerBackground(pokerBackground);
            povB.setPokerBackground(pokerBackground);
            povC.setPokerBackground(pokerBackground);
        }
        povA.setCallBack(this);
        povB.setCallBack(this);
        povC.setCallBack(this);

        povA.setEnable(false);
        povB.setEnable(false);
        povC.setEnable(false);
    }

    /**
     * Removing every pending message cancels earlier delayed reveals, so they cannot fire with the
     * beans of a newer open().
     */
    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void hidePokerResult() {
        if (imgvResult != null) {
            imgvResult.setVisibility(GONE);
        }
    }

    public void hideTip() {
        if (imgvTip != null) {
            imgvTip.setVisibility(GONE);
        }
    }

    /**
     * Only povC, found by imgv_poker_c, triggers onOpenEnd. The third card is always flipped with
     * animation, so this fires even when open() was called without one, but not when its bean is
     * null.
     */
    @Override
    public void onOpen(View view) {
        if (view == null) {
            return;
        }
        // the last card finished flipping
        if (view.getId() == R.id.imgv_poker_c) {
            if (callBack != null) {
                callBack.onOpenEnd(PokerPlusOpenView.this);
            }
        }
    }

    /**
     * reset() sets each card's duration to 60 before getDuration() reads it, so the read value is
     * 60. The second card starts at 60 - 20 = 40 ms, while the first is still flipping, and the
     * third at 120 - 20 = 100 ms, as the second ends. showAnimation affects only the first card.
     */
    public void open(DinoPokerPlusOpenBean dpo, boolean showAnimation) {
        if (dpo == null || povA == null || povB == null || povC == null) {
            return;
        }
        clear();
        reset();
        item1 = dpo.getItem(0);
        item2 = dpo.getItem(1);
        item3 = dpo.getItem(2);

        povA.open(item1, showAnimation);

        int duration = 60;
        if (povA.getDuration() > 0) {
            duration = povA.getDuration();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(PokerPlusOpenItemView.MSG_CLICK, duration - 20);
            handler.sendEmptyMessageDelayed(PokerPlusOpenItemView.MSG_CLICK * 2, duration * 2 - 20);
        }
    }

    /**
     * Uses the same 60 ms that open() reads back from the first card; the tip image is left as it
     * is.
     */
    public void reset() {
        povA.reset(60);
        povB.reset(60);
        povC.reset(60);
        hidePokerResult();
    }

    /**
     * May be null, in which case the end of the deal goes unreported.
     */
    private PokerPlusOpenViewCallBack callBack;

    /**
     * Called from the handler with animation forced on.
     */
    private void revealItemB(DinoPokerPlusOpenItemBean pokerOpenViewItemBean, boolean showAnimation) {
        if (povB != null) {
            povB.open(pokerOpenViewItemBean, showAnimation);
        }
    }

    private void revealItemC(DinoPokerPlusOpenItemBean pokerOpenViewItemBean, boolean showAnimation) {
        if (povC != null) {
            povC.open(pokerOpenViewItemBean, showAnimation);
        }
    }

    public void setCallBack(PokerPlusOpenViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Any value other than 10 to 14 keeps the previous picture but still makes the image visible.
     */
    public void showPokerResult(int result) {
        if (imgvResult == null) {
            return;
        }
        if (result == 10) {//10- straight flush
            imgvResult.setImageResource(R.drawable.ic_poker_plus_result_straight_flush);
        } else if (result == 11) {//11- flush
            imgvResult.setImageResource(R.drawable.ic_poker_plus_result_flush);
        } else if (result == 12) {//12- straight
            imgvResult.setImageResource(R.drawable.ic_poker_plus_result_straight);
        } else if (result == 13) {//13- pair
            imgvResult.setImageResource(R.drawable.ic_poker_plus_result_pair);
        } else if (result == 14) {//14- high card
            imgvResult.setImageResource(R.drawable.ic_poker_plus_result_high_card);
        }
        imgvResult.setVisibility(VISIBLE);
    }

    /**
     * As a field initializer it runs before the constructor body, so it exists before initView()
     * and open(). Message 1 flips the second card and message 2 the third.
     */
    private BaseHandler handler = new BaseHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PokerPlusOpenItemView.MSG_CLICK:
                    revealItemB(item2, true);
                    break;
                case PokerPlusOpenItemView.MSG_CLICK * 2:
                    revealItemC(item3, true);
                    break;
            }
            return false;
        }
    });

    public void showTip() {
        if (imgvTip != null) {
            imgvTip.setVisibility(VISIBLE);
        }
    }

}
