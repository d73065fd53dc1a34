/*
 * View model whose functionTest passes straight on to the view's onFunctionTest callback.
 */
package com.weltatix.libfunction.test;

import com.weltatix.libfunction.viewmodel.BaseViewModel;

public class FunctionTestViewModel extends BaseViewModel<IFunctionTest> {
    public FunctionTestViewModel(IFunctionTest baseView) {
        super(baseView);
    }

    public void functionTest(){
        getView().onFunctionTest();
    }
}
