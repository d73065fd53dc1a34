/*
 * Picks status bar colours, drawables, icon mode and placeholder heights from two checks: API
 * level 21 or higher (isStatusBarEnable) and CommonSDKStatusBarHelper.isSupportDarkFont(). Below
 * API 21 most methods do nothing, and the height helpers produce 0. When dark fonts are supported,
 * light backgrounds are paired with the helper's light mode; otherwise black backgrounds are
 * paired with dark mode. Placeholder views get the bar height through layout params, and colours
 * or drawables through the background setters.
 */
package com.cj.lib.app.util.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.cj.lib.app.R;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.BarUtils;
import com.jaeger.library.StatusBarUtil;

public class CommonSDKStatusBarUtils {

    /**
     * Turns on fitsSystemWindows and clipToPadding for each direct child of the content frame that
     * is a ViewGroup, so the root layout is padded below a transparent bar. Plain View children
     * are skipped.
     */
    private static void setChildrenFitsSystemWindows(Activity activity) {

        ViewGroup decorViewGroup = ((ViewGroup) activity.findViewById(android.R.id.content));

        for (int i = 0, count = decorViewGroup.getChildCount(); i < count; i++) {
            View view = decorViewGroup.getChildAt(i);

            if (view instanceof ViewGroup) {
                view.setFitsSystemWindows(true);
                ((ViewGroup) view).setClipToPadding(true);
            }

        }

    }

    /**
     * On API 21+ the window draws its own bar background; the translucent flag is cleared because
     * it would overlay a scrim on the transparent colour. Below 21 only the translucent flag is
     * available.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static void setWindowTransparentStatusBar(Activity activity){



        if (isStatusBarEnable()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 特殊panel 可能需要去除 FLAG_TRANSLUCENT_STATUS 的 flag
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 透明 status bar
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


    /**
     * Returns 0 below API 21, so placeholder views sized from this collapse on older devices.
     */
    public static int getStatusBarHeightIfEnable(Context context) {
        if (isStatusBarEnable()) {
            return BarUtils.getStatusBarHeight();
        }
        return 0;
    }

