/*
 * Single-method callback that receives an int type when a ranking is closed.
 */
package com.weltatix.libbase.interfaces;

public interface IRankingListener {
    void onRankingClose(int type);
}
