/*
 * Displays one playing card using three images: imgvFront carries the background set through
 * setPokerBackground, imgvBack receives the card face picked from cardDrawables, and imgvLight is
 * a highlight that light() pulses. open() either switches to the face at once or plays a two-stage
 * flip. In that flip, an animation on imgvFront hands over to a second one on imgvBack, which then
 * reports to the registered OpenViewCallBack. reset() stores the flip duration, shows the front
 * image again and sets the shared closed flag, which stops any flip still running from swapping
 * images or reporting. The one- and two-argument constructors read the card size before inflating
 * so resizeImages() can apply it.
 */
package com.weltatix.libbase.views.poker_plus;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusOpenItemBean;
import com.weltatix.libbase.views.poker.Rotate3dAnimation;
import com.cj.lib.app.util.AppUtil;

public class PokerPlusOpenItemView extends RelativeLayout {

    /**
     * Face drawables indexed as [suit][card - 1], with row 0 diamond, 1 club, 2 heart and 3 spade,
     * each holding 13 entries for card values 1 to 13; suitIndex() gives the row and the open
     * paths clamp the card before subtracting one.
     */
    private static final int[][] cardDrawables = new int[][]{
            {
                    R.drawable.ic_poker_plus_diamond_1,
                    R.drawable.ic_poker_plus_diamond_2,
                    R.drawable.ic_poker_plus_diamond_3,
                    R.drawable.ic_poker_plus_diamond_4,
                    R.drawable.ic_poker_plus_diamond_5,
                    R.drawable.ic_poker_plus_diamond_6,
                    R.drawable.ic_poker_plus_diamond_7,
                    R.drawable.ic_poker_plus_diamond_8,
                    R.drawable.ic_poker_plus_diamond_9,
                    R.drawable.ic_poker_plus_diamond_10,
                    R.drawable.ic_poker_plus_diamond_11,
                    R.drawable.ic_poker_plus_diamond_12,
                    R.drawable.ic_poker_plus_diamond_13
            },
            {
                    R.drawable.ic_poker_plus_club_1,
                    R.drawable.ic_poker_plus_club_2,
                    R.drawable.ic_poker_plus_club_3,
                    R.drawable.ic_poker_plus_club_4,
                    R.drawable.ic_poker_plus_club_5,
                    R.drawable.ic_poker_plus_club_6,
                    R.drawable.ic_poker_plus_club_7,
                    R.drawable.ic_poker_plus_club_8,
                    R.drawable.ic_poker_plus_club_9,
                    R.drawable.ic_poker_plus_club_10,
                    R.drawable.ic_poker_plus_club_11,
                    R.drawable.ic_poker_plus_club_12,
                    R.drawable.ic_poker_plus_club_13
            },
            {
                    R.drawable.ic_poker_plus_heart_1,
                    R.drawable.ic_poker_plus_heart_2,
                    R.drawable.ic_poker_plus_heart_3,
                    R.drawable.ic_poker_plus_heart_4,
                    R.drawable.ic_poker_plus_heart_5,
                    R.drawable.ic_poker_plus_heart_6,
                    R.drawable.ic_poker_plus_heart_7,
                    R.drawable.ic_poker_plus_heart_8,
                    R.drawable.ic_poker_plus_heart_9,
                    R.drawable.ic_poker_plus_heart_10,
                    R.drawable.ic_poker_plus_heart_11,
                    R.drawable.ic_poker_plus_heart_12,
                    R.drawable.ic_poker_plus_heart_13
            },
            {
                    R.drawable.ic_poker_plus_spade_1,
                    R.drawable.ic_poker_plus_spade_2,
                    R.drawable.ic_poker_plus_spade_3,
                    R.drawable.ic_poker_plus_spade_4,
                    R.drawable.ic_poker_plus_spade_5,
                    R.drawable.ic_poker_plus_spade_6,
                    R.drawable.ic_poker_plus_spade_7,
                    R.drawable.ic_poker_plus_spade_8,
                    R.drawable.ic_poker_plus_spade_9,
                    R.drawable.ic_poker_plus_spade_10,
                    R.drawable.ic_poker_plus_spade_11,
                    R.drawable.ic_poker_plus_spade_12,
                    R.drawable.ic_poker_plus_spade_13
            }
    };

    /**
     * Suit letters expected from the item bean's getSuit(); suitIndex() maps them to cardDrawables
     * rows, so the row order there, not the letter order here, decides the picture shown.
     */
    public static final String POKER_SUIT_C = "C";
    public static final String POKER_SUIT_D = "D";
    public static final String POKER_SUIT_H = "H";
    public static final String POKER_SUIT_S = "S";

    protected ImageView imgvFront, imgvBack;
    protected ImageView imgvLight;

