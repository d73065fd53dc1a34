/*
 * A test fragment that inflates its layout, keeps its text view, and during setup asks its view
 * model to test. The view model then calls updateView back, which sets the text. updateView uses
 * the text view taken in initDataBinding, so it depends on binding having run before
 * initFragmentViews.
 */
package com.weltatix.libfunction.test;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.activity.BaseMVVMDinoFragment;
import com.weltatix.libfunction.databinding.FragmentFunctionTestBinding;

public class TestMvvmFragment
        extends BaseMVVMDinoFragment<FragmentFunctionTestBinding, FunctionTestFragmentViewModel>
        implements IFunctionTestFragment {

    @Override
    protected FunctionTestFragmentViewModel createViewModel() {
        return new FunctionTestFragmentViewModel(this);
    }

    TextView textView;

    @Override
    protected void initFragmentViews(FragmentFunctionTestBinding binding) {
        super.initFragmentViews(binding);
        initData();
        initViews();
    }

    private void initData() {
        vm().test();
    }

    private void initViews() {
    }

    @Override
    protected FragmentFunctionTestBinding initDataBinding(LayoutInflater inflater) {
        // No parent is given, so the root is not attached here and its layout parameters are not
        // taken from a container.
        FragmentFunctionTestBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_function_test, null, false);
        textView = binding.tvTest;
        return binding;
    }

    @Override
    public void updateView() {
        textView.setText("test");
    }
}
