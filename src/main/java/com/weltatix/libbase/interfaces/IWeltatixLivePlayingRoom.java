package com.weltatix.libbase.interfaces;

import android.graphics.Rect;

/**
 * 直播间播放器视图,各厂房类型继承自己的子类
 */
public interface IWeltatixLivePlayingRoom extends IWeltatixLiveRoom{

    /**
     * 告诉主页，开始拖动动画，status: true 起点开始
     */
    void notifyWeltatixDragStart(boolean fromStart);

    /**
     * 列表是否可以滑动，判断条件，手势区域和事件
     */
    boolean isWeltatixChatListCanScroll(Rect rect, boolean isDrag, float dx, float dy);

    /**
     * 锚点是否可以拖动
     */
    boolean isWeltatixCanDragAnchor();

    /**
     * 点击事件是否活动 true 支持点击，false 不支持
     */
    boolean isTouchOnAction(float downX1, float downY1);
}
