/*
 * Fragment view contract with two callbacks: refresh the displayed data and signal that loading
 * ended.
 */
package com.weltatix.libbase.interfaces;

import com.weltatix.libfunction.interfaces.IBaseFragmentDinoView;

public interface IPokerRanking extends IBaseFragmentDinoView {


    void notifyDataSetChanged();

    void onLoadEnd();
}
