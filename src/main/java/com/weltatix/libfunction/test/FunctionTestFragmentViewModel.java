/*
 * Fragment-side view model whose test call asks its view to refresh. The call is skipped when no
 * view is attached.
 */
package com.weltatix.libfunction.test;

import com.weltatix.libfunction.viewmodel.BaseFragmentDinoViewModel;

public class FunctionTestFragmentViewModel extends BaseFragmentDinoViewModel<IFunctionTestFragment> {
    public FunctionTestFragmentViewModel(IFunctionTestFragment baseView) {
        super(baseView);
    }

    public String getPageName() {
        return "diamond";
    }

    public void test() {
        if (mBaseView != null) {
            mBaseView.updateView();
        }
    }
}
