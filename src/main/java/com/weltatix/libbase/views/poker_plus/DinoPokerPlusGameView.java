/*
 * Hosts a two-hand card betting game. It inflates its layout, binds bet areas, card panels, guide
 * overlays and effect players, and turns taps and long-presses into onBet calls carrying a coin
 * amount and a bet-type code. The host drives each round: initGame starts a fresh round, bet and
 * userBet update totals, prize stores the result and schedules the left reveal, and initAndPrize
 * restores a finished round without animation. Reveal runs left panel, then right panel, then the
 * winning guides light, and onLight shows the outcome. One message handler owns every timed step
 * and is dropped by clear() on detach.
 */
package com.weltatix.libbase.views.poker_plus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusOpenBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameUserBetBean;
import com.weltatix.libbase.views.poker.PokerBetView;
import com.weltatix.libbase.views.poker.PokerRecordView;
import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.base.BaseHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SpannableStringUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 说明：游戏容器
 */
public class DinoPokerPlusGameView extends ConstraintLayout implements View.OnClickListener
        , PokerBetView.CallBack, PokerPlusOpenView.PokerPlusOpenViewCallBack
        , PokerPlusGuideView.TopGuideCallBack,
        View.OnTouchListener, View.OnLongClickListener {

    /**
     * Source-retained marker placed on the type parameter of onBet; it declares no members, so it
     * only documents which int codes are expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BetType {

    }

    /**
     * Passed to onClose when the close button is tapped.
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Codes 1 and 2 are also the pokerPos values showLightFor compares rewardPoker against; the
     * long-press path sends 1 and 2 for the left and right sides.
     */
    public static final int POKER_BET_TYPE_LEFT = 1;//左

    public static final int POKER_BET_TYPE_MID = 2;//中

    public static final int POKER_BET_TYPE_RIGHT = 3;//右

    /**
     * Hand-type codes. The four lower areas send 10 to 13, and showLightFor lights a hand guide
     * only for those four, so 14 lights none.
     */
    public static final int POKER_BET_TYPE_STRAIGHT_FLUSH = 10;//	同花顺

    public static final int POKER_BET_TYPE_FLUSH = 11;//	同花

    public static final int POKER_BET_TYPE_STRAIGHT = 12;//	顺子

    public static final int POKER_BET_TYPE_PAIR = 13;//	对子
    public static final int POKER_BET_TYPE_HIGH_CARD = 14;//	高牌

    private ImageView closeButton;

    private ImageView helpButton;

    private PokerRecordView recordButton;
    private ImageView rankingButton;
    /**
     * Bound to the same ids as openViewA and openViewB (pov_a, pov_b), so they are the same views;
     * through these references the panels get their click and long-click listeners.
     */
    private PokerPlusOpenView openPanelA;
    private PokerPlusOpenView openPanelB;
    /**
     * Pixel sizes read from dimens in initView; layoutGuides divides the screen width with them.
     */
    private int splitLineWidth;
    private int marginLeftRight;

    /**
     * Bound to the same id as recordButton, so setRecord and the record click act on one view.
     */
    PokerRecordView recordView;

    TextView limitText;

    SVGAImageView limitSvga;

    View areaAContainer;

    PokerPlusOpenView openViewA;

    PokerPlusOpenView openViewB;

    View areaA;

    View areaB;

    View areaPair;

    View areaStraight;

    View areaFlush;

    View areaStraightFlush;

    PokerPlusGuideView guideA;

    PokerPlusGuideView guideB;

    PokerPlusGuideView guidePair;

    PokerPlusGuideView guideStraight;

    PokerPlusGuideView guideFlush;

    PokerPlusGuideView guideStraightFlush;

    TextView toastView;

    TextView goldText;

    SVGAImageView coinSvga;

    SVGAImageView winSvga;

    PokerBetView betView;

    PokerPlusCoinAnimView coinAnimView;

    /**
     * Round result, set by prize and initAndPrize and cleared by initGame; read when the panels
     * finish opening.
     */
    private DinoPokerPlusOpenBean leftPoker;
    private DinoPokerPlusOpenBean rightPoker;

    /**
     * rewardPoker is matched against 1 and 2 (left or right guide) and rewardPokerHands against
     * the hand codes 10 to 13 in showLightFor.
     */
    private int rewardPoker;
    private int rewardPokerHands;

    /**
     * Counts as a win for this screen only when its uid equals the logged-in user's id and its
     * gold is positive.
     */
    private DinoPokerPlusBetBean currentReward;

    /**
     * Decides in showWinResult whether a non-winner sees the loss toast, which needs any of the
     * six bet fields above zero.
     */
    private PokerGameUserBetBean userBet;

    /**
     * Chip index 1 to 4, turned into 10, 50, 100 or 500 coins by betAmount; it starts at 1.
     */
    private int selectType;
    private ValueAnimator goldAnimator;
    private Context context;
    private IPokerPlusGameView callBack;

    /**
     * Set by initRects on the first onLayout, so coin rects and guide widths are computed once,
     * from that first layout.
     */
    private boolean initialized;

    public DinoPokerPlusGameView(Context context) {
        super(context);
        initView(context);
    }

    public DinoPokerPlusGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Sizes the six guide overlays from the screen width so they line up with the split play
     * areas.
     */
    private void layoutGuides() {
        int w = AppUtil.getScreenWidth(context);
        // Each top guide covers half the width between the outer margins plus both margins; for
        // example width 1080, margin 20 and split 10 give (1080-40-10)/2+40 = 555.
        w = (w - marginLeftRight * 2 - splitLineWidth) / 2 + marginLeftRight * 2;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideA.getLayoutParams();
        if (params != null) {
            params.width = w;
            guideA.setLayoutParams(params);
        }
        params = (ConstraintLayout.LayoutParams) guideB.getLayoutParams();
        if (params != null) {
            params.width = w;
            guideB.setLayoutParams(params);
        }

        w = AppUtil.getScreenWidth(context);
        // The lower row is split into four columns around five split lines; with the same numbers,
        // (1080-40-50)/4 = 247 after integer division, and each guide is 287 wide.
        w = (w - marginLeftRight * 2 - splitLineWidth * 5) / 4;
        int w2 = w + marginLeftRight * 2;
        params = (ConstraintLayout.LayoutParams) guidePair.getLayoutParams();
        if (params != null) {
            params.width = w2;
            // The column offsets are split, w+2·split, 2w+3·split and 3w+4·split, so 10, 267, 524
            // and 781 in the example. Only guidePair keeps its existing top margin; the other
            // three set it to 0.
            params.setMargins(splitLineWidth, params.topMargin, 0, 0);
            guidePair.setLayoutParams(params);
        }

        params = (ConstraintLayout.LayoutParams) guideStraight.getLayoutParams();
        if (params != null) {
            params.width = w2;
            params.setMargins(w + splitLineWidth * 2, 0, 0, 0);
            guideStraight.setLayoutParams(params);
        }

        params = (ConstraintLayout.LayoutParams) guideFlush.getLayoutParams();
        if (params != null) {
            params.width = w2;
            params.setMargins(w * 2 + splitLineWidth * 3, 0, 0, 0);
            guideFlush.setLayoutParams(params);
        }

        params = (ConstraintLayout.LayoutParams) guideStraightFlush.getLayoutParams();
        if (params != null) {
            params.width = w2;
            params.setMargins(w * 3 + splitLineWidth * 4, 0, 0, 0);
            guideStraightFlush.setLayoutParams(params);
        }
    }

    /**
     * Does nothing unless both panels are bound; otherwise it returns both to the unrevealed state
     * with their tip shown.
     */
    private void resetOpenViews() {
        if (openViewA != null && openViewB != null) {
            openViewA.reset();
            openViewA.showTip();
            openViewB.reset();
            openViewB.showTip();
        }
    }

    /**
     * Called from onOpenEnd after the left panel finishes opening; it does not check openViewA for
     * null.
     */
    private void showLeftResult(int pokerHands) {
        openViewA.showPokerResult(pokerHands);
    }

    /**
     * Hides the tip on both panels because the reveal always starts on the left, and opening the
     * right panel later leaves its tip alone.
     */
    private void openLeft(DinoPokerPlusOpenBean data, boolean animated) {
        if (openViewA != null) {
            openViewA.hideTip();
            openViewA.open(data, animated);
        }

        if (openViewB != null) {
            openViewB.hideTip();
        }
    }

    private void showRightResult(int pokerHands) {
        openViewB.showPokerResult(pokerHands);
    }

    private void openRight(DinoPokerPlusOpenBean data, boolean animated) {
        if (openViewB != null) {
            openViewB.open(data, animated);
        }
    }

    /**
     * Each effect player is hidden again by its SvgaVisibilityCallback when playback finishes.
     */
    private void playCoinEffect() {
        AppUtil.playSvga("poker_game/dino_poker_game_coin.svga", coinSvga, 0, 1);
    }

    private void playLimitEffect() {
        AppUtil.playSvga("poker_game/dino_poker_game_limit.svga", limitSvga, 0, 1);
    }

    private void playWinEffect() {
        AppUtil.playSvga("poker_game/dino_poker_game_win.svga", winSvga, 0, 1);
    }

    /**
     * Hides the player it was given once playback finishes, so the effect views do not stay on
     * screen between rounds.
     */
    class SvgaVisibilityCallback implements SVGACallback {
        private View targetView;

        public SvgaVisibilityCallback(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            if (targetView != null) {
                targetView.setVisibility(View.GONE);

                if (targetView == limitSvga) {
                    // A delay of -1 schedules no hide message, so this toast stays until hideToast
                    // or another showToast replaces it.
                    showToast(AppUtil.getString(R.string.poker_show_card), -1);
                }
            }
        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    }

    /**
     * Acts only when all six guides are bound and resets all of them or none.
     */
    private void resetGuides() {
        if (guideA != null && guideB != null && guidePair != null && guideStraight != null && guideFlush != null && guideStraightFlush != null) {
            guideA.reset();
            guideB.reset();
            guidePair.reset();
            guideStraight.reset();
            guideFlush.reset();
            guideStraightFlush.reset();
        }
    }

    /**
     * Hides every guide first, so only the winning pair stays lit; for example rewardPoker 2 with
     * rewardPokerHands 12 lights guideB and guideStraight. A pokerPos other than 1 or 2 lights no
     * side guide.
     */
    private void showLightFor(int pokerPos, int pokerBetType) {
        hideGuides();
        if (pokerPos == 1) {
            guideA.showLight();
        } else if (pokerPos == 2) {
            guideB.showLight();
        }

        if (pokerBetType == POKER_BET_TYPE_STRAIGHT_FLUSH) {
            guideStraightFlush.showLight();
        } else if (pokerBetType == POKER_BET_TYPE_FLUSH) {
            guideFlush.showLight();
        } else if (pokerBetType == POKER_BET_TYPE_STRAIGHT) {
            guideStraight.showLight();
        } else if (pokerBetType == POKER_BET_TYPE_PAIR) {
            guidePair.showLight();
        }
    }

    private void doNothing() {
    }

    /**
     * Replaces any pending message with the same what, so calling again restarts the timer instead
     * of queuing a second one; after clear() the handler is null and this does nothing.
     */
    private void sendDelayedMessage(int what, int delayMillis) {
        if (handler != null) {
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    private void showGuides() {
        if (guideA != null && guideB != null && guidePair != null && guideStraight != null && guideFlush != null && guideStraightFlush != null) {
            guideA.showGuide();
            guideB.showGuide();
            guidePair.showGuide();
            guideStraight.showGuide();
            guideFlush.showGuide();
            guideStraightFlush.showGuide();
            // what=3 hides the guides four seconds after they appear.
            sendDelayedMessage(3, 4000);
        }
    }

    /**
     * Cancels any pending hide first, so an older timer cannot cut a new toast short; delayMillis
     * of zero or less leaves the toast up until hidden elsewhere.
     */
    private void showToast(CharSequence text, int delayMillis) {
        toastView.setText(text);
        toastView.setVisibility(View.VISIBLE);
        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            if (delayMillis > 0) {
                handler.sendEmptyMessageDelayed(1, delayMillis);
            }
        }
    }

    private void playFadeScale(int type) {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setDuration(450L);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setDuration(450L);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setFillAfter(true);
    }

    /**
     * Three outcomes: a positive reward for the current user plays the win and coin effects, shows
     * a three-second toast and calls onUpdate; otherwise a user with any bet sees the loss toast;
     * a user with no bet only gets the win effect.
     */
    private void showWinResult() {
        if (currentReward != null && currentReward.getGold() > 0 && currentReward.getUid() == AppUser.getInstance().getUser().getId()) {
            playWinEffect();
            playCoinEffect();
            showToast(buildWinTip(currentReward.getGold()), 3000);
            if (callBack != null) {
                callBack.onUpdate();
            }
        } else {
            if (userBet != null && (userBet.getLeft_bet() > 0 || userBet.getRight_bet() > 0 || userBet.getStraight_flush_bet() > 0 || userBet.getStraight_bet() > 0 || userBet.getFlush_bet() > 0 || userBet.getPair_bet() > 0)) {
                showToast(AppUtil.getString(R.string.poker_win_fail_coin_tip), 3000);
            } else {
                playWinEffect();
            }
        }
    }

    /**
     * Inflation must come before bindViews, because findViewById only finds children of the
     * inflated layout.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_dino_poker_plus_game, this);

        bindViews();

        splitLineWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dino_live_poker_plus_split_line_width);
        marginLeftRight = this.context.getResources().getDimensionPixelSize(R.dimen.dino_live_poker_plus_margin_left_right);

        this.selectType = 1;

        betView.setCallBack(this);
        betView.defaultSelect();

        coinSvga.setCallback(new SvgaVisibilityCallback(coinSvga));
        winSvga.setCallback(new SvgaVisibilityCallback(winSvga));
        limitSvga.setCallback(new SvgaVisibilityCallback(limitSvga));

        areaA.setOnClickListener(this);
        areaB.setOnClickListener(this);

        // Only the two side guides get this callback, so onLight arrives from guideA or guideB.
        guideA.setCallBack(this);
        guideB.setCallBack(this);

        openViewA.setCallBack(this);
        openViewB.setCallBack(this);

        // These touch listeners copy the panel's pressed state onto areaA or areaB, and the
        // repeat-bet message keeps firing while that state stays pressed.
        openViewA.setOnTouchListener(this);
        openViewB.setOnTouchListener(this);
    }

    /**
     * Prints only when CommonConfig reports a test environment.
     */
    public static void log(String text) {
        if (CommonConfig.isTest()) {
            System.out.println("====================================> " + text);
        }
    }

    /**
     * Counts goldText up from base to base+gold over 500 ms; for example base 900 and gold 100
     * step through 900 to 1000. A gold of zero or less leaves the text alone, and each call
     * replaces goldAnimator, which onDetachedFromWindow cancels.
     */
    private void animateGold(int base, int gold) {
        if (gold > 0) {
            goldAnimator = ValueAnimator.ofInt(0, gold);
            goldAnimator.setDuration(500L);
            goldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animated = (int) valueAnimator.getAnimatedValue();
                    if (goldText != null) {
                        goldText.setText(String.valueOf(base + animated));
                    }
                }
            });
            goldAnimator.start();
        }
    }

    /**
     * Looks up every child view and wires most click and long-click listeners; areaA and areaB get
     * their click listeners in initView instead.
     */
    private void bindViews() {
        recordView = findViewById(R.id.imgv_poker_record);
        limitText = findViewById(R.id.tv_poker_limit);
        limitSvga = findViewById(R.id.svga_limit);
        areaAContainer = findViewById(R.id.v_a);
        openViewA = findViewById(R.id.pov_a);
        openViewB = findViewById(R.id.pov_b);
        areaA = findViewById(R.id.area_a);
        areaB = findViewById(R.id.area_b);
        areaPair = findViewById(R.id.area_pair);
        areaStraight = findViewById(R.id.area_straight);
        areaFlush = findViewById(R.id.area_flush);
        areaStraightFlush = findViewById(R.id.area_straight_flush);

        guideA = findViewById(R.id.pgv_a);
        guideB = findViewById(R.id.pgv_b);
        guidePair = findViewById(R.id.pgv_p);
        guideStraight = findViewById(R.id.pgv_s);
        guideFlush = findViewById(R.id.pgv_f);
        guideStraightFlush = findViewById(R.id.pgv_sf);

        toastView = findViewById(R.id.imgv_poker_toast);

        goldText = findViewById(R.id.tv_poker_gold);
        coinSvga = findViewById(R.id.svga_coin);
        winSvga = findViewById(R.id.svga_win);
        betView = findViewById(R.id.pbv_bet);

        coinAnimView = findViewById(R.id.pl_anim);

        closeButton = findViewById(R.id.imgv_poker_close);
        helpButton = findViewById(R.id.imgv_poker_help);
        recordButton = findViewById(R.id.imgv_poker_record);
        rankingButton = findViewById(R.id.imgv_poker_ranking);

        openPanelA = findViewById(R.id.pov_a);
        openPanelB = findViewById(R.id.pov_b);

        closeButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        rankingButton.setOnClickListener(this);
        areaPair.setOnClickListener(this);
        areaStraight.setOnClickListener(this);
        areaFlush.setOnClickListener(this);
        areaStraightFlush.setOnClickListener(this);

        openPanelA.setOnClickListener(this);
        openPanelB.setOnClickListener(this);

        openPanelA.setOnLongClickListener(this);
        openPanelB.setOnLongClickListener(this);

        areaA.setOnLongClickListener(this);
        areaB.setOnLongClickListener(this);
        areaPair.setOnLongClickListener(this);
        areaStraight.setOnLongClickListener(this);
        areaFlush.setOnLongClickListener(this);
        areaStraightFlush.setOnLongClickListener(this);
    }

    /**
     * Builds a three-part line: white prefix, the coin amount in the highlight color, and a white
     * suffix.
     */
    private SpannableStringBuilder buildWinTip(int coin) {
        return SpannableStringUtils.getBuilder(AppUtil.getString(R.string.poker_win_success_coin_tip1))
                .setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                .append(String.valueOf(coin))
                .setForegroundColor(getContext().getResources().getColor(R.color.dino_cffe27d))
                .append(AppUtil.getString(R.string.poker_win_success_coin_tip2))
                .setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                .create();
    }

    private void hideGuides() {
        if (guideA != null && guideB != null && guidePair != null && guideStraight != null && guideFlush != null && guideStraightFlush != null) {
            guideA.hideGuide();
            guideB.hideGuide();
            guidePair.hideGuide();
            guideStraight.hideGuide();
            guideFlush.hideGuide();
            guideStraightFlush.hideGuide();
        }
    }

    /**
     * Cancels a pending what=1 before hiding, so no stale timer fires against a later toast.
     */
    private void hideToast() {
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        toastView.setText("");
        toastView.setVisibility(View.GONE);
    }

    /**
     * Collects the rects the coin animation flies between. All of them use parent-relative
     * positions from getLeft and getTop, so they are valid only after layout, which is why
     * onLayout calls this.
     */
    private void initRects() {
        initialized = true;

        Rect rect = new Rect();
        if (betView != null) {
            int x = betView.getLeft();
            int y = betView.getTop();
            betView.getRightRect(rect);
            // getRightRect fills the rect in betView's own coordinates; adding betView's left and
            // top moves it into this layout, so a rect (600,20,700,80) in a betView at (0,800)
            // becomes (600,820,700,880).
            rect.set(rect.left + x, rect.top + y, rect.right + x, rect.bottom + y);
        }

        Rect root = new Rect(getLeft(), getTop(), getRight(), getBottom());
        Rect rectA = new Rect(areaA.getLeft(), areaA.getTop(), areaA.getRight(), areaA.getBottom());
        Rect rectB = new Rect(areaB.getLeft(), areaB.getTop(), areaB.getRight(), areaB.getBottom());
        Rect rectPair = new Rect(areaPair.getLeft(), areaPair.getTop(), areaPair.getRight(), areaPair.getBottom());
        Rect rectStraight = new Rect(areaStraight.getLeft(), areaStraight.getTop(), areaStraight.getRight(), areaStraight.getBottom());
        Rect rectFlush = new Rect(areaFlush.getLeft(), areaFlush.getTop(), areaFlush.getRight(), areaFlush.getBottom());
        Rect rectStraightFlush = new Rect(areaStraightFlush.getLeft(), areaStraightFlush.getTop(), areaStraightFlush.getRight(), areaStraightFlush.getBottom());

        if (coinAnimView != null) {
            coinAnimView.initRect(root, rect, rectA, rectB, new Rect(), rectPair, rectStraight, rectFlush, rectStraightFlush);
        }
    }

    /**
     * Pushes the table total and the current user's own stake for each of the six areas into the
     * matching guide.
     */
    private void applyBetInfo(DinoPokerPlusStatusBean data) {
        if (data == null) {
            return;
        }

        guideA.setBetInfo(data.getBetLeft(), data.getMyLeft());
        guideB.setBetInfo(data.getBetRight(), data.getMyRight());
        guidePair.setBetInfo(data.getBetPair(), data.getMyPair());
        guideStraight.setBetInfo(data.getBetStraight(), data.getMyStraight());
        guideFlush.setBetInfo(data.getBetFlush(), data.getMyFlush());
        guideStraightFlush.setBetInfo(data.getBetStraightFlush(), data.getMyStraightFlush());
    }

    /**
     * Places the coins of bets already on the table without the fly-in animation that bet() uses;
     * null entries are skipped and an empty or null list adds nothing.
     */
    private void addCoins(List<DinoPokerPlusBetBean> data) {
        if (CommonObjectUtils.isNotEmpty(data) && coinAnimView != null) {
            for (int i = 0; i < data.size(); i++) {
                DinoPokerPlusBetBean bet = data.get(i);
                if (bet != null) {
                    coinAnimView.addCoins(bet.getGold(), bet.getBet_poker());
                }
            }
        }
    }

    /**
     * 1 gives 10, 2 gives 50, 3 gives 100 and 4 gives 500; any other index falls back to 10.
     */
    private int betAmount(int selectType) {
        int selected = 10;
        if (1 == selectType) {
            selected = 10;
        } else if (2 == selectType) {
            selected = 50;
        } else if (3 == selectType) {
            selected = 100;
        } else if (4 == selectType) {
            selected = 500;
        }

        return selected;
    }

    /**
     * Handles a bet pushed by the host. It animates only the newest bet's coins, then refreshes
     * every area's totals and the user's bet record.
     */
    public void bet(DinoPokerPlusStatusBean statusData) {
        if (statusData == null) {
            return;
        }

        PokerGameBetBean bet = statusData.getCurrentBet();
        if (bet != null && coinAnimView != null) {
            coinAnimView.addCoinsAnim(bet.getGold(), bet.getBet_poker());
        }

        applyBetInfo(statusData);

        this.userBet = statusData.getUserBet();
    }

    /**
     * Removes every pending message and nulls the handler. The handler field is assigned only
     * once, so the timed steps, toasts with delays and repeat bets stop working for the rest of
     * this view's life.
     */
    public void clear() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (coinSvga != null) {
            coinSvga.clear();
            coinSvga.clearAnimation();
        }

        if (winSvga != null) {
            winSvga.clear();
            winSvga.clearAnimation();
        }

        if (limitSvga != null) {
            limitSvga.clear();
            limitSvga.clearAnimation();
        }

        if (openViewA != null) {
            openViewA.clear();
        }

        if (openViewB != null) {
            openViewB.clear();
        }

        if (openViewA != null) {
            openViewB.clear();
        }
    }

    /**
     * With a positive reward, counts up from the user's stored gift count minus the reward to that
     * count, for example 1500 with reward 300 runs 1200 to 1500; the gold argument is used only
     * when there is no positive reward.
     */
    public void increaseGold(int gold) {
        if (currentReward != null && currentReward.getGold() > 0) {
            animateGold(AppUser.getInstance().getUser().getGiftCount() - currentReward.getGold(), currentReward.getGold());
        } else {
            goldText.setText(String.valueOf(gold));
        }
    }

    /**
     * Restores a round whose result is already known. It cancels all pending steps, opens both
     * panels without animation and shows the outcome at once instead of waiting for onLight.
     */
    public void initAndPrize(DinoPokerPlusStatusBean statusData) {
        if (statusData == null) {
            return;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        leftPoker = statusData.getLeft_poker();
        rightPoker = statusData.getRight_poker();
        rewardPoker = statusData.getReward_poker();
        rewardPokerHands = statusData.getReward_poker_hands();
        currentReward = statusData.getCurrentReward();

        this.userBet = statusData.getUserBet();

        if (coinAnimView != null) {
            coinAnimView.reset();
        }

        resetGuides();

        resetOpenViews();

        openLeft(leftPoker, false);

        openRight(rightPoker, false);

        applyBetInfo(statusData);

        initOdds(statusData);

        showWinResult();
    }

    /**
     * Starts a new round. It drops the previous result, shows the guides (hidden again after four
     * seconds), restores coins already bet, clears any toast and shows the user's gift count as
     * gold.
     */
    public void initGame(DinoPokerPlusStatusBean statusData) {
        if (statusData == null) {
            return;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        leftPoker = null;
        rightPoker = null;
        rewardPoker = 0;
        rewardPokerHands = 0;
        currentReward = null;
        this.userBet = statusData.getUserBet();

        if (coinAnimView != null) {
            coinAnimView.reset();
        }

        resetGuides();

        resetOpenViews();

        showGuides();

        addCoins(statusData.getBets());

        hideToast();

        applyBetInfo(statusData);

        setGold(AppUser.getInstance().getUser().getGiftCount());

        initOdds(statusData);
    }

    /**
     * Returns without changing anything when the config is missing, even though the odds come from
     * getters on statusData itself.
     */
    public void initOdds(DinoPokerPlusStatusBean statusData) {
        if (statusData == null || statusData.getConfig() == null) {
            return;
        }
        guideA.setOdds(statusData.getLeftOdds());
        guideB.setOdds(statusData.getRightOdds());
        guideStraightFlush.setOdds(statusData.getStraightFlushOdds());
        guideFlush.setOdds(statusData.getFlushOdds());
        guideStraight.setOdds(statusData.getStraightOdds());
        guidePair.setOdds(statusData.getPairOdds());
    }

    /**
     * Without a callback, taps do nothing at all, including the panel taps that would press an
     * area.
     */
    @Override
    public void onClick(View v) {
        if (callBack == null) {
            return;
        }

        if (v.getId() == R.id.imgv_poker_close) {
            callBack.onClose(TYPE_DEFAULT);
        } else if (v.getId() == R.id.imgv_poker_help) {
            callBack.onHelp();
        } else if (v.getId() == R.id.imgv_poker_record) {
            callBack.onRecord();
        } else if (v.getId() == R.id.imgv_poker_ranking) {
            callBack.onRanking();
        } else if (v.getId() == R.id.area_a) {
            callBack.onBet(betAmount(selectType), POKER_BET_TYPE_LEFT);
        } else if (v.getId() == R.id.area_b) {
            // 2 is the right side's code, the same number the long-press path sends for area B and
            // showLightFor matches for guideB.
            callBack.onBet(betAmount(selectType), 2);
        } else if (v.getId() == R.id.area_pair) {
            callBack.onBet(betAmount(selectType), POKER_BET_TYPE_PAIR);
        } else if (v.getId() == R.id.area_straight) {
            callBack.onBet(betAmount(selectType), POKER_BET_TYPE_STRAIGHT);
        } else if (v.getId() == R.id.area_flush) {
            callBack.onBet(betAmount(selectType), POKER_BET_TYPE_FLUSH);
        } else if (v.getId() == R.id.area_straight_flush) {
            callBack.onBet(betAmount(selectType), POKER_BET_TYPE_STRAIGHT_FLUSH);
        } else if (v.getId() == R.id.pov_a) {
            // Tapping a card panel runs areaA's click, so it places the same bet as tapping the
            // left area.
            if (areaA != null) {
                areaA.performClick();
            }
        } else if (v.getId() == R.id.pov_b) {
            if (areaB != null) {
                areaB.performClick();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
        if (goldAnimator != null) {
            goldAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * initRects sets initialized, so rect capture and guide sizing run only on the first layout;
     * later size changes do not recompute them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized) {
            initRects();

            layoutGuides();
        }
    }

    /**
     * Fired by a side guide; it shows the win, loss or no-bet feedback for the round.
     */
    @Override
    public void onLight() {
        showWinResult();
    }

    /**
     * Starts a repeating bet: what=4 carries the chip index in arg1, the bet-type code in arg2 and
     * the view whose pressed state keeps it going. Returning true consumes the long press, so no
     * single click bet follows on release.
     */
    @Override
    public boolean onLongClick(View v) {
        if (null != v && null != handler) {
            Message message = null;
            if (v.getId() == R.id.pov_a) {
                message = handler.obtainMessage(4, selectType, 1, openViewA);
            } else if (v.getId() == R.id.pov_b) {
                message = handler.obtainMessage(4, selectType, 2, openViewB);
            } else if (v.getId() == R.id.area_a) {
                message = handler.obtainMessage(4, selectType, 1, areaA);
            } else if (v.getId() == R.id.area_b) {
                message = handler.obtainMessage(4, selectType, 2, areaB);
            } else if (v.getId() == R.id.area_pair) {
                message = handler.obtainMessage(4, selectType, 13, areaPair);
            } else if (v.getId() == R.id.area_straight) {
                message = handler.obtainMessage(4, selectType, 12, areaStraight);
            } else if (v.getId() == R.id.area_flush) {
                message = handler.obtainMessage(4, selectType, 11, areaFlush);
            } else if (v.getId() == R.id.area_straight_flush) {
                message = handler.obtainMessage(4, selectType, 10, areaStraightFlush);
            }

            if (null != message) {
                handler.sendMessage(message);
                return true;
            }
        }

        return false;
    }

    /**
     * Drives the reveal chain: when the left panel ends, it shows the left hand and opens the
     * right panel animated; when the right panel ends, it shows the right hand and lights the
     * winning guides.
     */
    @Override
    public void onOpenEnd(View panel) {
        if (panel == null) {
            return;
        }
        if (panel.getId() == R.id.pov_a) {
            showLeftResult(leftPoker != null ? leftPoker.getHands() : 0);
            openRight(rightPoker, true);
        } else if (panel.getId() == R.id.pov_b) {
            showRightResult(rightPoker != null ? rightPoker.getHands() : 0);
            showLightFor(rewardPoker, rewardPokerHands);
        }
    }

    /**
     * Each chip handler stores the index betAmount maps (10→1, 50→2, 100→3, 500→4) and tells the
     * coin animation which chip is active.
     */
    @Override
    public void onSelect10(View v) {
        this.selectType = 1;
        coinAnimView.setSelectType(1);
    }

    @Override
    public void onSelect100(View v) {
        this.selectType = 3;
        coinAnimView.setSelectType(3);
    }

    @Override
    public void onSelect50(View v) {
        this.selectType = 2;
        coinAnimView.setSelectType(2);
    }

    @Override
    public void onSelect500(View v) {
        this.selectType = 4;
        coinAnimView.setSelectType(4);
    }

    /**
     * Returns false so the panel still receives its own click and long-click after the area's
     * pressed state is mirrored.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.pov_a) {
                    areaA.setPressed(true);
                } else if (v.getId() == R.id.pov_b) {
                    areaB.setPressed(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.pov_a) {
                    areaA.setPressed(false);
                } else if (v.getId() == R.id.pov_b) {
                    areaB.setPressed(false);
                }

                break;
        }

        return false;
    }

    // 1: hide toast, 2: open left panel, 3: hide guides, 4: repeat bet while pressed
    private BaseHandler handler = new BaseHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // what=2 starts the animated left reveal, which leads through onOpenEnd to the lit
            // result. For what=4, the bet repeats every 200 ms while the view stays pressed. A
            // fresh message is built each time because the delivered one is recycled after
            // handling.
            if (message.what == 1) {
                hideToast();
            } else if (message.what == 2) {
                hideToast();
                openLeft(leftPoker, true);
            } else if (message.what == 3) {
                hideGuides();
            } else if (message.what == 4) {
                if (null != callBack) {
                    callBack.onBet(betAmount(message.arg1), message.arg2);
                }

                View v = (View) message.obj;
                if (null != v && v.isPressed()) {
                    handler.sendMessageDelayed(handler.obtainMessage(message.what, message.arg1, message.arg2, message.obj), 200L);
                }
            }

            return false;
        }
    });

    /**
     * Stores the result and starts the left reveal one second later; a second call within that
     * second restarts the delay.
     */
    public void prize(DinoPokerPlusStatusBean statusData) {
        if (statusData == null) {
            return;
        }
        this.leftPoker = statusData.getLeft_poker();
        this.rightPoker = statusData.getRight_poker();
        this.rewardPoker = statusData.getReward_poker();
        this.rewardPokerHands = statusData.getReward_poker_hands();
        this.currentReward = statusData.getCurrentReward();

        doNothing();
        sendDelayedMessage(2, 1000);
    }

    public void setCallBack(IPokerPlusGameView callBack) {
        this.callBack = callBack;
    }

    public void setGold(int gold) {
        if (goldText != null) {
            goldText.setText(String.valueOf(gold));
        }
    }

    public void setRecord(PokerGameRecordBean recordData) {
        if (recordView != null) {
            recordView.setRecord(recordData);
        }
    }

    /**
     * The text updates on every call. Only time 3 plays the limit animation.
     */
    public void setTimeLimit(String leftTime, int time) {
        limitText.setText(leftTime);
        if (time == 3) {
            playLimitEffect();
        }
    }

    public void test() {
        playFadeScale(3);
    }

    /**
     * Refreshes the area totals only; it neither animates coins nor updates userBet.
     */
    public void userBet(DinoPokerPlusStatusBean data) {
        if (data == null) {
            return;
        }
        applyBetInfo(data);
    }

    /**
     * Host contract: onBet receives a coin amount from betAmount (10, 50, 100 or 500) and one of
     * the bet-type codes above.
     */
    public interface IPokerPlusGameView {
        void onClose(int type);

        void onRecord();

        void onRanking();

        void onHelp();

        void onTest();

        void onUpdate();

        void onBet(int coin, @BetType int type);
    }
}
