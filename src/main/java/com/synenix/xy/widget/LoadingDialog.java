/*
 * Non-cancelable progress dialog that swaps the stock content for its own layout, clears the
 * window background and starts a looping loading animation on one view of that layout.
 */
package com.synenix.xy.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.synenix.xy.R;

public class LoadingDialog  extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        // An empty drawable replaces the themed window background so only the layout shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        Animation loadingAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.dialog_loading);
        findViewById(com.zenvoza.meet.R.id.dialog_loading).startAnimation(loadingAnimation);
        // Back presses and outside taps won't close it; it has to be dismissed from code.
        this.setCancelable(false);
    }
}
