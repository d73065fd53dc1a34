/*
 * Lists withdrawal records, each showing a date, a formatted amount and a status label. Views are
 * reused through a holder stored in the view's tag. On each bind a string status code from "0" to
 * "5" selects both the label text and its color, and the amount is inserted into the app's price
 * format string.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.WithdrawBean;

import java.util.List;

public class WithdrawAdapter extends BaseAdapter {
    private Context context;

    /**
     * Held by reference, and getCount reads its size directly, so a null list is not allowed.
     */
    private List<WithdrawBean> withdraws;


    private LayoutInflater inflater;

    public WithdrawAdapter(Context context, List<WithdrawBean> withdraws) {
        this.context = context;
        this.withdraws = withdraws;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return withdraws.size();
    }

    @Override
    public Object getItem(int position) {
        return withdraws.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WithdrawViewHolder holder;
        if (convertView == null) {
            holder = new WithdrawViewHolder();
            convertView =
                    inflater.inflate(R.layout.activity_withdraw_accout_item, parent, false);
            holder.dateText = convertView.findViewById(R.id.tv_withdraw_account_ymd);
            holder.amountText = convertView.findViewById(R.id.tv_withdraw_account_money);
            holder.statusText = convertView.findViewById(R.id.tv_withdraw_account_status);
            convertView.setTag(holder);
        } else {
            holder = (WithdrawViewHolder) convertView.getTag();
        }
        // The status is compared as text, so the codes must arrive as strings such as "2", not as
        // numbers.
        String status = withdraws.get(position).getStatus();
        // Codes 0, 1 and 4 share the muted tip color; code 2 uses text_20; codes 3 and 5 use the
        // balance color.
        if ("0".equals(status)) {
            holder.statusText.setText(R.string.not_settle);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_dark_tip));
        } else if ("1".equals(status)) {
            holder.statusText.setText(R.string.has_apply);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_dark_tip));
        } else if ("2".equals(status)) {
            holder.statusText.setText(R.string.has_pay);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_20));
        } else if ("3".equals(status)) {
            holder.statusText.setText(R.string.has_refuse);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_balance));
        } else if ("4".equals(status)) {
            holder.statusText.setText(R.string.is_paying);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_dark_tip));
        } else if ("5".equals(status)) {
            holder.statusText.setText(R.string.pay_fail);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_balance));
        }

        // The price resource is used as a String.format pattern, so its placeholder must match the
        // type that getAmount returns.
        holder.amountText.setText(String.format(context.getString(R.string.price),
                withdraws.get(position).getAmount()));
        // The date string is shown exactly as stored in the record, with no parsing or formatting.
        holder.dateText.setText(withdraws.get(position).getCdate());
        return convertView;
    }

    private class WithdrawViewHolder {
        private TextView dateText;
        private TextView amountText;
        private TextView statusText;
    }
}
