/*
 * Groups shared constants: an endpoint path, two int sets for keyboard and visibility states,
 * HTTP-style status codes and the order-source codes in NewOrderFromType. The @IntDef annotations
 * have SOURCE retention, so only lint uses them to flag ints outside a set, and at run time every
 * value is a plain int.
 */
package com.weltatix.libfunction.base;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FunctionConstants {
    public static final String EVALUATE = "/app/misc/evaluate.php";


    @IntDef({KEYBOARD_VALUE_SHOW, KEYBOARD_VALUE_HIDE, KEYBOARD_VALUE_SHOW_BEFORE, KEYBOARD_VALUE_HIDE_BEFORE,KEYBOARD_VALUE_NULL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyBoardValue {
    }

    public static final int KEYBOARD_VALUE_SHOW = 1;
    public static final int KEYBOARD_VALUE_HIDE = 2;
    public static final int KEYBOARD_VALUE_SHOW_BEFORE = 3;
    public static final int KEYBOARD_VALUE_HIDE_BEFORE = 4;
    public static final int KEYBOARD_VALUE_NULL = 5;

    /**
     * ShowEnum's values 4 and 5 equal KEYBOARD_VALUE_HIDE_BEFORE and KEYBOARD_VALUE_NULL, so a raw
     * int cannot tell the two sets apart. Only the annotations keep them separate, and only at
     * compile time.
     */
    @IntDef({AE_INIT, AE_VISIBLE, AE_IN_VISIBLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowEnum {
    }

    public static final int AE_INIT = 4;
    public static final int AE_VISIBLE = 5;
    public static final int AE_IN_VISIBLE = 6;

    /**
     * 400, 500 and 200 have their standard HTTP meanings. The 501 and 502 codes below carry
     * app-specific meanings, not HTTP's Not Implemented and Bad Gateway.
     */
    public static final int HTTP_BAD_REQUEST = 400;//通用
    public static final int HTTP_INTERNAL_ERROR = 500;
    /**
     * 通用
     */
    public static final int HTTP_OK = 200;
    /**
     * 用户被封号
     */
    public static final int HTTP_ACCOUNT_BANNED = 501;
    /**
     * 手机号被封
     */
    public static final int HTTP_MOBLIE_IDENTIFICATION_BANNED = 502;


    //订单来源.
    public class NewOrderFromType {
        //礼物扣费
        public static final int GIFT = 1;
        public static final int MESSAGE_NOBLE = 2;
        //新密图
        public static final int SECRET_IMAGE = 3;
        //免打扰功能
        public static final int DISTURB = 4;

        //贵族秘图
        public static final int CALL_NOBLE = 5;
        //视频钱秘图
        public static final int CALL_MONEY = 6;
        //视频钱秘图首页
        public static final int HOME_MONEY = 7;
        //贵族首页秘图
        public static final int HOME_NOBLE = 8;
        //邮箱秘图
        public static final int MAIL_MONEY = 9;
        //我的金币秘图
        public static final int MINE_MONEY = 10;
        //个人资料贵族微信
        public static final int NOBLE_USER_WEIXIN = 11;
        //我的贵族秘图
        public static final int MINE_NOBLE = 12;
        //金币秘图个人资料微信
        public static final int MONEY_WEIXIN = 13;
        //贵族个人资料微信
        public static final int NOBLE_WEIXIN = 14;
        //金币秘图电话
        public static final int MONEY_PHONE = 15;
        //贵族个人资料电话
        public static final int NOBLE_PHONE = 16;
        //金币秘图qq
        public static final int MONEY_QQ = 17;
        //贵族个人资料qq
        public static final int NOBLE_QQ = 18;
        //金币秘图个人资料照片
        public static final int MONEY_VIP_PHOTO = 19;
        //贵族个人资料照片
        public static final int NOBLE_VIP_PHOTO = 20;


        public static final int VIDEO_GOLD = 21;
        public static final int VIDEO_NOBLE = 22;
        //贵族访客
        public static final int NOBLE_VISITORS = 23;
        // 编辑资料联系方式
        public static final int NOBLE_EDIT_CONTACT = 24;
        // 个人空间话题
        public static final int NOBLE_TOPIC = 25;
        //金币视频秘图
        public static final int GOLD_MATCH = 26;
        //贵族视频秘图
        public static final int NOBLE_MATCH = 27;
        public static final int CHOSSE_CHAT = 28;
        public static final int CHOSSE_CHAT_NOBLE = 29;

        // 视频聊天秘图
        public static final int VIDEO_CHAT_NOBLE = 38;

        /**
         * The codes are not contiguous. 30, 31, 36, 37, 39 to 41 and 50 to 53 are unassigned, and
         * 38 is declared before 32. A new code must be checked against every existing value, since
         * nothing rejects duplicates.
         */
        public static final int GOLD_EGG = 32;
        public static final int GOLD_GAME = 33;

        // 金币守护
        public static final int GOLD_GUARD = 34;
        // 超级豆
        public static final int SUPER_DOBLE = 35;

        //多地址推送
        public static final int GOLD_TWITTER = 42;
        /**
         * The gold platform codes take the even values 42, 44 and 46, and the noble ones take the
         * odd values 43, 45 and 47, declared out of numeric order.
         */
        public static final int GOLD_FACEBOOK = 44;
        public static final int GOLD_WHATSAPP = 46;
        public static final int NOBLE_TWITTER = 43;
        //多地址立刻推送平台
        public static final int NOBLE_FACEBOOK = 45;
        public static final int NOBLE_WHATSAPP = 47;

        //关系导流初 钱包--》余额
        //关系导流初 Coin页面我的钱包
        public static final int CHAT_COIN_MAIL = 48;
        public static final int CHAT_COIN_MINE = 49;

        // 特惠会员 Vip 购买卡片
        public static final int BUY_DRIVE = 54;

        // 首页 - VIP 折扣氛围会员
        public static final int HOME_VIP_DISCOUNT = 55;

    }

}
