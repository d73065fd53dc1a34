// Stands in for XPopup's BasePopupView: a popup laid over the activity's content, with a shade behind it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected View contentView;
    private boolean showing;
    private int oldSystemUi;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    void placeImpl(LayoutParams lp) {
        lp.gravity = android.view.Gravity.CENTER;
    }

    /**
     * The popup appears and goes at once in this stub with no animation, unlike XPopup, which
     * animates the content and the shade on show and dismiss.
     */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing()) return this;
        XPopupCallback cb = popupInfo.xPopupCallback;
        showing = true;
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            if (popupInfo.popupWidth != 0) lp.width = popupInfo.popupWidth;
            if (popupInfo.popupHeight != 0) lp.height = popupInfo.popupHeight;
            placeImpl(lp);
            addView(contentView, lp);
            onCreate();
            if (cb != null) cb.onCreated(this);
        }
        if (cb != null) cb.beforeShow(this);
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : Color.TRANSPARENT);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View decor = activity.getWindow().getDecorView();
        oldSystemUi = decor.getSystemUiVisibility();
        if (popupInfo.isLightStatusBar) {
            decor.setSystemUiVisibility(oldSystemUi | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        requestFocus();
        // onShow fires right after the view is added in this stub, unlike XPopup, where it fires
        // only once the show animation has ended.
        if (cb != null) cb.onShow(this);
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        XPopupCallback cb = popupInfo.xPopupCallback;
        if (cb != null) cb.beforeDismiss(this);
        Activity activity = findActivity(getContext());
        if (popupInfo.isLightStatusBar && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(oldSystemUi);
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            contentView = null;
        }
        // onDismiss fires right after removal in this stub, unlike XPopup, where it follows the
        // dismiss animation.
        if (cb != null) cb.onDismiss(this);
    }

    public boolean isDismiss() {
        return !showing;
    }

    public void delayDismiss(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int max = getMaxWidth();
        if (contentView != null && max > 0 && contentView.getMeasuredWidth() > max) {
            contentView.measure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && contentView != null) {
            Rect rect = new Rect();
            contentView.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (popupInfo.dismissOnTouchOutside) dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed(this))) {
            dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
