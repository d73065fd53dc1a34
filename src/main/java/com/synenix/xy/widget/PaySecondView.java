/*
 * Renders a country group row that contains one PayFirstView per PayWayBean and acts as their
 * OnPayListener. Child expansions are passed to the outer listener with this view as the source.
 * selectedChild is kept so that only one child is expanded at a time. Collapsing this row
 * collapses every child without notifications, and price selections from children are forwarded
 * unchanged.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.bean.PayMainBean;
import com.synenix.xy.bean.PayWayBean;

import java.util.List;

public class PaySecondView extends PayBaseView implements PayBaseView.OnPayListener {

    private RelativeLayout titleLayout;
    private ImageView countryIcon;
    private TextView countryName;
    private TextView currencyText;
    private View payWayRadio;
    private LinearLayout moreLayout;
    /**
     * The country group this row renders. bindData and addPayWays read it, and both skip their
     * work when it is null.
     */
    private PayMainBean mainBean;

    private View mainSeparator;
    private View subSeparator;
    /**
     * Holds the one expanded child, or null. The constructor body does not reset it because the
     * field has no initializer.
     */
    private PayBaseView selectedChild;

    public PaySecondView(Context context, OnPayListener listener, PayMainBean main) {
        super(context, listener);
        mainBean = main;
        bindData();
    }

    public PaySecondView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PaySecondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initLayout() {
        if (getContext() != null) {
            inflate(getContext(), R.layout.view_pay_way_main, this);

            titleLayout = findViewById(R.id.rlyt_title);
            countryIcon = findViewById(R.id.iv_pay_icon);
            countryName = findViewById(R.id.tv_pay_way_des);
            payWayRadio = findViewById(R.id.rb_pay_way);
            moreLayout = findViewById(R.id.llyt_more);
            currencyText = findViewById(com.zenvoza.meet.R.id.tv_desc);
            mainSeparator = findViewById(R.id.v_main_sep);
            subSeparator = findViewById(R.id.v_sub_sep);

            titleLayout.setOnClickListener(this);
        }
    }

    public boolean isSelect() {
        if (payWayRadio != null) {
            return payWayRadio.isSelected();
        }
        return false;
    }

    @Override
    public void setExpand(boolean expand, boolean clicked) {
        // Expanding notifies the listener only for user taps. Collapsing also collapses all
        // children silently.
        if (expand) {
            isSelect = true;
            payWayRadio.setSelected(true);
            titleLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(VISIBLE);

            if (mPayListener != null && clicked) {
                mPayListener.onItemExpand(this, true, null);
            }
        } else {
            isSelect = false;
            payWayRadio.setSelected(false);
            titleLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(GONE);
            if (mPayListener != null && clicked) {
                mPayListener.onItemExpand(this, false, null);
            }
            // Children are collapsed with clicked=false, so they do not call back into
            // onItemExpand.
            collapseChildren();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlyt_title) {
            setExpand(!isSelect, true);
        }
    }

    @Override
    public void onItemExpand(PayBaseView child, boolean expand, Consume data) {
        // When a child expands, the event goes upward with the child's data, and the previously
        // expanded child is collapsed silently so no callback loops back here.
        if (expand) {
            if (mPayListener != null) {
                mPayListener.onItemExpand(this, true, data);
            }
            if (selectedChild != null && selectedChild != child) {
                selectedChild.setExpand(false, false);
            }
            selectedChild = child;
        } else {
            // A collapse clears the record only when it comes from the recorded child. A stale
            // collapse from another child leaves it in place.
            if (selectedChild != null && selectedChild == child) {
                selectedChild = null;
            }
            if (mPayListener != null) {
                mPayListener.onItemExpand(this, false, null);
            }
        }
    }

    @Override
    public void onPayItemSelect(Consume item) {
        if (mPayListener != null) {
            mPayListener.onPayItemSelect(item);
        }
    }

    private void bindData() {
        if (null != mainBean) {
            GlideUtil.loadImage(countryIcon, mainBean.getCountry_img());
            countryName.setText(mainBean.getCountry_name());
            currencyText.setText(mainBean.getCurrency());
        }
        // Children are added before the row is set to its collapsed start state. The main
        // separator is shown and the sub separator hidden.
        addPayWays();
        titleLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(GONE);
        mainSeparator.setVisibility(VISIBLE);
        subSeparator.setVisibility(GONE);
    }

    private void addPayWays() {
        if (mainBean != null) {
            List<PayWayBean> ways = mainBean.getPayWayList();
            if (CommonObjectUtils.isNotEmpty(ways)) {
                for (int index = 0; index < ways.size(); index++) {
                    PayWayBean item = ways.get(index);
                    // Each child uses the SECOND type, which gives it the alternate title
                    // background.
                    PayFirstView view = new PayFirstView(mContext, this, item, PayFirstView.TYPE_PAY_VIEW_SECOND);
                    // A child's start state comes from its bean without notifications. If several
                    // beans are marked selected, selectedChild ends up as the last of them.
                    view.setExpand(item.isSelect(), false);
                    if (item.isSelect()) {
                        selectedChild = view;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    moreLayout.addView(view, params);
                }
            }
        }
    }

    private void collapseChildren() {
        if (moreLayout != null && moreLayout.getChildCount() > 0) {
            for (int index = 0; index < moreLayout.getChildCount(); index++) {
                View child = moreLayout.getChildAt(index);
                // The type check skips any non-payment views inside moreLayout.
                if (child != null && child instanceof PayBaseView) {
                    ((PayBaseView) child).setExpand(false, false);
                }
            }
        }
    }
}
