/*
 * Draws a settings-style row with a left icon, a title and a right icon, and forwards taps to a
 * MineItemListener along with a string tag. Appearance comes from XML attributes when a
 * constructor with an AttributeSet is used. initUi can later replace the icon from a URL, replace
 * the title and set the tag.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;

public class MineItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView iconView, rightIconView;
    private TextView titleView;

    private MineItemListener clickListener;

    private String tag;
    private int leftIconRes;
    private String title;
    /**
     * Field defaults are set before any constructor body runs. The one-argument constructor never
     * reads attributes, so it keeps these values and shows no icons.
     */
    private int titleSize = AppUtil.dip2px(17);
    /**
     * Resolved through the application instance rather than the view's own context.
     */
    private int titleColor = ContextCompat.getColor(LokApp.getInstance(), R.color.text_20);
    private int rightIconRes;

    public MineItemView(Context context) {
        super(context);
        initView();
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        initView();
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Values are read by position in the MineItemView styleable array. A missing icon reference
     * yields -1, which the > 0 checks in initView skip.
     */
    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MineItemView, defStyle, 0);
        this.leftIconRes = typedArray.getResourceId(0, -1);
        this.title = typedArray.getString(2);
        this.titleSize = typedArray.getDimensionPixelSize(4, AppUtil.dip2px(17));
        this.titleColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.text_20));
        this.rightIconRes = typedArray.getResourceId(1, -1);

        typedArray.recycle();
    }

    private void initView() {
        setOnClickListener(this);

        if (getContext() != null) {
            inflate(getContext(), R.layout.view_mine_item, this);

            iconView = findViewById(R.id.imgv_title);
            rightIconView = findViewById(R.id.imgv_title_right);
            titleView = findViewById(R.id.tv_title);

            if (leftIconRes > 0) {
                iconView.setBackgroundResource(leftIconRes);
            }
            // The size is already in pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
            titleView.setText(title);
            if (rightIconRes > 0) {
                rightIconView.setBackgroundResource(rightIconRes);
            }
        }
    }

    /**
     * The null checks cover views that initView never looked up when there was no context. The
     * icon is loaded with 0 passed as the placeholder resource.
     */
    public void initUi(String icon, String title, String tag) {
        if (iconView != null) {
            GlideUtil.loadImage(iconView, icon, 0);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The tag set by initUi is passed along so one listener can tell rows apart; it stays null
        // until initUi runs.
        if (clickListener != null) {
            clickListener.onClick(v, tag);
        }
    }

    public interface MineItemListener {

        void onClick(View v, String tag);
    }

    public void setClickListener(MineItemListener clickListener) {
        this.clickListener = clickListener;
    }

}
