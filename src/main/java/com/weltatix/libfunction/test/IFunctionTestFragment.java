/*
 * Callback the fragment view model calls to refresh the fragment.
 */
package com.weltatix.libfunction.test;

import com.weltatix.libfunction.interfaces.IBaseFragmentDinoView;

public interface IFunctionTestFragment extends IBaseFragmentDinoView {
    void updateView();
}
