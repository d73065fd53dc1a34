/*
 * Fills a ListView with purchase options, one of which the caller marks as selected through click.
 * click rewrites the check flag on every Consume and refreshes the list, and getView reads that
 * flag to pick the selected or normal look, so the selection is stored in the Consume objects
 * rather than in the adapter. Rows are recycled through a holder kept in the view tag.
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

public class NobleDukeItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Consume> dukes;

    public NobleDukeItemAdapter(Context context, List<Consume> dukes) {
        this.context = context;
        this.dukes = dukes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Single selection: the item at position gets check true and all others false, so click(2) on
     * four items leaves only index 2 checked. A position outside the list clears every item, and a
     * null or empty list skips the loop but still notifies.
     */
    public void click(int position) {
        if (dukes != null && dukes.size() > 0) {
            for (int i = 0; i < dukes.size(); i++) {
                if (position == i) {
                    dukes.get(i).setCheck(true);
                } else {
                    dukes.get(i).setCheck(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dukes != null ? dukes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dukes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DukeViewHolder holder = null;
        Consume consume = dukes.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_noble, viewGroup, false);
            holder = new DukeViewHolder();
            holder.recommendLayout = view.findViewById(R.id.ll_vip_recommend);
            holder.contentLayout = view.findViewById(R.id.rl_vip_content);
            holder.titleText = view.findViewById(R.id.tv_noble_title);
            holder.discountPriceText = view.findViewById(R.id.tv_discount_price);
            holder.everPriceText = view.findViewById(R.id.tv_ever_price);
            holder.sendGoldText = view.findViewById(R.id.tv_send_gold);
            holder.checkIcon = view.findViewById(R.id.iv_vip_check);
            view.setTag(holder);
        } else {
            holder = (DukeViewHolder) view.getTag();
        }

        // Consume type 25 shows the recommend strip and any other type hides it; both branches are
        // set because rows are recycled.
        if (consume.getConsume_type() == 25) {
            holder.recommendLayout.setVisibility(View.VISIBLE);
        } else {
            holder.recommendLayout.setVisibility(View.GONE);
        }

        // Both states set the same four properties, so a recycled row never keeps the look of the
        // other state.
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
        // The price text is the money_unit string followed by the discount price, built through
        // SpannableStringUtils with proportion 1.1.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(context.getString(R.string.money_unit))
                .setProportion(1.1f).append(consume.getDiscount_price()).create();
        holder.discountPriceText.setText(builder);
        // A null or empty send_good hides the bonus label rather than formatting an empty value
        // into it.
        if (!TextUtils.isEmpty(consume.getSend_good())) {
            holder.sendGoldText.setText(String.format(context.getString(R.string.send_count_gold), consume.getSend_good()));
            holder.sendGoldText.setVisibility(View.VISIBLE);
        } else {
            holder.sendGoldText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Only swaps the list; rows change only after the caller calls notifyDataSetChanged.
     */
    public void setDukeList(List<Consume> consumes) {
        this.dukes = consumes;
    }

    private class DukeViewHolder {

        private LinearLayout recommendLayout;
        private RelativeLayout contentLayout;
        private TextView titleText;
        private TextView discountPriceText;
        private TextView everPriceText;
        private TextView sendGoldText;
        private ImageView checkIcon;
    }
}
