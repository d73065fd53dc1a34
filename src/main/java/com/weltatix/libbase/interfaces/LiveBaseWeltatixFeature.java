/*
 * Base for feature modules bound to a data-binding layout. It passes the activity, binding and
 * root view unchanged to BaseWeltatixFeature. It adds one helper that narrows the host activity to
 * LiveWeltatixActivity through an instanceof check.
 */
package com.weltatix.libbase.interfaces;

import android.app.Activity;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.weltatix.libfunction.module.BaseWeltatixFeature;

public abstract class LiveBaseWeltatixFeature<T extends ViewDataBinding> extends BaseWeltatixFeature<T> {
    public LiveBaseWeltatixFeature(BaseMVVMWeltatixActivity<?, ?> mActivity, T bindingView, View weltatixMainRoot) {
        super(mActivity, bindingView, weltatixMainRoot);
    }

    /**
     * Returns null when the host activity is not a LiveWeltatixActivity, so callers must null-check
     * the result before use.
     */
    protected LiveWeltatixActivity<?, ?> obtainLiveActivity() {
        Activity mvvmActivity = getBaseWeltatixMVVMActivity();
        // instanceof is false for null, so a missing host activity also yields null.
        if (mvvmActivity instanceof LiveWeltatixActivity) {
            return (LiveWeltatixActivity<?, ?>) mvvmActivity;
        }
        return null;
    }
}
