package com.weltatix.libbase.interfaces;

import com.weltatix.libbase.beans.WeltatixPokerStatusBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libbase.beans.PokerGameResultBean;
import com.weltatix.libfunction.interfaces.IBaseWeltatixView;

/**
 * 定义游戏的接口
 */
public interface IPokerGame extends IBaseWeltatixView {

    /**
     * 通知游戏初始化成功
     */
    void pokerGameInit();

    /**
     * 初始化配置
     */
    void onStatusInit(WeltatixPokerStatusBean pokerStatusBean);

    /**
     * 下注
     */
    void onStatusBet(WeltatixPokerStatusBean pokerStatusBean);

    /**
     * 启示
     */
    void onUserBet(PokerGameResultBean result);

    /**
     * 完毕
     */
    void onStatusFinish(WeltatixPokerStatusBean pokerStatusBean);

    /**
     * Takes the same WeltatixPokerStatusBean as onStatusFinish, but it is a separate callback for a
     * distinct phase.
     */
    void onStatusEnd(WeltatixPokerStatusBean pokerStatusBean);


    /**
     * Unlike IDinoPokerPlusGame.onPlusTimeLimit, this has no leading type argument.
     */
    void onTimeLimit(String timeLimit, int timeEnd);
    /**
     * 记录
     */
    void onPokerRecord(PokerGameRecordBean pokerRecord);

    /**
     * 三条
     */
    void onPokerThree(PokerGameRecordBean pokerRecord);

    /**
     * 排行
     */
    void onPokerRanking(PokerGameRankingBean pokerRecord);

    /**
     * 数字开始从0变化
     */
    void setPokerTip(int tipType, String description, boolean isError);
}