    /**
     * Card size in pixels that resizeImages() applies to the front and face images;
     * readAttributes() must fill it before initViews() runs.
     */
    private int width, height;
    /**
     * Built on the first flip together with backAnimation and reused afterwards, so the pivot and
     * stage length captured then stay fixed for later flips.
     */
    private Animation frontAnimation;
    /**
     * Full flip time in milliseconds as last passed to reset(); each of the two stages runs for
     * half of it, e.g. 60 gives two 30 ms stages.
     */
    private int duration;
    /**
     * Maps a suit letter to its cardDrawables row: C to 1, D to 0, H to 2, S to 3; null, empty or
     * any other string falls back to row 0, so an unknown suit shows a diamond picture instead of
     * failing.
     */
    private int suitIndex(String suit) {
        if (TextUtils.isEmpty(suit)) {
            return 0;
        }
        switch (suit) {
            case POKER_SUIT_C:
                return 1;
            case POKER_SUIT_D:
                return 0;
            case POKER_SUIT_H:
                return 2;
            case POKER_SUIT_S:
                return 3;
        }
        return 0;
    }

    public PokerPlusOpenItemView(Context context) {
        super(context);
        readAttributes(context, null);
        initViews(context);
    }

    /**
     * readAttributes() must run before initViews(), which sizes the images from width and height.
     */
    public PokerPlusOpenItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    public PokerPlusOpenItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Starts from 103 x 143 dp converted to pixels, but whenever a context is given the styled
     * attributes replace both values, falling back to the poker_real_width and poker_real_height
     * dimensions, so the dp values only survive a null context.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        width = AppUtil.dip2px(103);
        height = AppUtil.dip2px(143);
        if (context != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PokerOpenItemView);

