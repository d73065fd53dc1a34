/*
 * Drives the basic poker game panel through IPokerGame: status pushes are merged into one
 * WeltatixPokerStatusBean in onPokerStatus and routed to view callbacks by content type. An init
 * push starts a one-second countdown. Ranking, record and three results go straight to the view,
 * and accepted user bets are stored in the status bean. checkInit and onSocketOpen ask the parent
 * for the initial state, and clear stops the countdown.
 */
package com.weltatix.libbase.viewmodels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.weltatix.libbase.base.CountDownTimer;
import com.weltatix.libbase.beans.WeltatixPokerStatusBean;
import com.weltatix.libbase.beans.PokerGameBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.interfaces.IPokerGame;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

public class PokerGameViewModel extends BaseViewModel<IPokerGame> {

    private CountDownTimer timer;

    private boolean initialized;

    /**
     * Parent view model that receives the init requests; when it is null, those requests are
     * skipped.
     */
    protected final LiveWeltatixViewModel<?> dinoLiveViewModel;

    public static final int POKER_STATUS_DEFAULT = 0;

    public static final int POKER_STATUS_INIT = 1;

    public static final int POKER_STATUS_END = 2;

    @IntDef({POKER_STATUS_INIT, POKER_STATUS_END, POKER_STATUS_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PokerStatus{}

    /**
     * Merged status shared by every view callback; isCanBet reads its status.
     */
    private WeltatixPokerStatusBean statusBean;

    public PokerGameViewModel(LiveWeltatixViewModel<?> viewModel, IPokerGame view) {
        super(view);
        this.dinoLiveViewModel = viewModel;
        statusBean = new WeltatixPokerStatusBean();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Recreated only if null, so each push updates the object already handed to the view.
     */
    private void updateStatus(PokerGameBean newStatus) {
        if (statusBean == null) {
            statusBean = new WeltatixPokerStatusBean();
        }
        statusBean.handleData(newStatus);
    }

    /**
     * A non-positive limit shows a toast and leaves any running timer alone. Otherwise the old
     * timer is cancelled first, so only one countdown drives the view. Each tick sends mm:ss text
     * to onTimeLimit and, while above zero, to the tip.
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
                final String timeStr = secToTime(i);
                getView().onTimeLimit(timeStr, i);
                if (i > 0) {
                    getView().setPokerTip(1, timeStr, true);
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
        // Above 3599 seconds the result is capped, so 3600 gives "59:59"; zero or below gives
        // "00:00"; 59 gives "00:59".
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
        // Pads 0 to 9 with a leading zero, so 9 becomes "09"; negatives and values of 10 or more
        // are unchanged.
        return (i >= 0 && i < 10 ? "0" : "") + i;
    }

    /**
     * Sends pokerInit only on the first call; onSocketOpen sends it on every open without this
     * guard.
     */
    public void checkInit() {
        if (!initialized) {
            initialized = true;
            if (this.dinoLiveViewModel != null) {
                this.dinoLiveViewModel.pokerInit();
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
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * 当前是否可下注
     */
    public boolean isCanBet() {
        // Betting is open only while the merged status equals 1, the value of POKER_STATUS_INIT.
        return statusBean != null && statusBean.getPokerStatus() == 1;
    }

    /**
     * 判断金币是否足够
     */
    public boolean isEnoughMoney(int gold) {
        // Compares the global user's gift count with the stake and returns the result; no dialog
        // is shown here.
        boolean result = AppUser.getInstance().getUser().getGiftCount() >= gold;
        CommonConfig.isTest();
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle icicle, @Nullable Intent args) {
        super.onCreate(icicle, args);
    }

    public void onPokerRanking(PokerGameRankingBean bean) {
        this.getView().onPokerRanking(bean);
    }

    public void onPokerRecord(PokerGameRecordBean bean) {
        this.getView().onPokerRecord(bean);
    }

    /**
     * Only the init type touches the timer; the end and finish types notify the view and leave a
     * running countdown in place. Unknown types still update the bean, only without a view call.
     */
    public void onPokerStatus(PokerGameBean beanStatus) {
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
                this.getView().onStatusInit(statusBean);
                startTimer(statusBean.getLimit());
                break;

            case 3:
                /**
                 * 下注
                 */
                this.getView().onStatusBet(statusBean);
                break;

            case 2:
                /**
                 * 截止下注
                 */
                this.getView().onStatusEnd(statusBean);
                break;

            case 4:
                /**
                 * 派发完毕，清空界面
                 */
                this.getView().onStatusFinish(statusBean);
                break;
        }
    }

    public void onPokerThree(PokerGameRecordBean bean) {
        this.getView().onPokerThree(bean);
    }

    /**
     * Requests state on every socket open, then removes a pending message with code 1 if one is
     * queued.
     */
    public void onSocketOpen() {
        if (this.dinoLiveViewModel != null) {
            this.dinoLiveViewModel.pokerInit();
        }
        if (hasMessage(1)) {
            removeMessages(1);
        }
    }

    /**
     * On status 1 the view receives the result bean before the bet is stored in statusBean; any
     * other status shows the bean's message as a toast.
     */
    public void onUserBet(PokerGameResultBean bean) {
        if (bean != null) {
            if (bean.getmStatus() == 1) {
                this.getView().onUserBet(bean);
                if (statusBean != null) {
                    statusBean.setUsetBet(bean.getmUserBet());
                }
            } else {
                AppUtil.showToast(bean.getmMsgContent());
            }
        }
    }

}
