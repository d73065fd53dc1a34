/*
 * Narrows the base view's host activity to an MVVM activity and adds access to that activity's
 * view model.
 */
package com.weltatix.libfunction.interfaces;

import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.weltatix.libfunction.viewmodel.BaseViewModel;

public interface IBaseFragmentDinoView extends IBaseWeltatixView {

    @Override
    BaseMVVMWeltatixActivity<?, ?> getBaseWeltatixMVVMActivity();

    BaseViewModel<?> getMvvmActivityVM();
}
