/*
 * Drives the poker-plus game panel: status pushes from the parent live view model arrive in
 * onPokerStatus, are merged into one status bean and turned into view callbacks tagged
 * DINO_TYPE_POKER_PLUS. An init push starts a one-second countdown, which the end and finish
 * pushes cancel. Ranking, record and three pushes go straight to the view, and accepted user bets
 * are stored in the status bean. checkInit and onSocketOpen ask the parent for the initial state,
 * and clear stops the countdown.
 */
package com.weltatix.libbase.viewmodels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.weltatix.libbase.R;
import com.weltatix.libbase.base.CountDownTimer;
import com.weltatix.libbase.beans.DinoPokerPlusBean;
import com.weltatix.libbase.beans.DinoPokerPlusResultBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.interfaces.IDinoPokerPlusGame;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.dialogs.ConfirmFragment;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class LivePokerPlusGameViewModel extends BaseViewModel<IDinoPokerPlusGame> {

    private CountDownTimer timer;

    private boolean initialized;

    private ConfirmFragment confirmFragment;

    /**
     * Parent live view model that receives the init requests; when it is null, those requests are
     * skipped.
     */
    protected final LiveWeltatixViewModel<?> dinoLiveViewModel;

    public static final int DINO_POKER_STATUS_DEFAULT = 0;

    public static final int DINO_POKER_STATUS_INIT = 1;

    public static final int DINO_POKER_STATUS_END = 2;

    public static final int DINO_TYPE_POKER_PLUS = 1;

    /**
     * Limits ints annotated with PokerStatus to these three constants for lint checks only; with
     * source retention, nothing of it exists at runtime.
     */
    @IntDef({DINO_POKER_STATUS_INIT, DINO_POKER_STATUS_END, DINO_POKER_STATUS_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PokerStatus{}

    /**
     * Single status object, merged by updateStatus and passed to each view callback.
     */
    private DinoPokerPlusStatusBean statusBean;

    public LivePokerPlusGameViewModel(LiveWeltatixViewModel<?> viewModel, IDinoPokerPlusGame view) {
        super(view);
        this.dinoLiveViewModel = viewModel;
        statusBean = new DinoPokerPlusStatusBean();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Recreated only if null, so pushes update the same object the view callbacks receive.
     */
    private void updateStatus(DinoPokerPlusBean newStatus) {
        if (statusBean == null) {
            statusBean = new DinoPokerPlusStatusBean();
        }
        statusBean.handleData(newStatus);
    }

    /**
     * A non-positive limit only shows a toast and keeps any running timer. Otherwise the previous
     * timer is cancelled, so a repeated init push never leaves two countdowns. Each tick passes
     * mm:ss text, for example 90 seconds as "01:30", to the limit callback and, while above zero,
     * to the tip.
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
                String text = secToTime(i);
                getView().onPlusTimeLimit(DINO_TYPE_POKER_PLUS, text, i);
                if (i > 0) {
                    getView().setPokerPlusTip(DINO_TYPE_POKER_PLUS, 1, text, true);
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
        // Capped at "59:59" above 3599 seconds and "00:00" at zero or below; 61 gives 1 minute 1
        // second, "01:01".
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
        // Adds a leading zero for 0 to 9 only, so 4 becomes "04" and 42 stays "42".
        return (i >= 0 && i < 10 ? "0" : "") + i;
    }

    /**
     * Sends the init request once per instance and ignores later calls, while onSocketOpen always
     * sends it again.
     */
    public void checkInit() {
        if (!initialized) {
            initialized = true;
            if (this.dinoLiveViewModel != null) {
                this.dinoLiveViewModel.pokerInitPlus();
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        cancelTimer();
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * 当前是否可下注
     */
    public boolean isCanBet() {
        // Open for betting only when the merged status equals 1, the value of
        // DINO_POKER_STATUS_INIT.
        return statusBean != null && statusBean.getPokerStatus() == 1;
    }

    /**
     * 判断金币是否足够
     */
    public boolean isEnoughMoney(int gold) {
        // Compares the global user's gift count with the stake; when it falls short a confirm
        // dialog is shown, which requires getContext to be a FragmentActivity. The result is
        // returned at once.
        boolean result = AppUser.getInstance().getUser().getGiftCount() >= gold;
        if (!result) {
            confirmFragment = ConfirmFragment.newInstance("tips", AppUtil.getString(R.string.wheel_game_pay_tip), new ConfirmFragment.OnCallBack() {
                @Override
                public void onSubmit() {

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

    @Override
    public void onCreate(@Nullable Bundle icicle, @Nullable Intent args) {
        super.onCreate(icicle, args);
    }

    public void onPokerPlusThree(PokerGameRecordBean bean) {
        this.getView().onPokerPlusThree(DINO_TYPE_POKER_PLUS, bean);
    }

    public void onPokerRanking(PokerGameRankingBean bean) {
        this.getView().onPokerPlusRanking(DINO_TYPE_POKER_PLUS, bean);
    }

    public void onPokerRecord(PokerGameRecordBean bean) {
        this.getView().onPokerPlusRecord(DINO_TYPE_POKER_PLUS, bean);
    }

    /**
     * Each push is merged before the switch, so content types other than 1 to 4 still update the
     * bean, only without a view call.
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
                this.getView().onPlusStatusInit(DINO_TYPE_POKER_PLUS, statusBean);
                startTimer(statusBean.getLimit());
                break;

            case 3:
                /**
                 * 下注
                 */
                this.getView().onPlusStatusBet(DINO_TYPE_POKER_PLUS, statusBean);
                break;

            case 2:
                /**
                 * 截止下注
                 */
                cancelTimer();
                // The timer is cancelled before "00:00" is shown, so no later tick can overwrite
                // it; the finish case below does the same.
                this.getView().onPlusTimeLimit(DINO_TYPE_POKER_PLUS, secToTime(0), 0);
                this.getView().onPlusStatusEnd(DINO_TYPE_POKER_PLUS, statusBean);
                break;

            case 4:
                /**
                 * 派发完毕，清空界面
                 */
                cancelTimer();
                this.getView().onPlusTimeLimit(DINO_TYPE_POKER_PLUS, secToTime(0), 0);
                this.getView().onPlusStatusFinish(DINO_TYPE_POKER_PLUS, statusBean);
                break;
        }
    }

    /**
     * Requests state on every socket open, regardless of initialized, then removes a pending
     * message with code 1 if one is queued.
     */
    public void onSocketOpen() {
        if (this.dinoLiveViewModel != null) {
            this.dinoLiveViewModel.pokerInitPlus();
        }
        if (hasMessage(1)) {
            removeMessages(1);
        }
    }

    /**
     * On status 1 only the user's bet is stored, and the global balance is not updated here; any
     * other status shows the bean's message as a toast.
     */
    public void onUserBet(DinoPokerPlusResultBean bean) {
        if (bean != null) {
            if (bean.getmStatus() == 1) {
                if (statusBean != null) {
                    statusBean.setUserBet(bean.getmUserBet());
                }
                this.getView().onPlusUserBet(DINO_TYPE_POKER_PLUS, statusBean);
            } else {
                AppUtil.showToast(bean.getmMsgContent());
            }
        }
    }

}
