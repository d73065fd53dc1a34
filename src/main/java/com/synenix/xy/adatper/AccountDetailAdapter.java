/*
 * Binds each AccountDetailBean to a recycled item_account_detail row, with children found through
 * ViewHolder.get.
 */
package com.synenix.xy.adatper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.AccountDetailBean;

import java.util.List;

/**
 * Income and expense rows: what it was, when, and the amount.
 */
public class AccountDetailAdapter extends CommonBaseAdapter<AccountDetailBean> {

    public AccountDetailAdapter(Activity activity, List<AccountDetailBean> details) {
        super(details, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_account_detail, parent, false);
        }
        AccountDetailBean detail = getItem(position);
        TextView typeView = ViewHolder.get(convertView, R.id.tv_account_detail_type);
        TextView timeView = ViewHolder.get(convertView, R.id.tv_account_detail_time);
        TextView amountView = ViewHolder.get(convertView, R.id.tv_account_detail_amount);
        // The subtype is shown when present, otherwise the type. For example, a null subtype with
        // type "recharge" shows "recharge".
        typeView.setText(detail.getSubType() != null ? detail.getSubType() : detail.getType());
        timeView.setText(detail.getCtime());
        // The amount is shown as its plain decimal string.
        amountView.setText(String.valueOf(detail.getAmount()));
        return convertView;
    }
}
