package com.weltatix.libbase.interfaces;

import com.weltatix.libfunction.interfaces.IBaseWeltatixView;

/**
 * 直播间视图,各厂房类型继承自己的子类
 */
public interface IWeltatixLiveRoom extends IBaseWeltatixView, IPokerGame, IDinoPokerPlusGame, IGopherGame, IGameMenu {

    void onSocketOpen();

    void onSocketClose();

    /**
     * 通知窗口 设置UI显示状态:topExecutor_display_loading,
     * topExecutor_display_message,
     * topExecutor_display_break_silence,
     * topExecutor_display_connecting,
     * topExecutor_display_error。
     * 参数：
     * A 错误信息msg
     * long B 停顿断线时长秒
     *
     * @param d1 对应 topExecutor_display_XXXXX值
     * @param a  对应A
     * @param b  对应B
     */
    boolean setDisplayEnum(int d1, Object a, long b);

    /**
     * Shorter overloads of the three-argument form, for when message A, pause length B, or both
     * are not needed.
     */
    boolean setDisplayEnum(int d1, Object a);
    boolean setDisplayEnum(int d1, long b);
    boolean setDisplayEnum(int d1);

    void onWeltatixAnchorLivingEnd();
}
