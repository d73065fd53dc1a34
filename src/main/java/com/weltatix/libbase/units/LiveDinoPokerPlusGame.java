/*
 * Runs the poker-plus game panel inside the live activity. Game events from the feature interface
 * (status init, bet, end, finish, time limit, records and rankings) are passed to a
 * DinoPokerPlusGameView and to two fragment panels. The game view's callbacks (bet, update,
 * record, ranking, close) go back to the view model or to this panel's own show and hide steps.
 * The views are not bound in the constructor but in lazyInitView, which inflates a ViewStub, so
 * every view field stays null until then and the handlers check for null first. The record and
 * ranking panels slide vertically by recordHeight pixels and share one animating flag, and the
 * whole root slides in or out through setVisibleAnim.
 */
package com.weltatix.libbase.units;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.base.BaseAnimationListener;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.fragments.DinoPokerRankingFragment;
import com.weltatix.libbase.fragments.DinoPokerRecordFragment;
import com.weltatix.libbase.interfaces.IDinoPokerPlusGame;
import com.weltatix.libbase.interfaces.LiveBaseWeltatixFeature;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libbase.views.poker_plus.DinoPokerPlusGameView;
import com.weltatix.libfunction.utils.AnimationUtils;
import com.cj.lib.app.util.AppUtil;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

/**
 * 黄金厅
 */
public class LiveDinoPokerPlusGame<T extends ViewDataBinding> extends LiveBaseWeltatixFeature<T> implements IDinoPokerPlusGame, View.OnClickListener, DinoPokerPlusGameView.IPokerPlusGameView {
    //界面切换的1500毫秒禁止时间
    public long mMenuLastOperationTime;
    /**
     * Minimum gap in milliseconds between two accepted menu operations, measured from
     * mMenuLastOperationTime in isMenuOperationIllegal.
     */
    public static final long MENU_OPERATION_DISTANCE = 1500L;
    /**
     * close, lazyInitView and setVisibleAnim read the host through this weak handle and stop early
     * when it yields null.
     */
    protected WeakReference<LiveWeltatixActivity<?, ?>> liveActivityDinoRef;
    private final LiveWeltatixActivity<?, ?> activity;
    private final LiveWeltatixViewModel<?> viewModel;
    /**
     * 3人场界面
     */
    protected DinoPokerPlusGameView pgvGamePlus;
    /**
     * 记录与排名面板
     */
    protected FrameLayout flytPokerPlusRecord;
    /**
     * Inner container that holds recordFragment and is the view actually translated;
     * flytPokerPlusRecord is its outer layer, whose visibility is switched around the slide. The
     * ranking pair below works the same way.
     */
    protected FrameLayout pokerPlusRecord;
    protected FrameLayout flytPokerPlusRanking;
    protected FrameLayout pokerPlusRanking;
    /**
     * 记录与排名页面
     */
    private DinoPokerRecordFragment recordFragment;
    private DinoPokerRankingFragment rankingFragment;
    /**
     * Pixel distance the record and ranking panels travel when sliding, read once from
     * live_poker_record_height in the constructor.
     */
    private int recordHeight;


