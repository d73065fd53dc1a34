/*
 * Base activity for the screens that extend it. During creation it clears the orientation of
 * translucent or floating windows on Android 8.0 through reflection, blocks screenshots outside
 * debug builds and applies the stored app language. On those 8.0 windows it also ignores later
 * orientation requests. Every pause force-closes visible TitleDialogFragments, and a back press
 * only removes the activity from LokApp. The boolean hooks turn off the CommonActivity idle,
 * status bar and event bus setup and turn on its debug handling.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ObjectUtils;
import com.cj.lib.app.common.CommonActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.fragment.TitleDialogFragment;
import com.synenix.xy.util.AppConfig;
import com.qd.bright.utils.LocalLanguageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class BaseActivity extends CommonActivity {

    public String pageName = "default";

    

    /**
     * 释放被系统占用的Activity的方向
     *
     * @return 是否成功
     */
    private boolean releaseOrientationLock() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the theme's window attributes through the internal R.styleable.Window array and passes
     * them to the hidden static ActivityInfo.isTranslucentOrFloating; any reflection failure
     * yields false, and the attribute array is recycled in finally.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        TypedArray typedArray = null;
        try {
            int[] r_styleable_window = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            typedArray = obtainStyledAttributes(r_styleable_window);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Walks the fragments from last to first and force-dismisses each visible TitleDialogFragment;
     * any exception is printed and ignored.
     */
    public void closeDialog() {
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (ObjectUtils.isNotEmpty(fragments)) {
                Collections.reverse(fragments);
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof TitleDialogFragment && fragment.isVisible()) {
                        ((TitleDialogFragment) fragment).forceDismiss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call super, so the default back handling is replaced by removing this activity from
     * LokApp.
     */
    @Override
    public void onBackPressed() {
        LokApp.getInstance().removeActivity(BaseActivity.this);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android 8.0 透明或浮动窗口时释放方向锁定
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            releaseOrientationLock();
        }
        super.onCreate(savedInstanceState);

        // In release builds, FLAG_SECURE keeps the window content out of screenshots and
        // non-secure displays.
        if(!AppConfig.isDebug()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        LocalLanguageUtil.INSTANCE.setLocal(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Closing dialogs on every pause means visible TitleDialogFragments do not outlive leaving
        // the screen.
        closeDialog();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 透明或浮动窗口时不设置方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public String getPageName() {
        return "BaseActivity";
    }

    @Override
    protected boolean isInitIdle() {
        return false;
    }

    @Override
    protected boolean isInitStatusBarMode() {
        return false;
    }

    @Override
    protected boolean isInitStatusBar() {
        return false;
    }

    @Override
    protected boolean isHandleDebug() {
        return true;
    }

    @Override
    protected boolean isInitEventBus() {
        return false;
    }
}
