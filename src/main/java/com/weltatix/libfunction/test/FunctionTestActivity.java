/*
 * A test screen that binds its layout, hosts a test fragment, and sends a button tap to its view
 * model and back. initWeltatixDataBinding sets the content view, keeps the text view and button,
 * and registers this activity as the click listener. initDinoViews then writes to that text view,
 * so it depends on the binding step having run first. A tap calls functionTest on the view model,
 * which calls onFunctionTest here to show a toast.
 */
package com.weltatix.libfunction.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.activity.BaseMVVMWeltatixActivity;
import com.weltatix.libfunction.databinding.ActivityFunctionTestBinding;
import com.cj.lib.app.util.AppUtil;

public class FunctionTestActivity
        extends BaseMVVMWeltatixActivity<ActivityFunctionTestBinding, FunctionTestViewModel>
        implements IFunctionTest, View.OnClickListener {
    @Override
    protected void initDinoViews(Bundle savedInstanceState) {
        textView.setText("set Function Test");

        TestMvvmFragment fragment = new TestMvvmFragment();
        // replace removes whatever fragment the flyt_fragment container already holds before
        // adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_fragment, fragment).commit();
    }

    @Override
    public String getPageName() {
        return "Function test";
    }

    @Override
    protected FunctionTestViewModel createDinoViewModel() {
        // Passing this makes the activity the view that the model calls back.
        return new FunctionTestViewModel(this);
    }

    private TextView textView;
    private Button button;

    @Override
    protected ActivityFunctionTestBinding initWeltatixDataBinding() {
        ActivityFunctionTestBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_function_test);
        textView = binding.tvTest;
        button = binding.btnTest;
        button.setOnClickListener(this);
        return binding;
    }

    @Override
    public void onClick(View v) {
        vm().functionTest();
    }

    @Override
    public void onFunctionTest() {
        AppUtil.showToast("onFunctionTest");
    }
}