    /**
     * The single version gate used by the whole class: true from API 21 (Lollipop).
     */
    public static boolean isStatusBarEnable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }


    /**
     * Each of these wrappers passes a pair of drawables to setStatusBarBackgroundResource(View,
     * int, int); the first is used when dark fonts are supported, the second otherwise.
     */
    public static void setLiveMainStatusBarBackgroundResource(View v)
    {
        setStatusBarBackgroundResource(v, R.drawable.dino_bg_live_main_status_bar_other,  R.drawable.dino_bg_live_main_status_bar_normal);
    }

    public static void setLiveOtherStatusBarBackgroundResource(View v)
    {
        setStatusBarBackgroundResource(v, R.drawable.dino_bg_live_other_status_bar_other,  R.drawable.dino_bg_live_other_status_bar_normal);
    }

    /**
     * Here the white drawable is the dark-font choice and the black one is the fallback.
     */
    public static void setLoginStatusBarBackgroundResource(View v)
    {
        setStatusBarBackgroundResource(v,  R.drawable.dino_bg_login_status_bar_white,R.drawable.dino_bg_login_status_bar_black);
    }

    public static void setMineStatusBarBackgroundResource(View v)
    {
        setStatusBarBackgroundResource(v,  R.drawable.dino_bg_mine_status_bar_white,  R.drawable.dino_bg_mine_status_bar_black);
    }

    /**
     * Sets the colour before the icon mode. On API 19–20 neither step runs.
     */
    public static void setStatusBar(Activity activity){

        if (isStatusBarEnable()) {
            setStatusBarColor(activity);
            setStatusBarFontColor(activity);
        }


    }

    /**
     * No-op for a null view or below API 21.
     */
    public static void setStatusBarBackground(View v, int color) {
        if (v != null && isStatusBarEnable()) {
            v.setBackgroundColor(color);
        }
    }

    public static void setStatusBarBackgroundDrawable(View v, final int bgId) {
        if (v != null && isStatusBarEnable()) {
            v.setBackgroundResource(bgId);
        }
    }

    /**
     * Same dark-font choice as the colour variant, but applies a drawable resource; the context is
     * only checked for null.
     */
    public static void setStatusBarBackgroundResource(Context context, View v) {
        if (v == null || context == null || isStatusBarEnable() == false) return;
        if (CommonSDKStatusBarHelper.isSupportDarkFont()) {
            setStatusBarBackgroundDrawable(v,
                    R.drawable.dino_status_bar_other);
        } else {
            setStatusBarBackgroundDrawable(v,
                    R.drawable.dino_status_bar_normal);
        }
    }

    /**
     * White bar when dark fonts are supported, so dark icons stay readable; black otherwise. Both
     * go through StatusBarUtil.setColorForSwipeBack with 0 as the last argument.
     */
    public static void setStatusBarColor(Activity activity){

        if (CommonSDKStatusBarHelper.isSupportDarkFont()) {
            StatusBarUtil.setColorForSwipeBack(activity, Color.WHITE, 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(activity, Color.BLACK, 0);
        }

    }

    /**
     * Light mode only when dark fonts are supported and the caller allows a change; every other
     * case forces dark mode.
     */
    public static void setStatusBarFontColor(DialogFragment fragment, boolean canChange) {
        if (CommonSDKStatusBarHelper.isSupportDarkFont() && canChange) {
            CommonSDKStatusBarHelper.setStatusBarLightMode(fragment);
        } else {
            CommonSDKStatusBarHelper.setStatusBarDarkMode(fragment);
        }
    }

    /**
     * The L variants cast to LinearLayout.LayoutParams, so the view must sit in a LinearLayout.
     * The R variants accept any parent.
     */
    public static void setStatusBarHolderBackgroundAndHeightL(Context context,View view) {
        setStatusBarHolderHeightL(context, view);
        setStatusBarBackground(context, view);
    }

    public static void setStatusBarHolderBackgroundAndHeightR(Context context,View view) {
        setStatusBarHolderHeightR(context, view);
        setStatusBarBackground(context, view);
    }

    public static void setStatusBarHolderBackgroundResourceAndHeightL(Context context,View view) {
        setStatusBarHolderHeightL(context, view);
        setStatusBarBackgroundResource(context, view);
    }

    public static void setStatusBarHolderBackgroundResourceAndHeightR(Context context,View view) {
        setStatusBarHolderHeightR(context, view);
        setStatusBarBackgroundResource(context, view);
    }

    public static void setStatusBarHolderHeight(Context context, View v) {
        setStatusBarHolderHeight(context, v, getStatusBarHeightIfEnable(context));
    }

    /**
     * Casts the params to LinearLayout.LayoutParams, which throws ClassCastException under any
     * other parent. A null view or missing params leave the view unchanged. The context is not
     * checked here.
     */
    public static void setStatusBarHolderHeightL(Context context, View v) {

        if(v != null)
        {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();

            if(lp != null)
            {
                lp.height = getStatusBarHeightIfEnable(context);
                v.setLayoutParams(lp);
            }

        }
    }

    /**
     * Shows the holder at the real bar height only when all three conditions hold (API 21+,
     * supportNotch, non-null context). Otherwise it is GONE, so it takes no space. The height
     * comes straight from BarUtils, without the version gate inside getStatusBarHeightIfEnable.
     */
    public static void setStatusBarHolderHeightNotch(Context context, View v, boolean supportNotch) {

        if (v != null) {
            if (isStatusBarEnable() && supportNotch && context != null) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null) {
                    lp.height = BarUtils.getStatusBarHeight();
                    v.setLayoutParams(lp);
                }
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Works with any parent's LayoutParams but needs a non-null context. Example: below API 21 the
     * height becomes 0.
     */
    public static void setStatusBarHolderHeightR(Context context, View v) {

        if(v != null && context != null)
        {
            ViewGroup.LayoutParams lp = v.getLayoutParams();

            if(lp != null)
            {
                lp.height = getStatusBarHeightIfEnable(context);
                v.setLayoutParams(lp);
            }

        }
    }

    /**
     * Window flags go first so the content draws behind the bar; the children are then padded so
     * they don't sit underneath it.
     */
    public static void setTransparent(Activity activity){

        if(isStatusBarEnable() == false)
        {
            return;
        }

        setWindowTransparentStatusBar(activity);
        setChildrenFitsSystemWindows(activity);
    }

    /**
     * Resolves the colour through App.getInstance() rather than the given context, which is only
     * checked for null.
     */
    public static void setStatusBarBackground(Context context, View v) {
        if (v == null || context == null || isStatusBarEnable() == false) return;
        if (CommonSDKStatusBarHelper.isSupportDarkFont()) {
            setStatusBarBackground(v, ContextCompat.getColor(App.getInstance(),
                    R.color.common_white));
        } else {
            setStatusBarBackground(v, ContextCompat.getColor(App.getInstance(),
                    R.color.common_black));
        }
    }

    /**
     * Resizes only views whose direct parent is a RelativeLayout or LinearLayout. Detached views
     * and other parents are left as they are.
     */
    public static void setStatusBarHolderHeight(Context context, View v, int height) {
        if (v == null || context == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent == null) {
            return;
        }


        ViewGroup.LayoutParams lp;
        if (parent instanceof RelativeLayout) {
            lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                v.setLayoutParams(lp);
            }
        } else if (parent instanceof LinearLayout) {
            lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                v.setLayoutParams(lp);
            }
        }



    }

    /**
     * The caller's colour is used only when dark fonts are supported; otherwise the bar is black,
     * so light icons keep contrast.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {

        if (CommonSDKStatusBarHelper.isSupportDarkFont()) {
            StatusBarUtil.setColorForSwipeBack(activity, color, 0);
        } else {
            StatusBarUtil.setColorForSwipeBack(activity, Color.BLACK, 0);
        }
    }


    /**
     * Same rule as the DialogFragment overload: dark mode unless both conditions allow light mode.
     */
    public static void setStatusBarFontColor(Activity activity, boolean canChange) {


        if (CommonSDKStatusBarHelper.isSupportDarkFont() && canChange) {
            CommonSDKStatusBarHelper.setStatusBarLightMode(activity);
        } else {
            CommonSDKStatusBarHelper.setStatusBarDarkMode(activity);
        }
    }

    /**
     * Resource ids are not checked; the chosen id goes straight to View.setBackgroundResource.
     */
    public static void setStatusBarBackgroundResource(View v, int darkRid, int normalRid) {
        if (v != null && isStatusBarEnable()) {
            if (CommonSDKStatusBarHelper.isSupportDarkFont()) {
                setStatusBarBackgroundDrawable(v, darkRid);
            } else {
                setStatusBarBackgroundDrawable(v, normalRid);
            }
        }
    }

    /**
     * Unlike the two-argument overload, this never forces dark mode: without dark-font support it
     * leaves the current mode unchanged.
     */
    public static void setStatusBarFontColor(Activity activity) {

        if (CommonSDKStatusBarHelper.isSupportDarkFont()) {
            CommonSDKStatusBarHelper.setStatusBarLightMode(activity);
        }

    }

}
