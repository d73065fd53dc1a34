/*
 * Template for dialogs that edit a TextView. Each subclass supplies a layout that contains
 * dialog_title, dialog_confirm and dialog_cancel, sets up its own views, and decides what confirm
 * does. onCreate sets up the shared parts first and then calls initViews, so subclasses can use
 * targetLabel and their own fields there. The title and target label have to be set before the
 * first show, because onCreate and onConfirm read them.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synenix.xy.R;

/**
 * Titled dialog with confirm and cancel that writes its choice into an attached label.
 */
public abstract class LabelDialog extends Dialog implements View.OnClickListener {

    /**
     * Subclasses use this without null checks, so it must be attached before the dialog is shown.
     */
    protected TextView targetLabel;
    private String title;

    protected LabelDialog(Context context) {
        super(context);
    }

    public void attachTargetLabel(TextView textView) {
        this.targetLabel = textView;
    }

    /**
     * Only stores the text. It reaches the view in onCreate, so calling this after the first show
     * does not change the visible title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Returns false to keep the dialog open.
     */
    protected abstract boolean onConfirm();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Runs after the title and buttons are set up, so subclasses can find their own views in
        // the layout that is now inflated.
        initViews();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window to 80% of the screen width after the content is in place.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses. Confirm dismisses only when onConfirm returns true.
        if (v.getId() == R.id.dialog_confirm && !onConfirm()) {
            return;
        }
        dismiss();
    }
}
