// Stands in for XPopup's PopupPosition: where an attached popup sits beside its anchor.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top, Bottom
}
