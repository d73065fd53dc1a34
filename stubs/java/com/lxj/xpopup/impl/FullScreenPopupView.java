// Stands in for XPopup's FullScreenPopupView: a popup that fills the screen.
package com.lxj.xpopup.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public abstract class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public BasePopupView show() {
        popupInfo.popupWidth = LayoutParams.MATCH_PARENT;
        popupInfo.popupHeight = LayoutParams.MATCH_PARENT;
        return super.show();
    }
}
