/*
 * Contract a slide host fulfils: show and close, menu and interception state, video view.
 */
package com.weltatix.libbase.views.slideview;

import android.view.View;

public interface IBaseSlide {
     void showSlideView();
     void closeSlideView();
     boolean isSlideMenuOpen();
     boolean isInterceptTouch();
     View getmVideoView();
}
