/*
 * Base view model for a live room screen. It reads the room parameters from the launching intent
 * and owns a LiveWeltatixModel whose web socket carries room and game traffic. It routes socket
 * events and game messages to whichever per-game child view models are set, and drops them when
 * those are null. The lifecycle order is: the constructor runs initParams, then onCreate reads
 * RoomParam, then queueIdle registers the home, phone-call and network receivers before init()
 * connects the socket. onResume reconnects only after queueIdle has run, and onFinish or onDestroy
 * release everything. Home presses, network changes and call states can destroy, rebuild or pause
 * parts of this state in between.
 */
package com.weltatix.libbase.viewmodels;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libbase.beans.AnchorBean;
import com.weltatix.libbase.beans.DinoPokerPlusBean;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusResultBean;
import com.weltatix.libbase.beans.PokerGameBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.interfaces.IWeltatixLiveRoom;
import com.weltatix.libbase.interfaces.dino_socket.WeltatixInitOpenData;
import com.weltatix.libbase.managers.PokerMaxRewardManager;
import com.weltatix.libbase.model.LiveWeltatixModel;
import com.weltatix.libbase.receivers.HomeWeltatixMonitor;
import com.weltatix.libbase.receivers.PhoneCallStateWeltatixMonitor;
import com.weltatix.libbase.socket.LiveSocketWeltatixListener;
import com.weltatix.libbase.socket.WebSocketWeltatixManager;
import com.weltatix.libfunction.beans.GameInfoBean;
import com.weltatix.libfunction.beans.RoomParam;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.interfaces.IWeltatixNetworkStateCallback;
import com.cj.lib.app.util.WeltatixNetReceiver;
import com.cj.lib.app.util.WeltatixNetworkUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 说明：直播间基类
 */

public class LiveWeltatixViewModel<T extends IWeltatixLiveRoom> extends BaseViewModel<T> implements PhoneCallStateWeltatixMonitor.PhoneCallStateListener, IWeltatixNetworkStateCallback {

    /* -------------------- 常量start -------------------- */
    public static final String TYPE_GAME_DEFAULT = "2";

    private static final String LOG_TAG = LiveWeltatixViewModel.class.getSimpleName();

    /**
     * onResume cancels any notification posted under this id, and getNotificationId exposes it so
     * other code can post with the same id.
     */
    public static final int WELTATIX_NOTIFICATION_ID = 106225;
    public static final String WELTATIX_PARAM_TASK_ID = "dino_param_which_task";


    /* -------------------- 常量end -------------------- */

    /* -------------------- 变量start -------------------- */
    protected RoomParam mRoomParam;
    /**
     * Created lazily by initModel and set back to null by destroyModel and releaseResources, so it
     * is null between a teardown and the next connect; every use below checks for null first.
     */
    protected LiveWeltatixModel mLiveModel;

    public boolean mHasFocus, mHasCreateCompleted;


    /**
     * Reset to false on every onResume.
     */
    protected boolean isRoomOpenEvent;
    /**
     * Set by the home-key listener and cleared on the next onResume, after the socket has been
     * reconnected.
     */
    protected boolean isHomeClick;
    /**
     * Only the first createModel call asks getAnchorType; every later rebuild passes 0 as the
     * anchor type.
     */
    protected boolean isFirstInitModel = true;

    protected HomeWeltatixMonitor mHomeMonitor;
    protected PhoneCallStateWeltatixMonitor mPhoneCallStateMonitor;

    /**
     * Stamped in onCreate before the super call, so it marks entry into the room.
     */
    protected long inRoomTime;
    /**
     * Filled from the RoomParam game bean in onCreate and replaced by onGameChanged; its game
     * field decides which reward calls reach the reward manager.
     */
    protected GameInfoBean mGameInfoBean;

    /**
     * isCanInitVideo() returns this flag only while no phone call is active.
     */
    protected boolean isCanInitVideo;

    //金花游戏
    protected PokerGameViewModel mLivePokerGameViewModel;
    //金花Max游戏
    protected LivePokerMaxGameViewModel mLivePokerMaxGameViewModel;
    //地鼠游戏
    protected RoomGameGopherViewModel mLiveGopherGameViewModel;

    //PokerPlus 游戏
    protected LivePokerPlusGameViewModel mLivePokerPlusGameViewModel;

    //游戏奖励管理
    protected PokerMaxRewardManager mGameRewardManager;
    /* -------------------- 变量end -------------------- */

