/*
 * Builds recharge option cells from Consume entries, each showing a title and price colored and
 * backed by select or normal drawables according to the entry's checked state. The showExtra flag,
 * fixed at construction, shows a bottom strip with bonus gold text and a gold icon. The same flag
 * lets applyMargins tighten the top margins. Rows are reused through a holder stored as the view
 * tag.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.Consume;
import com.synenix.xy.util.ApplicationUtil;

import java.util.List;

public class RechargeItemAdapter extends BaseAdapter {

    private List<Consume> consumes;
    private Context context;
    private boolean showExtra;

    public RechargeItemAdapter(Context context, List<Consume> consumes, boolean showExtra){
        this.consumes = consumes;
        this.context = context;
        this.showExtra = showExtra;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which also keeps getItem and getView from being
        // reached.
        return consumes != null ? consumes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return consumes != null ? consumes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RechargeItemViewHolder holder;
        if(convertView == null){
            holder = new RechargeItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_recharge_item,null);
            holder.goldText = convertView.findViewById(com.zenvoza.meet.R.id.tv_gold);
            holder.priceText = convertView.findViewById(com.zenvoza.meet.R.id.tv_price);
            holder.sendGoldText = convertView.findViewById(R.id.tv_send_gold);
            holder.priceLayout = convertView.findViewById(R.id.ll_recharge_price);
            holder.sendSmashText = convertView.findViewById(R.id.tv_send_smash);
            holder.bottomLayout = convertView.findViewById(R.id.llyt_bottom);
            holder.sendGoldAddText = convertView.findViewById(R.id.tv_send_gold_add);
            holder.goldImage = convertView.findViewById(R.id.imgv_send_gold);

            convertView.setTag(holder);
        }else{
            holder = (RechargeItemViewHolder) convertView.getTag();
        }

        // Margins depend only on showExtra and are reapplied each bind, before any data is set.
        applyMargins(holder);
        if(consumes != null && consumes.size() > 0){
            Consume consume = consumes.get(position);
            holder.goldText.setText(consume.getTitle());
            holder.priceText.setText(consume.getFrom_price());
            // A checked entry uses c8a1ae7 for both title and price; an unchecked one uses
            // colorPrimaryDark for the title and color_pay_not_select for the price.
            holder.goldText.setTextColor(consume.isCheck() ? context.getResources().getColor(R.color.c8a1ae7) :
                    context.getResources().getColor(R.color.colorPrimaryDark));
            holder.priceText.setTextColor(consume.isCheck() ? context.getResources().getColor(R.color.c8a1ae7) :
                    context.getResources().getColor(R.color.color_pay_not_select));
            holder.priceLayout.setBackgroundResource(consume.isCheck() ?
                    R.drawable.bg_pay_select : R.drawable.bg_pay_normal);
            holder.bottomLayout.setBackgroundResource(consume.isCheck() ?
                    R.drawable.bg_pay_bottom_select : R.drawable.bg_pay_bottom_normal);


            holder.sendSmashText.setText(consume.getSend_smash());
            // A null or empty send_smash hides the tag, so rows without it show no empty label.
            holder.sendSmashText.setVisibility(TextUtils.isEmpty(consume.getSend_smash()) ? View.GONE : View.VISIBLE);

            // With showExtra the strip and its icon and gold texts are made visible on every bind;
            // without it only the strip itself is hidden.
            if(showExtra) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.sendGoldAddText.setVisibility(View.VISIBLE);
                holder.goldImage.setVisibility(View.VISIBLE);
                holder.sendGoldText.setVisibility(View.VISIBLE);
                // The gold icon turns grey for unchecked entries and colored for the checked one.
                holder.goldImage.setBackgroundResource(consume.isCheck()?R.drawable.ic_pay_gold_small:R.drawable.ic_pay_gold_grey_small);
                holder.sendGoldText.setText(consume.getSend_good());
            }
            else {
                holder.bottomLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class RechargeItemViewHolder{
        TextView goldText = null;
        TextView priceText = null;
        LinearLayout priceLayout = null;
        LinearLayout bottomLayout = null;
        TextView sendGoldText = null;
        TextView sendSmashText = null;
        TextView sendGoldAddText = null;
        ImageView goldImage = null;
    }

    /**
     * Example: with showExtra true the title gets a top margin of dip2px(8) and the price
     * dip2px(2); with false they get dip2px(16) and dip2px(4). The casts need both text views to
     * sit in a LinearLayout, and views without params are left unchanged.
     */
    private void applyMargins(RechargeItemViewHolder holder) {
        if(holder == null){
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.goldText.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = ApplicationUtil.dip2px(showExtra ? 8 : 16);
            holder.goldText.setLayoutParams(layoutParams);
        }
        LinearLayout.LayoutParams priceLayoutParams = (LinearLayout.LayoutParams)holder.priceText.getLayoutParams();
        if (priceLayoutParams != null) {
            priceLayoutParams.topMargin = ApplicationUtil.dip2px(showExtra ? 2 : 4);
            holder.priceText.setLayoutParams(priceLayoutParams);
        }
    }
}
