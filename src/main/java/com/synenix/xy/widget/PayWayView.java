/*
 * Renders one payment-way row from a PayWayBean in one of three sizes: compact, large, or the
 * default. Compact wins if both flags are set. A description with a bracketed suffix is drawn in
 * two colours with a smaller suffix and shows the recommend label. getPayName and getPayType
 * expose the shown name and the bean's type to callers.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.PayWayBean;
import com.synenix.xy.util.ApplicationUtil;

public class PayWayView extends RelativeLayout {

    private ImageView payIcon;
    private TextView payDesc;
    private TextView recommendText;
    private RelativeLayout itemLayout;
    private View payWayRadio;
    private PayWayBean payWay;
    private Context context;
    /**
     * Compact is checked before large in applyLayout, so large has no effect when both are true.
     */
    private boolean compact;
    private boolean large;

    public PayWayView(Context context, PayWayBean payWay, boolean compact) {
        super(context);
        this.context = context;
        this.payWay = payWay;
        this.compact = compact;
        // The fields are assigned before applyLayout runs, so it sees the payWay and the size
        // flags.
        this.applyLayout();
    }

    public PayWayView(Context context, PayWayBean payWay, boolean compact, boolean largeMode) {
        super(context);
        this.context = context;
        this.payWay = payWay;
        this.compact = compact;
        this.large = largeMode;
        this.applyLayout();
    }

    public PayWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // XML-inflated instances have no payWay and both flags false, so they get the default
        // sizing and an empty row.
        this.applyLayout();
    }

    public PayWayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.applyLayout();
    }

    private void applyLayout() {
        if (getContext() != null) {
            inflate(getContext(), R.layout.view_payway, this);

            itemLayout = findViewById(R.id.rl_pay_way_item);
            payIcon = findViewById(R.id.iv_pay_icon);
            payDesc = findViewById(R.id.tv_pay_way_des);
            payWayRadio = findViewById(R.id.rb_pay_way);
            recommendText = findViewById(R.id.tv_pay_recommend);
            if (null != payWay) {
                // setView needs the views found just above, so it must run after the lookups.
                setView();
                setSelect(payWay.isSelect());
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
            if (compact) {
                // Compact mode sets only the 40dp row height and the text colour. Icon size and
                // radio visibility come from the layout.
                layoutParams.height = ApplicationUtil.dip2px(40);
                itemLayout.setLayoutParams(layoutParams);
                payDesc.setTextColor(getContext().getResources().getColor(R.color.black_text));
            } else if (large) {
                // Large mode uses an 80dp row, a 30dp icon and bold 22sp text, and hides the radio
                // view.
                layoutParams.height = ApplicationUtil.dip2px(80);
                itemLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams icLayoutParams = (RelativeLayout.LayoutParams) payIcon.getLayoutParams();
                icLayoutParams.height = ApplicationUtil.dip2px(30);
                icLayoutParams.width = ApplicationUtil.dip2px(30);
                payIcon.setLayoutParams(icLayoutParams);
                payDesc.setTextSize(22);
                payDesc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                payWayRadio.setVisibility(GONE);
            } else {
                // The default mode uses a 24dp icon, 17sp text and a 56dp row, and shows the radio
                // view.
                RelativeLayout.LayoutParams icLayoutParams = (RelativeLayout.LayoutParams) payIcon.getLayoutParams();
                icLayoutParams.height = ApplicationUtil.dip2px(24);
                icLayoutParams.width = ApplicationUtil.dip2px(24);
                payIcon.setLayoutParams(icLayoutParams);
                payDesc.setTextSize(17);
                layoutParams.height = ApplicationUtil.dip2px(56);
                itemLayout.setLayoutParams(layoutParams);
                payWayRadio.setVisibility(VISIBLE);
            }
        }
    }

    public String getPayName() {
        // Returns the shown text, including any bracketed suffix, trimmed.
        return payDesc.getText().toString().trim();
    }

    public int getPayType() {
        // Needs a non-null payWay. Views built from XML have none.
        return payWay.getPay_type();
    }

    public void setSelect(boolean select) {
        payWayRadio.setSelected(select);
    }

    public void setView() {
        GlideUtil.loadImage(payIcon, payWay.getPay_icon());
        String desc = payWay.getDesc();
        payDesc.setText(desc);
        // Looks for the first ASCII "(" and, if there is none, the last full-width "（". desc must
        // be non-null.
        int index = desc.indexOf("(");
        if (index == -1) {
            index = desc.lastIndexOf("（");
        }
        if (index != -1) {
            final ForegroundColorSpan bottomColor = new ForegroundColorSpan(context.getResources().getColor(R.color.text_20));
            final ForegroundColorSpan headColor = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
            payDesc.setText(desc);
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            // For "Card (5% off)" the index is 5. "Card " gets text_20, and "(5% off)" is red at
            // 0.8 size.
            builder.setSpan(bottomColor, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(headColor, index, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), index, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payDesc.setText(builder);
            // The recommend label is only ever shown here, never hidden, so without a bracket it
            // keeps the layout's visibility.
            recommendText.setVisibility(VISIBLE);
        }
    }
}
