/*
 * Routes socket events for a live room to its LiveWeltatixViewModel, choosing the action by the
 * integer type code passed to onWebSocketListener. Connection events write the socket state into
 * LiveWeltatixModel and call the view model's open, close, rebuild or finish paths. Game events
 * cast the data payload to the bean each handler expects and hand it over. The two gopher events
 * also update the current user's gold and post a GoldEvent on the default EventBus. The send-side
 * hooks do no work.
 */
package com.weltatix.libbase.socket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusBean;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusResultBean;
import com.weltatix.libbase.beans.PokerGameBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libbase.interfaces.IWeltatixLiveRoom;
import com.weltatix.libbase.interfaces.dino_socket.WeltatixInitOpenData;
import com.weltatix.libbase.model.LiveWeltatixModel;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.base.BaseHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonObjectUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LiveSocketWeltatixListener implements WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener {
    protected IWeltatixLiveRoom mLiveRoom;
    protected LiveWeltatixViewModel<?> mViewModel;
    protected BaseHandler<?> mHandler;
    protected Context mContext;
    protected LiveWeltatixModel mLiveModel;

    /**
     * All collaborators are read once from the view model here; getLiveRoom must return a room,
     * since its context is read immediately.
     */
    public LiveSocketWeltatixListener(LiveWeltatixViewModel<?> viewModel) {
        mViewModel = viewModel;
        mLiveModel = viewModel.getmLiveModel();
        mLiveRoom = viewModel.getLiveRoom();
        mHandler = viewModel.getHandler();
        mContext = mLiveRoom.getContext();
    }

    @SuppressLint({"WrongConstant", "SwitchIntDef"})
    @Override
    public void onWebSocketListener(int type, int isSend, Object data) {
        switch (type) {
            default:
                break;
            // socket error / socket closed
            case 2147483644:
            // State 2 is written together with onSocketClose, and state 1 with onSocketOpen below.
            case -1:
                mLiveModel.setmWebSocketState(2);
                mViewModel.onSocketClose();
                break;
            // isSend only changes the log text: 1 logs as enter, anything else as response.
            case -20:
                CommonLog.i("socket_999", "from " + (isSend == 1 ? "enter" : "response") + ",data=" + data);
                if (CommonObjectUtils.isNotEmpty(data)) {
                    JSONObject o = (JSONObject) data;
                    // optString falls back to the generic message only when the key is absent; a
                    // present but empty mMsgContent yields no toast.
                    String mMsgContent = o.optString("mMsgContent", AppUtil.getString(R.string.common_something_wrong));
                    if (!TextUtils.isEmpty(mMsgContent))
                        AppUtil.showToast(mMsgContent);
                    // For example, {"code":501,"mMsgContent":"x"} toasts x and rebuilds the model,
                    // while any other code, or none, finishes the view model.
                    if (o.optInt("code", 0) == 501)
                        mViewModel.reBuildModel();
                    else
                        mViewModel.finish();
                } else {
                    mViewModel.finish();
                    AppUtil.showToast(AppUtil.getString(R.string.common_something_wrong));
                }
                break;
            case -2:
                if (CommonConfig.isTest())
                    CommonLog.i("gopher_test", "==============> LiveSocketWeltatixListener socket open" );
                // The state is stored before onSocketOpen, so code it runs reads the socket as
                // open.
                mLiveModel.setmWebSocketState(1);
                mViewModel.onSocketOpen((WeltatixInitOpenData) data);
                break;

            // Codes 4 to 8 go to the PokerMax handlers, 118 to 122 to PokerPlus, and 106, 107 and
            // 112 to 114 to the plain poker handlers. Max and Plus share their status, bet, record
            // and ranking bean types.
            case 4:
                mViewModel.onPokerMaxStatus((DinoPokerPlusBean) data);
                break;
            case 5:
                mViewModel.onPokerMaxBet((DinoPokerPlusResultBean) data);
                break;
            case 6:
                mViewModel.onPokerMaxRecord((PokerGameRecordBean) data);
                break;
            case 7:
                mViewModel.onPokerMaxThree((PokerGameRecordBean) data);
                break;
            case 8:
                mViewModel.onPokerMaxRanking((PokerGameRankingBean) data);
                break;

            case 118:
                mViewModel.onPokerPlusStatus((DinoPokerPlusBean) data);
                break;
            case 119:
                mViewModel.onPokerPlusBet((DinoPokerPlusResultBean) data);
                break;
            case 120:
                mViewModel.onPokerPlusRanking((PokerGameRankingBean) data);
                break;
            case 121:
                mViewModel.onPokerPlusRecord((PokerGameRecordBean) data);
                break;
            case 122:
                mViewModel.onPokerPlusThree((PokerGameRecordBean) data);
                break;

            case 107:
                mViewModel.onPokerBet((PokerGameResultBean) data);
                break;
            // For {"data":{"gold_now":350}}, the user's gift count becomes 350 and
            // GoldEvent("350") is posted. Without a data object the gold step is skipped, but
            // gopherInit still gets the whole JSON.
            case 10:
                if (data != null) {
                    JSONObject jsonObject = (JSONObject) data;
                    JSONObject o = jsonObject.optJSONObject("data");
                    if (o != null) {
                        AppUser.getInstance().getUser().setGiftCount(o.optInt("gold_now"));
                        EventBus.getDefault().post(new LiveWeltatixEvent.GoldEvent(String.valueOf(o.optInt("gold_now"))));
                    }
                    mViewModel.gopherInit(jsonObject);
                }
                break;
            // Same gold update as code 10, ending in gopherHit instead.
            case 11:
                if (data != null) {
                    JSONObject jsonObject = (JSONObject) data;
                    JSONObject o = jsonObject.optJSONObject("data");
                    if (o != null) {
                        AppUser.getInstance().getUser().setGiftCount(o.optInt("gold_now"));
                        EventBus.getDefault().post(new LiveWeltatixEvent.GoldEvent(String.valueOf(o.optInt("gold_now"))));
                    }
                    mViewModel.gopherHit(jsonObject);
                }
                break;
            case 12:
                mViewModel.gopherReward((DinoPokerPlusBetBean) data);
                break;
            case 13:
                mViewModel.gopherRank((PokerGameRankingBean) data);
                break;
            case 106:
                mViewModel.onPokerStatus((PokerGameBean) data);
                break;
            case 112:
                mViewModel.onPokerRanking((PokerGameRankingBean) data);
                break;
            case 113:
                mViewModel.onPokerRecord((PokerGameRecordBean) data);
                break;
            case 114:
                mViewModel.onPokerThree((PokerGameRecordBean) data);
                break;

        }
    }

    /**
     * Returns false for every route and message and ignores checkOnly; the other two send hooks
     * are empty.
     */
    @Override
    public boolean onSendMsgStartListener(String route, JSONObject msg, boolean checkOnly) {
        return false;
    }

    @Override
    public void onParamDispose(JSONObject callParam) {

    }

    @Override
    public void onSendMsgResponseDataListener(String response) {

    }
}
