/*
 * Drives the poker-max game panel of a live room: status pushes from the parent live view model
 * arrive in onPokerStatus, are merged into one status bean and turned into view callbacks tagged
 * DINO_TYPE_POKER_MAX, and an init push starts a one-second countdown. Other players' bets from
 * betting pushes are queued in betList and drained by a background BetLoop thread. That thread
 * passes one bet at a time, at least 100 ms apart, to the handler, so handleMessage applies it on
 * the handler's thread. The queue, its waiting and its stop flag share this object's monitor,
 * which is why addBets, clearBets, takeBet and clearLoop are all synchronized. The thread runs
 * until clearLoop sets its stop flag, which clear does.
 */
package com.weltatix.libbase.viewmodels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.weltatix.libbase.R;
import com.weltatix.libbase.base.CountDownTimer;
import com.weltatix.libbase.beans.DinoPokerPlusBean;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusResultBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.interfaces.IDinoPokerPlusGame;
import com.weltatix.libbase.managers.PokerMaxRewardManager;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.dialogs.ConfirmFragment;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.DialogFragmentHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class LivePokerMaxGameViewModel extends BaseViewModel<IDinoPokerPlusGame> implements PokerMaxRewardManager.IRewardListener {

    private CountDownTimer timer;

    private boolean initialized;

    private ConfirmFragment confirmFragment;

    /**
     * Bets waiting to be shown: addBets fills it on the caller's thread, takeBet reads and removes
     * its head on the BetLoop thread, and the end and finish phases empty it.
     */
    private final List<PokerGameBetBean> betList = Collections.synchronizedList(new LinkedList<>());

    protected final LiveWeltatixViewModel<?> dinoLiveViewModel;

    public static final int DINO_TYPE_POKER_MAX = 2;

    private DinoPokerPlusStatusBean statusBean;

    /**
     * Bet amounts currently shown; seeded from the room parameters and replaced only when an init
     * push carries a config that isBetConfigSame reports as different.
     */
    private int[] betConfig;

    private BetLoop betLoop;

    /**
     * The BetLoop thread starts here, so each instance owns a running thread until clearLoop stops
     * it; a null room parameter leaves betConfig null, which isBetConfigSame treats as different
     * from any incoming config.
     */
    public LivePokerMaxGameViewModel(LiveWeltatixViewModel<?> viewModel, IDinoPokerPlusGame view) {
        super(view);
        this.dinoLiveViewModel = viewModel;
        statusBean = new DinoPokerPlusStatusBean();
        if (dinoLiveViewModel.getRoomParam() != null) {
            betConfig = dinoLiveViewModel.getRoomParam().getBetConfig();
        }
        betLoop = new BetLoop();
        new Thread(betLoop).start();
    }

    /**
     * notifyAll wakes the BetLoop thread if takeBet is waiting on an empty queue; a null or empty
     * list is ignored and wakes nobody.
     */
    private synchronized void addBets(List<PokerGameBetBean> beans) {
        if (CommonObjectUtils.isNotEmpty(beans) && betList != null) {
            betList.addAll(beans);
            notifyAll();
        }
    }

    /**
     * Also wakes a waiting takeBet, which then finds the queue empty and returns, so the loop
     * simply goes round again.
     */
    private synchronized void clearBets() {
        if (betList != null) {
            betList.clear();
            notifyAll();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Polls the queue until stopped; the AtomicBoolean makes a stop set by clearLoop on another
     * thread visible to this loop.
     */
    private class BetLoop implements Runnable {

        AtomicBoolean isStopped;

        public BetLoop() {
            isStopped = new AtomicBoolean(false);
        }

        public boolean isStopped() {
            return isStopped.get();
        }

        public void setStopped(boolean isStopped) {
            this.isStopped.set(isStopped);
        }

        @Override
        public void run() {
            while (!isStopped()) {
                // The sleep spaces deliveries, so at most about ten bets a second reach the view
                // even when many are queued at once.
                takeBet(isStopped());
                SystemClock.sleep(100);
            }
        }
    }

    /**
     * Runs on the BetLoop thread. wait() releases this object's monitor while the queue is empty,
     * so addBets, clearBets and clearLoop can enter and notify. After waking it checks the queue
     * again, because a clear or a stop also wakes it. The head bean is sent as message code 1 and
     * only then removed, so handleMessage sees bets in arrival order. When isStopped is true,
     * nothing is sent or removed.
     */
    private synchronized void takeBet(boolean isStopped) {
        if (betList != null) {
            if (CommonObjectUtils.isEmpty(betList)) {
                try {
                    wait();//当队列为空时，线程等待
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (CommonObjectUtils.isNotEmpty(betList)) {
                PokerGameBetBean bean = null;
                try {
                    bean = betList.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && !isStopped) {//不空，发送到主线程
                    sendMessage(getHandler().obtainMessage(1, bean));
                }
                if (!isStopped) {
                    betList.remove(0);//删除第一个元素
                }
            }
        }
    }


    /**
     * statusBean is recreated only if null, so each push is merged into the same object that the
     * view callbacks receive.
     */
    private void updateStatus(DinoPokerPlusBean newStatus) {
        if (statusBean == null) {
            statusBean = new DinoPokerPlusStatusBean();
        }
        statusBean.handleData(newStatus);
    }

    /**
     * Compares element by element; if either array fails the isNotEmpty check the result is false,
     * so onPokerStatus treats it as a change. For example, a stored {10, 50, 100} against {10, 50,
     * 100} gives true, and against {10, 50} gives false.
     */
    private boolean isBetConfigSame(int[] config) {
        if (CommonObjectUtils.isNotEmpty(config) && CommonObjectUtils.isNotEmpty(betConfig)) {
            if (config.length != betConfig.length) {
                return false;
            }
            for (int i = 0; i < config.length; i++) {
                if (config[i] != betConfig[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A limit of zero or less only shows a toast and leaves any running timer in place; otherwise
     * the old timer is cancelled first, so only one countdown calls the view. Each tick passes
     * plain seconds such as "75" to onPlusTimeLimit, while the tip gets the mm:ss form "01:15"; a
     * tick of 0 updates only the limit text.
     */
    private void startTimer(int limit) {
        if (limit <= 0) {
            AppUtil.showToast("Timer second is zero");
            return;
        }
        cancelTimer();
        timer = new CountDownTimer(limit, 1000L) {
            @Override
            public void onTick(int i) {
                String text = String.valueOf(i);
                getView().onPlusTimeLimit(DINO_TYPE_POKER_MAX, text, i);
                if (i > 0) {
                    String tip = secToTime(i);
                    getView().setPokerPlusTip(DINO_TYPE_POKER_MAX, 1, tip, true);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * 秒数转为时间
     *
     * @param second 时间/秒
     */
    public static String secToTime(int second) {
        // Values above 3599 are capped at "59:59", and zero or below give "00:00"; otherwise 125
        // splits into 2 minutes and 5 seconds, giving "02:05".
        if (second > 3599) {
            return "59:59";
        } else if (second <= 0) {
            return "00:00";
        }
        int min = second / 60;
        int sec = second % 60;
        return unitFormat(min) + ":" + unitFormat(sec);
    }

    /**
     * 两位数格式化
     */
    public static String unitFormat(int i) {
        // Pads only 0 to 9 with a leading zero, so 7 becomes "07"; 10 and above, and negatives,
        // are returned unchanged.
        return (i >= 0 && i < 10 ? "0" : "") + i;
    }

    /**
     * Requests the game's initial state from the parent only on the first call; onSocketOpen
     * requests it again without this guard.
     */
    public void checkInit() {
        if (!initialized) {
            initialized = true;
            if (this.dinoLiveViewModel != null) {
                this.dinoLiveViewModel.pokerMaxInit();
            }
        }
    }

    /**
     * Stops the countdown and the BetLoop thread as well as the base state; without clearLoop the
     * thread would keep polling the queue.
     */
    @Override
    public void clear() {
        super.clear();
        cancelTimer();
        clearLoop();
    }

    /**
     * Synchronized because notifyAll needs this object's monitor; the notify wakes a takeBet
     * waiting on an empty queue, so the loop can read the stop flag and exit.
     */
    public synchronized void clearLoop() {
        if (betLoop != null) {
            betLoop.setStopped(true);
            notifyAll();
        }
    }

    /**
     * Code 1 carries a queued bet from takeBet. It becomes the current bet and is shown only while
     * isCanBet holds; otherwise the message falls through to the base handler.
     */
    @Override
    public boolean handleMessage(@NotNull Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    PokerGameBetBean bean = (PokerGameBetBean) msg.obj;
                    if (bean != null && statusBean != null && isCanBet()) {
                        statusBean.setCurrentBet(bean);
                        this.getView().onAddCoins(DINO_TYPE_POKER_MAX, statusBean.getCurrentBet());
                        return true;
                    }
                    break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * 当前是否可下注
     */
    public boolean isCanBet() {
        // Betting is open only when the merged status reports 1.
        return statusBean != null && statusBean.getPokerStatus() == 1;
    }

    /**
     * 判断金币是否足够
     */
    public boolean isEnoughMoney(int gold) {
        // The balance is the global user's gift count, which onUserBet updates after each accepted
        // bet. When it is short, a recharge dialog is shown, and getContext must be a
        // FragmentActivity for the cast to succeed. The result is returned at once, and the dialog
        // does not change it.
        boolean result = AppUser.getInstance().getUser().getGiftCount() >= gold;
        if (!result) {
            confirmFragment = ConfirmFragment.newInstance(AppUtil.getString(R.string.warn_tips), AppUtil.getString(
                    R.string.wheel_game_pay_tip), new ConfirmFragment.OnCallBack() {
                @Override
                public void onSubmit() {
                    LibsHandler.getInstance().recharge(getContext(), 33);
                }

                @Override
                public void onCancel() {

                }
            });
            confirmFragment.setCancelContent(AppUtil.getString(R.string.dino_common_cancel));
            confirmFragment.setSumbitContent(AppUtil.getString(R.string.dino_common_charge));
            DialogFragmentHelper.showDialogFragment(((FragmentActivity) getContext()).getSupportFragmentManager(),
                    confirmFragment);
        }
        return result;
    }

    /**
     * Reward manager callback, registered with this object in the end phase; each reward bean is
     * forwarded to the view.
     */
    @Override
    public boolean onAddRewardBean(DinoPokerPlusBetBean bean) {
        this.getView().onAddReward(DINO_TYPE_POKER_MAX, bean);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle icicle, @Nullable Intent args) {
        super.onCreate(icicle, args);
    }

    public void onPokerPlusThree(PokerGameRecordBean bean) {
        this.getView().onPokerPlusThree(DINO_TYPE_POKER_MAX, bean);
    }

    public void onPokerRanking(PokerGameRankingBean bean) {
        this.getView().onPokerPlusRanking(DINO_TYPE_POKER_MAX, bean);
    }

    public void onPokerRecord(PokerGameRecordBean bean) {
        this.getView().onPokerPlusRecord(DINO_TYPE_POKER_MAX, bean);
    }

    /**
     * Each push is merged before the switch, so content types other than 1 to 4 still update the
     * status bean, only without any view call.
     */
    public void onPokerStatus(DinoPokerPlusBean beanStatus) {
        if (beanStatus == null) {
            return;
        }
        updateStatus(beanStatus);
        int contentType = beanStatus.getContentType();
        switch (contentType) {
            case 1:
                /**
                 * 初始化
                 */
                if (!isBetConfigSame(statusBean.getBetConfig())) {
                    // The changed config becomes the stored one for later comparisons; because
                    // isBetConfigSame returns false for an empty array, an empty incoming config
                    // is also stored and sent.
                    betConfig = statusBean.getBetConfig();
                    this.getView().onUpdateBet(DINO_TYPE_POKER_MAX, betConfig);
                }
                this.getView().onPlusStatusInit(DINO_TYPE_POKER_MAX, statusBean);
                startTimer(statusBean.getLimit());
                break;

            case 3:
                /**
                 * 下注
                 */
                this.getView().onPlusStatusBet(DINO_TYPE_POKER_MAX, statusBean);
                // Bets are queued rather than shown at once; BetLoop hands them to handleMessage
                // one by one.
                addBets(beanStatus.getCurrentBetList());
                break;

            case 2:
                /**
                 * 截止下注
                 */
                cancelTimer();
                // The timer is cancelled before the zero is shown, so no later tick overwrites it.
                // Pending queued bets are discarded. The reward manager is set up with this object
                // as listener before the reward user list is passed to addRewardBeansDelay.
                this.getView().onPlusTimeLimit(DINO_TYPE_POKER_MAX, "0", 0);
                this.getView().onPlusStatusEnd(DINO_TYPE_POKER_MAX, statusBean);
                clearBets();
                if (this.dinoLiveViewModel != null) {
                    this.dinoLiveViewModel.checkInitRewardManager(1, this);
                    this.dinoLiveViewModel.addRewardBeansDelay(statusBean.getRewardUserList());
                }
                this.getView().setPokerPlusTip(DINO_TYPE_POKER_MAX, 1,
                        AppUtil.getString(R.string.poker_tip_drawing), true);
                break;

            case 4:
                /**
                 * 派发完毕，清空界面
                 */
                cancelTimer();
                // Same clearing as the end phase, without the reward handling.
                this.getView().onPlusTimeLimit(DINO_TYPE_POKER_MAX, "0", 0);
                this.getView().onPlusStatusFinish(DINO_TYPE_POKER_MAX, statusBean);
                clearBets();
                this.getView().setPokerPlusTip(DINO_TYPE_POKER_MAX, 1,
                        AppUtil.getString(R.string.poker_tip_drawing), true);
                break;
        }
    }

    /**
     * Requests state from the parent on every socket open, regardless of the initialized flag used
     * by checkInit.
     */
    public void onSocketOpen() {
        if (this.dinoLiveViewModel != null) {
            this.dinoLiveViewModel.pokerMaxInit();
        }
    }

    /**
     * Status 1 means the bet was accepted: the user's bet and returned gold are stored, and the
     * global gift count is set to that gold, so the next isEnoughMoney check uses it. Any other
     * status shows the bean's message as a toast.
     */
    public void onUserBet(DinoPokerPlusResultBean bean) {
        if (bean != null) {
            if (bean.getmStatus() == 1) {
                if (statusBean != null) {
                    statusBean.setUserBet(bean.getmUserBet());
                    statusBean.setGold(bean.getGold());
                    AppUser.getInstance().getUser().setGiftCount(bean.getGold());
                }
                this.getView().onPlusUserBet(DINO_TYPE_POKER_MAX, statusBean);
            } else {
                AppUtil.showToast(bean.getmMsgContent());
            }
        }
    }

}
