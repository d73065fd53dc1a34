/*
 * Feeds a list of strings to a marquee view, inflating item_pay_marquee per entry and putting the
 * string into its tvRecharge text view.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.widget.TextView;

import com.synenix.xy.R;
import com.xj.marqueeview.base.CommonAdapter;

import java.util.List;

public class PayMarqueeAdapter extends CommonAdapter{
    public PayMarqueeAdapter(Context context,List<String> lists){
        super(context, R.layout.item_pay_marquee, lists);

    }
    @Override
    protected void convert(com.xj.marqueeview.base.ViewHolder holder, Object item, int position) {
        TextView tv = holder.getView(R.id.tvRecharge);
        // CommonAdapter is used raw, so the item arrives as Object; the cast holds because the
        // constructor accepts only a List<String>.
        tv.setText((String)item);
    }
}
