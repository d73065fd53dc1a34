/*
 * Compound menu tile that inflates view_game_menu and fills in its image and text. The size and
 * colour of the text come from PokerTipView attributes. Each time the tile is attached, it forces
 * its own layout size to 64 by 48 dp. Clicks reach the tile itself as the listener and go on to a
 * PokerTipCallBack, which tells a click on the tile apart from one on a view with the tv_close id.
 * setStatus shows the text once it is non-empty.
 */
package com.weltatix.libbase.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.weltatix.libbase.R;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.GlideUtil;

public class GameMenuView extends RelativeLayout implements View.OnClickListener {
    public static final int STATUS_POKER_DEFAULT = 0;
    public static final int STATUS_POKER_WAITING = 1;
    ImageView tipImage;
    TextView tipText;
    private PokerTipCallBack callBack;

    public GameMenuView(Context context) {
        super(context);
        initView(context, null);
    }

    public GameMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GameMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_game_menu, this);
        tipImage = findViewById(R.id.imgv_tip);
        tipText = findViewById(R.id.tv_tip);
        if (attrs != null) {
            // Applies the PokerTipView attributes the layout sets. The TypedArray must be recycled
            // after the last read.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PokerTipView, 0, 0);
            if (typedArray.hasValue(R.styleable.PokerTipView_tip_text_size)) {
                // The size is read in pixels and applied as COMPLEX_UNIT_PX, so it is not scaled a
                // second time. The 16 dp default is used only when the attribute is present but
                // has no usable dimension.
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.PokerTipView_tip_text_size, AppUtil.dip2px(16)));
            }
            if (typedArray.hasValue(R.styleable.PokerTipView_tip_text_color)) {
                tipText.setTextColor(typedArray.getColor(R.styleable.PokerTipView_tip_text_color, Color.BLACK));
            }
            typedArray.recycle();
        }
        // The tile takes the game_menu_item id only when the layout declares none; onClick tells
        // its own clicks apart by identity.
        if (getId() == View.NO_ID) {
            setId(R.id.game_menu_item);
        }
        setOnClickListener(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Whatever width and height the layout declared, they are overwritten on every attach. The
        // null check covers a tile that has no layout params yet.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = AppUtil.dip2px(64);
            layoutParams.height = AppUtil.dip2px(48);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a callback, clicks are silently ignored.
        if (v != null && callBack != null) {
            // Matching by identity sends clicks on the tile itself to onClick even after the
            // layout has given it its own id.
            if (v == this) {
                callBack.onClick(v);
            } else if (v.getId() == R.id.tv_close) {
                callBack.onClose(v);
            }
        }
    }

    public void setCallBack(PokerTipCallBack callBack) {
        this.callBack = callBack;
    }

    public void setImageTip(String url, @DrawableRes int placeholder) {
        if (tipImage != null) {
            // The placeholder drawable stands in until the url loads.
            GlideUtil.loadImage(tipImage, url, placeholder);
        }
    }



    public void setStatus(String text) {
        if (tipText != null) {
            // Empty or null text never hides the view. It only clears the text and leaves the
            // visibility as it was.
            if(!TextUtils.isEmpty(text) && tipText.getVisibility() !=VISIBLE){
                tipText.setVisibility(VISIBLE);
            }
            tipText.setText(text);
        }
    }

    public interface PokerTipCallBack {
        void onClick(View v);

        void onClose(View v);
    }
}
