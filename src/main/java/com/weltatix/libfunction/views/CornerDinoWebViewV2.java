/*
 * Wraps a WebView with rounded top corners in a FrameLayout. The constructor sets both corner
 * radii from AppUtil.dip2px(16.0F) and creates cornerRect before it builds the inner
 * CircleDinoWebView, because the child reads both in its field initializers and its onDraw. On API
 * 23 and later the child clips its own drawing to a rounded rectangle. On older versions the
 * container draws its children into an offscreen layer and erases the two top corners with a
 * DST_OUT paint. The public loading and client methods forward to the child and do nothing while
 * it is null.
 */
package com.weltatix.libfunction.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.R;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.AppUtil;

public class CornerDinoWebViewV2 extends FrameLayout {
    private Paint clearPaint;
    private Paint layerPaint;

    private float leftCornerRadius;
    private float rightCornerRadius;
    private RectF cornerRect;
    private Path clipPath;
    /**
     * Must be set before initWebView runs, because initWebView returns early while it is null. The
     * three-argument constructor assigns it before calling initWebView.
     */
    private Context context;
    private CircleDinoWebView webView = null;

    public CornerDinoWebViewV2(Context context) {
        // Chains to the three-argument constructor, which already creates the child; the
        // assignment that follows only sets the field again.
        this(context, null);
        this.context = context;
    }

    public CornerDinoWebViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CornerDinoWebViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // DST_OUT removes the destination wherever this paint fills, scaled by the paint's alpha.
        // The opaque white only provides full alpha, so covered pixels become fully transparent.
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        cornerRect = new RectF();
        layerPaint = new Paint();
        // With no transfer mode, the layer is composited normally when restore is called in
        // dispatchDraw.
        layerPaint.setXfermode(null);

        // Both radii must be set before initWebView, since CircleDinoWebView copies
        // leftCornerRadius into its final fields when it is constructed.
        leftCornerRadius = AppUtil.dip2px(16.0F);
        rightCornerRadius = AppUtil.dip2px(16.0F);
        clipPath = new Path();

