/*
 * Gives a live room a base activity that takes the room's callbacks from IWeltatixLiveRoom and
 * hands each one to an optional game unit: classic poker, poker plus, poker max, gopher, or the
 * game menu. A callback whose unit is still null is dropped. None of the shown code assigns the
 * unit fields, so nothing is forwarded until a subclass sets them. isOperationIllegal records the
 * time and animation enum of the last accepted operation, and setDisplayEnum later reads that
 * stored enum to choose which units to show or hide. Plus-family callbacks route on a type
 * argument: 1 goes to the plus unit, 2 to the max unit (or to the menu for tips), and any other
 * value is ignored. The activity also keeps the screen on and cancels its notification on resume
 * and in clear().
 */
package com.weltatix.libbase.activitys;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.beans.WeltatixPokerStatusBean;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.interfaces.IWeltatixLiveRoom;
import com.weltatix.libbase.units.LiveDinoPokerMaxGame;
import com.weltatix.libbase.units.LiveDinoPokerPlusGame;
import com.weltatix.libbase.units.LiveGameMenu;
import com.weltatix.libbase.units.LivePokerGame;
import com.weltatix.libbase.units.RoomGopherGame;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.util.CommonLog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

/**
 * Generic over the data-binding type T and the view model type VM; vm() casts the inherited
 * mViewModel to VM, and each game unit field is typed with the same T.
 */
