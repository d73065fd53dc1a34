/*
 * Sets up a ThemeDialog with a tips message and two items, and maps item clicks and a cancel of
 * the dialog onto the two ClickCallback methods.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.synenix.xy.R;

/**
 * Asks before turning on do-not-disturb: cancel (or back) reports onCancelClick, open onOpenClick.
 */
public class DisturbDialog extends ThemeDialog {

    private final ClickCallback callback;

    public DisturbDialog(Context context, ClickCallback callback) {
        super(context);
        this.callback = callback;
        setMessageTips(context.getString(R.string.disturb_tips));
        // The order of the items fixes the indexes: 0 is cancel and 1 is open, which is what
        // onItemClick checks.
        setItems(new String[]{context.getString(R.string.cancel), context.getString(R.string.disturb_open)});
        // Cancelling the dialog, for example with back, reports onCancelClick just as the cancel
        // item does.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DisturbDialog.this.callback.onCancelClick();
            }
        });
    }

    @Override
    protected void onItemClick(int index, View v) {
        // Only index 1 opens. Every other index is treated as cancel.
        if (index == 1) {
            callback.onOpenClick();
        } else {
            callback.onCancelClick();
        }
    }

    public interface ClickCallback {
        void onCancelClick();

        void onOpenClick();
    }
}
