package com.weltatix.libbase.interfaces;

import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libfunction.interfaces.IBaseWeltatixView;

import org.json.JSONObject;

/**
 * 地鼠游戏接口
 */
public interface IGopherGame extends IBaseWeltatixView {
    boolean sendGameData(JSONObject data);
    /**
     * createGopherGame and onGopherGameInit are separate steps, like createPokerGame and
     * onPokerGameInit.
     */
    void createGopherGame();
    void gopherInit(JSONObject data);
    void gopherHit(JSONObject data);
    void onGopherGameInit();
    /**
     * final on interface parameters binds nothing; implementations may declare them either way.
     */
    void onAddGopherReward(final DinoPokerPlusBetBean bean);
    void gopherRanking(final PokerGameRankingBean pokerGameRankingBean);
    /**
     * 同步金币到WebView
     * @param balance 当前余额
     */
    void syncCoinsToWebView(int balance);
    /**
     * 发送游戏响应到Web
     * @param data 响应数据
     */
    void sendGameResponseToWeb(org.json.JSONObject data);
    
    /**
     * 处理网络状态变化
     * @param state 网络状态
     * @param isOnline 是否在线
     * @param isConnected 是否已连接
     * @param shouldFallback 是否应该降级到轮询模式（内部断线标记位）
     * @param isChinaUser 是否为中国用户（国内用户模式为true，国外用户模式为false）
     */
    void onNetworkAvailable(int state, boolean isOnline, boolean isConnected, boolean shouldFallback, boolean isChinaUser);
}