            width = a.getDimensionPixelSize(R.styleable.PokerOpenItemView_pov_real_width, context.getResources().getDimensionPixelSize(R.dimen.poker_real_width));
            height = a.getDimensionPixelSize(R.styleable.PokerOpenItemView_pov_real_height, context.getResources().getDimensionPixelSize(R.dimen.poker_real_height));
            // The TypedArray goes back to the system pool here and must not be read afterwards.
            a.recycle();
        }
    }

    /**
     * Inflates the card layout into this view and looks up the three images; the lookups must come
     * before resizeImages() and setEnable(), which use imgvFront and imgvBack.
     */
    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_poker_plus_open_item, this);
        imgvFront = view.findViewById(R.id.imgv_front);
        imgvBack = view.findViewById(R.id.imgv_back);
        imgvLight = view.findViewById(R.id.imgv_light);

        resizeImages();
        setEnable(false);
    }

    /**
     * 直接显示牌面（无动画）
     *
     * @param suit 花色
     * @param card 牌
     */
    private void showCardBack(int suit, int card) {
        // Out-of-range values show as card 1, e.g. 0 or 14 display the first picture of the suit,
        // which keeps card - 1 inside the 13-entry row.
        if ((card < 1) || (card > 13)) {
            card = 1;
        }

        // Clearing drops any transformation a fill-after flip left behind, so the face appears
        // untransformed; closed is not touched on this path.
        imgvFront.setVisibility(INVISIBLE);
        imgvFront.clearAnimation();

        imgvBack.setVisibility(VISIBLE);
        imgvBack.clearAnimation();
        imgvBack.setImageResource(cardDrawables[suit][card - 1]);
    }

    /**
     * 翻牌
     *
     * @param suit 花色
     * @param card 牌
     */
    private void flipToCard(int suit, int card) {

        if (card < 1 || card > 13) {
            card = 1;
        }

        // Clearing closed lets the two end listeners below carry the flip through; reset() sets it
        // again to stop them.
        closed = false;

        // The front stays visible for the first stage while the face is loaded into the hidden
        // imgvBack ahead of the second stage.
        imgvFront.setVisibility(VISIBLE);
        imgvFront.clearAnimation();

        imgvBack.setVisibility(INVISIBLE);
        imgvBack.clearAnimation();
        imgvBack.setImageResource(cardDrawables[suit][card - 1]);

        // The pivot is taken from imgvFront's size at the first flip, e.g. a 206 x 286 px image
        // gives a pivot of 103, 143.
        if (frontAnimation == null) {
            final float centerX = imgvFront.getWidth() / 2.0f;
            final float centerY = imgvFront.getHeight() / 2.0f;
            frontAnimation = new Rotate3dAnimation(getContext(), 0, -90, centerX, centerY, 0.0f, true, 0);
            // Integer division: a duration of 61 gives 30 ms per stage, and a duration still 0
            // because reset() never ran gives 0 ms.
            frontAnimation.setDuration(duration / 2);
            // Fill-after keeps each stage's end state on screen, which is why every visibility
            // change in this class clears the animation first.
            frontAnimation.setFillAfter(true);
            frontAnimation.setInterpolator(new LinearInterpolator());

            backAnimation = new Rotate3dAnimation(getContext(), 90, 0, centerX, centerY, 0.0f, true, 0);
            backAnimation.setDuration(duration / 2);
            backAnimation.setFillAfter(true);
            backAnimation.setInterpolator(new LinearInterpolator());

            // When the first stage ends and no reset() came in between, the face image takes over
            // and runs the second stage.
            frontAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {

                    if (!closed) {
                        imgvFront.setVisibility(INVISIBLE);
                        imgvFront.clearAnimation();

                        imgvBack.setVisibility(VISIBLE);
                        imgvBack.startAnimation(backAnimation);
                    }
                }
            });
            // The end of the second stage is where the card counts as open; the callback fires
            // only if closed is still false.
            backAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    imgvBack.clearAnimation();
                    if (!closed && callBack != null) {
                        callBack.onOpen(PokerPlusOpenItemView.this);
                    }
                }
            });
        }

        imgvFront.startAnimation(frontAnimation);
    }

    /**
     * Ignores a null bean. Otherwise it converts the suit with suitIndex() and either flips, which
     * later reports onOpen, or shows the face at once without any callback.
     */
    public void open(DinoPokerPlusOpenItemBean itemBean, boolean showAnimation) {
        if (itemBean == null) {
            return;
        }
        if (showAnimation) {
            flipToCard(suitIndex(itemBean.getSuit()), itemBean.getCard());
        } else {
            showCardBack(suitIndex(itemBean.getSuit()), itemBean.getCard());
        }
    }

    /**
     * With REVERSE and two repeats, the alpha runs 0.3 to 1, then 1 to 0.3, then 0.3 to 1: three
     * 300 ms passes, 900 ms in all. Clearing first makes a repeated call restart the pulse.
     */
    public void light() {
        if (imgvLight != null) {
            imgvLight.clearAnimation();
            imgvLight.setVisibility(VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3F, 1);
            alphaAnimation.setDuration(300);
            alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
            alphaAnimation.setRepeatCount(2);
            alphaAnimation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // It stays visible afterwards until reset() sets it to GONE.
                    imgvLight.setVisibility(VISIBLE);
                }
            });
            imgvLight.startAnimation(alphaAnimation);
        }
    }

    /**
     * Returns the card to its unopened look; setting closed makes any flip still in progress
     * neither swap images nor report. The stored duration only shapes animations not yet built,
     * since flipToCard() builds them once.
     */
    public void reset(int duration) {
        this.duration = duration;
        closed = true;
        imgvFront.clearAnimation();
        imgvFront.setVisibility(VISIBLE);
        imgvBack.clearAnimation();
        imgvBack.setVisibility(INVISIBLE);
        imgvLight.clearAnimation();
        imgvLight.setVisibility(GONE);
    }

    /**
     * Only the enabled state follows enable; clickability is forced off in every case.
     */
    public void setEnable(boolean enable) {
        if (imgvFront != null) {
            imgvFront.setEnabled(enable);
            imgvFront.setClickable(false);
        }
    }

    /**
     * Only positive resource ids are applied, so -1 for a missing attribute, or 0, keeps the
     * current background.
     */
    public void setPokerBackground(int res) {
        if (res > 0) {
            imgvFront.setBackgroundResource(res);
        }
    }

    /**
     * Only the front and face images get the size; the highlight keeps its layout size. The casts
     * require both images to sit directly in a RelativeLayout, and an image without layout params
     * is left alone.
     */
    private void resizeImages() {

        RelativeLayout.LayoutParams frontParams = (RelativeLayout.LayoutParams) imgvFront.getLayoutParams();
        if (frontParams != null) {
            frontParams.width = width;
            frontParams.height = height;

            imgvFront.setLayoutParams(frontParams);
        }

        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) imgvBack.getLayoutParams();
        if (backParams != null) {
            backParams.width = width;
            backParams.height = height;

            imgvBack.setLayoutParams(backParams);
        }
    }

    /**
     * Called from the second flip stage with this item view; PokerPlusOpenView tells the cards
     * apart by the view's id.
     */
    public interface OpenViewCallBack {
        public void onOpen(View view);
    }

    Animation backAnimation;
    /**
     * Set by reset() and cleared by flipToCard(); both end listeners check it so that a reset
     * cancels the rest of a flip. It starts false.
     */
    boolean closed;
    OpenViewCallBack callBack;

    public void setCallBack(OpenViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the duration last given to reset(), or 0 if reset() has never run.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Message code for PokerPlusOpenView's handler: MSG_CLICK reveals the second card and
     * MSG_CLICK * 2, i.e. 2, the third.
     */
    public static final int MSG_CLICK = 1;

    /**
     * No-op listener, so the anonymous listeners in this class override only the callbacks they
     * need.
     */
    public class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
