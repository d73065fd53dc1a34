/*
 * Shows a two-state reward dialog: a closed panel that, when tapped, is replaced by an opened
 * panel showing an amount, and the opened panel, when tapped, closes the dialog. A single click
 * listener serves both panels, routes by view id, and reports each step to an optional
 * IClickListener. Views are looked up only in onCreate, so setMoney needs the dialog created
 * first. setClickListener can be called at any time because the callback is read when a click
 * happens.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.R;

public class RedEnvelopeDialog extends Dialog {

    private IClickListener callback; // 设置红包领取的回调事件

    private TextView moneyText;

    private RelativeLayout closedLayout;
    private RelativeLayout openedLayout;

    /**
     * Shared by both panels. The callback is checked for null on each click, so a dialog without a
     * listener still switches panels and dismisses.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rl_dialog_red_envelope_closed:
                // 点击未领取界面，隐藏未领取界面，显示已领取界面
                openedLayout.setVisibility(View.VISIBLE);
                closedLayout.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onRequest();
                }
                break;
            case R.id.rl_dialog_red_envelope_opened:
                if (callback != null) {
                    callback.onComplete();
                }
                // onComplete runs before dismiss, so the listener is notified while the dialog is
                // still open.
                dismiss();
                break;
            default:
                break;
            }
        }
    };


    public RedEnvelopeDialog(@NonNull Context context) {
        super(context);
    }

    public RedEnvelopeDialog(@NonNull Context context, int themeResId){
        super(context,themeResId);
    }

    protected RedEnvelopeDialog(@NonNull Context context, boolean cancelable, @Nullable
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initViews() {
        // Color 0 is fully transparent, so only the layout's own drawing shows around the panels.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        moneyText = findViewById(R.id.tv_dialog_red_envelope_opened_money);
        closedLayout = findViewById(R.id.rl_dialog_red_envelope_closed);
        openedLayout = findViewById(R.id.rl_dialog_red_envelope_opened);
        closedLayout.setOnClickListener(clickListener);
        openedLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because the window rejects
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_red_envelope);
        initViews();
    }

    public RedEnvelopeDialog setClickListener(IClickListener l) {
        callback = l;
        return this;
    }

    /**
     * moneyText stays null until onCreate has run initViews, so call this after show() or
     * create().
     */
    public RedEnvelopeDialog setMoney(String money) {
        moneyText.setText(money);
        return this;
    }

    public interface IClickListener {
        void onRequest();
        void onComplete();
    }
}
