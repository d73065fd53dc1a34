/*
 * Runs the Poker Max mini game panel inside the live activity. Game status, bet, reward, record
 * and ranking callbacks are routed into the game view, a capped reward list and two slide-up
 * fragment panels. Every view field stays null until lazyInitView inflates the view stub, which is
 * why each callback checks for null first. Bets, help content and user refreshes go out through
 * the activity's view model, and gold changes arrive as EventBus events. setVisibleAnim themes the
 * whole panel and slides it in or out, and it empties the reward list after the panel hides.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.adapters.PokerMaxRewardAdapter;
import com.weltatix.libbase.base.BaseAnimationListener;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.decoration.PokerMaxRewardDecoration;
import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libbase.fragments.DinoPokerRankingFragment;
import com.weltatix.libbase.fragments.DinoPokerRecordFragment;
import com.weltatix.libbase.interfaces.IDinoPokerPlusGame;
import com.weltatix.libbase.interfaces.IRankingListener;
import com.weltatix.libbase.interfaces.LiveBaseWeltatixFeature;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libbase.views.poker_max.DinoPokerMaxGameView;
import com.weltatix.libfunction.beans.RoomParam;
import com.weltatix.libfunction.dialogs.CornerWebViewDialogDinoFragment;
import com.weltatix.libfunction.utils.AnimationUtils;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

/**
 * Controller for the Poker Max mini game inside the live activity
 */

