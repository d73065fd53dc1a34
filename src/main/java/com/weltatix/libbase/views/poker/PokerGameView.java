/*
 * Hosts the three-card betting table: it inflates its layout, binds the pot, stake, gold and card
 * views, and reports taps to an IPokerGameView host, while the host pushes round state back in
 * through the public methods. A round starts with initGame, which resets cards, coins and guides.
 * Each call to bet adds one incoming stake as a coin animation and refreshes the pots. prize
 * stores the dealt cards and, after a one-second handler delay, opens card A; each card's onOpen
 * then opens the next, C lights the winning card, and onLight runs checkWinResult. initAndPrize
 * instead shows a decided round at once, without animation. clear, run on detach, drops the shared
 * handler so no delayed step can fire afterwards.
 */
package com.weltatix.libbase.views.poker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.WeltatixPokerStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.beans.PokerGameUserBetBean;
import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.base.BaseHandler;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PokerGameView extends RelativeLayout implements View.OnClickListener, PokerBetView.CallBack, PokerOpenView.OpenViewCallBack {
    /**
     * Area codes passed to the host in onBet and to getOpenView; TYPE_LEFT, TYPE_MID and
     * TYPE_RIGHT also serve as stake codes in selectType, with 4 as the fourth stake.
     */
    public static final int TYPE_LEFT = 1; // A
    public static final int TYPE_MID = 2;  // B
    public static final int TYPE_RIGHT = 3; // C
    public static final int TYPE_DEFAULT = 0; // 为空
    TextView debugText;
    ImageView closeButton;
    TextView debugText1;
    ImageView helpButton;
    PokerRecordView recordView;
    TextView limitText;
    PokerOpenView pokerViewA;
    PokerOpenView pokerViewB;
    PokerOpenView pokerViewC;
    SVGAImageView limitAnim;
    TextView toastText;
    TextView potAText;
    private IPokerGameView gameCallBack;
    TextView myAText;
    TextView potBText;
    TextView myBText;
    TextView potCText;
    TextView myCText;
    PokerGuideView guideA;
    PokerGuideView guideB;
    PokerGuideView guideC;
    PokerBetView betView;
    PokerCoinAnimView coinAnimView;
    /**
     * Stake code read by getBetAmount: 1 gives 10, 2 gives 50, 3 gives 100 and 4 gives 500; set by
     * the onSelect callbacks and starts at TYPE_LEFT in init.
     */
    private int selectType; // 10星数，50星数，100星数，500星数
    private Context context;
    /**
     * Cards of the current round, stored by prize or initAndPrize so the delayed and chained open
     * steps can read them later; initGame resets them to empty.
     */
    private String leftPoker;
    private String middlePoker;
    private String rightPoker;
    /**
     * Area code of the winning card, passed to lightOpenView once card C has opened; TYPE_DEFAULT
     * after initGame.
     */
    private int rewardPoker; // 中奖牌的类型
    /**
     * Kept so onDetachedFromWindow can cancel a running gold count-up.
     */
    private ValueAnimator timeAnimator;
    TextView goldText;
    SVGAImageView coinAnim;
    SVGAImageView winAnim;

    /**
     * Reward of the finished round, read by checkWinResult and increaseGold; initGame clears it to
     * null.
     */
    private PokerGameBetBean currentReward;
    /**
     * Set on the first layout pass so the coin animation areas are measured only once.
     */
    private boolean rectsInitialized;
    /**
     * This user's stakes on the three areas; checkWinResult uses it to tell a lost bet from no
     * bet.
     */
    private PokerGameUserBetBean userBet;
    ImageView rankingButton;

    /**
     * Runs the delayed steps on the main thread: what 1 hides the toast when its time runs out,
     * and what 2 hides any toast and starts the animated opening of card A. It becomes null after
     * clear, so every use checks it first.
     */
    private BaseHandler handler = new BaseHandler<>(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1: // toast
                    hideToast();
                    break;
                case 2: // 开奖的 左侧牌
                    hideToast();
                    openLeftCard(leftPoker, true);
                    break;
            }

            return false;
        }
    });

    public PokerGameView(Context context) {
        super(context);

        init(context);
    }

    public PokerGameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Counts goldText from start up to start+value over 500 ms; e.g. start 900 and value 100 shows
     * 900 through 1000. A value of zero or less does nothing, and the animator is kept in
     * timeAnimator so it can be cancelled on detach.
     */
    private void animateGold(final int start, int value) {
        if (value > 0) {
            timeAnimator = ValueAnimator.ofInt(0, value);
            timeAnimator.setDuration(500);
            timeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (goldText != null) {
                        goldText.setText(String.valueOf(start + value));
                    }
                }
            });
            timeAnimator.start();
        }
    }

    /**
     * Binds every child view from the inflated layout and routes the close, help, card, debug,
     * record and ranking taps to onClick; it must run after inflate in init.
     */
    private void bindViews() {
        recordView = findViewById(R.id.imgv_poker_record);
        limitText = findViewById(R.id.tv_poker_limit);
        pokerViewA = findViewById(R.id.imgv_poker_a);
        pokerViewB = findViewById(R.id.imgv_poker_b);
        pokerViewC = findViewById(R.id.imgv_poker_c);
        limitAnim = findViewById(R.id.svga_limit);
        toastText = findViewById(R.id.imgv_poker_toast);
        potAText = findViewById(R.id.tv_poker_pot_a);
        myAText = findViewById(R.id.tv_poker_my_a);
        potBText = findViewById(R.id.tv_poker_pot_b);
        myBText = findViewById(R.id.tv_poker_my_b);
        potCText = findViewById(R.id.tv_poker_pot_c);
        myCText = findViewById(R.id.tv_poker_my_c);
        goldText = findViewById(R.id.tv_poker_gold);
        coinAnim = findViewById(R.id.svga_coin);
        winAnim = findViewById(R.id.svga_win);
        guideA = findViewById(R.id.pgv_a);
        guideB = findViewById(R.id.pgv_b);
        guideC = findViewById(R.id.pgv_c);
        betView = findViewById(R.id.pbv_bet);
        coinAnimView = findViewById(R.id.pl_anim);
        closeButton = findViewById(R.id.imgv_poker_close);
        closeButton.setOnClickListener(this);
        helpButton = findViewById(R.id.imgv_poker_help);
        helpButton.setOnClickListener(this);
        pokerViewA.setOnClickListener(this);
        pokerViewB.setOnClickListener(this);
        pokerViewC.setOnClickListener(this);
        debugText = findViewById(R.id.tv_debug);
        debugText.setOnClickListener(this);
        debugText1 = findViewById(R.id.tv_debug1);
        debugText1.setOnClickListener(this);
        recordView.setOnClickListener(this);
        rankingButton = findViewById(R.id.imgv_poker_ranking);
        rankingButton.setOnClickListener(this);

    }

    /**
     * Maps an area code to its card view; any value other than TYPE_LEFT or TYPE_MID, TYPE_DEFAULT
     * included, returns card C.
     */
    private PokerOpenView getOpenView(int type) {
        return type == TYPE_LEFT ? pokerViewA : (type == TYPE_MID ? pokerViewB : pokerViewC);
    }

    private void hideGuides() {
        if (guideA != null) {
            guideA.setVisibility(GONE);
        }

        if (guideB != null) {
            guideB.setVisibility(GONE);
        }

        if (guideC != null) {
            guideC.setVisibility(GONE);
        }
    }

    /**
     * Removes any pending what 1 message before hiding, so no stale auto-hide stays queued.
     */
    private void hideToast() {
        if (handler != null && handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        toastText.setText("");
        toastText.setVisibility(GONE);
    }

    /**
     * Builds the pixel areas that PokerCoinAnimView moves coins between. The bet view's right-hand
     * rect is in that view's own coordinates, so adding betView's left and top moves it into this
     * layout; e.g. a rect at 10,5 inside a bet view at 200,800 becomes 210,805. If betView is
     * missing, betRect stays empty.
     */
    private void initCoinAnimRects() {
        rectsInitialized = true;
        Rect betRect = new Rect();
        if (betView != null) {
            int left = betView.getLeft();
            int top = betView.getTop();
            betView.getRightRect(betRect);
            betRect.set(betRect.left + left, betRect.top + top, betRect.right + left, betRect.bottom + top);
        }

        // Defaults to 8.5 dp and is replaced by half the gap between poker_width and
        // poker_real_width, shrinking each rect by that much on every side; e.g. 100 and 83 px
        // give 8 px through integer division.
        int inset = AppUtil.dip2px(8.5f);
        if (context != null) {
            inset = (context.getResources().getDimensionPixelOffset(R.dimen.poker_width) - context.getResources().getDimensionPixelOffset(R.dimen.poker_real_width)) / 2;
        }
        // The table area uses this view's own bounds in its parent, while each card area uses that
        // card's bounds inside this view.
        Rect rectCoin = new Rect(getLeft() + inset, getTop() + inset, getRight() - inset, getBottom() - inset);
        Rect rectPokerA = new Rect(pokerViewA.getLeft() + inset, pokerViewA.getTop() + inset, pokerViewA.getRight() - inset, pokerViewA.getBottom() - inset);
        Rect rectPokerB = new Rect(pokerViewB.getLeft() + inset, pokerViewB.getTop() + inset, pokerViewB.getRight() - inset, pokerViewB.getBottom() - inset);
        Rect rectPokerC = new Rect(pokerViewC.getLeft() + inset, pokerViewC.getTop() + inset, pokerViewC.getRight() - inset, pokerViewC.getBottom() - inset);
        if (coinAnimView != null) {
            coinAnimView.initRect(rectCoin, betRect, rectPokerA, rectPokerB, rectPokerC);
        }
    }

    private void openLeftCard(String poker, boolean anim) {
        if (pokerViewA != null) {
            pokerViewA.open(poker, anim);
        }
    }

    private void openMiddleCard(String poker, boolean anim) {
        if (pokerViewB != null) {
            pokerViewB.open(poker, anim);
        }
    }

    private void openRightCard(String poker, boolean anim) {
        if (pokerViewC != null) {
            pokerViewC.open(poker, anim);
        }
    }

    /**
     * Each player here plays its SVGA asset into the matching image view; the SvgaFinishCallback
     * set in init hides that view when playback ends.
     */
    private void playCoinSvga() {
        AppUtil.playSvga("poker_game/dino_poker_game_coin.svga", coinAnim, 0, 1);
    }

    private void playLimitSvga() {
        AppUtil.playSvga("poker_game/dino_poker_game_limit.svga", limitAnim, 0, 1);
    }

    private void playWinSvga() {
        AppUtil.playSvga("poker_game/dino_poker_game_win.svga", winAnim, 0, 1);
    }

    private void lightOpenView(int type) {
        PokerOpenView view = getOpenView(type);
        if (view != null) {
            view.light();
        }
    }

    /**
     * Writes the pot totals and this user's stakes for A, B and C, formatted by convertToThousand;
     * a null status changes nothing.
     */
    private void showPots(WeltatixPokerStatusBean statusBean) {
        if (statusBean == null) {
            return;
        }

        potAText.setText(AppUtil.convertToThousand(statusBean.getPotA()));
        myAText.setText(AppUtil.convertToThousand(statusBean.getMyA()));

        potBText.setText(AppUtil.convertToThousand(statusBean.getPotB()));
        myBText.setText(AppUtil.convertToThousand(statusBean.getMyB()));

        potCText.setText(AppUtil.convertToThousand(statusBean.getPotC()));
        myCText.setText(AppUtil.convertToThousand(statusBean.getMyC()));
    }

    /**
     * Shows tip and replaces any pending auto-hide, so the new toast gets its full time. A
     * duration above zero hides it after that many ms; zero or less, or a null handler, keeps it
     * shown until hideToast runs.
     */
    private void showToast(String tip, int duration) {
        toastText.setText(tip);
        toastText.setVisibility(VISIBLE);

        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            if (duration > 0) {
                handler.sendEmptyMessageDelayed(1, duration);
            }
        }

    }

    /**
     * Places coins for bets already on the table through addCoins, whereas bet uses addCoinsAnim
     * for a single incoming stake; null entries are skipped, and a null or empty list adds
     * nothing.
     */
    private void addBetCoins(List<PokerGameBetBean> betBeans) {
        if (CommonObjectUtils.isNotEmpty(betBeans) && coinAnimView != null) {
            for (int i = 0; i < betBeans.size(); i++) {
                PokerGameBetBean betBean = betBeans.get(i);
                if (betBean != null) {
                    coinAnimView.addCoins(betBean.getGold(), betBean.getBet_poker());
                }
            }
        }
    }

    /**
     * Inflates and binds first, because every later line uses the bound views. The bet view's
     * callback is set before defaultSelect so that any selection it reports reaches the onSelect
     * methods here. Each SVGA view gets its own finish callback, and each card view reports onOpen
     * and onLight back to this view.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_weltatix_poker_game, this);
        bindViews();

        selectType = TYPE_LEFT;
        betView.setCallBack(this);
        betView.defaultSelect();
        coinAnim.setCallback(new SvgaFinishCallback(coinAnim));
        winAnim.setCallback(new SvgaFinishCallback(winAnim));
        limitAnim.setCallback(new SvgaFinishCallback(limitAnim));
        pokerViewA.setCallBack(this);
        pokerViewB.setCallBack(this);
        pokerViewC.setCallBack(this);

    }

    /**
     * Replaces any pending open request with one that fires after 1000 ms, so a repeated prize
     * restarts the delay instead of queuing card A twice.
     */
    private void scheduleOpenDelay() {
        if (handler != null) {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Picks the end-of-round feedback. If the stored reward has gold above zero and belongs to the
     * logged-in user, it plays the win and coin animations, shows the amount for 1 s and asks the
     * host to refresh. Otherwise, if the user staked anything on any area, it shows the loss tip
     * for 1 s. With no stake at all, it plays only the win animation.
     */
    private void checkWinResult() {
        if (currentReward != null && currentReward.getGold() > 0 && currentReward.getUid() == AppUser.getInstance().getUser().getId()) {
            playWinSvga();
            playCoinSvga();
            showToast(AppUtil.getString(R.string.poker_win_success_coin_tip, String.valueOf(currentReward.getGold())), 1000);
            if (gameCallBack != null) {
                gameCallBack.onUpdate();
            }
        } else if (userBet != null && (userBet.getLeft_bet() > 0 || userBet.getMiddle_bet() > 0 || userBet.getRight_bet() > 0)) {
            showToast(AppUtil.getString(R.string.poker_win_fail_coin_tip), 1000);
        } else {
            playWinSvga();
        }
    }

    /**
     * Handles one incoming stake: when the status carries a current bet, its coins are animated to
     * its area and the coin view gets the new status. Only the pot totals are refreshed here; this
     * user's own stakes are written by userBet.
     */
    public void bet(WeltatixPokerStatusBean statusBean) {
        if (statusBean == null) {
            return;
        }
        PokerGameBetBean betBean = statusBean.getCurrentBet();
        if (betBean != null && coinAnimView != null) {
            coinAnimView.addCoinsAnim(betBean.getGold(), betBean.getBet_poker());
            coinAnimView.setPokerStatus(statusBean.getPokerStatus());
        }

        userBet = statusBean.getUserBet();

        potAText.setText(AppUtil.convertToThousand(statusBean.getPotA()));
        potBText.setText(AppUtil.convertToThousand(statusBean.getPotB()));
        potCText.setText(AppUtil.convertToThousand(statusBean.getPotC()));
    }

    /**
     * Removes every pending handler message and drops the handler, so afterwards no delayed toast
     * hide or card opening can run; then it clears the card views and all three SVGA players.
     */
    public void clear() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (pokerViewA != null) {
            pokerViewA.clear();
        }

        if (pokerViewB != null) {
            pokerViewB.clear();
        }

        if (pokerViewC != null) {
            pokerViewC.clear();
        }

        if (coinAnim != null) {
            coinAnim.clear();
            coinAnim.clearAnimation();
        }

        if (winAnim != null) {
            winAnim.clear();
            winAnim.clearAnimation();
        }

        if (limitAnim != null) {
            limitAnim.clear();
            limitAnim.clearAnimation();
        }
    }

    /**
     * With a positive stored reward, counts up from the user's gift count minus the reward to the
     * full count, and the gold argument is not used; e.g. a gift count of 1000 and a reward of 100
     * counts from 900 to 1000. Otherwise it shows gold directly.
     */
    public void increaseGold(int gold) {
        if (currentReward != null && currentReward.getGold() > 0) {
            int oldValue = AppUser.getInstance().getUser().getGiftCount() - currentReward.getGold();
            int newValue = currentReward.getGold();
            animateGold(oldValue, newValue);
        } else {
            goldText.setText(String.valueOf(gold));
        }
    }

    /**
     * Shows an already decided round. It cancels pending steps, stores the round, resets coins and
     * cards, opens all three cards without animation, fills the pots and hides the guides, then
     * evaluates the result at once instead of waiting for the open chain.
     */
    public void initAndPrize(WeltatixPokerStatusBean statusBean) {
        if (statusBean == null) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        leftPoker = statusBean.getLeft_poker();
        middlePoker = statusBean.getMiddle_poker();
        rightPoker = statusBean.getRight_poker();
        rewardPoker = statusBean.getReward_poker();
        currentReward = statusBean.getCurrentReward();
        userBet = statusBean.getUserBet();

        if (coinAnimView != null) {
            coinAnimView.reset();
            coinAnimView.setPokerStatus(statusBean.getPokerStatus());
        }
        if (pokerViewA != null) {
            pokerViewA.reset();
        }
        if (pokerViewB != null) {
            pokerViewB.reset();
        }
        if (pokerViewC != null) {
            pokerViewC.reset();
        }
        openLeftCard(statusBean.getLeft_poker(), false);
        openMiddleCard(statusBean.getMiddle_poker(), false);
        openRightCard(statusBean.getRight_poker(), false);
        showPots(statusBean);
        hideGuides();
        checkWinResult();
    }

    /**
     * Starts a fresh betting round. It cancels pending steps, clears the stored cards, winner and
     * reward, resets coins and cards, shows the three guides, lays out existing bets, and
     * refreshes the pots and the user's gold.
     */
    public void initGame(WeltatixPokerStatusBean statusBean) {
        if (statusBean == null) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        leftPoker = "";
        middlePoker = "";
        rightPoker = "";
        rewardPoker = TYPE_DEFAULT;
        currentReward = null;
        userBet = statusBean.getUserBet();

        if (coinAnimView != null) {
            coinAnimView.reset();
            coinAnimView.setPokerStatus(statusBean.getPokerStatus());
        }
        if (pokerViewA != null) {
            pokerViewA.reset();
        }
        if (pokerViewB != null) {
            pokerViewB.reset();
        }
        if (pokerViewC != null) {
            pokerViewC.reset();
        }
        if (guideA != null) {
            guideA.setVisibility(VISIBLE);
        }

        if (guideB != null) {
            guideB.setVisibility(VISIBLE);
        }

        if (guideC != null) {
            guideC.setVisibility(VISIBLE);
        }

        addBetCoins(statusBean.getBets());
        hideToast();
        showPots(statusBean);
        setGold(AppUser.getInstance().getUser().getGiftCount());
    }

    /**
     * Forwards taps to the host; with no host set, every tap is ignored. A card tap bets the
     * amount of the current stake on that card's area.
     */
    @Override
    public void onClick(View view) {
        if (gameCallBack == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.imgv_poker_close) {
            gameCallBack.onClose(0);

        } else if (id == R.id.imgv_poker_help) {
            gameCallBack.onHelp();

        } else if (id == R.id.imgv_poker_a) {
            gameCallBack.onBet(getBetAmount(selectType), TYPE_LEFT);

        } else if (id == R.id.imgv_poker_b) {
            gameCallBack.onBet(getBetAmount(selectType), TYPE_MID);

        } else if (id == R.id.imgv_poker_c) {
            gameCallBack.onBet(getBetAmount(selectType), TYPE_RIGHT);

        } else if (id == R.id.tv_debug) {
            gameCallBack.onTest();

        } else if (id == R.id.tv_debug1) {
            // no action
        } else if (id == R.id.imgv_poker_record) {
            gameCallBack.onRecord();
        } else if (id == R.id.imgv_poker_ranking) {
            gameCallBack.onRanking();
        }
    }

    /**
     * Stops handler messages, card and SVGA playback, and the gold counter when the view leaves
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clear();
        if (timeAnimator != null) {
            timeAnimator.cancel();
        }
    }

    /**
     * Measures the coin areas on the first layout pass only, once child positions are known; later
     * layouts keep the first rects.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!rectsInitialized) {
            initCoinAnimRects();
        }
    }

    /**
     * Runs after a card has been lit, the last step of the reveal chain.
     */
    @Override
    public void onLight(View view) {
        checkWinResult();
    }

    /**
     * Chains the reveal: when card A finishes opening, B opens; when B finishes, C opens; when C
     * finishes, the winning card is lit. Views other than the three cards are ignored.
     */
    @Override
    public void onOpen(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.imgv_poker_a) {
            openMiddleCard(middlePoker, true);

        } else if (id == R.id.imgv_poker_b) {
            openRightCard(rightPoker, true);

        } else if (id == R.id.imgv_poker_c) {
            lightOpenView(rewardPoker);

        }
    }

    /**
     * Each onSelect stores a stake code and passes it to the coin view: onSelect10 uses 1,
     * onSelect50 uses 2, onSelect100 uses 3 and onSelect500 uses 4, matching getBetAmount.
     */
    @Override
    public void onSelect10(View view) {
        selectType = TYPE_LEFT;
        coinAnimView.setSelectType(TYPE_LEFT);
    }

    @Override
    public void onSelect100(View view) {
        selectType = TYPE_RIGHT;
        coinAnimView.setSelectType(TYPE_RIGHT);
    }

    @Override
    public void onSelect50(View view) {
        selectType = TYPE_MID;
        coinAnimView.setSelectType(TYPE_MID);
    }

    @Override
    public void onSelect500(View view) {
        selectType = 4;
        coinAnimView.setSelectType(4);
    }

    /**
     * Stores the dealt cards, winner and reward, resets the coin state and hides the guides, then
     * schedules the animated reveal one second later through handler message 2. The user's stakes
     * stay as set by bet or initGame.
     */
    public void prize(WeltatixPokerStatusBean statusBean) {
        if (statusBean == null) {
            return;
        }

        leftPoker = statusBean.getLeft_poker();
        middlePoker = statusBean.getMiddle_poker();
        rightPoker = statusBean.getRight_poker();
        rewardPoker = statusBean.getReward_poker();
        currentReward = statusBean.getCurrentReward();
        if (coinAnimView != null) {
            coinAnimView.reset();
            coinAnimView.setPokerStatus(statusBean.getPokerStatus());
        }
        hideGuides();
        scheduleOpenDelay();
    }

    public void setCallBack(IPokerGameView gameCallBack) {
        this.gameCallBack = gameCallBack;
    }

    public void setGold(int gold) {
        if (goldText != null) {
            goldText.setText(String.valueOf(gold));
        }
    }

    public void setRecord(PokerGameRecordBean gameRecordBean) {
        if (recordView != null) {
            recordView.setRecord(gameRecordBean);
        }
    }

    /**
     * Shows the countdown text. The countdown animation starts only when time equals exactly 3,
     * and when it finishes SvgaFinishCallback shows the show-card toast with no auto-hide.
     */
    public void setTimeLimit(String timeLimit, int time) {
        limitText.setText(timeLimit);
        if (time == 3) {
            // 倒计时3秒以内，播放 倒计时动效
            playLimitSvga();
        }
    }

    public void test() {
        playTestAnim(3);
    }

    /**
     * Writes this user's stakes per area from a bet result; null leaves them unchanged.
     */
    public void userBet(PokerGameResultBean resultBean) {
        if (resultBean != null) {
            myAText.setText(AppUtil.convertToThousand(resultBean.getMyA()));
            myBText.setText(AppUtil.convertToThousand(resultBean.getMyB()));
            myCText.setText(AppUtil.convertToThousand(resultBean.getMyC()));
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BetType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoinType {
    }

    /**
     * Host of the table. It receives bet requests with an amount from getBetAmount and an area
     * code, close requests (called with 0 here), help, record, ranking and debug taps, and
     * onUpdate after a win.
     */
    public interface IPokerGameView {
        void onBet(int gold, int area);

        void onClose(int type);

        void onHelp();

        void onRecord();

        void onRanking();

        void onTest();

        void onUpdate();
    }

    /**
     * Hides its SVGA view when playback ends; for the countdown view it also shows the show-card
     * toast without a timeout.
     */
    class SvgaFinishCallback implements SVGACallback {
        private View target;

        public SvgaFinishCallback(View target) {
            this.target = target;
        }

        @Override
        public void onFinished() {
            if (target != null) {
                target.setVisibility(GONE);
                if (target == limitAnim) {
                    showToast(AppUtil.getString(R.string.poker_show_card), -1);
                }
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    }

    /**
     * Turns a stake code into coins: 2 gives 50, 3 gives 100 and 4 gives 500, while 1 or any other
     * value gives 10.
     */
    private int getBetAmount(int select) {
        int bet = 10;
        switch (select) {
            case TYPE_MID:
                bet = 50;
                break;
            case TYPE_RIGHT:
                bet = 100;
                break;
            case 4:
                bet = 500;
                break;
            default:
                break;
        }

        return bet;
    }

    private void playTestAnim(int rewardPoker) {
        // 把动画放到动画集中
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation animNewAlpha = new AlphaAnimation(0f, 1f);
        animNewAlpha.setRepeatMode(Animation.REVERSE);
        animNewAlpha.setRepeatCount(1);
        animNewAlpha.setDuration(450);
        ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(1);
        scaleAnim.setDuration(450);
        animationSet.addAnimation(animNewAlpha);
        animationSet.addAnimation(scaleAnim);
        animationSet.setFillAfter(true);
    }

}
