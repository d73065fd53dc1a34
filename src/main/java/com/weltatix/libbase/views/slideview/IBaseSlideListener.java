/*
 * Callbacks for the current slide offset fraction and for the end of a touch.
 */
package com.weltatix.libbase.views.slideview;

public interface IBaseSlideListener {
    void clean(float slideOffset);

    void onTouchUp();
}