    public LiveWeltatixViewModel(@NonNull T v) {
        super(v);
        // Runs from the constructor, so a subclass override of initParams or checkInstance
        // executes before the subclass's own field initializers have run.
        initParams();
    }

    protected void initParams() {
        System.currentTimeMillis();
        checkInstance();
    }

    /**
     * Registers the three receivers before init() opens the socket, so network and call callbacks
     * are live when the connection starts; onResume only reconnects once this has been called.
     */
    @Override
    public boolean queueIdle(@Nullable Bundle bundle, @Nullable Intent intent, @Nullable LayoutInflater inflater) {
        // Home Key
        mHomeMonitor = new HomeWeltatixMonitor(getActivity(), new HomeWeltatixMonitor.OnHomeListenerWeltatixAdapter() {
            @Override
            public void onHomeClick(String reason) {
                super.onHomeClick(reason);
                // Marks the press so onResume can clear the flag later.
                isHomeClick = true;
                //不是WIFI 断开连接
                if (!WeltatixNetworkUtils.isWifiConnection(mBaseView.getContext())) {
                    // Off Wi-Fi the socket is torn down while backgrounded; onResume then finds
                    // mLiveModel null and builds a fresh model through connectModel.
                    destroyModel();
                }
            }
        });
        // Unregistered in releaseResources, together with the phone-call monitor and the network
        // receiver.
        mHomeMonitor.registerReceiver();

        // Phone Call
        mPhoneCallStateMonitor = new PhoneCallStateWeltatixMonitor(this.getActivity(), this);
        mPhoneCallStateMonitor.registerBroadcast();
        // Delivers onNetworkAvailable callbacks to this view model until releaseResources
        // unregisters it.
        WeltatixNetReceiver.register(this);
        init();
        return super.queueIdle(bundle, intent, inflater);
    }

    /**
     * In the shown code initModel is only ever called from here, always with a request to connect.
     */
    private void connectModel() {
        initModel(true);
    }

    /**
     * Reuses an existing model, attaches a newly created socket listener each time, and builds the
     * web socket only when a connection is requested and the model is not already connected.
     */
    private void initModel(boolean isConnected) {
        if (mLiveModel == null) {
            mLiveModel = createModel();
        }
        if (mLiveModel != null) {
            WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener listener = createSocketListener();
            // If an override returns null, the model keeps whatever listener it already had.
            if (listener != null) {
                mLiveModel.setmWebSocketMessageListener(listener);
            }
            if (isConnected && !mLiveModel.isConnected()) {
                mLiveModel.buildingWebSocket();
            }
        }
    }


    /**
     * Use to override to check instance
     */
    protected void checkInstance() {

    }

    /**
     * 可以用于检查视频状态
     */
    public void checkNotifyVideoChange() {

    }

