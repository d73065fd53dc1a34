/*
 * A game board that draws three betting areas, left, middle and right (suffixes A, B and C), each
 * with a pot label, a card open view, a guide view and a result image, and turns server round
 * state into what they show. initGame starts a round by clearing state, resetting the areas and
 * replaying existing bets as coins. bet and userBet refresh the pots, and prize stores the cards
 * and starts a reveal 500 ms later. The reveal is a chain: each open view's onOpenEnd flips the
 * next area, and the last one lights the winning guide, whose onLight callback shows the win
 * feedback. initAndPrize jumps straight to the revealed state. All timed work goes through one
 * handler, so after clear() nulls it, no toast, guide or long-press timing is scheduled any more.
 */
package com.weltatix.libbase.views.poker_max;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.weltatix.libbase.views.poker_plus.PokerPlusCoinAnimView;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.utils.VibratorHandler;
import com.cj.lib.app.base.BaseHandler;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SpannableStringUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

/**
 * Registers itself as the click, long-click and touch listener of the areas and open views, and as
 * the callback of the bet view, the three open views and the three guide views, so all user input
 * and animation events come back into this one class.
 */
public class DinoPokerMaxGameView extends ConstraintLayout implements View.OnClickListener, PokerBetView.CallBack,
        PokerMaxOpenView.PokerPlusOpenViewCallBack, PokerMaxGuideView.TopGuideCallBack, View.OnTouchListener, View.OnLongClickListener {

    // bet type
    public static final int POKER_BET_TYPE_LEFT = 1;
    /**
     * Values 1 to 3 serve two roles: they name the betting area sent to onBet, and they index the
     * selected chip in getBetAmount. A fourth chip uses the bare value 4, which has no constant.
     */
    public static final int POKER_BET_TYPE_MID = 2;
    public static final int POKER_BET_TYPE_RIGHT = 3;

    // msg
    private static final int MSG_HIDE_TOAST = 1;
    /**
     * Message codes handled by the handler below. Each is posted through sendDelayedMessage or
     * obtainMessage.
     */
    private static final int MSG_OPEN_POKER = 2;
    private static final int MSG_HIDE_GUIDE = 3;
    private static final int MSG_LONG_CLICK = 4;

    /**
     * Hand types compared against the hands value of an open bean in showPokerResult. Any value
     * outside 10 to 14 picks no drawable.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int POKER_BET_TYPE_STRAIGHT_FLUSH = 10;
    public static final int POKER_BET_TYPE_FLUSH = 11;
    public static final int POKER_BET_TYPE_STRAIGHT = 12;
    public static final int POKER_BET_TYPE_PAIR = 13;
    public static final int POKER_BET_TYPE_HIGH_CARD = 14;

    private VibratorHandler vibrator;
    /**
     * The only handler for this view's delayed work. MSG_OPEN_POKER starts the reveal chain with
     * the left area only; the other areas follow through onOpenEnd. MSG_LONG_CLICK carries the
     * chip selection in arg1, the area in arg2 and the pressed view in obj. It places one bet,
     * then re-posts itself every 200 ms while that view stays pressed, so holding for one second
     * places about five bets.
     */
    private BaseHandler handler = new BaseHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_TOAST) {
                clearToast();
            } else if (msg.what == MSG_OPEN_POKER) {
                clearToast();
                openA(leftPoker, true, flipDelay);
            } else if (msg.what == MSG_HIDE_GUIDE) {
                hideGuides();
            } else if (msg.what == MSG_LONG_CLICK) {
                if (callBack != null) {
                    callBack.onBet(getBetAmount(msg.arg1), msg.arg2);
                }
                View view = (View) msg.obj;
                if (view != null && view.isPressed()) {
                    // A fresh message is obtained from the old one's fields because the message
                    // being handled is recycled by the looper once dispatch returns, so it cannot
                    // be queued again.
                    handler.sendMessageDelayed(handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj), 200);
                }
            }
            return false;
        }
    });

    /**
     * Pixel sizes read in initView and used only by resizeGuideViews to split the screen width
     * into three guide columns.
     */
    private int marginLeftRight;
    private int splitLineWidth;

    private View viewA, viewB;
    private PokerMaxOpenView openViewA, openViewB, openViewC;
    private View areaA, areaB, areaC;
    private PokerMaxGuideView guideViewA, guideViewB, guideViewC;

    private TextView potTextA, potTextB, potTextC;
    private TextView toastText;
    private TextView goldText;
    private SVGAImageView coinSvga, winSvga;
    private SVGAImageView limitSvga;
    private PokerBetView betView;
    private ImageView coinImage, helpImage, recordImage, rankingImage;
    private TextView limitText, betText;
    private PokerPlusCoinAnimView coinAnimView;
    private PokerRecordView recordView;

    private ImageView resultImageA, resultImageB, resultImageC;
    /**
     * Round results stored by prize or initAndPrize and read later by onOpenEnd and
     * showWinFeedback, after the flip animations finish. initGame sets them back to null or 0.
     */
    private DinoPokerPlusOpenBean leftPoker, middlePoker, rightPoker;
    private int rewardPoker;
    private int rewardPokerHands;
    private DinoPokerPlusBetBean currentReward;
    /**
     * The current user's per-area bets. When there is no win, showWinFeedback uses them to choose
     * between the lose tip and the plain win animation.
     */
    private PokerGameUserBetBean userBetRecord;
    /**
     * Chip amounts, indexed by chip selection in getBetAmount. At least four entries are needed,
     * or every bet amount is 0.
     */
    private int[] betConfig;

    private Context context;
    private IPokerMaxGameView callBack;

    private ValueAnimator goldAnimator;
    private int selectedBetType;
    /**
     * Per-step flip delay passed to the open views, and duration passed to the guide views. Both
     * are set by computeRewardTiming and must be computed before the reset calls that pass them
     * on.
     */
    private int flipDelay;
    private int guideDuration;

    /**
     * These are looked up by the same ids as areaA–C and openViewA–C, so they refer to the same
     * view objects.
     */
    private View clickAreaA, clickAreaB, clickAreaC;
    private PokerMaxOpenView clickOpenViewA, clickOpenViewB, clickOpenViewC;

    /**
     * Set by initCoinAnimRect so that coin target rectangles and guide widths are computed on the
     * first layout pass only.
     */
    private boolean layoutDone;

    public DinoPokerMaxGameView(Context context) {
        super(context);
        initView(context);
    }

    public DinoPokerMaxGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating must come before bindViews, because the lookups need the inflated children. The
     * touch listener on each open view mirrors its pressed state onto the area behind it.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_dino_poker_max_game, this);
        bindViews();

        splitLineWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dino_live_poker_plus_split_line_width);
        marginLeftRight = this.context.getResources().getDimensionPixelSize(R.dimen.dino_live_poker_plus_margin_left_right);

        // 初始化默认选择的筹码
        selectedBetType = POKER_BET_TYPE_LEFT;
        betView.setCallBack(this);
        betView.defaultSelect();

        coinSvga.setCallback(new SvgaFinishCallback(coinSvga));
        winSvga.setCallback(new SvgaFinishCallback(winSvga));
        limitSvga.setCallback(new SvgaFinishCallback(limitSvga));

        guideViewA.setCallBack(this);
        guideViewB.setCallBack(this);
        guideViewC.setCallBack(this);

        openViewA.setCallBack(this);
        openViewB.setCallBack(this);
        openViewC.setCallBack(this);

        openViewA.setOnTouchListener(this);
        openViewB.setOnTouchListener(this);
        openViewC.setOnTouchListener(this);

        // With a bet of 0, buildPotText uses its single-colour form, so each pot starts as the
        // label followed by "0".
        potTextA.setText(buildPotText("0", 0));
        potTextB.setText(buildPotText("0", 0));
        potTextC.setText(buildPotText("0", 0));
    }

    private void bindViews() {
        viewA = findViewById(R.id.v_a);
        viewB = findViewById(R.id.v_b);

        openViewA = findViewById(R.id.pov_a);
        openViewB = findViewById(R.id.pov_b);
        openViewC = findViewById(R.id.pov_c);

        areaA = findViewById(R.id.area_a);
        areaB = findViewById(R.id.area_b);
        areaC = findViewById(R.id.area_c);

        guideViewA = findViewById(R.id.pgv_a);
        guideViewB = findViewById(R.id.pgv_b);
        guideViewC = findViewById(R.id.pgv_c);
        potTextA = findViewById(R.id.tv_pot_a);
        potTextB = findViewById(R.id.tv_pot_b);
        potTextC = findViewById(R.id.tv_pot_c);

        toastText = findViewById(R.id.imgv_poker_toast);

        goldText = findViewById(R.id.tv_poker_gold);

        coinSvga = findViewById(R.id.svga_coin);
        winSvga = findViewById(R.id.svga_win);

        betView = findViewById(R.id.pbv_bet);
        coinImage = findViewById(R.id.imgv_poker_coin);
        limitText = findViewById(R.id.tv_poker_limit);
        limitSvga = findViewById(R.id.svga_limit);
        betText = findViewById(R.id.tv_poker_bet);
        coinAnimView = findViewById(R.id.pl_anim);

        resultImageA = findViewById(R.id.imgv_result_a);
        resultImageB = findViewById(R.id.imgv_result_b);
        resultImageC = findViewById(R.id.imgv_result_c);

        helpImage = findViewById(R.id.imgv_poker_help);
        recordImage = findViewById(R.id.imgv_poker_record);
        rankingImage = findViewById(R.id.imgv_poker_ranking);

        clickAreaA = findViewById(R.id.area_a);
        clickAreaB = findViewById(R.id.area_b);
        clickAreaC = findViewById(R.id.area_c);
        clickOpenViewA = findViewById(R.id.pov_a);
        clickOpenViewB = findViewById(R.id.pov_b);
        clickOpenViewC = findViewById(R.id.pov_c);

        recordView = findViewById(R.id.prv_record);

        coinImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        recordImage.setOnClickListener(this);
        rankingImage.setOnClickListener(this);

        clickAreaA.setOnClickListener(this);
        clickAreaB.setOnClickListener(this);
        clickAreaC.setOnClickListener(this);
        clickOpenViewA.setOnClickListener(this);
        clickOpenViewB.setOnClickListener(this);
        clickOpenViewC.setOnClickListener(this);

        clickAreaA.setOnLongClickListener(this);
        clickAreaB.setOnLongClickListener(this);
        clickAreaC.setOnLongClickListener(this);

        clickOpenViewA.setOnLongClickListener(this);
        clickOpenViewB.setOnLongClickListener(this);
        clickOpenViewC.setOnLongClickListener(this);
    }

    /**
     * Builds the pot label: a string resource followed by the pot amount. When the user's own bet
     * on that area is above 0, "/bet" is added and the amount is coloured differently. For
     * example, pot "500" with bet 20 gives the label, then "500/20".
     */
    private SpannableStringBuilder buildPotText(String pot, int bet) {
        if (bet > 0) {
            return SpannableStringUtils.getBuilder(AppUtil.getString(R.string.poker_plus_max_pot)).setTextSize(AppUtil.dip2px(9)).setForegroundColor(getContext().getResources().getColor(R.color.cfffffd))
                    .append(pot).append("/").append(String.valueOf(bet)).setTextSize(AppUtil.dip2px(9)).setForegroundColor(getContext().getResources().getColor(R.color.cfdf187))
                    .create();
        }
        return SpannableStringUtils.getBuilder(AppUtil.getString(R.string.poker_plus_max_pot)).setTextSize(AppUtil.dip2px(9)).setForegroundColor(getContext().getResources().getColor(R.color.cfffffd))
                .append(pot).setTextSize(AppUtil.dip2px(9)).setForegroundColor(getContext().getResources().getColor(R.color.cfffffd))
                .create();
    }

    /**
     * Prints only when CommonConfig reports a test build; otherwise it does nothing.
     */
    public static void log(String logStr) {
        if (CommonConfig.isTest()) {
            System.out.println("====================================> " + logStr);
        }
    }

    /**
     * The same array reference is handed to the bet view and the coin animation view, so all three
     * read the same chip amounts.
     */
    public void setBetConfig(int[] betConfig) {
        this.betConfig = betConfig;
        if (betView != null) betView.setBetConfig(betConfig);
        if (coinAnimView != null) coinAnimView.setBetConfig(betConfig);
    }

    public void setCallBack(IPokerMaxGameView callBack) {
        this.callBack = callBack;
    }

    /**
     * 押注
     *
     * @param bets
     */

    public void addCoins(PokerGameBetBean bets) {
        // Animates the coins of one incoming bet toward its area. A null bean is ignored.
        if (bets != null && coinAnimView != null) {
            coinAnimView.addCoinsAnim(bets.getGold(), bets.getBet_poker());
        }
    }

    /**
     * Stores the revealed cards and the winner, then posts MSG_OPEN_POKER 500 ms later, so the
     * flip starts after any pending work. The open views are not reset here; that is left to
     * initGame.
     */
    public void prize(DinoPokerPlusStatusBean data) {
        if (data == null) return;
        leftPoker = data.getLeft_poker();
        middlePoker = data.getMiddle_poker();
        rightPoker = data.getRight_poker();
        rewardPoker = data.getReward_poker();
        rewardPokerHands = data.getReward_poker_hands();
        currentReward = data.getCurrentReward();
        if (currentReward != null) {
            System.out.println("=============================> prize gold: " + currentReward.getGold());
        }
        clearPrizeState();

        // 发送消息 开牌
        scheduleOpenDelay();

        betText.setVisibility(INVISIBLE);
        limitText.setVisibility(INVISIBLE);
    }

    /**
     * 设置筹码倒计时
     *
     * @param tips
     * @param time
     */
    public void setTimeLimit(String tips, int time) {
        // Only the value 3 starts the limit animation. When that animation finishes,
        // SvgaFinishCallback shows a toast with no timeout, which stays until clearToast runs when
        // the cards open or a new game starts.
        limitText.setText(tips);
        if (time == 3) {
            playLimitSvga();
        }
    }

    /**
     * Maps a chip selection to an amount. With betConfig {10, 50, 100, 500}, selection 2 gives 50
     * and selection 4 gives 500. Any other selection falls back to betConfig[0], and a null or
     * shorter array gives 0.
     */
    private int getBetAmount(int selectType) {
        int amount = 0;
        if (betConfig == null || betConfig.length < 4) {
            return amount;
        }
        amount = betConfig[0];
        if (selectType == POKER_BET_TYPE_LEFT) {
            amount = betConfig[0];
        } else if (selectType == POKER_BET_TYPE_MID) {
            amount = betConfig[1];
        } else if (selectType == POKER_BET_TYPE_RIGHT) {
            amount = betConfig[2];
        } else if (selectType == 4) {
            amount = betConfig[3];
        }
        return amount;
    }

    /**
     * 初始化游戏
     */
    public void initGame(DinoPokerPlusStatusBean data) {
        if (data == null) return;
        betText.setVisibility(VISIBLE);
        limitText.setVisibility(VISIBLE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 重置
        leftPoker = null;
        middlePoker = null;
        rightPoker = null;
        rewardPoker = 0;
        rewardPokerHands = 0;
        currentReward = null;
        userBetRecord = data.getUserBet();
        if (coinAnimView != null) {
            coinAnimView.reset();
        }
        computeRewardTiming(data.getRewardAnimTime());
        // 重置开牌区
        resetGuides();
        resetOpenViews(flipDelay);
        hideResultImages();
        showGuides();

        addBetCoins(data.getBets());
        clearToast();

        updatePotTexts(data);

        setGold(AppUser.getInstance().getUser().getGiftCount());

        initOdds(data);
    }

    /**
     * 设置赔率
     *
     * @param data
     */
    public void initOdds(DinoPokerPlusStatusBean data) {
        if (data == null || data.getConfig() == null) return;
        guideViewA.setOdds(data.getLeftOdds());
        guideViewB.setOdds(data.getMiddleOdds());
        guideViewC.setOdds(data.getRightOdds());
    }

    public void setRecord(PokerGameRecordBean gameRecord) {
        if (recordView != null) {
            recordView.setRecord(gameRecord);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a host callback, every tap is ignored, including help, record and recharge.
        if (callBack == null) return;
        int id = view.getId();
        if (id == R.id.imgv_poker_help) {
            callBack.onHelp();
        } else if (id == R.id.imgv_poker_record) {
            callBack.onRecord();
        } else if (id == R.id.imgv_poker_ranking) {
            callBack.onRanking();
        } else if (id == R.id.area_a || id == R.id.pov_a) {
            callBack.onBet(getBetAmount(selectedBetType), POKER_BET_TYPE_LEFT);
        } else if (id == R.id.area_b || id == R.id.pov_b) {
            callBack.onBet(getBetAmount(selectedBetType), POKER_BET_TYPE_MID);
        } else if (id == R.id.area_c || id == R.id.pov_c) {
            callBack.onBet(getBetAmount(selectedBetType), POKER_BET_TYPE_RIGHT);
        } else if (id == R.id.imgv_poker_coin) {
            LibsHandler.getInstance().recharge(getContext(), 33);
        }
    }

    /**
     * Writes the balance into the gold label. It does nothing before the label is bound.
     */
    public void setGold(int gold) {
        if (goldText != null) {
            String goldStr = String.valueOf(gold);
            // Values over 7 digits are shown in the same shortened thousands form as the pots.
            if (!TextUtils.isEmpty(goldStr) && goldStr.length() > 7) {
                goldStr = AppUtil.convertToThousand(gold);
                goldText.setText(goldStr);
            } else {
                goldText.setText(goldStr);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (null == view || handler == null) {
            return false;
        }
        Message msg = null;
        if (view.getId() == R.id.area_a) {
            msg = handler.obtainMessage(MSG_LONG_CLICK, selectedBetType, POKER_BET_TYPE_LEFT, areaA);
        } else if (view.getId() == R.id.area_b) {
            msg = handler.obtainMessage(MSG_LONG_CLICK, selectedBetType, POKER_BET_TYPE_MID, areaB);
        } else if (view.getId() == R.id.area_c) {
            msg = handler.obtainMessage(MSG_LONG_CLICK, selectedBetType, POKER_BET_TYPE_RIGHT, areaC);
        } else if (view.getId() == R.id.pov_a) {
            msg = handler.obtainMessage(MSG_LONG_CLICK, selectedBetType, POKER_BET_TYPE_LEFT, openViewA);
        } else if (view.getId() == R.id.pov_b) {
            msg = handler.obtainMessage(MSG_LONG_CLICK, selectedBetType, POKER_BET_TYPE_MID, openViewB);
        } else if (view.getId() == R.id.pov_c) {
            msg = handler.obtainMessage(MSG_LONG_CLICK, selectedBetType, POKER_BET_TYPE_RIGHT, openViewC);
        }
        if (msg != null) {
            handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    @Override
    public void onSelect10(View view) {
        selectedBetType = POKER_BET_TYPE_LEFT;
        coinAnimView.setSelectType(POKER_BET_TYPE_LEFT);
    }

    @Override
    public void onSelect50(View view) {
        selectedBetType = POKER_BET_TYPE_MID;
        coinAnimView.setSelectType(POKER_BET_TYPE_MID);
    }

    @Override
    public void onSelect100(View view) {
        selectedBetType = POKER_BET_TYPE_RIGHT;
        coinAnimView.setSelectType(POKER_BET_TYPE_RIGHT);
    }

    @Override
    public void onSelect500(View view) {
        selectedBetType = 4;
        coinAnimView.setSelectType(4);
    }

    /**
     * Cancels every pending message and drops the handler. From then on, sendDelayedMessage,
     * showToast and onLongClick skip their timing work. It also stops the three SVGA players, the
     * open views and any vibration.
     */
    public void clear() {
        if (handler != null) {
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

        if (openViewA != null) openViewA.clear();
        if (openViewB != null) openViewB.clear();
        if (openViewC != null) openViewC.clear();

        if (vibrator != null) {
            vibrator.stopVibrate();
            vibrator = null;
        }
    }

    /**
     * When a positive reward is stored, the label counts up over 500 ms from (current gift count
     * minus reward) to the current gift count. For example, a count of 1500 with a reward of 300
     * animates from 1200 to 1500. Without a reward, the given count is shown at once.
     */
    public void increaseGold(int gift_count) {
        // 获取开奖奖励金额
        if (currentReward != null) {
            System.out.println("=============================> increaseGold gold: " + currentReward.getGold() + "  giftcount: "
                    + AppUser.getInstance().getUser().getGiftCount());
        }
        if (currentReward != null && currentReward.getGold() > 0) {
            animateGold(AppUser.getInstance().getUser().getGiftCount() - currentReward.getGold(),
                    currentReward.getGold());
        } else {
            setGold(gift_count);
        }
    }

    /**
     * Refreshes all three pots and the user's bet record from a bet broadcast.
     */
    public void bet(DinoPokerPlusStatusBean data) {
        if (data == null) return;
        data.getCurrentBet();
        updatePotTexts(data);
        userBetRecord = data.getUserBet();
    }

    /**
     * Same pot refresh as updatePotTexts, but the balance comes from the bean instead of the
     * logged-in user.
     */
    public void userBet(DinoPokerPlusStatusBean data) {
        if (data != null) {
            potTextA.setText(buildPotText(AppUtil.convertToThousand(data.getBetLeft()), data.getMyLeft()));
            potTextB.setText(buildPotText(AppUtil.convertToThousand(data.getBetMid()), data.getMyMid()));
            potTextC.setText(buildPotText(AppUtil.convertToThousand(data.getBetRight()), data.getMyRight()));
            setGold(data.getGold());
        }
    }

    /**
     * Used when the round is already decided. It resets the board like initGame, then opens all
     * three areas with run set to false, and lights the winner and shows the win feedback directly
     * instead of waiting for the flip chain and onLight. The guides are not shown first.
     */
    public void initAndPrize(DinoPokerPlusStatusBean data) {
        if (data == null) return;
        betText.setVisibility(INVISIBLE);
        limitText.setVisibility(INVISIBLE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 重置数据
        leftPoker = data.getLeft_poker();
        middlePoker = data.getMiddle_poker();
        rightPoker = data.getRight_poker();
        rewardPoker = data.getReward_poker();
        rewardPokerHands = data.getReward_poker_hands();
        currentReward = data.getCurrentReward();
        userBetRecord = data.getUserBet();
        if (coinAnimView != null) {
            coinAnimView.reset();
        }
        computeRewardTiming(data.getRewardAnimTime());
        // 更新全部下注额
        updatePotTexts(data);

        resetGuides();
        resetOpenViews(flipDelay);
        hideResultImages();

        addBetCoins(data.getBets());

        openA(leftPoker, false, flipDelay);
        openB(middlePoker, false, flipDelay);
        openC(rightPoker, false, flipDelay);

        initOdds(data);

        setGold(AppUser.getInstance().getUser().getGiftCount());

        lightGuide(rewardPoker, rewardPokerHands);

        showWinFeedback();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.pov_a) {
                areaA.setPressed(true);
            } else if (view.getId() == R.id.pov_b) {
                areaB.setPressed(true);
            } else if (view.getId() == R.id.pov_c) {
                areaC.setPressed(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (view.getId() == R.id.pov_a) {
                areaA.setPressed(false);
            } else if (view.getId() == R.id.pov_b) {
                areaB.setPressed(false);
            } else if (view.getId() == R.id.pov_c) {
                areaC.setPressed(false);
            }
        }
        return false;
    }

    @Override
    public void onOpenEnd(View view) {
        if (view == null) return;
        if (view.getId() == R.id.pov_a) {
            showResultA(leftPoker != null ? leftPoker.getHands() : 0);
            openB(middlePoker, true, flipDelay);
        } else if (view.getId() == R.id.pov_b) {
            showResultB(middlePoker != null ? middlePoker.getHands() : 0);
            openC(rightPoker, true, flipDelay);
        } else if (view.getId() == R.id.pov_c) {
            showResultC(rightPoker != null ? rightPoker.getHands() : 0);
            // 点亮开奖区
            lightGuide(rewardPoker, rewardPokerHands);
        }
    }

    @Override
    public void onLight() {
        showWinFeedback();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) {
            initCoinAnimRect();
            resizeGuideViews();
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

    class SvgaFinishCallback implements SVGACallback {

        private View view;

        public SvgaFinishCallback(View view) {
            this.view = view;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
            if (view != null) {
                view.setVisibility(GONE);
                if (view == limitSvga) {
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

    public void test() {
        // Builds the pop-in animation set of playTestAnimation.
        playTestAnimation(3);
    }

    private void clearPrizeState() {
    }

    /**
     * The chip rectangle from the bet view is in the bet view's own coordinates, so it is shifted
     * by the bet view's left and top to match the area rectangles, which use this layout's
     * coordinates. The same empty rectangle fills the four open-rect slots.
     */
    private void initCoinAnimRect() {
        layoutDone = true;
        Rect betA = new Rect();
        Rect betB = new Rect();
        Rect betC = new Rect();
        Rect openRect = new Rect();

        Rect cz_coin = new Rect();
        if (betView != null) {
            int vl = betView.getLeft();
            int vt = betView.getTop();
            betView.getRightRect(cz_coin);
            cz_coin.set(cz_coin.left + vl, cz_coin.top + vt, cz_coin.right + vl, cz_coin.bottom + vt);
        }

        Rect root = new Rect(getLeft(), getTop(), getRight(), getBottom());
        betA.set(areaA.getLeft(), areaA.getTop(), areaA.getRight(), areaA.getBottom());
        betB.set(areaB.getLeft(), areaB.getTop(), areaB.getRight(), areaB.getBottom());
        betC.set(areaC.getLeft(), areaC.getTop(), areaC.getRight(), areaC.getBottom());

        if (coinAnimView != null)
            coinAnimView.initRect(root, cz_coin, betA, betB, betC, openRect, openRect, openRect, openRect);
    }

    private void resizeGuideViews() {
        // Splits the screen width into three guide columns and widens each by both margins. For
        // example, a 1080 px screen with a margin of 30 and a split line of 6 gives (1080 − 60 −
        // 12) / 3 + 60 = 396 px per guide.
        int totalWidth = AppUtil.getScreenWidth(context) - marginLeftRight * 2 - splitLineWidth * 2;
        int perW = totalWidth / 3 + marginLeftRight * 2;

        ConstraintLayout.LayoutParams layoutParamsA = (ConstraintLayout.LayoutParams)
                guideViewA.getLayoutParams();

        if (layoutParamsA != null) {
            layoutParamsA.width = perW;
            guideViewA.setLayoutParams(layoutParamsA);
        }

        ConstraintLayout.LayoutParams layoutParamsB = (ConstraintLayout.LayoutParams)
                guideViewB.getLayoutParams();

        if (layoutParamsB != null) {
            layoutParamsB.width = perW;
            guideViewB.setLayoutParams(layoutParamsB);
        }

        ConstraintLayout.LayoutParams layoutParamsC = (ConstraintLayout.LayoutParams)
                guideViewC.getLayoutParams();

        if (layoutParamsC != null) {
            layoutParamsC.width = perW;
            guideViewC.setLayoutParams(layoutParamsC);
        }

    }

    /**
     * Shows each area's total pot in thousands form, with the user's own bet on that area added by
     * buildPotText.
     */
    private void updatePotTexts(DinoPokerPlusStatusBean data) {
        if (data == null) return;
        potTextA.setText(buildPotText(AppUtil.convertToThousand(data.getBetLeft()), data.getMyLeft()));
        potTextB.setText(buildPotText(AppUtil.convertToThousand(data.getBetMid()), data.getMyMid()));
        potTextC.setText(buildPotText(AppUtil.convertToThousand(data.getBetRight()), data.getMyRight()));
    }

    /**
     * Replays the bets already placed when a round is joined. It calls coinAnimView.addCoins for
     * each non-null entry, whereas live bets in addCoins(PokerGameBetBean) go through
     * addCoinsAnim.
     */
    private void addBetCoins(List<DinoPokerPlusBetBean> bets) {
        if (CommonObjectUtils.isNotEmpty(bets) && coinAnimView != null) {
            for (int i = 0; i < bets.size(); i++) {
                DinoPokerPlusBetBean bet = bets.get(i);
                if (bet != null) {
                    coinAnimView.addCoins(bet.getGold(), bet.getBet_poker());
                }
            }
        }
    }

    private void resetOpenViews(int flipDelay) {
        if (openViewA == null || openViewB == null || openViewC == null) return;
        openViewA.reset(flipDelay);
        openViewB.reset(flipDelay);
        openViewC.reset(flipDelay);
    }

    private void hideResultImages() {
        if (resultImageA == null || resultImageB == null || resultImageC == null) return;
        resultImageA.setVisibility(GONE);
        resultImageB.setVisibility(GONE);
        resultImageC.setVisibility(GONE);
    }

    /**
     * Derives both timings from the server's reward time in seconds. For example, 12 s gives a
     * total of 12000 and a quarter of 3000, so flipDelay = 3120 / 9 = 346 ms and guideDuration =
     * 12000 − 3000 − 2500 = 6500 ms. Any time of 3 s or less gives a guideDuration of zero or
     * below. A time of zero or less uses the fixed 60 ms and 900 ms instead.
     */
    private void computeRewardTiming(int animTimeSeconds) {
        if (animTimeSeconds > 0) {
            int totalTime = animTimeSeconds * 1000; // 将服务端配置转换为毫秒
            int quarterTime = totalTime / 4;
            flipDelay = (quarterTime + 120) / 9;
            guideDuration = totalTime - quarterTime - 2500;
        } else {
            flipDelay = 60;
            guideDuration = 900;
        }
    }

    private void scheduleOpenDelay() {
        // The 500 ms delay goes through sendDelayedMessage, so a second prize call replaces the
        // pending open instead of queuing another one.
        sendDelayedMessage(MSG_OPEN_POKER, 500);
    }

    private void showResultA(int type) {
        showPokerResult(resultImageA, type);
    }

    /**
     * The result image is hidden before flipping, so the previous hand image is not shown over the
     * new cards. The same applies to openB and openC.
     */
    private void openA(DinoPokerPlusOpenBean data, boolean run, int flipDelay) {
        if (resultImageA != null) resultImageA.setVisibility(GONE);
        if (openViewA != null) openViewA.open(data, run, flipDelay);
    }

    private void showResultB(int type) {
        showPokerResult(resultImageB, type);
    }

    private void openB(DinoPokerPlusOpenBean data, boolean run, int flipDelay) {
        if (resultImageB != null) resultImageB.setVisibility(GONE);
        if (openViewB != null) openViewB.open(data, run, flipDelay);
    }

    private void showResultC(int type) {
        showPokerResult(resultImageC, type);
    }

    private void openC(DinoPokerPlusOpenBean data, boolean run, int flipDelay) {
        if (resultImageC != null) resultImageC.setVisibility(GONE);
        if (openViewC != null) openViewC.open(data, run, flipDelay);
    }

    private void playCoinSvga() {
        // Each play helper loads one SVGA asset from the poker_game folder into its view.
        // SvgaFinishCallback hides the view again when playback ends.
        AppUtil.playSvga("poker_game/dino_poker_game_coin.svga", coinSvga, 0, 1);
    }

    private void playLimitSvga() {
        AppUtil.playSvga("poker_game/dino_poker_game_limit.svga", limitSvga, 0, 1);
    }

    private void playWinSvga() {
        AppUtil.playSvga("poker_game/dino_poker_game_win.svga", winSvga, 0, 1);
    }

    private void resetGuides() {
        // Resets the guides only when all three open views are bound as well.
        if (openViewA == null || openViewB == null || openViewC == null) return;
        if (guideViewA != null && guideViewB != null && guideViewC != null) {
            guideViewA.reset(guideDuration);
            guideViewB.reset(guideDuration);
            guideViewC.reset(guideDuration);
        }
    }

    private void animateGold(int from, int to) {
        // Counts from 0 up to the amount and adds each step to the starting value, so the label
        // ends at from + to. A non-positive amount leaves the label unchanged. The animator is
        // kept in a field so that onDetachedFromWindow can cancel it.
        if (to > 0) {
            goldAnimator = ValueAnimator.ofInt(0, to);
            goldAnimator.setDuration(500);
            goldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = (int) valueAnimator.getAnimatedValue();
                    setGold(from + value);
                }
            });
            goldAnimator.start();
        }
    }

    private void lightGuide(int prizeType, int prizeHands) {
        // Hides all guides first, then lights only the area whose number matches the winner, 1 to
        // 3. Any other value leaves every guide dark.
        hideGuides();
        if (prizeType == POKER_BET_TYPE_LEFT) {
            guideViewA.showLight();
        } else if (prizeType == POKER_BET_TYPE_MID) {
            guideViewB.showLight();
        } else if (prizeType == POKER_BET_TYPE_RIGHT) {
            guideViewC.showLight();
        }
    }

    /**
     * Any pending message with the same code is removed before posting, so at most one is queued.
     * Calling showGuides twice, for example, restarts the 4 s hide timer.
     */
    private void sendDelayedMessage(int msg, int delayMills) {
        if (handler != null) {
            if (handler.hasMessages(msg)) {
                handler.removeMessages(msg);
            }
            handler.sendEmptyMessageDelayed(msg, delayMills);
        }
    }

    private void showGuides() {
        // Shows the guide on all three areas, then hides them after 4 s through MSG_HIDE_GUIDE.
        if (guideViewA != null && guideViewB != null && guideViewC != null) {
            guideViewA.showGuide();
            guideViewB.showGuide();
            guideViewC.showGuide();
            sendDelayedMessage(MSG_HIDE_GUIDE, 4000);
        }
    }

    private void hideGuides() {
        if (guideViewA != null && guideViewB != null && guideViewC != null) {
            guideViewA.hideGuide();
            guideViewB.hideGuide();
            guideViewC.hideGuide();
        }
    }

    /**
     * An earlier hide timer is cancelled, so a newer toast is not cut short by it. A duration of
     * zero or less posts no hide, so the toast stays until clearToast runs.
     */
    private void showToast(CharSequence tips, int duration) {
        toastText.setText(tips);
        toastText.setVisibility(VISIBLE);
        if (handler != null) {
            if (handler.hasMessages(MSG_HIDE_TOAST)) {
                handler.removeMessages(MSG_HIDE_TOAST);
            }
            if (duration > 0) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, duration);
            }
        }
    }

    /**
     * Cancels any pending hide as well as blanking and hiding the text, so a later timer cannot
     * act on a toast shown after this.
     */
    private void clearToast() {
        if (handler != null && handler.hasMessages(MSG_HIDE_TOAST)) {
            handler.removeMessages(MSG_HIDE_TOAST);
        }
        toastText.setText("");
        toastText.setVisibility(GONE);
    }

    /**
     * Picks the drawable for the hand type and always makes the image visible, even when no type
     * matched.
     */
    public void showPokerResult(ImageView imageView, int prize) {
        if (null == imageView) return;
        if (prize == POKER_BET_TYPE_STRAIGHT_FLUSH) {
            imageView.setImageResource(R.drawable.ic_poker_plus_result_straight_flush);
        } else if (prize == POKER_BET_TYPE_FLUSH) {
            imageView.setImageResource(R.drawable.ic_poker_plus_result_flush);
        } else if (prize == POKER_BET_TYPE_STRAIGHT) {
            imageView.setImageResource(R.drawable.ic_poker_plus_result_straight);
        } else if (prize == POKER_BET_TYPE_PAIR) {
            imageView.setImageResource(R.drawable.ic_poker_plus_result_pair);
        } else if (prize == POKER_BET_TYPE_HIGH_CARD) {
            imageView.setImageResource(R.drawable.ic_poker_plus_result_high_card);
        }
        imageView.setVisibility(VISIBLE);
    }

    /**
     * Assembles a fade-in and a scale-up from 0 to 1 around the centre, 450 ms each, each played
     * forward and then reversed once, and kept at the final state by setFillAfter.
     */
    private void playTestAnimation(int duration) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setDuration(450L);

        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setDuration(450L);

        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);
    }

    private void showWinFeedback() {
        // A win needs a positive reward whose uid is the logged-in user. It then plays both SVGAs,
        // shows the win text for 2.5 s, vibrates for 200 ms and counts the balance up. Otherwise,
        // a user with a bet on any area sees the lose tip, and a user without bets only sees the
        // win animation.
        if (currentReward != null && currentReward.getGold() > 0 &&
                currentReward.getUid() == AppUser.getInstance().getUser().getId()) {
            playWinSvga();
            playCoinSvga();
            showToast(buildWinText(currentReward.getGold()), 2500);

            if (vibrator == null) {
                vibrator = new VibratorHandler(context);
            }

            if (vibrator != null) {
                vibrator.startVibrate(200);
            }

            increaseGold(AppUser.getInstance().getUser().getGiftCount());
        } else {
            if (userBetRecord != null && (userBetRecord.getLeft_bet() > 0 || userBetRecord.getMiddle_bet() > 0 || userBetRecord.getRight_bet() > 0)) {
                showToast(AppUtil.getString(R.string.poker_win_fail_coin_tip), 2500);
            } else {
                playWinSvga();
            }
        }
    }

    /**
     * Joins the first tip string in white, the gold amount in the highlight colour and the second
     * tip string in white into one styled text.
     */
    private SpannableStringBuilder buildWinText(int gold) {
        return SpannableStringUtils.getBuilder(AppUtil.getString(R.string.poker_win_success_coin_tip1))
                .setForegroundColor(getContext().getResources().getColor(R.color.common_white))
                .append(String.valueOf(gold))
                .setForegroundColor(getContext().getResources().getColor(R.color.dino_cffe27d))
                .append(AppUtil.getString(R.string.poker_win_success_coin_tip2))
                .setForegroundColor(getContext().getResources().getColor(R.color.common_white)).create();
    }

    /**
     * Host callbacks. onBet receives the amount from getBetAmount and the area 1, 2 or 3. The
     * help, record and ranking callbacks come from their image taps.
     */
    public interface IPokerMaxGameView {

        void onRecord();

        void onHelp();

        void onRanking();

        void onUpdate();

        void onBet(int gold, int area);

        void onClose(int prize);

        void onTest();
    }
}
