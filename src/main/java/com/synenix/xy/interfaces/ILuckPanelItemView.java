/*
 * Declares one method passing a boolean focus flag to implementers.
 */
package com.synenix.xy.interfaces;

public interface ILuckPanelItemView {
    void setFocus(boolean hasFocus);
}
