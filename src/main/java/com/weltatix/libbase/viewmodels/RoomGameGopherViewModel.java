/*
 * Connects the whack-a-mole game in a live room to an IGopherGame view. Hit results, init data,
 * ranking, network changes and replies for the web page are passed on to the view, most of them
 * only when a view is attached. Reward-pool beans go to the live-room view model's reward manager,
 * which is set to call this object back through onAddRewardBean, and that callback hands each bean
 * to the view. Each resume pushes the user's current gift count to the web view.
 */
package com.weltatix.libbase.viewmodels;

import androidx.fragment.app.FragmentActivity;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.interfaces.IGopherGame;
import com.weltatix.libbase.managers.PokerMaxRewardManager;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.dialogs.ConfirmFragment;
import com.weltatix.libfunction.viewmodel.BaseViewModel;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.DialogFragmentHelper;

import org.json.JSONObject;

public class RoomGameGopherViewModel extends BaseViewModel<IGopherGame> implements PokerMaxRewardManager.IRewardListener {
    protected final LiveWeltatixViewModel<?> dinoLiveViewModel;

    public RoomGameGopherViewModel(LiveWeltatixViewModel<?> dinoLiveViewModel, IGopherGame iView) {
        super(iView);
        this.dinoLiveViewModel = dinoLiveViewModel;
    }


    /**
     * 打地鼠结果
     */
    public void gopherHit(JSONObject data) {
        // The confirm dialog opens only when data and its nested "data" object are both non-empty
        // and that object's result field equals 2. The view gets the data after this check either
        // way.
        if (CommonObjectUtils.isNotEmpty(data) && CommonObjectUtils.isNotEmpty(data.optJSONObject("data")) && data.optJSONObject("data").optInt("result") == 2) {
            ConfirmFragment confirmFragment = ConfirmFragment.newInstance(AppUtil.getString(R.string.warn_tips), AppUtil.getString(R.string.wheel_game_pay_tip), new ConfirmFragment.OnCallBack() {
                @Override
                public void onSubmit() {
                    // Submitting opens the shared recharge flow with this view model's context.
                    LibsHandler.getInstance().recharge(getContext(), 33);
                }

                @Override
                public void onCancel() {
                }
            });
            confirmFragment.setCancelContent(AppUtil.getString(R.string.dino_common_cancel));
            confirmFragment.setSumbitContent(AppUtil.getString(R.string.dino_common_charge));
            // The context must be a FragmentActivity, because the cast throws ClassCastException
            // for any other context.
            DialogFragmentHelper.showDialogFragment(((FragmentActivity) getContext()).getSupportFragmentManager(), confirmFragment);
        }
        if (getView() != null) {
            getView().gopherHit(data);
        }
    }

    /**
     * 打地鼠初始化
     */
    public void gopherInit(JSONObject data) {
        if (getView() != null) {
            getView().gopherInit(data);
        }
    }

    /**
     * 打地鼠排行榜
     */
    public void gopherRanking(PokerGameRankingBean bean) {
        // Unlike gopherHit, this has no null check, so it must only run while a view is attached.
        getView().gopherRanking(bean);
    }

    /**
     * 打地鼠奖池
     */
    public void gopherReward(DinoPokerPlusBetBean bean) {
        if (dinoLiveViewModel != null) {
            // Each call registers this object as the reward listener before the bean is added.
            // When dinoLiveViewModel is null, the bean is dropped.
            dinoLiveViewModel.checkInitRewardManager(2, this);
            dinoLiveViewModel.addRewardBeans(bean);
        }
    }

    @Override
    public boolean onAddRewardBean(DinoPokerPlusBetBean rewardBean) {
        getView().onAddGopherReward(rewardBean);
        // Always reports the bean as handled after passing it to the view.
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * 监听网络变化
     */
    public void onNetworkAvailable(int currentNetworkType, boolean isAvailable, boolean isWifi, boolean isMobile, boolean isVpn) {
        getView().onNetworkAvailable(currentNetworkType, isAvailable, isWifi, isMobile, isVpn);
    }

    @Override
    public void onResume() {
        super.onResume();
        //每次resume刷新币数
        if (getView() != null) {
            getView().syncCoinsToWebView(AppUser.getInstance().getUser().getGiftCount());
        }
    }

    /**
     * Also calls the view without a null check, so the view must be attached when the socket
     * opens.
     */
    public void onSocketOpen() {
        getView().createGopherGame();
    }

    public void JifenExchargeToCoins() {

    }


    /**
     * 回调js
     */
    public void sendGameResponseToWeb(JSONObject json) {
        if (getView()!=null) {
            getView().sendGameResponseToWeb(json);
        }
    }
}
