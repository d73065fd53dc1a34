/*
 * Shows a row of four bet chips inflated from a layout and keeps at most one of them selected. A
 * click goes through onClick, which picks the matching chip, lets select grow it and shrink the
 * chip selected before with short size animations, and then reports the clicked view to the
 * registered CallBack. selectedView is the only selection state the code keeps, and a chip's
 * selected flag changes only when its animation ends. setBetConfig replaces the chip backgrounds
 * from an int array, and getRightRect copies the bounds of the last chip.
 */
package com.weltatix.libbase.views.poker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltatix.libbase.R;
import com.weltatix.libbase.views.poker_max.BetViewUtils;
import com.cj.lib.app.util.CommonObjectUtils;

public class PokerBetView extends RelativeLayout implements View.OnClickListener {
    /**
     * Size factor of the selected chip; it is public and static, so a change affects every
     * instance from the next selection on. With betWidth 100 px a selected chip ends 130 px wide.
     */
    public static float mScale = 1.3f;

    ImageView bet10View;
    ImageView bet50View;
    ImageView bet100View;
    ImageView bet500View;

    private View selectedView;
    private CallBack callBack;
    private Context context;
    /**
     * Index order matters: setBetConfig gives index i the bet type i+1 and the value config[i].
     */
    private ImageView[] betViews = new ImageView[4];

    /**
     * Base chip size in pixels; animateScale always scales from these values, not from the current
     * layout params, so an animation that starts over never compounds the size.
     */
    private int betWidth;
    private int betHeight;

    public PokerBetView(Context context) {
        super(context);
        init(context);
    }

    public PokerBetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PokerBetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run after the inflate in init, because findViewById only finds children that the
     * inflate has added; each chip sends its clicks to this view.
     */
    private void bindViews() {
        bet10View = findViewById(R.id.imgv_bet_10);
        bet10View.setOnClickListener(this);
        bet50View = findViewById(R.id.imgv_bet_50);
        bet50View.setOnClickListener(this);
        bet100View = findViewById(R.id.imgv_bet_100);
        bet100View.setOnClickListener(this);
        bet500View = findViewById(R.id.imgv_bet_500);
        bet500View.setOnClickListener(this);

        betViews[0] = bet10View;
        betViews[1] = bet50View;
        betViews[2] = bet100View;
        betViews[3] = bet500View;

    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_poker_bet, this);
        bindViews();
        betWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_width);
        betHeight =  this.context.getResources().getDimensionPixelOffset(R.dimen.poker_bet_height);
    }

    /**
     * Animates a size factor from start to end over 100 ms and writes it into the chip's width and
     * height on every frame. For example, with betWidth 100 and a frame value of 1.15 the width
     * becomes 115.
     */
    private void animateScale(View view, float start, float end, boolean selected) {
        if (view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                if (view != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    if (params != null) {
                        // Factors below 1 are clamped to the base size, so a chip never shrinks
                        // smaller than its resting size.
                        params.width = value < 1 ? betWidth : (int) (betWidth * value);
                        params.height = value < 1 ? betHeight : (int) (betHeight * value);
                        view.setLayoutParams(params);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The selected state is applied only once the size has settled, so any state
                    // drawable switches at the end and not during the resize.
                    view.setSelected(selected);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Clicking the chip that is already selected does nothing. Otherwise the old chip shrinks and
     * the new one grows at the same time, and selectedView moves at once, before either animation
     * finishes.
     */
    private void select(View view) {
        if (selectedView != view) {
            if (selectedView != null) {
                deselect(selectedView);
            }
            animateScale(view, 1f, mScale, true);
            selectedView = view;
        }
    }

    private void deselect(View view) {
        animateScale(view, mScale, 1f, false);
    }

    /**
     * Selects the first chip and notifies the listener; setCallBack must run first, because
     * callBack is used here without a null check.
     */
    public void defaultSelect() {
        select(bet10View);
        callBack.onSelect10(bet10View);
    }

    /**
     * Fills rect with the bounds of the 500 chip relative to its parent; if rect is null or the
     * chips aren't bound, rect is left unchanged.
     */
    public void getRightRect(Rect rect) {
        if (rect != null && bet500View != null) {
            rect.set(bet500View.getLeft(), bet500View.getTop(), bet500View.getRight(), bet500View.getBottom());
        }
    }

    @Override
    public void onClick(View v) {
        // While no callback is set, a click is ignored completely, and the selection does not
        // change either.
        if (v != null && callBack != null) {
            if (v.getId() == R.id.imgv_bet_10) {
                select(bet10View);
                callBack.onSelect10(v);
            } else if (v.getId() == R.id.imgv_bet_50) {
                select(bet50View);
                callBack.onSelect50(v);
            } else if (v.getId() == R.id.imgv_bet_100) {
                select(bet100View);
                callBack.onSelect100(v);
            } else if (v.getId() == R.id.imgv_bet_500) {
                select(bet500View);
                callBack.onSelect500(v);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bet10View != null) {
            bet10View.clearAnimation();
        }
        if (bet50View != null) {
            bet50View.clearAnimation();
        }
        if (bet100View != null) {
            bet100View.clearAnimation();
        }
        if (bet500View != null) {
            bet500View.clearAnimation();
        }
    }

    /**
     * config must hold at least as many entries as there are chips (four); a shorter or empty
     * array leaves every background unchanged. With config {a,b,c,d}, chip 0 gets
     * getBetDrawable(context, 1, a) and chip 3 gets getBetDrawable(context, 4, d).
     */
    public void setBetConfig(int[] config) {
        if (!CommonObjectUtils.isNotEmpty(betViews) || !CommonObjectUtils.isNotEmpty(config) || betViews.length > config.length) {
            return;
        }
        for (int i = 0; i < betViews.length; i++) {
            if (betViews[i] != null) {
                betViews[i].setBackground(BetViewUtils.getBetDrawable(this.context, i+1, config[i]));
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Has one method per chip; the argument is the clicked view, or bet10View when defaultSelect
     * is used.
     */
    public interface CallBack {
        void onSelect10(View view);

        void onSelect50(View view);

        void onSelect100(View view);

        void onSelect500(View view);
    }
}