    /**
     * initViews is empty here, so construction only stores references and the slide distance; the
     * views are bound later in lazyInitView.
     */
    public LiveDinoPokerPlusGame(@NonNull LiveWeltatixActivity<?, ?> activity, @NonNull T binding, @Nullable View view) {
        super(activity, binding, view);
        liveActivityDinoRef = new WeakReference(activity);
        this.activity = activity;
        this.viewModel = activity.vm();
        recordHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.live_poker_record_height);
        initViews(binding);
    }


    /**
     * Set while a hide slide runs so that a second hide request is ignored; animateShow resets it
     * to false right after starting its own slide.
     */
    private boolean animating;
    /**
     * Slides view down from its resting place by distance over 300 ms, then sets it GONE and calls
     * listener's onAnimationEnd. When view is null or a hide is already running, nothing happens
     * and listener is not called.
     */
    private void animateHide(final View view, int distance, final AnimatorListenerAdapter listener) {
        if (view != null && !animating) {
            animating = true;
            ObjectAnimator show = ObjectAnimator.ofFloat(view, "translationY", 0.0F, distance)
                    .setDuration(300L);
            show.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = false;
                    view.setVisibility(View.GONE);
                    if(listener != null){
                        listener.onAnimationEnd(animation);
                    }
                }
            });
            show.start();
        }
    }
    /**
     * Hides in two steps: the inner ranking panel slides out first, and only when that slide ends
     * is the outer layer set GONE, so the outer layer stays on screen for the whole slide.
     */
    private void hideRanking(){
        animateHide(pokerPlusRanking, recordHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(flytPokerPlusRanking != null){
                    flytPokerPlusRanking.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Same two-step hide as hideRanking, applied to the record panel.
     */
    private void hideRecord(){
        animateHide(pokerPlusRecord, recordHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if(flytPokerPlusRecord != null){
                    flytPokerPlusRecord.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Slides view up from distance to 0 over 300 ms and makes it VISIBLE as the animation starts.
     * It does not check animating, and it clears the flag immediately after start.
     */
    private void animateShow(final View view, int distance) {
        if (view != null) {
            ObjectAnimator show = ObjectAnimator.ofFloat(view, "translationY", distance, 0.0F)
                    .setDuration(300L);
            show.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
            show.start();
            animating = false;
        }
    }
    /**
     * The outer layer becomes VISIBLE at once, before the inner panel slides up, and the fragment
     * reloads so the panel shows fresh data each time it opens.
     */
    private void showRanking(){
        if(flytPokerPlusRanking != null){
            flytPokerPlusRanking.setVisibility(View.VISIBLE);
        }
        animateShow(pokerPlusRanking, recordHeight);
        if(rankingFragment != null) {
            rankingFragment.reloadData();
        }
    }
    /**
     * Same order as showRanking: outer layer shown, inner panel slid up, then recordFragment
     * reloaded.
     */
    private void showRecord(){
        if(flytPokerPlusRecord != null){
            flytPokerPlusRecord.setVisibility(View.VISIBLE);
        }
        animateShow(pokerPlusRecord, recordHeight);
        if(recordFragment != null) {
            recordFragment.reloadData();
        }

    }

    @Override
    public void createPokerGame() {

    }

    /**
     * Besides the base cleanup, resets the game view; pgvGamePlus is still null if lazyInitView
     * never ran.
     */
    @Override
    public void clear() {
        super.clear();
        if (pgvGamePlus != null) {
            pgvGamePlus.clear();
        }
    }

    /**
     * 关闭该feature
     */
    protected void close() {
        LiveWeltatixActivity<?, ?> hostActivity = liveActivityDinoRef.get();
        if (hostActivity == null) {
            return;
        }
        // The hide goes through setVisibleAnim, which returns early when the panel is not showing,
        // so a second close does nothing.
        setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE, LiveWeltatixUtil.DINO_LAE_POKER_PLUS_GAME, null, 0);
    }


    @Override
    public boolean isAlive() {
        return false;
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // Message code 1 closes the panel; every message, that one included, is then passed on to
        // the base handler.
        if (msg != null && msg.what == 1) {
            close();
        }
        return super.handleMessage(msg);
    }

    /**
     * 菜单操作是否过于频繁，防止误操作
     */
    protected boolean isMenuOperationIllegal() {
        // Example: with the last accepted operation at 10000 ms, a call at 11000 ms gives a gap of
        // 1000, below 1500, so it is rejected and the timestamp stays unchanged; a call at 11600
        // ms is accepted and becomes the new reference.
        if (System.currentTimeMillis() - mMenuLastOperationTime < MENU_OPERATION_DISTANCE) {
            return true;
        }
        mMenuLastOperationTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Left empty because the views sit behind a ViewStub and are bound in lazyInitView instead.
     */
    @Override
    protected void initViews(T viewDataBinding) {

    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onPokerGameInit() {
        //进入游戏，开始初始化
        if (activity != null) {
            // The activity's display state is switched before the view model is asked to check the
            // game's initial state.
            activity.setDisplayEnum(69);
            if(viewModel != null){
                viewModel.checkPokerPlusInit();
            }
        }
    }

    @Override
    public void onPlusStatusInit(int type, DinoPokerPlusStatusBean bean) {
        if (pgvGamePlus != null) {
            pgvGamePlus.initGame(bean);
        }
        //记录与排名数据加载
        if(recordFragment != null && flytPokerPlusRecord!= null){
            if (flytPokerPlusRecord.getVisibility() == View.VISIBLE) {
                recordFragment.reloadData();
            }
        }
        if(rankingFragment != null && flytPokerPlusRanking != null){
            if (flytPokerPlusRanking.getVisibility() == View.VISIBLE) {
                rankingFragment.reloadData();
            }
        }
    }

    @Override
    public void onBet(int coin, int type) {
        if(viewModel != null) {
            // coin and type from the game view are passed to the view model unchanged.
            viewModel.pokerPlusRequest(coin, type);
        }
    }

    @Override
    public void onUpdate() {
        if (viewModel != null) {
            viewModel.updateUserInfo();
        }
    }

    @Override
    public void onHelp() {

    }

    public void test() {
        if (pgvGamePlus != null) {
            pgvGamePlus.test();
        }
    }

    public void test1() {

    }

    @Override
    public boolean isOnShowing() {
        // mParent is assigned only in lazyInitView, so the panel counts as hidden until the stub
        // has been inflated.
        return mParent != null && mParent.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onUpdateBet(int type, int[] values) {

    }

    @Override
    public void onAddCoins(int type, PokerGameBetBean bean) {

    }

    @Override
    public void onAddReward(int type, DinoPokerPlusBetBean bean) {

    }

    @Override
    public void onClose(int type) {
        // Uses the same path as message code 1, so the view's close callback and that message
        // share the visibility guard in setVisibleAnim.
        close();
    }

    @Override
    public void onPlusTimeLimit(int type, String text, int time) {
        if (pgvGamePlus != null) {
            pgvGamePlus.setTimeLimit(text, time);
        }
    }

    @Override
    public void onPlusUserBet(int type, DinoPokerPlusStatusBean bean) {
        if (pgvGamePlus != null) {
            pgvGamePlus.userBet(bean);
        }
    }

    @Override
    public void onPlusStatusEnd(int type, DinoPokerPlusStatusBean bean) {
        if (pgvGamePlus != null) {
            pgvGamePlus.prize(bean);
        }
    }

    @Override
    public void onPlusStatusFinish(int type, DinoPokerPlusStatusBean bean) {
        if (pgvGamePlus != null) {
            // Unlike onPlusStatusEnd, which calls prize, this hands the bean to the view's
            // initAndPrize step.
            pgvGamePlus.initAndPrize(bean);
        }
    }


    @Override
    public void onPlusStatusBet(int type, DinoPokerPlusStatusBean bean) {
        if (pgvGamePlus != null) {
            pgvGamePlus.bet(bean);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        int id = v.getId();
        // Taps on the outer layers close their panels. The inner panels carry the same listener,
        // but their ids match neither branch, so a tap inside a panel leaves it open.
        if (id == R.id.flyt_poker_plus_record) {
            hideRecord();
        } else if (id == R.id.flyt_poker_plus_ranking) {
            hideRanking();
        }

    }

    @Override
    public void onRecord() {
        showRecord();
    }
    @Override
    public void onTest() {
        // Opens the record panel, the same as onRecord.
        showRecord();
    }

    @Override
    public void onPokerPlusRanking(int type, PokerGameRankingBean rankingBean) {
        if (rankingFragment != null) {
            rankingFragment.updateData(rankingBean);
        }
    }

    @Override
    public void onPokerPlusRecord(int type, PokerGameRecordBean recordBean) {
        if (recordFragment != null) {
            recordFragment.updateData(recordBean);
        }
    }

    @Override
    public void onPokerPlusThree(int type, PokerGameRecordBean recordBean) {
        if (pgvGamePlus != null) {
            // Record data arriving through this callback goes to the game view, not to
            // recordFragment as in onPokerPlusRecord.
            pgvGamePlus.setRecord(recordBean);
        }
    }

    @Override
    public void onRanking() {
        showRanking();
    }

    @Override
    public void setPokerPlusTip(int type, int tipType, String tip, boolean isOn) {
    }


    @Override
    protected void lazyInitView() {
        LiveWeltatixActivity<?, ?> host = liveActivityDinoRef.get();
        if (host == null) {
            return;
        }
        ((ViewStub) mBaseMVVMActivity.findViewById(R.id.vs_poker_plus_game)).inflate();
        // These lookups find the views only because the stub was inflated just above.
        mParent = mBaseMVVMActivity.findViewById(R.id.rl_dino_poker_plus_game);
        pgvGamePlus = mBaseMVVMActivity.findViewById(R.id.pgv_game_plus);
        flytPokerPlusRecord = mBaseMVVMActivity.findViewById(R.id.flyt_poker_plus_record);
        pokerPlusRecord = mBaseMVVMActivity.findViewById(R.id.v_poker_plus_record);
        flytPokerPlusRanking = mBaseMVVMActivity.findViewById(R.id.flyt_poker_plus_ranking);
        pokerPlusRanking = mBaseMVVMActivity.findViewById(R.id.v_poker_plus_ranking);

        // Both the outer and the inner layers get this listener; onClick decides which of them
        // act.
        flytPokerPlusRecord.setOnClickListener(this);
        pokerPlusRecord.setOnClickListener(this);
        flytPokerPlusRanking.setOnClickListener(this);
        pokerPlusRanking.setOnClickListener(this);
        pgvGamePlus.setCallBack(this);
        // Each fragment is put into its inner container with replace, so any fragment already in
        // that container is swapped out rather than stacked.
        recordFragment = DinoPokerRecordFragment.newInstance(2);
        mBaseMVVMActivity.getSupportFragmentManager().beginTransaction().replace(R.id.v_poker_plus_record, recordFragment).commit();
        FrameLayout.LayoutParams lpRecord = (FrameLayout.LayoutParams) flytPokerPlusRecord.getLayoutParams();
        if (lpRecord != null) {
            // The outer layer is stretched to the full screen height so that it covers the screen
            // while its inner panel slides within it.
            lpRecord.height = AppUtil.getScreenHeight(mBaseMVVMActivity);
            flytPokerPlusRecord.setLayoutParams(lpRecord);
        }

        rankingFragment = DinoPokerRankingFragment.newInstance(2);
        mBaseMVVMActivity.getSupportFragmentManager().beginTransaction().replace(R.id.v_poker_plus_ranking, rankingFragment).commit();
        FrameLayout.LayoutParams lpRanking = (FrameLayout.LayoutParams) flytPokerPlusRanking.getLayoutParams();
        if (lpRanking != null) {
            lpRanking.height = AppUtil.getScreenHeight(mBaseMVVMActivity);
            flytPokerPlusRanking.setLayoutParams(lpRanking);
        }

    }

    @Override
    public void setVisibleAnim(int display, int style, Object msg, long delay) {
        // A show while already showing and a hide while already hidden both return here, so
        // repeated calls do not restart the slide.
        if(display == LiveWeltatixUtil.WELTATIX_AE_VISIBLE && isOnShowing()){
            return;
        }
        if(display == LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE && !isOnShowing()){
            return;
        }
        super.setVisibleAnim(display, style, msg, delay);
        if (mParent != null) {
            // Stops any slide still running on the root before a new one begins.
            mParent.clearAnimation();
        }
        LiveWeltatixActivity<?, ?> host = liveActivityDinoRef.get();
        if (host == null) {
            return;
        }
        switch (display) {
            case 5: //显示黄金厅
                // The root is made visible first so the bottom-to-top slide is drawn.
                mParent.setVisibility(View.VISIBLE);
                AnimationUtils.transAnimDown2top(mParent, new BaseAnimationListener(mParent));
                break;
            case 6: //隐藏黄金厅
                // The root stays visible while the top-to-down animation runs, and the animation's
                // end callback sets GONE.
                mParent.setVisibility(View.VISIBLE);
                AnimationUtils.transAnimTop2Down(mParent, new BaseAnimationListener(mParent) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        LiveDinoPokerPlusGame.this.mParent.setVisibility(View.GONE);

                    }
                });
                break;
            default:
                break;
        }
    }

    protected void showGame() {
        // Only switches the activity display state; unlike onPokerGameInit it does not ask the
        // view model to check the game's initial state.
        if (activity != null) {
            activity.setDisplayEnum(69);
        }
    }
}