    /**
     * CALL_STATE_IDLE lets subclasses re-check video through checkNotifyVideoChange, while ringing
     * and off-hook stop video; any other state value falls through the switch with no effect.
     */
    @Override
    public void onPhoneCallStateChanged(int state, String phoneNumber) {
        // Other states are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                checkNotifyVideoChange();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                stopVideo();
                break;
        }
    }

    /**
     * 此方法会移除receiver等组件
     */
    private void releaseResources() {
        // Called from both onFinish and onDestroy. Nulling each field makes the second call skip
        // those steps, though the network receiver is unregistered on both calls.
        WeltatixNetReceiver.unRegister(this);
        if (mPhoneCallStateMonitor != null) {
            mPhoneCallStateMonitor.unregisterBroadcast();
            mPhoneCallStateMonitor = null;
        }
        if (mHomeMonitor != null) {
            mHomeMonitor.unregisterReceiver();
            mHomeMonitor = null;
        }
        if (mLiveModel != null) {
            // When a subclass returns true, the socket stays open while this view model drops its
            // reference to the model.
            if (!socketKeepAliveWhenFinish()) {
                mLiveModel.close();
            }
            mLiveModel = null;
        }

    }

    /**
     * Default false, so releaseResources closes the socket.
     */
    protected boolean socketKeepAliveWhenFinish() {
        return false;
    }

    /**
     * 来电时停止视频，由子类实现
     */
    protected void stopVideo() {

    }



    /**
     * Picks the room id from the gopher game info when CommonConfig.isGopherOpen() is true, and
     * from RoomParam otherwise, with "10000001" used when that source is null. For example, if a
     * subclass's getAnchorType returns 3, the first call builds the model with 3 and a later
     * reBuildModel builds it with 0.
     */
    protected LiveWeltatixModel createModel() {
        int initAnchorType = 0;
        if (isFirstInitModel) {
            initAnchorType = getAnchorType();
        }
        isFirstInitModel = false;
        if (CommonConfig.isGopherOpen()) {
            return _createModel(mGameInfoBean != null ? mGameInfoBean.getRoom_id() : "10000001", initAnchorType);
        } else {
            return _createModel(mRoomParam != null ? mRoomParam.getRoom_id() : "10000001", initAnchorType);
        }
    }

    /**
     * Override point for supplying a LiveWeltatixModel subclass built with the same room id and
     * anchor type.
     */
    protected LiveWeltatixModel _createModel(String roomId, int initAnchorType) {
        return new LiveWeltatixModel(roomId, initAnchorType);
    }

    /**
     * The listener is handed this view model; initModel installs it on the model before any socket
     * is built.
     */
    protected WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener createSocketListener() {
        return new LiveSocketWeltatixListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        //不要打印房间信息
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The room parameters travel as a Serializable under "param_room_info"; the gopher
            // game info becomes the initial game info.
            mRoomParam = (RoomParam) bundle.getSerializable("param_room_info");
            if (mRoomParam != null && mRoomParam.getGameBean() != null) {
                setGameInfo(mRoomParam.getGameBean().getGopherGameInfo());
            }
        }
        inRoomTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRoomOpenEvent = false;
        // Before queueIdle has run, resume does not connect; queueIdle's init() makes the first
        // connection instead.
        if (mBaseView.isIdleCalled()) {
            reconnectSocket();
        }
        isHomeClick = false;
        // A failure to get or use NotificationManager is printed and swallowed, so resume carries
        // on.
        try {
            ((NotificationManager) mBaseView.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(WELTATIX_NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null model gets a full connect with a fresh listener, while an existing but disconnected
     * model only rebuilds its socket and keeps its listener.
     */
    private void reconnectSocket() {
        if (mLiveModel == null) {
            connectModel();
        } else if (!mLiveModel.isConnected()) {
            mLiveModel.buildingWebSocket();
        }
    }

    public int getNotificationId() {
        return WELTATIX_NOTIFICATION_ID;
    }

    /**
     * Default anchor type passed to the first model; subclasses override it.
     */
    public int getAnchorType() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFinish() {
        // Receivers and the socket are released before the base class finishes.
        releaseResources();
        super.onFinish();
    }

    /**
     * Hook run at the end of queueIdle; by default it opens the socket.
     */
    protected void init() {
        connectModel();
    }

    @Override
    public Context getContext() {
        return mBaseView.getContext();
    }

    /**
     * Forwards the end-of-live event to the room view when the view is still set.
     */
    public void onAnchorLivingEnd() {
        if (mBaseView != null) {
            mBaseView.onWeltatixAnchorLivingEnd();
        }
    }

    protected void saveLastRoom(@NonNull AnchorBean anchorBean) {

    }

    /**
     * Marks the model not in use, destroys its socket, detaches the listener, then drops the
     * reference. Unlike releaseResources it ignores socketKeepAliveWhenFinish. The receivers stay
     * registered, and onResume reconnects because the model is now null.
     */
    public void destroyModel() {
        if (mLiveModel != null) {
            mLiveModel.setOnUsing(false);
            mLiveModel.destroyWebSocket();
            mLiveModel.setmWebSocketMessageListener(null);
            mLiveModel = null;

        }
    }


    @Override
    public void onNetworkAvailable(int type, boolean isNetOK, boolean isWifi, boolean isMobile, boolean isDailUp) {
        if (!WeltatixNetReceiver.isWifi(type)) {
            WeltatixNetReceiver.isMobile(type);
        }


        // The gopher game receives every network callback, whatever the network state.
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.onNetworkAvailable(type, isNetOK, isWifi, isMobile, isDailUp);
        }
        // Rebuilds only when the network is reported usable and a model exists but is
        // disconnected. A null model, such as one left by a home press off Wi-Fi, waits for
        // onResume instead.
        if (WeltatixNetReceiver.isNetwork(type) && isNetOK) {
            if (mLiveModel != null && !mLiveModel.isConnected()) {
                reBuildModel();
            }

        }
    }

    public LiveWeltatixModel getmLiveModel() {
        return mLiveModel;
    }

    /**
     * Destroying first means connectModel calls createModel again, so a new model with a new
     * listener replaces the old one.
     */
    public void reBuildModel() {
        System.out.println("=======================> LiveWeltatixViewModel reBuildModel: ");
        destroyModel();
        connectModel();
    }

    public T getLiveRoom() {
        return mBaseView;
    }


    /**
     * SOCKET 打开成功，发送必要初始化消息
     */
    public void onSocketOpen(WeltatixInitOpenData initOpenData) {
        System.out.println("=======================> LiveWeltatixViewModel onSocketOpen: ");
        // Notifies the room view, the model, the poker max game and the gopher game, each only
        // when it is non-null.
        if (mBaseView != null) {
            mBaseView.onSocketOpen();
        }
        if (mLiveModel != null) {
            mLiveModel.onSocketOpen();
        }
        if (mLivePokerMaxGameViewModel != null) {
            mLivePokerMaxGameViewModel.onSocketOpen();
        }
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.onSocketOpen();
        }

    }

    /**
     * SOCKET 关闭
     */
    public void onSocketClose() {
        System.out.println("=======================> LiveWeltatixViewModel onSocketClose: ");
        // Only the room view is told about the close; the model is not rebuilt here.
        if (mBaseView != null) {
            mBaseView.onSocketClose();
        }

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    @Override
    public T getView() {
        return mBaseView;
    }

    @Override
    public boolean handleMessage(@NotNull Message msg) {
        // The switch has no cases, so every message returns false and is reported as not handled.
        switch (msg.what) {

        }
        return false;
    }



    /**
     * 设置游戏信息
     */
    private void setGameInfo(GameInfoBean gameInfo) {
        mGameInfoBean = gameInfo;
    }

    /**
     * 获取游戏信息，为空时返回新的空对象
     */
    public GameInfoBean getGameInfo() {
        // The empty bean returned here is not stored, so changes made to it are lost.
        if (mGameInfoBean == null) {
            return new GameInfoBean();
        }
        return mGameInfoBean;
    }

    /**
     * /////////////////////////////////GAME SECTION//////////////////////////////////////
     */
    /**
     * 玩法切换通知
     */
    public void onGameChanged(String gameType) {
        // "1" switches to the poker game info and "2" to the gopher info. Any other value, or a
        // missing game bean, leaves the current info unchanged.
        if ("1".equals(gameType)) {//金花
            if (mRoomParam != null && mRoomParam.getGameBean() != null) {
                setGameInfo(mRoomParam.getGameBean().getPokerGameInfo());
            }
        } else if ("2".equals(gameType)) {//地鼠
            if (mRoomParam != null && mRoomParam.getGameBean() != null) {
                setGameInfo(mRoomParam.getGameBean().getGopherGameInfo());
            }
        }

    }

    /**
     * A bet bean reaches the reward manager only when the manager exists and the current game
     * field equals TYPE_GAME_DEFAULT ("2"); otherwise it is dropped.
     */
    public void addRewardBeans(DinoPokerPlusBetBean bean) {
        if (mGameRewardManager != null) {
            if (mGameInfoBean != null) {
                if (TYPE_GAME_DEFAULT.equals(mGameInfoBean.getGame())) {
                    mGameRewardManager.add(bean);
                }
            }
        }
    }

    /**
     * The delayed list is passed on only when the current game field is "1".
     */
    public void addRewardBeansDelay(ArrayList<DinoPokerPlusBetBean> list) {
        if (mGameRewardManager != null) {
            if (mGameInfoBean != null) {
                if ("1".equals(mGameInfoBean.getGame())) {
                    mGameRewardManager.addRewardBeansDelay(list);
                }
            }
        }
    }

    /**
     * Creates the manager on first use. Type 1 installs the poker max listener and type 2 the
     * gopher listener; any other type only ensures the manager exists.
     */
    public void checkInitRewardManager(int type, PokerMaxRewardManager.IRewardListener rewardListener) {
        if (mGameRewardManager == null) {
            mGameRewardManager = new PokerMaxRewardManager();
        }
        if (1 == type) {
            mGameRewardManager.setPokerMaxRewardListener(rewardListener);
        } else if (2 == type) {
            mGameRewardManager.setGopherRewardListener(rewardListener);
        }
    }

    @Override
    public void clear() {
        // After this, the next checkInitRewardManager call creates a new manager, and listeners
        // must be set again.
        super.clear();
        if (mGameRewardManager != null) {
            mGameRewardManager.clear();
            mGameRewardManager = null;
        }

    }

    public void clearAllMsg() {
        if (mGameRewardManager != null) {
            mGameRewardManager.clearAllMsg();

        }
    }

    public String getPokerHelp() {
        if (mRoomParam != null) {
            // Returns the rule text from the room parameters, or an empty string when none were
            // passed.
            return mRoomParam.getRule_add();
        }
        return "";
    }

    public boolean sendGameData(JSONObject jsonObject) {
        // Returns false without sending when no model exists.
        if (mLiveModel != null) {
            return mLiveModel.sendGameData(jsonObject);
        }
        return false;
    }

    public void sendGopherRanking() {
        if (mLiveModel != null) {
            mLiveModel.sendGameRanking();
        }
    }

    public void checkPokerPlusInit() {
        if (mLivePokerPlusGameViewModel != null) {
            mLivePokerPlusGameViewModel.checkInit();
        }
    }

    /**
     * Does nothing in this class.
     */
    public void pokerPlusRequest(int sendBet, int sendId) {

    }

    public void pokerInitPlus() {

    }

    public void pokerPlusRecord() {

    }

    public void pokerPlusRanking() {

    }

    /**
     * 是否可以初始化视频，通话中不可以
     */
    public boolean isCanInitVideo() {
        // An active call overrides the flag, so video cannot start during a call even when
        // isCanInitVideo is true.
        if (mPhoneCallStateMonitor != null) {
            if (mPhoneCallStateMonitor.isCalling()) {
                return false;
            }

        }
        return isCanInitVideo;
    }

    public void testEvent() {
        // Destroys only the socket and keeps the model, so a later onResume or a usable network
        // callback sees it disconnected and reconnects.
        if (mLiveModel != null) {
            mLiveModel.destroyWebSocket();
        }
    }

    public void updateUserInfo() {
        if (mLiveModel != null) {
            mLiveModel.updateSunUserInfo();
        }
    }


//////////////////////////  Poker Method


    public void pokerRequest(int sendBet, int sendId) {
        // A bet is sent only when the poker view model exists, reports enough money for sendBet,
        // and allows betting, and the model exists; otherwise the request is dropped silently.
        if (mLivePokerGameViewModel != null && mLivePokerGameViewModel.isEnoughMoney(sendBet)) {
            if (mLivePokerGameViewModel.isCanBet()) {
                if (mLiveModel != null) {
                    mLiveModel.pokerRequest("bet", sendBet, sendId);
                }
            }
        }
    }

    public void pokerInit() {
        if (mLiveModel != null) {
            // Sent as "init" with bet and id both 0.
            mLiveModel.pokerRequest("init", 0, 0);
        }
    }

    public void pokerRecord() {
        if (mLiveModel != null) {
            mLiveModel.pokerRecord();
        }
    }

    public void pokerRanking() {
        if (mLiveModel != null) {
            mLiveModel.pokerRanking();
        }
    }


    public void pokerMaxInit() {
        if (mLiveModel != null) {
            // The same "init" request with zeros, sent on the poker max channel.
            mLiveModel.pokerMaxRequest("init", 0, 0);
        }
    }

    public void pokerMaxRequest(int sendBet, int sendId) {
        // Follows the same gating as pokerRequest but checks the poker max view model.
        if (mLivePokerMaxGameViewModel != null && mLivePokerMaxGameViewModel.isEnoughMoney(sendBet)) {
            if (mLivePokerMaxGameViewModel.isCanBet()) {
                if (mLiveModel != null) {
                    mLiveModel.pokerMaxRequest("bet", sendBet, sendId);
                }
            }
        }
    }

    public void pokerMaxRecord() {
        if (mLiveModel != null) {
            mLiveModel.pokerMaxRecord();
        }
    }

    public void pokerMaxRanking() {
        if (mLiveModel != null) {
            mLiveModel.pokerMaxRanking();
        }
    }

    public void checkPokerMaxInit() {
        if (mLivePokerMaxGameViewModel != null) {
            mLivePokerMaxGameViewModel.checkInit();

        }
    }

    public void onPokerStatus(PokerGameBean bean) {
        if (mLivePokerGameViewModel != null) {
            // Each onPoker method hands its socket payload to the poker view model, doing nothing
            // if none is set; bets arrive at onUserBet.
            mLivePokerGameViewModel.onPokerStatus(bean);
        }
    }

    public void onPokerBet(PokerGameResultBean bean) {
        if (mLivePokerGameViewModel != null) {
            mLivePokerGameViewModel.onUserBet(bean);
        }
    }

    public void onPokerThree(PokerGameRecordBean bean) {
        if (mLivePokerGameViewModel != null) {
            mLivePokerGameViewModel.onPokerThree(bean);
        }
    }

    public void onPokerRecord(PokerGameRecordBean bean) {
        if (mLivePokerGameViewModel != null) {
            mLivePokerGameViewModel.onPokerRecord(bean);
        }
    }

    public void onPokerRanking(PokerGameRankingBean bean) {
        if (mLivePokerGameViewModel != null) {
            mLivePokerGameViewModel.onPokerRanking(bean);
        }
    }


    /**
     * The poker max forwarders route the same way to the max view model.
     */
    public void onPokerMaxStatus(DinoPokerPlusBean bean) {
        if (mLivePokerMaxGameViewModel != null) {
            mLivePokerMaxGameViewModel.onPokerStatus(bean);
        }
    }

    public void onPokerMaxBet(DinoPokerPlusResultBean bean) {
        if (mLivePokerMaxGameViewModel != null) {
            mLivePokerMaxGameViewModel.onUserBet(bean);
        }
    }

    public void onPokerMaxThree(PokerGameRecordBean bean) {
        if (mLivePokerMaxGameViewModel != null) {
            // The "three" result goes to the max view model's onPokerPlusThree method.
            mLivePokerMaxGameViewModel.onPokerPlusThree(bean);
        }
    }

    public void onPokerMaxRecord(PokerGameRecordBean bean) {
        if (mLivePokerMaxGameViewModel != null) {
            mLivePokerMaxGameViewModel.onPokerRecord(bean);
        }
    }


    public void onPokerMaxRanking(PokerGameRankingBean bean) {
        if (mLivePokerMaxGameViewModel != null) {
            mLivePokerMaxGameViewModel.onPokerRanking(bean);
        }
    }

    public void onPokerPlusStatus(DinoPokerPlusBean bean) {
        // The poker plus forwarders route to the plus view model under the same null check.
        if(mLivePokerPlusGameViewModel!=null){
            mLivePokerPlusGameViewModel.onPokerStatus(bean);
        }
    }

    public void onPokerPlusBet(DinoPokerPlusResultBean bean) {
        if(mLivePokerPlusGameViewModel!=null){
            mLivePokerPlusGameViewModel.onUserBet(bean);
        }
    }

    public void onPokerPlusThree(PokerGameRecordBean bean) {
        if(mLivePokerPlusGameViewModel!=null){
            mLivePokerPlusGameViewModel.onPokerPlusThree(bean);
        }
    }

    public void onPokerPlusRecord(PokerGameRecordBean bean) {
        if(mLivePokerPlusGameViewModel!=null){
            mLivePokerPlusGameViewModel.onPokerRecord(bean);
        }
    }

    public void onPokerPlusRanking(PokerGameRankingBean bean) {
        if(mLivePokerPlusGameViewModel!=null){
            mLivePokerPlusGameViewModel.onPokerRanking(bean);
        }
    }

    public RoomParam getRoomParam() {
        return mRoomParam;
    }

    public void gopherInit(JSONObject data) {
        // The gopher forwarders pass raw JSON or beans on only when a gopher view model is set.
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.gopherInit(data);
        }
    }

    public void gopherHit(JSONObject data) {
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.gopherHit(data);
        }
    }

    public void gopherRank(PokerGameRankingBean data) {
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.gopherRanking(data);
        }
    }

    public void gopherReward(DinoPokerPlusBetBean bean) {
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.gopherReward(bean);
        }
    }

    public void testSocket(JSONObject jsonObject) {
        if (mLiveModel != null) {
            mLiveModel.testSocket(jsonObject);
        }
    }

    public void JifenExchargeToCoins() {
        // Forwarded to the gopher game view model if one is set.
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.JifenExchargeToCoins();
        }
    }

    public void sendGameResponseToWeb(JSONObject jsonObject) {
        if (mLiveGopherGameViewModel != null) {
            mLiveGopherGameViewModel.sendGameResponseToWeb(jsonObject);
        }
    }
}
