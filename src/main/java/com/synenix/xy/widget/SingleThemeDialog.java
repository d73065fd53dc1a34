/*
 * Theme dialog preset with one confirm button; its press, after the base dialog dismisses itself,
 * goes to this class's own listener type, which receives the clicked view rather than an index.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.View;

import com.synenix.xy.R;

/**
 * Message dialog with a single confirm button.
 */
public class SingleThemeDialog extends ThemeDialog {

    private OnActionClickListener listener;

    public SingleThemeDialog(Context context) {
        super(context);
        setItems(new String[]{context.getString(R.string.confirm)});
    }

    /**
     * Must be called before the dialog is first shown, since the base reads the message once while
     * creating its views.
     */
    public void setMsg(String msg) {
        setMessageTips(msg);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the base handling, so a listener set through the base setter is not called for this
     * dialog.
     */
    @Override
    protected void onItemClick(int index, View v) {
        if (listener != null) {
            listener.onActionClick(v);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(View v);
    }
}