public class LiveDinoPokerMaxGame<T extends ViewDataBinding> extends LiveBaseWeltatixFeature<T> implements IDinoPokerPlusGame, View.OnClickListener,
        DinoPokerMaxGameView.IPokerMaxGameView, IRankingListener {


    /**
     * Outer record container. lazyInitView sizes it to the screen height, and a click on it slides
     * the record panel away.
     */
    protected FrameLayout flytPokerMaxRecord;

    /**
     * Record panel that hosts the record fragment and is moved by translationY animations.
     */
    protected FrameLayout pokerMaxRecord;

    protected FrameLayout flytPokerMaxRanking;

    protected FrameLayout pokerMaxRanking;

    protected DinoPokerMaxGameView pgvGameMax;

    protected ImageView imgvGameFlag;

    protected View vBackground;

    protected RecyclerView rvReward;

    /**
     * Backing list handed to the reward adapter when the list is built.
     */
    private List<DinoPokerPlusBetBean> betList;

    /**
     * Last scroll state reported by the reward list. It is read by isAtTop to decide whether a new
     * reward may scroll the list.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    private PokerMaxRewardAdapter rewardAdapter;

    private DinoPokerRecordFragment recordFragment;

    private DinoPokerRankingFragment rankingFragment;


    /**
     * Weak handle used as a liveness check: lazyInitView and close stop early once it has been
     * cleared.
     */
    protected WeakReference<LiveWeltatixActivity<?, ?>> liveActivityWeltatixRef;

    /**
     * Strong reference to the same activity, used for theming, display changes and dialogs.
     */
    private final LiveWeltatixActivity<?, ?> activity;

    private final LiveWeltatixViewModel<?> viewModel;

    /**
     * True while a slide-out runs; slideOutAndHide ignores further calls until its animation ends.
     */
    private boolean animating;

    /**
     * Slide distance in pixels for the record and ranking panels, read once from a dimension
     * resource.
     */
    private int recordHeight;

    public LiveDinoPokerMaxGame(@NonNull final LiveWeltatixActivity<?, ?> activity, @NonNull final T binding, @Nullable final View mParent) {
        super(activity, binding, mParent);
        this.liveActivityWeltatixRef = new WeakReference<>(activity);
        this.activity = activity;
        this.viewModel = activity.vm();
        this.recordHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.live_poker_record_height);
        // initViews is empty here; the views are bound later in lazyInitView.
        initViews(binding);
    }


    private void addReward(DinoPokerPlusBetBean bean) {
        // Trimming first keeps the list at no more than 100 items after the insert. At 100 items,
        // one is removed, leaving 99, and the new item brings it back to 100.
        trimRewardData();
        if (null != bean && null != rewardAdapter) {
            rewardAdapter.addFirstData(bean);
            // The list jumps back to the newest item only when no scroll is in progress, so a user
            // dragging through older rewards is not pulled back.
            if (isAtTop())
                rvReward.scrollToPosition(0);
        }
    }

    private void clearRewards() {
        if (null != rewardAdapter)
            rewardAdapter.clearData();
    }

    private void slideOutAndHide(final View view, int moveDistance, final AnimatorListenerAdapter listener) {
        // If another slide-out is running, the call does nothing at all, and the listener passed
        // in is not invoked either.
        if (null != view && !animating) {
            animating = true;
            final ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, moveDistance).setDuration(300);
            translationY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = false;
                    // The view is hidden only after it has moved the full distance, so the slide
                    // stays visible until it finishes.
                    view.setVisibility(View.GONE);
                    if (null != listener)
                        listener.onAnimationEnd(animation);
                }
            });
            translationY.start();
        }
    }

    private void hideRanking() {
        // Slides the ranking panel down by recordHeight, then hides its full-screen container,
        // which stops catching clicks.
        slideOutAndHide(pokerMaxRanking, recordHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout container = flytPokerMaxRanking;
                if (null != container)
                    container.setVisibility(View.GONE);
            }
        });
    }

    private void hideRecord() {
        // Same sequence as hideRanking, applied to the record panel and its container.
        slideOutAndHide(pokerMaxRecord, recordHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FrameLayout container = flytPokerMaxRecord;
                if (null != container)
                    container.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void clear() {
        super.clear();
        // The game view is cleared only after the base class has cleared, and only if lazyInitView
        // has created it.
        if (null != pgvGameMax)
            pgvGameMax.clear();
    }

    private void initRewardList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseMVVMActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        int spaceDp = AppUtil.dip2px(3);
        rvReward.addItemDecoration(new PokerMaxRewardDecoration(spaceDp));
        rvReward.setLayoutManager(layoutManager);
        betList = new ArrayList<>();
        // The adapter is built over the list created just above, so the list must exist before the
        // adapter.
        rewardAdapter = new PokerMaxRewardAdapter((ArrayList<DinoPokerPlusBetBean>) betList);
        rvReward.setAdapter(rewardAdapter);
        rvReward.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the scroll state matters here; onScrolled adds nothing beyond the default
                // behavior.
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private boolean isAtTop() {
        // Returns true when the list is idle, not when it is scrolled to its first item.
        return scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    private void trimRewardData() {
        // Recurses, removing the last item each time, until the size drops below 100. At 103
        // items, four removals leave 99.
        if (null != rewardAdapter && rewardAdapter.getDataSize() >= 100) {
            rewardAdapter.removeLastData();
            trimRewardData();
        }
    }


    private void applyGameTheme() {
        if (null != vBackground)
            vBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_game_poker_max));
        if (null != imgvGameFlag)
            imgvGameFlag.setImageResource(R.drawable.ic_game_poker_max);
    }

    private void slideInAndShow(final View view, int moveDistance) {
        if (null != view) {
            // Starts recordHeight pixels below the resting place and moves to zero offset over 300
            // ms.
            final ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", moveDistance, 0).setDuration(300);
            translationY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The view is made visible only once the animation starts, so it never appears
                    // at its resting place before it slides.
                    view.setVisibility(View.VISIBLE);
                }
            });
            translationY.start();
            // The flag is cleared right after the start, so a slide-out can run even while this
            // slide-in is still moving.
            animating = false;
        }
    }


    private void showRanking() {
        // The container must be visible before the panel slides, or the panel would animate inside
        // a hidden parent.
        if (null != flytPokerMaxRanking)
            flytPokerMaxRanking.setVisibility(View.VISIBLE);
        slideInAndShow(pokerMaxRanking, recordHeight);

        if (null != rankingFragment) {
            // The listener is set before the reload, so the fragment can report a close once it
            // has fresh data.
            rankingFragment.setRankingListener(this);
            rankingFragment.reloadData();
        }
    }

    private void showRecord() {
        if (null != flytPokerMaxRecord)
            flytPokerMaxRecord.setVisibility(View.VISIBLE);
        slideInAndShow(pokerMaxRecord, recordHeight);
        if (null != recordFragment) {
            recordFragment.setRecordListener(this);
            recordFragment.reloadData();
        }
    }

    @Override
    public void createPokerGame() {
        // Passes display value 70 to the activity, the same value that onPokerGameInit uses.
        activity.setDisplayEnum(70);
    }

    @Override
    public void setPokerPlusTip(int type, int tipType, String msg, boolean assetShow) {

    }

    @Override
    public boolean isAlive() {
        return false;
    }

    @Override
    public boolean isOnShowing() {
        // Showing means the inflated root is visible; before lazyInitView, mParent may be null,
        // and this returns false.
        return null != mParent && mParent.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected void initViews(T binding) {

    }

    @Override
    protected void lazyInitView() {
        // Skips inflation once the weak activity reference has been cleared.
        if (null == liveActivityWeltatixRef.get())
            return;
        ((ViewStub) mBaseMVVMActivity.findViewById(R.id.vs_poker_max_game)).inflate();
        // The root and child views exist only after the stub has been inflated, so these lookups
        // must follow the inflate call.
        mParent = mBaseMVVMActivity.findViewById(R.id.rl_dino_poker_max_game);
        pgvGameMax = mBaseMVVMActivity.findViewById(R.id.pgv_game_max);
        flytPokerMaxRecord = mBaseMVVMActivity.findViewById(R.id.flyt_poker_max_record);
        pokerMaxRecord = mBaseMVVMActivity.findViewById(R.id.v_poker_max_record);
        flytPokerMaxRanking = mBaseMVVMActivity.findViewById(R.id.flyt_poker_max_ranking);
        pokerMaxRanking = mBaseMVVMActivity.findViewById(R.id.v_poker_max_ranking);
        rvReward = mBaseMVVMActivity.findViewById(R.id.rv_game_reward);
        vBackground = mBaseMVVMActivity.findViewById(R.id.dino_sliding_layout);
        imgvGameFlag = mBaseMVVMActivity.findViewById(R.id.imgv_game_flag);

        // Clicks on the outer containers close their panels through onClick.
        flytPokerMaxRecord.setOnClickListener(this);
        flytPokerMaxRanking.setOnClickListener(this);

        pgvGameMax.setCallBack(this);

        // Argument 3 is passed to both fragments and matches the value the fragment's
        // ranking-close callback sends back.
        recordFragment = DinoPokerRecordFragment.newInstance(3);
        mBaseMVVMActivity.getSupportFragmentManager().beginTransaction().replace(R.id.v_poker_max_record, recordFragment).commit();
        FrameLayout.LayoutParams rParams = (FrameLayout.LayoutParams) flytPokerMaxRecord.getLayoutParams();
        if (null != rParams) {
            // Each container is stretched to the full screen height, so a click anywhere outside
            // the panel lands on it.
            rParams.height = AppUtil.getScreenHeight(mBaseMVVMActivity);
            flytPokerMaxRecord.setLayoutParams(rParams);
        }

        rankingFragment = DinoPokerRankingFragment.newInstance(3);
        mBaseMVVMActivity.getSupportFragmentManager().beginTransaction().replace(R.id.v_poker_max_ranking, rankingFragment).commit();
        FrameLayout.LayoutParams tParams = (FrameLayout.LayoutParams) flytPokerMaxRanking.getLayoutParams();
        if (null != tParams) {
            tParams.height = AppUtil.getScreenHeight(mBaseMVVMActivity);
            flytPokerMaxRanking.setLayoutParams(tParams);
        }

        if (null != viewModel) {
            RoomParam param = viewModel.getRoomParam();
            // The initial bet options come from the room parameters when they are available;
            // onUpdateBet can replace them later.
            if (null != param)
                pgvGameMax.setBetConfig(param.getBetConfig());
        }
        // The reward list is set up last; rewards that arrive before this point are dropped,
        // because rewardAdapter is still null.
        initRewardList();
    }

    @Override
    public void onAddCoins(int type, PokerGameBetBean bean) {
        if (null != pgvGameMax)
            pgvGameMax.addCoins(bean);
    }

    @Override
    public void onAddReward(int type, DinoPokerPlusBetBean bean) {
        addReward(bean);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onBet(int gold, int area) {
        // The bet amount and area are sent to the view model; the game view is updated later by
        // status callbacks, not here.
        if (null != viewModel)
            viewModel.pokerMaxRequest(gold, area);
    }

    @Override
    public void onClick(View v) {
        if (null == v)
            return;
        int id = v.getId();
        // Each outer container hides its own panel; clicks from any other view are ignored.
        if (id == R.id.flyt_poker_max_record) {
            hideRecord();
        } else if (id == R.id.flyt_poker_max_ranking) {
            hideRanking();
        }
    }

    @Override
    public void onClose(int type) {
        close();
    }

    protected void close() {
        // Does nothing once the weak activity reference has been cleared.
        if (null == liveActivityWeltatixRef.get())
            return;
        finish();
    }

    /**
     * Runs on the main thread because it writes straight to the game view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMoneyUpdate(LiveWeltatixEvent.GoldEvent event) {
        try {
            // Events flagged with isNotHandle equal to 1 are skipped.
            if (null == event || event.isNotHandle() == 1) {
                return;
            }
            // The gift count is parsed as an integer. Any exception, including one from a
            // non-numeric count, is printed, and the gold display is left unchanged.
            pgvGameMax.setGold(Integer.valueOf(event.getGiftCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHelp() {
        if (null != viewModel) {
            // Opens a dialog with the help content supplied by the view model, using mode 1. It is
            // shown only when the activity is a FragmentActivity.
            CornerWebViewDialogDinoFragment inviteFragment = CornerWebViewDialogDinoFragment.newInstance(1, viewModel.getPokerHelp());
            if (activity instanceof FragmentActivity) {
                // The tag given here names the dialog inside the fragment manager.
                DialogFragmentHelper.showDialogFragment(((FragmentActivity) activity).getSupportFragmentManager(), inviteFragment, "CornerWebViewDialogDinoFragment");
            }
        }
    }

    @Override
    public void onPlusStatusBet(int type, DinoPokerPlusStatusBean bean) {
        if (null != pgvGameMax)
            pgvGameMax.bet(bean);
    }

    @Override
    public void onPlusStatusEnd(int type, DinoPokerPlusStatusBean bean) {
        if (null != pgvGameMax)
            pgvGameMax.prize(bean);
    }

    @Override
    public void onPlusStatusFinish(int type, DinoPokerPlusStatusBean bean) {
        if (null != pgvGameMax)
            pgvGameMax.initAndPrize(bean);
    }

    @Override
    public void onPlusStatusInit(int type, DinoPokerPlusStatusBean bean) {
        // A new round resets the game view. The record and ranking fragments reload only if their
        // containers are open, so hidden panels cause no requests.
        if (null != pgvGameMax)
            pgvGameMax.initGame(bean);
        if (null != recordFragment && null != flytPokerMaxRecord && flytPokerMaxRecord.getVisibility() == View.VISIBLE)
            recordFragment.reloadData();
        if (null != rankingFragment && null != flytPokerMaxRanking && flytPokerMaxRanking.getVisibility() == View.VISIBLE)
            rankingFragment.reloadData();
    }

    @Override
    public void onPlusTimeLimit(int type, String timeLimit, int time) {
        if (null != pgvGameMax)
            pgvGameMax.setTimeLimit(timeLimit, time);
    }

    @Override
    public void onPlusUserBet(int type, DinoPokerPlusStatusBean bean) {
        if (null != pgvGameMax)
            pgvGameMax.userBet(bean);
    }

    @Override
    public void onPokerGameInit() {
        if (null != activity) {
            // Switches the activity display before asking the view model to check the game's start
            // state.
            activity.setDisplayEnum(70);
            if (null != viewModel)
                viewModel.checkPokerMaxInit();
        }
    }

    @Override
    public void onPokerPlusRanking(int type, PokerGameRankingBean bean) {
        if (null != rankingFragment)
            rankingFragment.updateData(bean);
    }

    @Override
    public void onPokerPlusRecord(int type, PokerGameRecordBean bean) {
        if (null != recordFragment)
            recordFragment.updateData(bean);
    }

    @Override
    public void onPokerPlusThree(int type, PokerGameRecordBean bean) {
        if (null != pgvGameMax)
            pgvGameMax.setRecord(bean);
    }

    @Override
    public void onRanking() {
        showRanking();
    }

    @Override
    public void onRankingClose(int type) {
        // Type 1 closes the record panel; every other value closes the ranking panel.
        if (type == 1) {
            hideRecord();
        } else {
            hideRanking();
        }
    }

    @Override
    public void onRecord() {
        showRecord();
    }

    @Override
    public void onTest() {
        // Opens the record panel, just as onRecord does.
        showRecord();
    }

    @Override
    public void onUpdate() {
        if (null != viewModel)
            viewModel.updateUserInfo();
    }

    @Override
    public void onUpdateBet(int type, int[] bets) {
        if (null != pgvGameMax)
            pgvGameMax.setBetConfig(bets);
    }

    @Override
    public void setVisibleAnim(int display, int style, Object msg, long delay) {

        // If the panel is already in the requested visibility state, it returns before the base
        // class or any animation runs.
        if (display == LiveWeltatixUtil.WELTATIX_AE_VISIBLE && isOnShowing()
                || (display == LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE && !isOnShowing())) {  // already in the requested visibility state
            return;
        }
        super.setVisibleAnim(display, style, msg, delay);
        // Cancels any panel animation still running, so the new one starts from a clean state.
        if (null != mParent)
            mParent.clearAnimation();
        if (null == liveActivityWeltatixRef.get())
            return;
        switch (display) {
            // Display 5 themes the panel, makes it visible and slides it up from the bottom.
            case 5:
                applyGameTheme();
                mParent.setVisibility(View.VISIBLE);
                AnimationUtils.transAnimDown2top(mParent, new BaseAnimationListener(mParent));
                break;
            // Display 6 slides the panel down and hides it when the slide ends. Display values
            // other than 5 and 6 get only the base class handling.
            case 6:
                mParent.setVisibility(View.VISIBLE);
                AnimationUtils.transAnimTop2Down(mParent, new BaseAnimationListener(mParent) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        LiveDinoPokerMaxGame.this.mParent.setVisibility(View.GONE);
                        // The reward list is emptied only after the hide animation ends, so the
                        // items stay visible while the panel slides away.
                        clearRewards();
                    }
                });
                break;
        }
    }


    public void test() {
        // Passes straight through to the game view once it exists.
        if (null != pgvGameMax)
            pgvGameMax.test();
    }
}
