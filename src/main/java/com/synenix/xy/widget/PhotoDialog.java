package com.synenix.xy.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * ThemeDialog with its items stacked vertically, e.g. camera or album.
 */
public class PhotoDialog extends ThemeDialog {

    public PhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected int getOrientation() {
        return LinearLayout.VERTICAL;
    }

    public interface OnActionClickListener extends ThemeDialog.OnActionClickListener {
    }
}
