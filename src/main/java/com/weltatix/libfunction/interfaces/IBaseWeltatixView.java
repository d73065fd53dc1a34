/*
 * Contract a screen host fulfils so shared code can reach its activity, contexts, intent, data
 * binding, root view and view model, and can query its focus, lifecycle and idle timing without
 * knowing the concrete class.
 */
package com.weltatix.libfunction.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.weltatix.libfunction.viewmodel.BaseViewModel;

public interface IBaseWeltatixView {

    void finish();

    Activity getBaseWeltatixMVVMActivity();

    ViewDataBinding v();

    Context getApplicationContext();

    Context getContext();

    Intent getIntent();

    boolean hasFocus();

    boolean isAlive();

    BaseViewModel<?> vm();

    void checkVm(BaseViewModel<?> viewModel);

    View root();

    boolean isIdleCalled();

    long pastUntilIdleCalled();

    boolean isLoadedFinish();

    boolean isShown();
}
