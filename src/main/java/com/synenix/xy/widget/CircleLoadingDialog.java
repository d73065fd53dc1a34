/*
 * Builds its only content in code, a ProgressBar on a transparent window that does not dim the
 * screen behind it.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Undecorated dialog showing a spinning circle.
 */
public class CircleLoadingDialog extends Dialog {

    public CircleLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(getContext()));
        // With a clear background and zero dim, only the spinner shows over the screen, which
        // stays as it was.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
    }
}
