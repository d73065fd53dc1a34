// Stands in for XPopup's PopupInfo: the settings a Builder gives its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isLightStatusBar;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    public PopupPosition popupPosition;
    public int offsetY;
    public int maxWidth;
    public int popupWidth;
    public int popupHeight;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public boolean isDestroyOnDismiss;
    public XPopupCallback xPopupCallback;
}
