/*
 * Builds its layout in code the first time it is shown. Callers can push progress at any time:
 * updateProgress stores the value before the views exist, and onCreate applies the latest stored
 * value.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synenix.xy.R;

/**
 * Non-cancelable dialog showing the compression percentage.
 */
public class CompressProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Holds the last value given, so progress reported before onCreate is not lost.
     */
    private int progress;

    public CompressProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels. For example, a density of 2.0 gives 32 px of padding on each
        // side.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        progressText = new TextView(getContext());
        // The horizontal style with max 100 makes the value a percentage. ProgressBar clamps
        // values outside 0 to 100.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressText);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Applies whatever updateProgress stored before the views existed.
        updateProgress(progress);
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        // The views are null until onCreate runs, so before then the value is only stored. Both
        // views are created together, so checking one is enough.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressText.setText(getContext().getString(R.string.compress_progress, progress));
        }
    }
}
