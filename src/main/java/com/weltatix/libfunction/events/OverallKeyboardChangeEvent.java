/*
 * Carries a keyboard action code and height; action 1 reads as shown, 2 as hidden, and any other
 * value as neither.
 */
package com.weltatix.libfunction.events;

public class OverallKeyboardChangeEvent {
    public int action;
    public int height;

    public OverallKeyboardChangeEvent(int action, int height) {
        this.action = action;
        this.height = height;
    }

    public boolean isShow() {
        return action == 1;
    }

    public boolean isHide() {
        return action == 2;
    }
}
