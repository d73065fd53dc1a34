/*
 * A tip banner with an image, a text and a close button, whose text size and colour can be set
 * from XML attributes. Clicks on the image or the text go to the callback's onClick, and clicks on
 * the close button go to onClose. setStatus() stores a status and text but shows the text only
 * while attached. If it was called while detached with a non-default status, onAttachedToWindow()
 * applies the stored text later.
 */
package com.weltatix.libbase.views.poker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libbase.R;
import com.cj.lib.app.util.AppUtil;

public class PokerTipView extends RelativeLayout implements View.OnClickListener {

    /**
     * The code here only checks whether the status equals STATUS_POKER_DEFAULT. Any other value
     * makes the stored text show on attach.
     */
    public static final int STATUS_POKER_DEFAULT = 0;
    public static final int STATUS_POKER_WAITING = 1;
    public static final int STATUS_POKER_DRAWING = 2;
    private PokerTipCallBack callBack;
    private int status = STATUS_POKER_DEFAULT;
    private String statusText = "";
    ImageView tipImage;
    TextView closeView;
    TextView tipText;

    public interface PokerTipCallBack {
        void onClose(View view);
        void onClick(View view);
    }

    private void bindViews() {
        tipImage = findViewById(R.id.imgv_poker_tip);
        closeView = findViewById(R.id.tv_close);
        tipText = findViewById(R.id.tv_tip);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_weltatix_poker_tip_view, this);
        bindViews();
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PokerTipView, 0, 0);
            if (a.hasValue(R.styleable.PokerTipView_tip_text_size)) {
                // Uses COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels. The
                // 16 dp fallback goes unused, since hasValue was checked first.
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(
                        R.styleable.PokerTipView_tip_text_size,
                        AppUtil.dip2px(16.0f)));
            }
            if (a.hasValue(R.styleable.PokerTipView_tip_text_color)) {
                tipText.setTextColor(a.getColor(R.styleable.PokerTipView_tip_text_color,
                        Color.BLACK));
            }
            a.recycle();

        }
        tipImage.setOnClickListener(this);
        closeView.setOnClickListener(this);
        tipText.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (status != STATUS_POKER_DEFAULT) {
            setStatus(status, statusText);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        if (callBack == null) return;
        int id = view.getId();
        if (id == R.id.imgv_poker_tip || id == R.id.tv_tip) {
            callBack.onClick(view);
        } else if (id == R.id.tv_close) {
            callBack.onClose(view);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCallBack(PokerTipCallBack callBack) {
        this.callBack = callBack;
    }

    public void setStatus(int status, String text) {
        this.status = status;
        this.statusText = text;
        // While detached, the text is only stored. If the status is STATUS_POKER_DEFAULT, the text
        // is not shown on attach either.
        if (!isAttachedToWindow()) return;
        if (tipText != null) {
            tipText.setText(text);
        }
    }

    /**
     * Sets the text without storing it, so a later attach with a non-default status replaces it
     * with the text from setStatus().
     */
    public void setText(String text) {
        if (tipText != null) tipText.setText(text);
    }

    public PokerTipView(Context context) {
        super(context);
        init(context, null);
    }

    public PokerTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PokerTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

}
