package com.weltatix.libbase.interfaces;

import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.DinoPokerPlusStatusBean;
import com.weltatix.libbase.beans.PokerGameBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.beans.PokerGameRecordBean;
import com.weltatix.libfunction.interfaces.IBaseWeltatixView;

/**
 * setPokerPlusTip has the same signature as IGameMenu.setPokerPlusTip. IWeltatixLiveRoom extends
 * both, so one implementing method serves both declarations. Parameter names differ between the
 * two declarations; only types and positions matter.
 */
public interface IDinoPokerPlusGame extends IBaseWeltatixView{

    // 恐龙已经初始化成功了
    void createPokerGame();

    /**
     * 网络初始化
     */
    void onPokerGameInit();
    /**
     * 下注成功后回调
     */
    void onUpdateBet(int type, int[] values);
    /**
     * 添加用户金币,总金币变化,区域,金币,主金币
     */
    void onAddCoins(int type, PokerGameBetBean pokerBetBean);

    /**
     * 添加龙用户奖励
     */
    void onAddReward(int type, DinoPokerPlusBetBean pokerBetBean);

    /**
     * 初始化名称和头像
     */
    void onPlusTimeLimit(int type, String timeLimit, int time);
    /**
     * 恐龙状态初始化中
     */
    void onPlusStatusInit(int type, DinoPokerPlusStatusBean dinoPokerStatusBean);

    /**
     * 恐龙下注状态中
     */
    void onPlusStatusBet(int type, DinoPokerPlusStatusBean dinoPokerStatusBean);

    /**
     * 恐龙动画状态开始
     */
    void onPlusUserBet(int type, DinoPokerPlusStatusBean dinoPokerStatusBean);

    /**
     * 恐龙已开奖状态
     */
    void onPlusStatusEnd(int type, DinoPokerPlusStatusBean dinoPokerStatusBean);

    /**
     * 恐龙已结束整个流程状态
     */
    void onPlusStatusFinish(int type, DinoPokerPlusStatusBean dinoPokerStatusBean);
    /**
     * 恐龙历史记录,分为主龙和副龙
     */
    void onPokerPlusRecord(int type, PokerGameRecordBean records);
    /**
     * 恐龙的三条线
     */
    void onPokerPlusThree(int type, PokerGameRecordBean records);
    /**
     * 恐龙游戏排行
     */
    void onPokerPlusRanking(int type, PokerGameRankingBean records);

    /**
     * 数字开始从0变化
     */
    void setPokerPlusTip(int type, int tipType, String tip, boolean isMain);
}
