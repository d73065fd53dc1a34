/*
 * Holds int constants in named groups, each paired with an @IntDef annotation kept only in source,
 * so lint can check that an annotated parameter or field takes one of the listed values. It also
 * holds a "none" extra string, a block of websocket status codes with no annotation, and one
 * helper that checks a source mode. Nothing here has state, and every member is static.
 */
package com.weltatix.libbase.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveWeltatixUtil {

    // ==============LiveWeltatixMode==============
    public static final String WELTATIX_EXTRA_NONE = "weltatix_none";

    /**
     * Mode values run from 0 to 10 with no gaps. A new mode needs both a constant and an entry in
     * LiveWeltatixMode.
     */
    public static final int WELTATIX_MODE_SINGLE = 0;
    public static final int WELTATIX_MODE_MAIN_LIVE = 1;
    public static final int WELTATIX_MODE_MY_FOLLOW = 2;
    public static final int WELTATIX_MODE_MY_HISTORY = 3;
    public static final int WELTATIX_MODE_MY_GUARD = 4;
    public static final int WELTATIX_MODE_MY_MANAGE = 5;
    public static final int WELTATIX_MODE_RANKING = 6;
    public static final int WELTATIX_MODE_SPONSORSHIP = 7;
    public static final int WELTATIX_MODE_SUPERSTAR = 8;
    public static final int WELTATIX_MODE_POPULAR = 9;
    public static final int WELTATIX_MODE_FANS_GROUP = 10;

    /**
     * Because retention is SOURCE, the annotation is gone after compiling and nothing checks
     * values at runtime. Any int can still be passed, and only lint reports a mismatch.
     */
    @IntDef({
            WELTATIX_MODE_SINGLE,
            WELTATIX_MODE_MAIN_LIVE,
            WELTATIX_MODE_MY_FOLLOW,
            WELTATIX_MODE_MY_HISTORY,
            WELTATIX_MODE_MY_GUARD,
            WELTATIX_MODE_MY_MANAGE,
            WELTATIX_MODE_RANKING,
            WELTATIX_MODE_SPONSORSHIP,
            WELTATIX_MODE_SUPERSTAR,
            WELTATIX_MODE_POPULAR,
            WELTATIX_MODE_FANS_GROUP,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveWeltatixMode {}

	// ==============LiveWeltatixSlidingLayoutState==============
    public static final int WELTATIX_SLIDING_LAYOUT_SHOW = 0; //默认展示
    public static final int WELTATIX_SLIDING_LAYOUT_SLIDE = 1; //可滑动切换
    public static final int WELTATIX_SLIDING_LAYOUT_CLEAN = 2; //禁止滑动

    /**
     * Values 0–2. Only values listed here are accepted where SlidingLayoutState is used, so a new
     * state needs both a constant and an entry.
     */
    @IntDef({
            WELTATIX_SLIDING_LAYOUT_SHOW,
            WELTATIX_SLIDING_LAYOUT_SLIDE,
            WELTATIX_SLIDING_LAYOUT_CLEAN,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SlidingLayoutState {
    }

    // ==============AnchorWeltatixType==============
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_NONE = 0;
    /**
     * Anchor type values are not contiguous: 4–8, 12 and 13 have no constant. Code must not loop
     * over a numeric range to visit every type.
     */
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_NVSHEN = 1;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_MENGXI = 2;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_HAOSHENGYIN = 3;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_ALL = 9;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_MINGXING = 10;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_NEW = 11;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_TONGCHENG = 14;
    public static final int WELTATIX_LIVING_ANCHOR_TYPE_PHONE = 15;

    @IntDef({
            WELTATIX_LIVING_ANCHOR_TYPE_NONE,
            WELTATIX_LIVING_ANCHOR_TYPE_NVSHEN,
            WELTATIX_LIVING_ANCHOR_TYPE_MENGXI,
            WELTATIX_LIVING_ANCHOR_TYPE_HAOSHENGYIN,
            WELTATIX_LIVING_ANCHOR_TYPE_ALL,
            WELTATIX_LIVING_ANCHOR_TYPE_MINGXING,
            WELTATIX_LIVING_ANCHOR_TYPE_NEW,
            WELTATIX_LIVING_ANCHOR_TYPE_TONGCHENG,
            WELTATIX_LIVING_ANCHOR_TYPE_PHONE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnchorWeltatixType {}

    // ==============FromMode==============
    public static final int WELTATIX_LIVE_MODE_NONE = 0;
    /**
     * NONE (0) is part of FromMode, but isLiveModeValid rejects it.
     */
    public static final int WELTATIX_LIVE_MODE_PC = 1;
    public static final int WELTATIX_LIVE_MODE_PHONE = 2;

    @IntDef({
            WELTATIX_LIVE_MODE_NONE,
            WELTATIX_LIVE_MODE_PC,
            WELTATIX_LIVE_MODE_PHONE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromMode {}

    /**
     * Returns true only for PC (1) and PHONE (2). NONE and any other int, for example 3 or -1,
     * give false.
     */
    public static boolean isLiveModeValid(@FromMode int mode){
        if (mode == LiveWeltatixUtil.WELTATIX_LIVE_MODE_PHONE
                || mode == LiveWeltatixUtil.WELTATIX_LIVE_MODE_PC) {
            return true;
        } else {
            return false;
        }
    }

    // ==============LiveAnimEnum==============
    public static final int WELTATIX_LAE_NULL = 5;
    /**
     * LAE values are distinct only within this group. NULL (5) equals WELTATIX_AE_VISIBLE, so the
     * two groups are told apart by their annotation, not by value.
     */
    public static final int WELTATIX_LAE_SIDEBAR = 33;
    /**
     * Each of these is an offset from WELTATIX_LAE_SIDEBAR (33): HIDE is 34, POKER_GAME 63, PLUS 69,
     * MAX 70, GOPHER 71. Changing SIDEBAR shifts all of them.
     */
    public static final int WELTATIX_LAE_SIDEBAR_HIDE = (WELTATIX_LAE_SIDEBAR +1);
    public static final int WELTATIX_LAE_POKER_GAME = (WELTATIX_LAE_SIDEBAR+30);

    /**
     * These sit at offsets 36–38, leaving 64–68 unused between POKER_GAME (63) and the
     * PLUS/MAX/GOPHER values.
     */
    public static final int DINO_LAE_POKER_PLUS_GAME = (WELTATIX_LAE_SIDEBAR+36);
    public static final int DINO_LAE_POKER_MAX_GAME = (WELTATIX_LAE_SIDEBAR+37);
    public static final int DINO_LAE_GOPHER_GAME = (WELTATIX_LAE_SIDEBAR+38);

    @IntDef({
            WELTATIX_LAE_NULL,
            WELTATIX_LAE_SIDEBAR,
            WELTATIX_LAE_SIDEBAR_HIDE,
            WELTATIX_LAE_POKER_GAME,
            DINO_LAE_POKER_PLUS_GAME,
            DINO_LAE_POKER_MAX_GAME,
            DINO_LAE_GOPHER_GAME,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveAnimEnum {}

    // ==============WeltatixAnimEnum==============
    public static final int WELTATIX_AE_INIT = 4;
    /**
     * Values 4–6 run in order: INIT, VISIBLE, IN_VISIBLE.
     */
    public static final int WELTATIX_AE_VISIBLE = 5;
    public static final int WELTATIX_AE_IN_VISIBLE = 6;

    @IntDef({
            WELTATIX_AE_INIT,
            WELTATIX_AE_VISIBLE,
            WELTATIX_AE_IN_VISIBLE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WeltatixAnimEnum {}


    /**
     * WebSok 接口状态码
     */
    public static final int WELTATIX_WEB_SOCK_NO_LOGIN_GO_ROOM = 1;
    public static final int WELTATIX_WEB_SOCK_POKER_INIT = 106;//斗地主初始化
    public static final int WELTATIX_WEB_SOCK_POKER_BET = 107;//斗地主下注
    public static final int WELTATIX_WEB_SOCK_FIRST_COME_LIVING_ROOM_MSG = 24;//首次进直播间消息
    public static final int WELTATIX_WEB_SOCK_PASTER_LIST = 108;//贴纸列表
    public static final int WELTATIX_WEB_SOCK_POKER_RECORD = 113;//斗地主记录
    public static final int WELTATIX_WEB_SOCK_POKER_RANKING = 112;//斗地主排名
    public static final int WELTATIX_WEB_SOCK_POKER_THREE = 114;
    public static final int WELTATIX_WEB_SOCK_RED_PACK_STATUS_NEW = 44;//红包领取状态更新

    /**
     * The MAX codes take 4–8 in order INIT, BET, RECORD, THREE, RANKING. This small range sits
     * below the other game groups.
     */
    public static final int DINO_WEB_SOCK_POKER_MAX_INIT = 4;//三公初始化
    public static final int DINO_WEB_SOCK_POKER_MAX_BET = 5;//三公下注
    public static final int DINO_WEB_SOCK_POKER_MAX_RECORD = 6;//三公记录
    public static final int DINO_WEB_SOCK_POKER_MAX_THREE = 7;
    public static final int DINO_WEB_SOCK_POKER_MAX_RANKING = 8;//三公排名

    /**
     * The PLUS codes fill 118–122, but the names are not in numeric order: RANKING is 120 and
     * RECORD is 121.
     */
    public static final int DINO_WEB_SOCK_POKER_PLUS_INIT = 118; //德州初始化
    public static final int DINO_WEB_SOCK_POKER_PLUS_BET = 119; //德州下注
    public static final int DINO_WEB_SOCK_POKER_PLUS_RECORD = 121; //德州记录
    public static final int DINO_WEB_SOCK_POKER_PLUS_THREE = 122;
    public static final int DINO_WEB_SOCK_POKER_PLUS_RANKING = 120; //德州排名

    /**
     * The gopher codes fill 10–13 as INIT 10, HIT 11, WIN 12, RANK 13, which differs from the
     * order they are written in.
     */
    public static final int DINO_WEB_SOCK_LIVE_GOPHER_HIT = 11; // 地鼠击中
    public static final int DINO_WEB_SOCK_LIVE_GOPHER_INIT = 10; // 地鼠初始化
    public static final int DINO_WEB_SOCK_LIVE_GOPHER_RANK = 13; // 地鼠排名
    public static final int DINO_WEB_SOCK_LIVE_GOPHER_WIN = 12; // 地鼠赢家

    /**
     * 更新用户信息
     */
    public static final int DINO_WEB_SOCK_UPDATE_USER_INFO = 9;

    public static final int WELTATIX_WEB_SOCK_TEST_CONNECT = 1000;//测试连接
    //自动重连
    public static final int WELTATIX_WEB_SOCK_AUTO_RECONNECT = Integer.MAX_VALUE - 3;
    public static final int WELTATIX_WEB_SOCK_MSG_RESPOND = -7;
    //webSock消息接收失败
    public static final int WELTATIX_WEB_SOCK_ERROR = 999;
    //webSock连接断开
    public static final int WELTATIX_WEB_SOCK_DISCONNECT = -1;
    /**
     * DISCONNECT_DISABLE (-20) is separate from DISCONNECT (-1), so each can be handled on its
     * own.
     */
    public static final int WELTATIX_WEB_SOCK_DISCONNECT_DISABLE = -20;
    //webSock开启连接
    public static final int WELTATIX_WEB_SOCK_OPEN = -2;
}
