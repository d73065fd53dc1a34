/*
 * Builds a payment-way row with a title bar that toggles a collapsible grid of Consume prices.
 * Tapping the title flips the expanded state and tells the listener. Tapping a grid cell makes
 * that Consume the only checked one and reports it. bindData fills the icon, the texts and a
 * RechargeItemAdapter from the PayWayBean. Before the adapter is built, markDefaultSelect flags
 * the default price and works out whether any price carries a bonus.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.RechargeItemAdapter;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.bean.PayWayBean;

import java.util.List;

public class PayFirstView extends PayBaseView {
    /**
     * The type only picks the title background: FIRST uses white and any other value uses the
     * alternate colour.
     */
    public static final int TYPE_PAY_VIEW_FIRST = 1;
    public static final int TYPE_PAY_VIEW_SECOND = 2;

    private RelativeLayout titleLayout;
    private ImageView payIcon;
    private TextView payWayDesc;
    private View payWayRadio;
    private TextView descText;
    private GridView priceGrid;
    private LinearLayout moreLayout;

    private RechargeItemAdapter rechargeAdapter;
    private List<Consume> consumes;
    private PayWayBean payWay;
    /**
     * An index into consumes. The item at this position gets default_select = 1.
     */
    private int defaultSelect;
    private int viewType;

    /**
     * The views are found in initLayout during the super call. These fields have no initializers,
     * so those values survive, and bindData relies on them.
     */
    public PayFirstView(Context context, OnPayListener listener, PayWayBean payWay, int type) {
        super(context, listener);
        viewType = type;
        this.payWay = payWay;
        // A null payWay defaults the selection to position 0.
        defaultSelect = payWay != null ? payWay.getDefault_select() : 0;
        bindData();
    }

    public PayFirstView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayFirstView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initLayout() {
        if (getContext() != null) {
            inflate(getContext(), R.layout.view_pay_first, this);

            titleLayout = findViewById(R.id.rl_title);
            moreLayout = findViewById(R.id.llyt_more);
            payIcon = findViewById(R.id.iv_pay_icon);
            payWayDesc = findViewById(R.id.tv_pay_way_des);
            payWayRadio = findViewById(R.id.rb_pay_way);
            priceGrid = findViewById(R.id.gv_recharge_price);
            descText = findViewById(com.zenvoza.meet.R.id.tv_desc);

            titleLayout.setOnClickListener(this);
            priceGrid.setOnItemClickListener(this);
        }
    }

    /**
     * Reads the radio view's selected state, which setExpand keeps in step with the isSelect
     * field.
     */
    public boolean isSelect() {
        if (payWayRadio != null) {
            return payWayRadio.isSelected();
        }
        return false;
    }

    @Override
    public void setExpand(boolean show, boolean clicked) {
        // On expand, the listener is told only for user taps with a non-empty price list. It gets
        // the first checked Consume, or null if none is checked.
        if (show) {
            isSelect = true;
            payWayRadio.setSelected(true);
            moreLayout.setVisibility(VISIBLE);
            if (mPayListener != null) {
                if (CommonObjectUtils.isNotEmpty(consumes) && clicked) {
                    Consume item = null;
                    for (int index = 0; index < consumes.size(); index++) {
                        if (consumes.get(index).isCheck()) {
                            item = consumes.get(index);
                            break;
                        }
                    }
                    mPayListener.onItemExpand(this, true, item);
                }
            }
        } else {
            isSelect = false;
            payWayRadio.setSelected(false);
            // The title stays visible in both states. Only the price area is hidden.
            titleLayout.setVisibility(VISIBLE);
            moreLayout.setVisibility(GONE);
            if (mPayListener != null && clicked) {
                mPayListener.onItemExpand(this, false, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_title) {
            setExpand(!isSelect, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks only the tapped position. With 3 items and position 1 the flags become false,
        // true, false.
        if (consumes != null) {
            for (int index = 0; index < consumes.size(); index++) {
                consumes.get(index).setCheck(index == position);
            }
            // The bounds check keeps a stale position from throwing after the list shrinks.
            if (mPayListener != null && position < consumes.size()) {
                mPayListener.onPayItemSelect(consumes.get(position));
            }
        }
        if (rechargeAdapter != null) {
            // Refreshing redraws every cell so the old check mark is cleared.
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    private void bindData() {
        // With a null payWay no adapter is built, and the grid is shown empty.
        if (null != payWay) {
            consumes = payWay.getGold_prices();
            GlideUtil.loadImage(payIcon, payWay.getPay_icon());
            String desc = payWay.getDesc();
            payWayDesc.setText(desc);
            refreshPrices(consumes);
            descText.setText(payWay.getPay_desc());
        }
        priceGrid.setVisibility(VISIBLE);
        titleLayout.setBackgroundColor(ContextCompat.getColor(mContext, viewType == TYPE_PAY_VIEW_FIRST ? R.color.common_white : R.color.cf6f7fb));
    }

    // 初始化场次，并做加赠标记
    private boolean markDefaultSelect() {
        // Returns true if any non-null item has a send_good that is neither empty nor "0". For
        // example "0", "", "10" gives true. If defaultSelect is out of range, no item is flagged.
        if (null != consumes && consumes.size() > 0) {
            boolean sendGifts = false;
            for (int i = 0; i < consumes.size(); i++) {
                Consume item = consumes.get(i);
                if (null != item) {
                    if (!TextUtils.isEmpty(item.getSend_good()) && !"0".equals(item.getSend_good())) {
                        sendGifts = true;
                    }
                    item.setDefault_select(i == defaultSelect ? 1 : 0);
                }
            }
            return sendGifts;
        }

        return false;
    }

    private void refreshPrices(List<Consume> list) {
        // The adapter is created once, and later calls only refresh it, so the list argument
        // matters only on the first call.
        if (rechargeAdapter == null) {
            boolean sendGift = markDefaultSelect();
            rechargeAdapter = new RechargeItemAdapter(mContext, list, sendGift);
            priceGrid.setAdapter(rechargeAdapter);
        }
        rechargeAdapter.notifyDataSetChanged();
    }
}
