/*
 * A fixed-size game menu tile that inflates view_poker_max_menu and shows a tip icon, a tip text
 * and a status layout that marks the tile as selected. initView inflates and binds the views and
 * applies optional text size and colour attributes. It also routes clicks on the tile and on an
 * optional tv_close child to a single listener. onClick then forwards them to PokerTipCallBack as
 * onClick or onClose. Callers set the content through setChecked, setImageTip and setStatus.
 */
package com.weltatix.libbase.views.poker_max;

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

import com.weltatix.libbase.R;
import com.weltatix.libbase.views.StatusLayout;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.GlideUtil;

public class PokerMaxMenuView extends RelativeLayout implements View.OnClickListener {
    private ImageView tipImage;
    private StatusLayout statusLayout;
    private TextView tipText;
    private PokerTipCallBack callBack;

    public PokerMaxMenuView(Context context){
        super(context);
        initView(context, null);
    }

    public PokerMaxMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PokerMaxMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        inflate(context, R.layout.view_poker_max_menu, this);
        tipImage = findViewById(R.id.imgv_poker_tip);
        tipText = findViewById(R.id.tv_poker_tip);
        statusLayout = findViewById(R.id.sl_status);
        if (attrs != null) {
            // Each attribute is applied only when it is present, so otherwise the inflated
            // layout's own text size and colour remain.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PokerTipView, 0, 0);
            if (array.hasValue(R.styleable.PokerTipView_tip_text_size)) {
                // The size is read as pixels and applied in px units, so it is not scaled twice.
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.PokerTipView_tip_text_size, AppUtil.dip2px(16)));
            }
            if (array.hasValue(R.styleable.PokerTipView_tip_text_color)) {
                tipText.setTextColor(array.getColor(R.styleable.PokerTipView_tip_text_color, Color.BLACK));
            }
            array.recycle();
        }
        // The tile takes the game_menu_item id only when the layout declares none; onClick tells
        // its own clicks apart from tv_close by identity.
        if (getId() == View.NO_ID) {
            setId(R.id.game_menu_item);
        }
        setOnClickListener(this);
        // tv_close is optional in the layout; without it, only clicks on the tile reach the
        // callback.
        View closeView = findViewById(R.id.tv_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams != null){
            // Whatever size the parent layout gave, the tile is forced to 64 by 56 dp each time it
            // is attached to a window.
            layoutParams.width = AppUtil.dip2px(64);
            layoutParams.height = AppUtil.dip2px(56);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no callback is set.
        if(view != null && callBack != null){
            int id = view.getId();
            // Any view other than this tile or tv_close is ignored.
            if(view == this){
                callBack.onClick(view);
            } else if(id == R.id.tv_close){
                callBack.onClose(view);
            }
        }
    }

    public void setCallBack(PokerTipCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * 设置是否选中这个 玩法
     * @param checked   是否选中这个玩法
     */
    public void setChecked(boolean checked){
        // An unchecked tile uses GONE, so the status layout takes up no space.
        statusLayout.setVisibility(checked ? VISIBLE : GONE);
    }

    /**
     * 设置Tip的图标
     * @param url   图片的 url
     * @param res   占位图资源
     */
    public void setImageTip(String url, int res){
        if(tipImage != null){
            GlideUtil.loadImage(tipImage, url, res);
        }
    }
    /**
     * 设置状态
     * @param tip   文字描述，不为空时显示这个 textView
     */
    public void setStatus(String tip){
        if(tipText != null){
            // A non-empty tip makes the text visible; an empty or null tip only sets that text and
            // leaves the visibility as it was. For example, setStatus("Live") followed by
            // setStatus("") keeps a visible but blank text.
            if(!TextUtils.isEmpty(tip) && tipText.getVisibility() != VISIBLE){
                tipText.setVisibility(VISIBLE);
            }
            tipText.setText(tip);
        }
    }

    /**
     * onClick fires for taps on the tile itself, and onClose fires for taps on tv_close.
     */
    public interface PokerTipCallBack{
        void onClick(View view);
        void onClose(View view);
    }
}
