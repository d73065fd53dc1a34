/*
 * Fills a ListView with purchase options and keeps exactly one marked as selected when click is
 * used. click sets the check flag on every Consume and refreshes, and getView turns that flag into
 * the selected or normal backgrounds, text color and check icon. Because the flag lives in the
 * Consume objects, the selection follows the list rather than the adapter. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.lib.app.util.SpannableStringUtils;
import com.synenix.xy.R;
import com.synenix.xy.bean.Consume;

import java.util.List;

public class NobleItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Consume> nobles;

    public NobleItemAdapter(Context context, List<Consume> nobles) {
        this.context = context;
        this.nobles = nobles;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Checks only the item at position and unchecks the rest; click(0) on three items leaves just
     * index 0 checked. An out-of-range position unchecks everything, and a null or empty list
     * still triggers notifyDataSetChanged.
     */
    public void click(int position) {
        if (nobles != null && nobles.size() > 0) {
            for (int i = 0; i < nobles.size(); i++) {
                if (position == i) {
                    nobles.get(i).setCheck(true);
                } else {
                    nobles.get(i).setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nobles != null ? nobles.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return nobles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NobleViewHolder holder = null;
        Consume consume = nobles.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_noble, viewGroup, false);
            holder = new NobleViewHolder();
            holder.recommendLayout = view.findViewById(R.id.ll_vip_recommend);
            holder.contentLayout = view.findViewById(R.id.rl_vip_content);
            holder.titleText = view.findViewById(R.id.tv_noble_title);
            holder.discountPriceText = view.findViewById(R.id.tv_discount_price);
            holder.everPriceText = view.findViewById(R.id.tv_ever_price);
            holder.sendGoldText = view.findViewById(R.id.tv_send_gold);
            holder.checkIcon = view.findViewById(R.id.iv_vip_check);
            view.setTag(holder);
        } else {
            holder = (NobleViewHolder) view.getTag();
        }

        // Consume type 25 shows the recommend strip; any other type hides it, which also resets
        // recycled rows.
        if (consume.getConsume_type() == 25) {
            holder.recommendLayout.setVisibility(View.VISIBLE);
        } else {
            holder.recommendLayout.setVisibility(View.GONE);
        }

        // Each branch sets background, bonus background, bonus text color and check icon, so no
        // property from a recycled row's earlier state remains.
        if (consume.isCheck()) {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_vip_selected);
            holder.sendGoldText.setBackgroundResource(R.drawable.bg_send_gold_selected);
            holder.sendGoldText.setTextColor(context.getResources().getColor(R.color.white));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_vip_normal);
            holder.sendGoldText.setBackgroundResource(R.drawable.bg_send_gold_normal);
            holder.sendGoldText.setTextColor(context.getResources().getColor(R.color.ff9f));
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.everPriceText.setText(consume.getSub_title());
        holder.titleText.setText(consume.getTitle());
        // The price is a fixed currency-sign literal followed by the discount price, combined by
        // SpannableStringUtils with proportion 1.1.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("￥")
                .setProportion(1.1f).append(consume.getDiscount_price()).create();
        holder.discountPriceText.setText(builder);
        // The bonus label is shown only when send_good is non-empty; a null or empty value hides
        // it.
        if (!TextUtils.isEmpty(consume.getSend_good())) {
            holder.sendGoldText.setText(String.format(context.getResources().getString(R.string.send_count_gold), consume.getSend_good()));
            holder.sendGoldText.setVisibility(View.VISIBLE);
        } else {
            holder.sendGoldText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged to redraw.
     */
    public void setNobleList(List<Consume> consumes) {
        this.nobles = consumes;
    }

    private class NobleViewHolder {

        private LinearLayout recommendLayout;
        private RelativeLayout contentLayout;
        private TextView titleText;
        private TextView discountPriceText;
        private TextView everPriceText;
        private TextView sendGoldText;
        private ImageView checkIcon;
    }
}
