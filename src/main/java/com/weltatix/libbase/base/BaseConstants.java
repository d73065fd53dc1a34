/*
 * Holds public string constants that are relative server paths. Each starts with a slash, names a
 * PHP script and carries no scheme or host.
 */
package com.weltatix.libbase.base;

public class BaseConstants {
    /**
     * 猜拳获取兑换钻石比例
     */
    public static final String PHP_GUESS_EXCHANGE_TO_COIN = "/recreation/guess_exchange.php";

    /**
     * 猜拳获取兑换钻石比例列表
     */
    public static final String PHP_GUESS_EXCHARGE_LIST = "/recreation/guess_exchange_list.php";

    /**
     * 水果机获取兑换钻石比例列表
     */
    public static final String PHP_FRUIT_EXCHANGE_LIST = "/app/fruit/fruit_exchange_list.php";


    /**
     * 直播聊天室
     */
    public static final String WELTATIX_LIVE_WEB_SOCKET_CHAT_URL_VIO = "/app/hashserver/ohashchat.php";
}
