/*
 * Fragment view contract for records, with the same two callbacks as IPokerRanking.
 */
package com.weltatix.libbase.interfaces;

import com.weltatix.libfunction.interfaces.IBaseFragmentDinoView;

public interface IPokerRecord extends IBaseFragmentDinoView {


    void notifyDataSetChanged();

    void onLoadEnd();
}