public abstract class LiveWeltatixActivity<T extends ViewDataBinding, VM extends LiveWeltatixViewModel<?>>
        extends BaseMVVMWeltatixActivity<T, VM>
        implements IWeltatixLiveRoom, View.OnTouchListener, View.OnClickListener {
    private static final String TAG = LiveWeltatixActivity.class.getSimpleName();

    /**
     * Weak self-reference created in onCreate before super.onCreate; it is null on an instance
     * that has not been created yet.
     */
    protected WeakReference<LiveWeltatixActivity<T, VM>> dinoLiveActivityRef;

    /**
     * Read in onCreate from the launching intent's "dino_param_which_task" extra; null when the
     * intent carries no such extra.
     */
    protected String taskId;

    /**
     * Mirrors the value passed to the last onWindowFocusChanged call; false until the first focus
     * event arrives.
     */
    protected boolean hasFocus;

    /**
     * The cancel call is wrapped so that a failure, including vm() returning null, is only printed
     * and super.clear() still runs.
     */
    @Override
    public void clear() {
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(vm().getNotificationId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.clear();
    }

    /**
     * Empty in this class; init() is its only caller, so it runs once per onCreate.
     */
    private void initLiveState() {
    }

    @Override
    public void onSocketOpen() {

    }

    @Override
    public void onSocketClose() {

    }

    /**
     * Returns the enum stored by the last accepted isOperationIllegal call, or WELTATIX_LAE_NULL
     * if no call has been accepted yet.
     */
    public int getLive2AnimEnum(){
        return liveAnimEnum;
    }
    /**
     * Minimum gap in milliseconds between two accepted operations.
     */
    public static final long WELTATIX_TIME_DISTANCE_OPERATION = 300L;
    /**
     * Epoch milliseconds of the last accepted operation; starting at 0 makes the first gap huge,
     * so the first call is accepted whatever its enum.
     */
    public long lastTimeOperation = 0;

    /**
     * Debounces operations: a call less than WELTATIX_TIME_DISTANCE_OPERATION after the last
     * accepted one is rejected, unless its enum is in excludedAnimEnums. A rejected call does not
     * move lastTimeOperation, so the gap is always measured from the last accepted call. Example:
     * accepted at t=1000, a call at 1200 is rejected, a call at 1300 is accepted because 300 is
     * not below 300.
     */
    protected boolean isOperationIllegal(int liveAnimEnum) {
        boolean isTimeout = System.currentTimeMillis() - lastTimeOperation < WELTATIX_TIME_DISTANCE_OPERATION;
        // An excluded enum passes even inside the window and then falls through to update
        // lastTimeOperation, so it restarts the 300 ms window for the calls after it.
        if (isTimeout && !operationExclude(liveAnimEnum)) return true;
        lastTimeOperation = System.currentTimeMillis();
        // The stored enum is what setDisplayEnum switches on, so a rejected call cannot change
        // which unit is shown.
        this.liveAnimEnum = liveAnimEnum;
        CommonLog.i("isOperationIllegal", this.liveAnimEnum + "");
        return false;
    }

    /**
     * The exemption list holds only the null enum, so a call with WELTATIX_LAE_NULL is never
     * rejected.
     */
    private final int[] excludedAnimEnums = new int[]{
            LiveWeltatixUtil.WELTATIX_LAE_NULL
    };

    protected boolean operationExclude(int animEnum) {
        // Arrays.binarySearch is only defined on a sorted array, so the array is sorted in place
        // before each search.
        Arrays.sort(excludedAnimEnums);
        // binarySearch returns the index (0 or more) when the value is present and a negative
        // insertion point otherwise, hence the ret >= 0 test.
        int ret = Arrays.binarySearch(this.excludedAnimEnums,animEnum);
        return ret>= 0;
    }

    /**
     * Starts as WELTATIX_LAE_NULL; only isOperationIllegal changes it.
     */
    protected int liveAnimEnum = LiveWeltatixUtil.WELTATIX_LAE_NULL;

    /**
     * Dispatches on the last accepted liveAnimEnum, not on displayEnum. displayEnum, userData and
     * delayTime are passed on unchanged. Units that are null are skipped, and an unlisted enum
     * does nothing. Case 71 passes 6 and 5 the other way round from cases 69 and 70. The method
     * always returns false.
     */
    @SuppressLint({"SwitchIntDef", "WrongConstant"})
    @Override
    public boolean setDisplayEnum(int displayEnum, Object userData, long delayTime) {
        switch (liveAnimEnum) {
            // Only the poker unit is made visible; the other units keep whatever visibility they
            // already had.
            case LiveWeltatixUtil.WELTATIX_LAE_POKER_GAME: {
                if (this.mLivePokerGame != null) {
                    this.mLivePokerGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_VISIBLE, displayEnum, userData, delayTime);
                }
                break;
            }
            case LiveWeltatixUtil.DINO_LAE_POKER_PLUS_GAME: {
                if (this.mLivePokerPlusGame != null) {
                    this.mLivePokerPlusGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_VISIBLE, displayEnum, userData, delayTime);
                }
                // The gopher unit is hidden whenever plus is shown; the max unit is left as it
                // was.
                if (this.mLiveGopherGame != null) {
                    this.mLiveGopherGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE, displayEnum, userData, delayTime);
                }
                break;
            }
            case LiveWeltatixUtil.DINO_LAE_POKER_MAX_GAME: {
                if (this.mLivePokerMaxGame != null) {
                    this.mLivePokerMaxGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_VISIBLE, displayEnum, userData, delayTime);
                }
                if (this.mLiveGopherGame != null) {
                    this.mLiveGopherGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE, displayEnum, userData, delayTime);
                }
                break;
            }
            case LiveWeltatixUtil.DINO_LAE_GOPHER_GAME: {
                // Showing gopher hides the max unit; the poker and plus units are not touched.
                if (this.mLivePokerMaxGame != null) {
                    this.mLivePokerMaxGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE, displayEnum, userData, delayTime);
                }
                if (this.mLiveGopherGame != null) {
                    this.mLiveGopherGame.setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_VISIBLE, displayEnum, userData, delayTime);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * The three short overloads fill in null for userData and 0 for delayTime, then call the full
     * form.
     */
    @Override
    public boolean setDisplayEnum(int displayEnum) {
        return setDisplayEnum(displayEnum, null, 0);
    }

    @Override
    public boolean setDisplayEnum(int displayEnum, Object userData) {
        return setDisplayEnum(displayEnum, userData, 0L);
    }

    @Override
    public boolean setDisplayEnum(int displayEnum, long delayTime) {
        return setDisplayEnum(displayEnum, null, delayTime);
    }

    /**
     * Gopher unit: it receives the gopher callbacks, coin sync and network changes, and
     * setDisplayEnum shows or hides it.
     */
    protected RoomGopherGame<T> mLiveGopherGame;

    /**
     * Each gopher callback passes its argument to the unit unchanged and does nothing while the
     * unit is null.
     */
    @Override
    public void gopherInit(JSONObject json) {
        if (this.mLiveGopherGame != null) {
            this.mLiveGopherGame.gopherInit(json);
        }
    }

    @Override
    public void gopherRanking(PokerGameRankingBean bean) {
        if (this.mLiveGopherGame != null) {
            this.mLiveGopherGame.gopherRanking(bean);
        }
    }

    @Override
    public void gopherHit(JSONObject json) {
        if (this.mLiveGopherGame != null) {
            this.mLiveGopherGame.gopherHit(json);
        }
    }

    @Override
    public void onAddGopherReward(DinoPokerPlusBetBean bean) {
        if (this.mLiveGopherGame != null) {
            this.mLiveGopherGame.onAddGopherReward(bean);
        }
    }

    @Override
    public void onWeltatixAnchorLivingEnd() {

    }

    /**
     * Hook run after super.onCreate returns; a subclass that overrides it skips initLiveState
     * unless it calls super.init().
     */
    protected void init() {
        initLiveState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is set and dinoLiveActivityRef and taskId are filled before super.onCreate, so
        // they are already set while the base class creates the activity.
        isBackPressShow = true;
        // FLAG_KEEP_SCREEN_ON stops the display from dimming or locking while this window is
        // visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.dinoLiveActivityRef = new WeakReference<>(this);
        this.taskId = getIntent().getStringExtra("dino_param_which_task");
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected boolean isCheckLongClick() {
        return super.isCheckLongClick();
    }

    @Override
    protected void initViewsIdle(Bundle inBundle) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While LibsHandler reports a call in progress, the back press is consumed and the
        // activity stays open.
        if (LibsHandler.getInstance().isCurrentCalling()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    /**
     * Classic poker unit; every poker callback below forwards its arguments to it unchanged and is
     * dropped while it is null.
     */
    protected LivePokerGame<T> mLivePokerGame;

    @Override
    public void onGopherGameInit() {
    }

    @Override
    public void onPokerGameInit() {
    }

    @Override
    public void pokerGameInit() {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.pokerGameInit();
        }
    }

    @Override
    public void onStatusInit(WeltatixPokerStatusBean bean) {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.onStatusInit(bean);
        }
    }

    @Override
    public void onStatusBet(WeltatixPokerStatusBean bean) {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.onStatusBet(bean);
        }
    }

    @Override
    public void onTimeLimit(String timeLimit, int time) {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.onTimeLimit(timeLimit, time);
        }
    }

    @Override
    public void onStatusEnd(WeltatixPokerStatusBean bean) {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.onStatusEnd(bean);
        }
    }

    @Override
    public void onStatusFinish(WeltatixPokerStatusBean bean) {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.onStatusFinish(bean);
        }
    }

    @Override
    public void onUserBet(PokerGameResultBean bean) {
        if (this.mLivePokerGame != null) {
            mLivePokerGame.onUserBet(bean);
        }
    }

    @Override
    public void onPokerThree(PokerGameRecordBean bean) {
        if (this.mLivePokerGame != null) {
            this.mLivePokerGame.onPokerThree(bean);
        }
    }

    @Override
    public void onPokerRecord(PokerGameRecordBean bean) {
        if (this.mLivePokerGame != null) {
            this.mLivePokerGame.onPokerRecord(bean);
        }
    }

    @Override
    public void onPokerRanking(PokerGameRankingBean bean) {
        if (this.mLivePokerGame != null) {
            this.mLivePokerGame.onPokerRanking(bean);
        }
    }

    /**
     * No-op here; a poker tip is not forwarded to any unit.
     */
    @Override
    public void setPokerTip(int tipType, String tip, boolean isSelect) {

    }

    /* --------------------------------------------------------  Max Plus相关 ---------------------------------------------------------- */

    /**
     * Plus
     */

    protected LiveDinoPokerPlusGame<T> mLivePokerPlusGame;

    /**
     * PlusMax
     */
    protected LiveDinoPokerMaxGame<T> mLivePokerMaxGame;

    /**
     * Menu unit; of the callbacks here, only type-2 setPokerPlusTip reaches it.
     */
    protected LiveGameMenu<T> mLiveGameMenu;

    @Override
    public void onPlusUserBet(int type, DinoPokerPlusStatusBean bean) {
        // Routing shared by each plus-family callback: type 1 goes to mLivePokerPlusGame, type 2
        // to mLivePokerMaxGame, and any other type, e.g. 0 or 3, is ignored. The type value is
        // passed on as well.
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPlusUserBet(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPlusUserBet(type, bean);
            }
        }

    }

    @Override
    public void onPlusStatusInit(int type, DinoPokerPlusStatusBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPlusStatusInit(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPlusStatusInit(type, bean);
            }
        }
    }

    @Override
    public void onPlusStatusBet(int type, DinoPokerPlusStatusBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPlusStatusBet(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPlusStatusBet(type, bean);
            }
        }
    }

    @Override
    public void onPlusTimeLimit(int type, String timeLimit, int time) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPlusTimeLimit(type, timeLimit, time);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPlusTimeLimit(type, timeLimit, time);
            }
        }
    }

    @Override
    public void onPlusStatusEnd(int type, DinoPokerPlusStatusBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPlusStatusEnd(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPlusStatusEnd(type, bean);
            }
        }
    }

    @Override
    public void onPlusStatusFinish(int type, DinoPokerPlusStatusBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPlusStatusFinish(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPlusStatusFinish(type, bean);
            }
        }
    }

    @Override
    public void onPokerPlusRecord(int type, PokerGameRecordBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPokerPlusRecord(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPokerPlusRecord(type, bean);
            }
        }
    }

    @Override
    public void onPokerPlusRanking(int type, PokerGameRankingBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPokerPlusRanking(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPokerPlusRanking(type, bean);
            }
        }
    }

    @Override
    public void setPokerPlusTip(int type, int tipType, String content, boolean isSetUpdate) {
        // Type 1 tips are dropped; type 2 tips go to the menu unit, not to the max unit.
        if (type == 1) {
            // nothing to show for type 1
        } else if (type == 2) {
            // max
            if (this.mLiveGameMenu != null) {
                this.mLiveGameMenu.setPokerPlusTip(type, tipType, content, isSetUpdate);
            }
        }
    }

    @Override
    public void onPokerPlusThree(int type, PokerGameRecordBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onPokerPlusThree(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onPokerPlusThree(type, bean);
            }
        }
    }

    /**
     * The datas array is handed to the unit as is.
     */
    @Override
    public void onUpdateBet(int type, int[] datas) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onUpdateBet(type, datas);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onUpdateBet(type, datas);
            }
        }
    }


    /**
     * Type 2 coin additions go to the max unit; there is no fallback to the plus unit when the max
     * unit is null.
     */
    @Override
    public void onAddCoins(int type, PokerGameBetBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onAddCoins(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onAddCoins(type, bean);
            }
        }
    }

    @Override
    public void onAddReward(int type, DinoPokerPlusBetBean bean) {
        if (type == 1) {
            if (this.mLivePokerPlusGame != null) {
                this.mLivePokerPlusGame.onAddReward(type, bean);
            }
        } else if (type == 2) {
            // max
            if (this.mLivePokerMaxGame != null) {
                this.mLivePokerMaxGame.onAddReward(type, bean);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(vm().getNotificationId());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // Reports every message as handled without acting on it.
        return true;
    }

    @Override
    public void syncCoinsToWebView(int balance) {
        // The balance reaches only the gopher unit; the poker units get no coin sync here.
        if (this.mLiveGopherGame != null) {
            this.mLiveGopherGame.syncCoinsToWebView(balance);
        }
    }

    @Override
    public void sendGameResponseToWeb(JSONObject data) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean sendGameData(JSONObject data) {
        // Always reports that the data was not sent.
        return false;
    }

    @Override
    public void onNetworkAvailable(int networkType, boolean available, boolean isWiFi,
                                   boolean isMOBILE,
                                   boolean isBluetooth){
        // All five network flags pass through unchanged, and only the gopher unit is told.
        if (this.mLiveGopherGame != null) {
            mLiveGopherGame.onNetworkAvailable(networkType,available,isWiFi,isMOBILE,isBluetooth);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the hardware keyboard state; KEYBOARDHIDDEN_UNDEFINED and any other value log
        // nothing.
        switch (newConfig.hardKeyboardHidden) {
            case Configuration.KEYBOARDHIDDEN_NO:
                CommonLog.i(TAG, "onConfigurationChanged --> keyboard visible");
                break;
            case Configuration.KEYBOARDHIDDEN_YES:
                CommonLog.i(TAG, "onConfigurationChanged --> keyboard hidden");
                break;
            default:
                break;
        }
    }

    /**
     * Empty creation hooks: nothing in this class builds the gopher or poker units.
     */
    @Override
    public void createGopherGame() {
    }

    @Override
    public void createPokerGame() {

    }

    @Nullable
    @Override
    public VM vm() {
        // Unchecked cast of the inherited view model; null passes through, which is why clear()
        // guards its call to getNotificationId().
        return (VM) mViewModel;
    }
}
