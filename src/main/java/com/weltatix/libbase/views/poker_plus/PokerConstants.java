/*
 * Int codes for the four coin denominations plus a "none" value, with a source-only IntDef
 * annotation that lets lint check int parameters against this set.
 */
package com.weltatix.libbase.views.poker_plus;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PokerConstants {
    public static final int COIN_TYPE_NULL = 0;
    public static final int COIN_TYPE_10 = 1;
    public static final int COIN_TYPE_50 = 2;
    public static final int COIN_TYPE_100 = 3;
    public static final int COIN_TYPE_500 = 4;


    @IntDef({COIN_TYPE_NULL, COIN_TYPE_10, COIN_TYPE_50, COIN_TYPE_100, COIN_TYPE_500})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CoinType {}
}
