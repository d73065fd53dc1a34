/*
 * Draws its text itself, instead of calling super.onDraw. The text is painted twice at the
 * baseline: first with a stroke paint, then with a fill paint whose shader is a vertical
 * LinearGradient. The constructor reads the attributes, builds that gradient from startColor to
 * endColor over gradientHeight pixels, configures both paints and puts the shadow on the stroke
 * paint only. Text size is copied into the paints only inside setStyle, so a later size change
 * reaches them only after setStyle is called again.
 */
package com.cj.lib.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.cj.lib.app.R;
import com.cj.lib.app.util.AppUtil;

/**
 * StrokeTextView 是自定义 TextView 组件，用于显示带描边和渐变填充效果的文本。
 * <p>
 * StrokeTextView 继承自 androidx.appcompat.widget.AppCompatTextView，先用描边画笔绘制文字，再用渐变画笔绘制填充。
 */
public class StrokeTextView extends AppCompatTextView {
    /**
     * These are private paints, separate from getPaint(), so TextView's own paint settings do not
     * affect the drawn text.
     */
    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * 描边颜色
     */
    @ColorInt
    private int strokeColor;
    /**
     * 描边宽
     */
    private int strokeWidth;
    /**
     * 渐变开始颜色
     */
    @ColorInt
    private int startColor;

    /**
     * 渐变结束颜色
     */
    @ColorInt
    private int endColor;

    /**
     * 渐变高度
     */
    private int gradientHeight;

    /**
     * 阴影半径
     */
    private float shadowRadius;
    /**
     * 阴影 x 位置
     */
    private float shadowX;
    /**
     * 阴影 y 位置
     */
    private float shadowY;
    /**
     * 阴影颜色（读取的是 endColor 属性）
     */
    private int shadowColor;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    /**
     * The paints must exist before setStyle and setShadowLayer are called below.
     */
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        fillPaint = new Paint();
        loadAttributes(context, attrs, 0);
        // The gradient runs from y=0 down to gradientHeight and clamps below it. For example, the
        // default of 15dp at density 2 is 30px, and glyph pixels below 30px take endColor.
        setStyle(strokeColor, strokeWidth,
                new LinearGradient(0, 0, 0, gradientHeight, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP));
        setShadowLayer(shadowRadius, shadowX, shadowY, shadowColor);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        //从 XML 布局中读取 StrokeTextView 的自定义属性，如描边颜色、描边宽度、渐变起始颜色、渐变结束颜色等。
        TypedArray appearance = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyleAttr, 0);
        strokeColor = appearance.getColor(R.styleable.StrokeTextView_strokeColor, Color.BLACK);
        strokeWidth = appearance.getDimensionPixelSize(R.styleable.StrokeTextView_strokeWidth, AppUtil.dip2px(1));
        startColor = appearance.getColor(R.styleable.StrokeTextView_startColor, Color.BLACK);
        endColor = appearance.getColor(R.styleable.StrokeTextView_endColor, Color.BLUE);
        gradientHeight = appearance.getDimensionPixelSize(R.styleable.StrokeTextView_gradientHeight, AppUtil.dip2px(15));
        // These are read as plain floats, not dimensions, so they are used as pixels unchanged.
        shadowRadius = appearance.getFloat(R.styleable.StrokeTextView_shadowRadius, 0);
        shadowX = appearance.getFloat(R.styleable.StrokeTextView_shadowX, 0);
        shadowY = appearance.getFloat(R.styleable.StrokeTextView_shadowY, 0);
        shadowColor = appearance.getColor(R.styleable.StrokeTextView_endColor, Color.BLACK);
        appearance.recycle();
    }

    /**
     * @param strokeColor   描边颜色 eg-#389cfe
     * @param startColor    渐变开始颜色 eg-#389cfe
     * @param endColor      渐变结束颜色 eg-#389cfe
     * @param strokeWidth   描边宽（dp）
     * @param gradientWidth 渐变高度（dp）
     */
    public void setStyle(String strokeColor, String startColor, String endColor, float strokeWidth, int gradientWidth) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setStyle(Color.parseColor(strokeColor), dpToPx(getContext(), strokeWidth),
                new LinearGradient(0, 0, 0, dpToPx(getContext(), gradientWidth), new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP));
    }

    /**
     * @param strokeColor   描边颜色
     * @param startColor    渐变开始颜色
     * @param endColor      渐变结束颜色
     * @param strokeWidth   描边宽（dp）
     * @param gradientWidth 渐变高度（dp）
     */
    public void setStyle(int strokeColor, int startColor, int endColor, float strokeWidth, int gradientWidth) {
        setStyle(strokeColor, dpToPx(getContext(), strokeWidth),
                new LinearGradient(0, 0, 0, dpToPx(getContext(), gradientWidth), new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP));
    }

    /**
     * Unlike the overloads above, strokeWidth here is already in pixels. The text size is captured
     * from the view at the time of this call.
     */
    public void setStyle(int strokeColor, float strokeWidth, Shader shader) {
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setShader(shader);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        float textSize = this.getTextSize();
        strokePaint.setTextSize(textSize);
        fillPaint.setTextSize(textSize);
    }

    /**
     * The superclass constructor can call this before strokePaint is assigned, which is why it
     * returns early on null. Only the stroke paint receives the shadow, so the fill is drawn
     * without one.
     */
    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if (strokePaint == null) {
            return;
        }
        strokePaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setShadowLayer(float radius, float dx, float dy, String color) {
        strokePaint.setShadowLayer(radius, dx, dy, Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        //尚未测量时自行测量，并把宽度设为测量宽度加两侧描边宽度
        int myMeasureWidth = getMeasuredWidth();
        // A measured width of 0 means no measure pass has run yet. measure(0, 0) passes
        // UNSPECIFIED specs, and then room is added for the stroke on both sides. For example,
        // 100px measured plus a 3px stroke times two sets the width to 106.
        if (myMeasureWidth == 0) {
            measure(0, 0);
            myMeasureWidth = (int) (getMeasuredWidth() + strokePaint.getStrokeWidth() * 2);
            setWidth(myMeasureWidth);
        }

        //绘制描边
        float textBaseY = getBaseline();
        // This centers the text horizontally. With a width of 106 and text measuring 100, the
        // offset is 3.
        float offsetX = (myMeasureWidth - strokePaint.measureText(text)) / 2;
        canvas.drawText(text, offsetX, textBaseY, strokePaint);

        //绘制填充
        canvas.drawText(text, offsetX, textBaseY, fillPaint);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 1.5dp at density 2
     * gives 3.0 + 0.5, which truncates to 3.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
