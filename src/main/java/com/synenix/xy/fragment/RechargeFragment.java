/*
 * Shows a fixed-size confirmation dialog with HTML-formatted content and a single submit control.
 * newInstance puts the content into the arguments and keeps the callback on the instance. initView
 * must call loadArguments before bindViews, because bindViews reads the loaded size, color and
 * content. Tapping submit dismisses the dialog and then calls OnCallBack.onSubmit if a callback
 * was given.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weltatix.game.R;
import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.util.ApplicationUtil;

public class RechargeFragment extends BaseDialogFragment implements View.OnClickListener{

    protected TextView tvContent;
    protected TextView tvSubmit;
    protected String content;
    private int textSize;
    private int textColor;
    /**
     * Set only by newInstance and not part of the arguments bundle, which is why onClick checks it
     * for null.
     */
    protected OnCallBack mCallBack;

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("confirm_content");
            // Size and color default to 0, and bindViews treats 0 as "keep the layout's value".
            // newInstance never writes these two keys, so they stay 0 when it is used.
            textSize = bundle.getInt("confirm_content_size", 0);
            textColor = bundle.getInt("confirm_content_color", 0);
        }
    }

    private void bindViews() {
        tvContent = $(R.id.tv_content);
        tvSubmit = $(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        if (textSize > 0) {
            tvContent.setTextSize(textSize);
        }
        if (textColor > 0) {
            tvContent.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(content)) {
            // The content is parsed as HTML, so markup such as <b> renders as styling instead of
            // literal tags.
            tvContent.setText(Html.fromHtml(content));
        }
    }

    public static RechargeFragment newInstance(String content, OnCallBack callBack) {
        Bundle args = new Bundle();
        args.putString("confirm_content", content);
        RechargeFragment fragment = new RechargeFragment();
        fragment.mCallBack = callBack;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.synenix.xy.R.layout.fragment_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clearing the decor view's padding lets the layout fill the whole window at the custom
        // size.
        getDialog().getWindow().getDecorView().setPadding(0,0,0,0);
        loadArguments();
        bindViews();
    }

    @Override
    protected int getHeight(){
        // Converting dp to pixels keeps the dialog 305 dp wide by 347 dp tall on any screen
        // density.
        return ApplicationUtil.dip2px(347);
    }

    @Override
    protected int getWidth(){
        return ApplicationUtil.dip2px(305);
    }

    @Override
    protected boolean isCustomSize(){
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            // The dialog is dismissed before the callback runs, so the callback starts with the
            // dialog already closing.
            dismiss();
            if (mCallBack != null) {
                mCallBack.onSubmit();
            }
        }
    }

    public interface OnCallBack {
        void onSubmit();
    }
}
