/*
 * Drives the poker game panel inside a live room. On first lazy init, the panel's views are
 * inflated from a view stub. The game view reports user actions through callbacks, and these
 * forward bets, user refreshes and init checks to the activity's view model. Status and result
 * events from outside are passed down to the game view and to the record and ranking fragments.
 * Record and ranking sheets slide up over the game and slide away when their full-screen backdrop
 * is tapped, while the whole panel is shown or hidden through setVisibleAnim.
 */
package com.weltatix.libbase.units;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.beans.WeltatixPokerStatusBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.fragments.DinoPokerRankingFragment;
import com.weltatix.libbase.fragments.DinoPokerRecordFragment;
import com.weltatix.libbase.interfaces.IPokerGame;
import com.weltatix.libbase.interfaces.LiveBaseWeltatixFeature;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libbase.views.poker.PokerGameView;
import com.cj.lib.app.util.AppUtil;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

/**
 *
 * @param <T> 子类注入viewDataBinding
 *
 * 功能描述:直播房间内的Poker游戏
 *
 */
public class LivePokerGame<T extends ViewDataBinding> extends LiveBaseWeltatixFeature<T> implements IPokerGame, View.OnClickListener, PokerGameView.IPokerGameView {

    /**
     * Minimum gap in milliseconds between two accepted menu operations, checked by
     * isMenuOperationIllegal.
     */
    public final static long MENU_OPERATION_DISTANCE = 1500L;
    /**
     * Checked before panel operations: once the activity has been collected, close, lazyInitView
     * and the visibility switch return early.
     */
    protected WeakReference<LiveWeltatixActivity<?, ?>> mLiveActivityRef;
    protected PokerGameView pgvGame;
    protected FrameLayout flytPokerRecord;
    protected FrameLayout pokerRecord;
    protected FrameLayout flytPokerRanking;
    protected FrameLayout pokerRanking;
    /**
     * Time of the last accepted menu operation from System.currentTimeMillis; it starts at 0, so
     * the first check passes.
     */
    public long mMenuLastOperationTime;

    private final LiveWeltatixActivity<?, ?> activity;
    private final LiveWeltatixViewModel<?> viewModel;
    private DinoPokerRecordFragment recordFragment;
    private DinoPokerRankingFragment rankingFragment;
    /**
     * Pixel height of the record sheet, read once from resources; both sheets use it as their
     * slide distance, so each starts or ends this far below its resting position.
     */
    private int recordHeight;