        initWebView();
        // View.draw paints this background before dispatchDraw, so it is outside the offscreen
        // layer and stays visible where the corners are erased.
        setBackground(ContextCompat.getDrawable(App.getInstance(), R.drawable.bg_dino_rank_pk));
    }

    /**
     * With a radius of 32 px, the path starts at (0,32), runs to the corner (0,0) and then to
     * (32,0). It then arcs counter-clockwise along the oval (0,0,64,64) from its top point back to
     * (0,32), so the fill erases the 32 by 32 square outside the quarter circle.
     */
    private void drawLeftCorner(Canvas canvas) {
        // 左上角
        if (leftCornerRadius > 0 && clipPath != null) {
            clipPath.reset();
            clipPath.moveTo(0, leftCornerRadius);
            clipPath.lineTo(0, 0);
            clipPath.lineTo(leftCornerRadius, 0);
            clipPath.arcTo(new RectF(0, 0, leftCornerRadius * 2, leftCornerRadius * 2), -90, -90);
            clipPath.close();
            canvas.drawPath(clipPath, clearPaint);
        }
    }

    /**
     * With a width of 1080 and a radius of 32, the path runs from (1048,0) to (1080,0) to
     * (1080,32). It then arcs counter-clockwise from the right point of the oval (1016,0,1080,64)
     * to its top point, enclosing the top-right wedge outside the arc.
     */
    private void drawRightCorner(Canvas canvas) {
        // 右上角
        if (rightCornerRadius > 0 && clipPath != null) {
            int width = getWidth();
            clipPath.reset();
            clipPath.moveTo(width - rightCornerRadius, 0);
            clipPath.lineTo(width, 0);
            clipPath.lineTo(width, rightCornerRadius);
            clipPath.arcTo(new RectF(width - rightCornerRadius * 2,
                    0, width, rightCornerRadius * 2), 0, -90);
            clipPath.close();
            canvas.drawPath(clipPath, clearPaint);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (webView != null) {
            webView.addJavascriptInterface(obj, interfaceName);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // On API 23 and later the child clips itself, so no layer or erasing is needed here.
        if (isClipPath()) {
            super.dispatchDraw(canvas);
        } else {
            // The layer holds only the children. Erasing inside it and then restoring composites
            // the rounded result, so DST_OUT does not cut into pixels already on the canvas
            // underneath.
            canvas.saveLayer(new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            drawLeftCorner(canvas);
            drawRightCorner(canvas);
            canvas.restore();
        }
    }

    public CircleDinoWebView getWebView() {
        return webView;
    }

    /**
     * Public and also called by the constructor. Each call builds another child, adds it to the
     * layout and points webView at the newest one.
     */
    public void initWebView() {
        if (context == null) return;
        webView = new CircleDinoWebView(context);
        if (webView == null) {
            AppUtil.showToast(AppUtil.getString(R.string.dino_create_webview_fail));
            return;
        }
        webView.setId(R.id.dino_circle_web_biew);
        // MATCH_PARENT makes the child fill the container, so the erased corners line up with the
        // child's edges.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        addView(webView);
    }

    /**
     * Both the container and the child check this, so on any device only one of the two rounding
     * methods is active.
     */
    public boolean isClipPath() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void clear() {

    }

    public void loadUrl(String url) {
        // This forwarder and the ones below do nothing while webView is null.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setWebViewBackground(int backgroundColor) {
        if (webView != null) {
            webView.setBackgroundColor(backgroundColor);
        }
    }

    public void setWebViewClient(android.webkit.WebViewClient webViewClient) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * An inner class, so it reads the outer instance's radii and cornerRect directly.
     */
    public class CircleDinoWebView extends BaseWebView {
        // 四个角的半径，从左上角开始，顺时针方向
        private final float[] radii = new float[]{
                0, 0, // 左上角
                0, 0, // 右上角
                0, 0,  // 右下角
                0, 0  // 左下角
        };

        /**
         * Copied from the outer leftCornerRadius when the child is created; later changes to the
         * outer field do not reach it.
         */
        private final float topRadius = leftCornerRadius;
        private final float bottomRadius = leftCornerRadius;

        /**
         * Shadows the outer clipPath. It stays null until initPaint runs after the superclass
         * constructor, and onDraw skips clipping while it is null.
         */
        private Path clipPath;

        private void initPaint() {
            Paint bg = new Paint();
            bg.setColor(Color.WHITE);
            bg.setAntiAlias(true);
            bg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            Paint clearPaint = new Paint();
            clearPaint.setXfermode(null);

            clipPath = new Path();
            // Fills radii so that only the top-left and top-right corners are rounded.
            setRadii(topRadius, bottomRadius, 0, 0);
        }

        /**
         * Path.addRoundRect reads radii as x,y pairs in the order top-left, top-right,
         * bottom-right, bottom-left. So, whatever the parameter names, the arguments fill those
         * corners in that order, and invalidate then redraws with the new values.
         */
        private void setRadii(float topRadius, float bottomRadius,
                              float topLeftRadius, float bottomLeftRadius) {
            radii[0] = topRadius;
            radii[1] = topRadius;

            radii[2] = bottomRadius;
            radii[3] = bottomRadius;

            radii[4] = topLeftRadius;
            radii[5] = topLeftRadius;

            radii[6] = bottomLeftRadius;
            radii[7] = bottomLeftRadius;

            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            try {
                if (clipPath != null && isClipPath()) {
                    clipPath.reset();
                    // WebView draws with its canvas shifted by the scroll offset, so the rectangle
                    // is moved by getScrollX and getScrollY to stay over the visible area. After
                    // scrolling 500 px down, for example, it spans y from 500 to 500 plus the
                    // height.
                    cornerRect.set(getScrollX(), getScrollY(), getScrollX() + getMeasuredWidth(), getScrollY() + getMeasuredHeight());
                    clipPath.addRoundRect(cornerRect, radii, Path.Direction.CW);
                    canvas.clipPath(clipPath);
                }
            } catch (Exception e) {
                // A failure while clipping is only printed; the page is still drawn, just without
                // the clip.
                e.printStackTrace();
            }
            super.onDraw(canvas);
        }

        public CircleDinoWebView(Context context) {
            super(context);
            initPaint();
        }

        public CircleDinoWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        public CircleDinoWebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initPaint();
        }

    }
}
