// Stands in for XPopup's AttachPopupView: a popup placed above or below its anchor view.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (anchor == null || contentView == null) return;
        int[] at = new int[2];
        int[] me = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(me);
        int ax = at[0] - me[0];
        int ay = at[1] - me[1];
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        // Aligned to the anchor's edge on the side of the screen the anchor is on.
        int x = ax + anchor.getWidth() / 2 > getWidth() / 2 ? ax + anchor.getWidth() - w : ax;
        x = Math.max(0, Math.min(x, getWidth() - w));
        boolean above = popupInfo.popupPosition == PopupPosition.Top || (popupInfo.popupPosition == null
                && ay + anchor.getHeight() + popupInfo.offsetY + h > getHeight());
        int y = above ? ay - popupInfo.offsetY - h : ay + anchor.getHeight() + popupInfo.offsetY;
        contentView.layout(x, y, x + w, y + h);
    }
}
