/*
 * Confirmation dialog showing a title, a content text and cancel and submit buttons. newInstance
 * stores title and content in the arguments Bundle and keeps the callback only in a field. The
 * public setters write further options into that same Bundle, so they take effect only when called
 * after newInstance and before initView reads the Bundle. initView runs readArguments, then
 * bindViews, then setView. Tapping either button dismisses the dialog first and then calls the
 * matching callback method when one is set.
 */
package com.weltatix.libfunction.dialogs;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.R;
import com.cj.lib.app.base.BaseDialogFragment;
import com.cj.lib.app.util.AppUtil;

/**
 * 确定提交
 */

public class ConfirmFragment extends BaseDialogFragment implements View.OnClickListener {

    protected String title;
    protected String content;
    private int titleSize;
    private int titleColor;
    private int contentSize;
    private int contentColor;
    private int cancelVisibility;
    protected String mCancel;
    protected String mSubmit;
    /**
     * Held only on the instance, not in the arguments Bundle.
     */
    protected OnCallBack mCallBack;

    protected TextView tvTitle;
    protected TextView tvContent;
    protected TextView tvCancel;
    protected TextView tvSubmit;

    public interface OnCallBack {
        void onSubmit();

        void onCancel();
    }

    /**
     * The layout params are cast to LinearLayout.LayoutParams. With cancel GONE the submit button
     * spans 236 dp; for VISIBLE or INVISIBLE it gets 110 dp, leaving room beside the cancel
     * button.
     */
    private void updateSubmitWidth(int cancelVisibility) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSubmit.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = AppUtil.dip2px(cancelVisibility == View.GONE ? 236.0F : 110.0F);
            tvSubmit.setLayoutParams(layoutParams);
        }
    }

    public static ConfirmFragment newInstance(final String content) {
        // An empty title is not stored, so readArguments falls back to "" for it.
        return newInstance("", content, null);
    }

    public static ConfirmFragment newInstance(final String content, OnCallBack mCallBack) {
        return newInstance("", content, mCallBack);
    }

    public static ConfirmFragment newInstance(final String title, final String content, OnCallBack mCallBack) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            args.putString("confirm_title", title);
        }
        args.putString("confirm_content", content);
        final ConfirmFragment f = new ConfirmFragment();
        f.mCallBack = mCallBack;
        f.setArguments(args);
        return f;
    }

    /**
     * Wraps the whole string in one common_black foreground span. It needs an attached activity
     * for the color lookup.
     */
    protected SpannableStringBuilder getTip(String res) {
        SpannableStringBuilder now = new SpannableStringBuilder();
        SpannableString colorTip = new SpannableString(res);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getActivityExp(), R.color.common_black));
        colorTip.setSpan(span, 0, colorTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        now.append(colorTip);
        return now;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_confirm;
    }

    @Override
    protected int getWidth() {
        return AppUtil.dip2px(300.0F);
    }

    @Override
    protected boolean isCustomSize() {
        return true;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Removes the window decor padding so the 300 dp width applies to the layout itself.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Order matters: bindViews and setView read the fields that readArguments fills.
        readArguments();
        bindViews();
        setView();
    }

    private void readArguments() {
        Bundle arg = getArguments();
        if (arg != null) {
            // Defaults to "" when newInstance skipped an empty title.
            title = arg.getString("confirm_title", "");
            content = arg.getString("confirm_content");
            // The default 0 equals View.VISIBLE, so the cancel button shows unless
            // setCancelVisibility stored another value.
            cancelVisibility = arg.getInt("confirm_cancel_visibility");
            // 0 means "not set". bindViews applies sizes only when they are greater than 0 and
            // colors only when they are not 0.
            titleSize = arg.getInt("confirm_title_size",0);
            titleColor = arg.getInt("confirm_title_color",0);
            contentSize = arg.getInt("confirm_content_size",0);
            contentColor = arg.getInt("confirm_content_color",0);
            // Null when unset; bindViews then keeps the button text from the layout.
            mCancel = arg.getString("confirm_cancel_content");
            mSubmit = arg.getString("confirm_submit_content");
        }
    }


    private void bindViews() {
        tvTitle = (TextView) $(R.id.tv_title);
        tvContent = (TextView) $(R.id.tv_content);
        tvCancel = (TextView) $(R.id.tv_cancel);
        tvSubmit = (TextView) $(R.id.tv_submit);
        // Sets the submit width together with the cancel visibility, so the two stay consistent.
        applyCancelVisibility(cancelVisibility);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // An empty title leaves the layout text here, but setView still overwrites it later.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if(titleSize > 0){
            tvTitle.setTextSize(titleSize);
        }

        if(titleColor != 0){
            tvTitle.setTextColor(titleColor);
        }
        if(contentSize > 0){
            tvContent.setTextSize(contentSize);
        }
        if(contentColor != 0){
            tvContent.setTextColor(contentColor);
        }

        if (!TextUtils.isEmpty(mCancel)) {
            tvCancel.setText(mCancel);
        }
        if (!TextUtils.isEmpty(mSubmit)) {
            tvSubmit.setText(mSubmit);
        }
    }

    private void applyCancelVisibility(int cancelVisibility) {
        updateSubmitWidth(cancelVisibility);
        tvCancel.setVisibility(cancelVisibility);
    }


    /**
     * 设置取消显示内容
     */
    public void setCancelContent(String content) {
        // This and the setters below change only the Bundle and do nothing if there are no
        // arguments, which newInstance always supplies. Because the Bundle is read once in
        // initView, later calls do not change a dialog already shown.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putString("confirm_cancel_content", content);
        }
    }

    /**
     * 设置取消按钮是否显示
     */
    public void setCancelVisibility(int cancelVisibility) {
        // Expects a View visibility constant. For example, View.GONE hides cancel and widens
        // submit to 236 dp.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putInt("confirm_cancel_visibility", cancelVisibility);
        }
    }

    /**
     * 设置内容颜色
     */
    public void setContentColor(int contentColor) {
        // Takes a color value, not a resource id. Because 0 means unset, fully transparent black
        // cannot be applied.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putInt("confirm_content_color", contentColor);
        }
    }

    /**
     * 设置内容大小
     */
    public void setContentSize(int contentSize) {
        // Passed to TextView.setTextSize(float), so the unit is sp; values of 0 or below are
        // ignored.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putInt("confirm_content_size", contentSize);
        }
    }

    /**
     * 设置提交显示内容
     */
    public void setSumbitContent(String content) {
        // An empty or null string keeps the layout's submit text.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putString("confirm_submit_content", content);
        }
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int titleColor) {
        // A nonzero value also drops the common_black span in setView so this color shows.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putInt("confirm_title_color", titleColor);
        }
    }

    /**
     * 设置标题大小
     */
    public void setTitleSize(int titleSize) {
        // Interpreted in sp like the content size; values of 0 or below are ignored.
        Bundle arg = getArguments();
        if (arg != null) {
            arg.putInt("confirm_title_size", titleSize);
        }
    }

    protected void setView() {
        // The title is wrapped in a common_black span unless a title color was set in bindViews,
        // since the span would override that color.
        tvTitle.setText(titleColor != 0 ? title : getTip(title));
        // A null content shows as empty text.
        tvContent.setText(content);
    }


    @Override
    public void onClick(View v) {
        // Dismissing before the callback runs means the callback sees the dialog already closing.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
        } else if (v.getId() == R.id.tv_submit) {
            dismiss();
            if (mCallBack != null) {
                mCallBack.onSubmit();
            }
        }
    }
}