    public LivePokerGame(@NonNull LiveWeltatixActivity<?, ?> activity, @NonNull T bindObj, @Nullable View rootView) {
        super(activity, bindObj, rootView);
        mLiveActivityRef = new WeakReference<>(activity);
        this.activity = activity;
        viewModel = activity.vm();
        recordHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.live_poker_record_height);
        initViews(bindObj);

    }

    @Override
    protected void initViews(T t) {

    }

    /**
     * Set while a slide-out runs; slideOutView ignores further requests while it is true.
     */
    private boolean animating;

    /**
     * Animates translationY from 0 to bottomMargin over 300 ms, then hides the view and forwards
     * the end event to the caller's listener so it can hide the backdrop; with a null view or a
     * running slide-out nothing happens and the listener is never called.
     */
    private void slideOutView(final View view, int bottomMargin, AnimatorListenerAdapter listener) {
        if (view != null && !animating) {
            animating = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, bottomMargin)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = false;
                    view.setVisibility(View.GONE);
                    if (listener != null) listener.onAnimationEnd(animation);
                }
            });
            animator.start();
        }
    }

    private void hideRanking() {
        // The backdrop is hidden only in the end callback, so it keeps covering the screen until
        // the sheet is fully down.
        slideOutView(pokerRanking, recordHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (flytPokerRanking != null) {
                    flytPokerRanking.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideRecord() {
        // Same order as hideRanking: sheet slides out first, backdrop goes away after the
        // animation ends.
        slideOutView(pokerRecord, recordHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (flytPokerRecord != null) flytPokerRecord.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves translationY from bottomMargin back to 0 over 300 ms; the view becomes visible only
     * when the animation starts, so it appears already at the offset position instead of at its
     * resting place.
     */
    private void slideInView(final View view, int bottomMargin) {
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", bottomMargin, 0)
                    .setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
            animating = false;
        }
    }

    private void showRanking() {
        // Backdrop is shown before the slide so it covers the screen while the sheet rises.
        if (flytPokerRanking != null) {
            flytPokerRanking.setVisibility(View.VISIBLE);
        }
        slideInView(pokerRanking, recordHeight);
        // Data is reloaded on each opening, so the list reflects updates made while the sheet was
        // closed.
        if (rankingFragment != null) rankingFragment.reloadData();
    }

    private void showRecord() {
        if (flytPokerRecord != null) {
            flytPokerRecord.setVisibility(View.VISIBLE);
        }
        slideInView(pokerRecord, recordHeight);
        if (recordFragment != null) recordFragment.reloadData();
    }

    @Override
    public void setVisibleAnim(int display, int style, Object msg, long delay) {
        // 5 = open, 6 = close
        if (display == LiveWeltatixUtil.WELTATIX_AE_VISIBLE && isOnShowing() || display == LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE && !isOnShowing())
            return;
        super.setVisibleAnim(display, style, msg, delay);

        if (mParent != null) {
            // Drops any view animation still attached to the panel before its visibility is set
            // directly below.
            mParent.clearAnimation();
        }
        LiveWeltatixActivity<?, ?> activity = mLiveActivityRef.get();
        if (activity == null) return;

        switch (display) {
            case 5:
                mParent.setVisibility(View.VISIBLE);
                break;
            case 6:
                mParent.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void lazyInitView() {
        LiveWeltatixActivity<?, ?> activity = mLiveActivityRef.get();
        if (activity == null) return;
        ViewStub viewStub = (ViewStub) mBaseMVVMActivity.findViewById(R.id.vs_poker_game);
        viewStub.inflate();
        mParent = mBaseMVVMActivity.findViewById(R.id.rl_dino_poker_game);
        pgvGame = mBaseMVVMActivity.findViewById(R.id.pgv_game);
        flytPokerRecord = mBaseMVVMActivity.findViewById(R.id.flyt_poker_record);
        pokerRecord = mBaseMVVMActivity.findViewById(R.id.v_poker_record);
        flytPokerRanking = mBaseMVVMActivity.findViewById(R.id.flyt_poker_ranking);
        pokerRanking = mBaseMVVMActivity.findViewById(R.id.v_poker_ranking);

        flytPokerRecord.setOnClickListener(this);
        flytPokerRanking.setOnClickListener(this);

        // From here on the game view's actions (bet, record, ranking, close, update) arrive at
        // this object.
        pgvGame.setCallBack(this);

        // The record fragment replaces whatever was in its container, so the container never holds
        // two of them.
        recordFragment = DinoPokerRecordFragment.newInstance(1);
        mBaseMVVMActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_poker_record, recordFragment)
                .commit();
        FrameLayout.LayoutParams recordLp = (FrameLayout.LayoutParams) flytPokerRecord.getLayoutParams();
        if (recordLp != null) {
            // The backdrop spans the full screen height, so a tap anywhere outside the sheet lands
            // on it and reaches onClick.
            recordLp.height = AppUtil.getScreenHeight(mBaseMVVMActivity);
            flytPokerRecord.setLayoutParams(recordLp);
        }

        rankingFragment = DinoPokerRankingFragment.newInstance(1);
        mBaseMVVMActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_poker_ranking, rankingFragment)
                .commit();
        FrameLayout.LayoutParams rankingLp = (FrameLayout.LayoutParams) flytPokerRanking.getLayoutParams();
        if (rankingLp != null) {
            rankingLp.height = AppUtil.getScreenHeight(mBaseMVVMActivity);
            flytPokerRanking.setLayoutParams(rankingLp);
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (pgvGame != null) {
            pgvGame.clear();
        }
    }

    @Override
    public boolean isAlive() {
        return false;
    }

    @Override
    public boolean isOnShowing() {
        // False until lazyInitView has set mParent, and false while the panel is GONE.
        return mParent != null && mParent.getVisibility() == View.VISIBLE;
    }

    protected void close() {
        LiveWeltatixActivity<?, ?> activity = mLiveActivityRef.get();
        if (activity == null) return;
        // Routed through setVisibleAnim, so closing an already hidden panel does nothing.
        setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE, LiveWeltatixUtil.WELTATIX_LAE_POKER_GAME, null, 0);
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // Message code 1 closes the panel; every message, including this one, is still handed to
        // the base class.
        if (msg != null && msg.what == 1) {
            close();
        }
        return super.handleMessage(msg);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    protected boolean isMenuOperationIllegal() {
        // Rejects an operation within 1500 ms of the last accepted one without updating the stored
        // time. Example: accepted at 10000, a call at 11000 is rejected (1000 < 1500), and a call
        // at 11600 is accepted and stores 11600.
        if (System.currentTimeMillis() - mMenuLastOperationTime < MENU_OPERATION_DISTANCE) {
            return true;
        } else {
            mMenuLastOperationTime = System.currentTimeMillis();
            return false;
        }
    }

    protected void showGame() {

    }

    @Override
    public void pokerGameInit() {
        if (activity != null) {
            activity.setDisplayEnum(63);
            if (viewModel != null) viewModel.checkPokerMaxInit();
        }
    }

    @Override
    public void onRecord() {
        showRecord();
    }

    @Override
    public void onRanking() {
        showRanking();
    }

    @Override
    public void onTest() {
        showRecord();
    }

    @Override
    public void onHelp() {

    }

    public void test() {
        if (pgvGame != null) pgvGame.test();
    }

    public void test1() {
        if (viewModel != null) viewModel.checkPokerMaxInit();
    }

    @Override
    public void onBet(int gold, int area) {
        if (viewModel != null) viewModel.pokerRequest(gold, area);
    }

    @Override
    public void onClose(int btnType) {
        close();
    }

    @Override
    public void onUpdate() {
        if (viewModel != null) viewModel.updateUserInfo();
    }

    @Override
    public void onTimeLimit(String timeLimit, int time) {
        if (pgvGame != null) pgvGame.setTimeLimit(timeLimit, time);
    }

    @Override
    public void onPokerThree(PokerGameRecordBean recordBean) {
        if (pgvGame != null) pgvGame.setRecord(recordBean);
    }

    @Override
    public void setPokerTip(int tipType, String tip, boolean isCountdown) {

    }

    @Override
    public void onPokerRecord(PokerGameRecordBean recordBean) {
        if (recordFragment != null) recordFragment.updateData(recordBean);
    }

    @Override
    public void onPokerRanking(PokerGameRankingBean rankingBean) {
        if (rankingFragment != null) rankingFragment.updateData(rankingBean);
    }

    @Override
    public void onStatusInit(WeltatixPokerStatusBean status) {
        if (pgvGame != null) pgvGame.initGame(status);
        if (recordFragment != null && flytPokerRecord != null && flytPokerRecord.getVisibility() == View.VISIBLE) {
            recordFragment.reloadData();
        }
        if (rankingFragment != null && flytPokerRanking != null && flytPokerRanking.getVisibility() == View.VISIBLE) {
            rankingFragment.reloadData();
        }
    }

    @Override
    public void onStatusBet(WeltatixPokerStatusBean status) {
        if (pgvGame != null) pgvGame.bet(status);
    }

    @Override
    public void onStatusEnd(WeltatixPokerStatusBean status) {
        if (pgvGame != null) pgvGame.prize(status);
    }

    @Override
    public void onStatusFinish(WeltatixPokerStatusBean status) {
        if (pgvGame != null) pgvGame.initAndPrize(status);
    }

    @Override
    public void onUserBet(PokerGameResultBean gameResultBean) {
        if (pgvGame != null) pgvGame.userBet(gameResultBean);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.flyt_poker_record) {
            hideRecord();
        } else if (id == R.id.flyt_poker_ranking) {
            hideRanking();
        }
    }
}
