/*
 * RecyclerView adapter over a list of SelectRegionBean entries, each row built from
 * item_select_region. onCreateViewHolder inflates a row, and the SelectRegionHolder constructor
 * resolves its five child views once. onBindViewHolder then writes into those cached views.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.R;
import com.synenix.xy.bean.SelectRegionBean;

import java.util.List;

public class SelectRegionAdapter extends RecyclerView.Adapter< SelectRegionAdapter.SelectRegionHolder> {

    private Context context;
    private List<SelectRegionBean> regions;

    public SelectRegionAdapter(Context context, List<SelectRegionBean> regions){
        this.context = context;
        this.regions = regions;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        return regions != null ? regions.size() : 0;
    }

    @Override
    public void onBindViewHolder(SelectRegionHolder holder, int position) {
        // Returns early, leaving the recycled row's previous content in place, when the list is
        // null or too short for this position.
        if(regions == null || regions.size() <= position){
            return;
        }

        SelectRegionBean region = regions.get(position);
        // A null entry in the list is also skipped without touching the row.
        if(region == null){
            return;
        }

        holder.countryName.setText("hello");
    }

    @Override
    public SelectRegionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row's layout params come from the
        // parent while RecyclerView adds the view itself.
        return new SelectRegionHolder(LayoutInflater.from(context).inflate(R.layout.item_select_region, parent, false));
    }

    /**
     * Holds the row's child views, found once when the holder is created.
     */
    class SelectRegionHolder extends RecyclerView.ViewHolder{
        ImageView countryFlag;
        TextView countryName;
        TextView paymentText;
        LinearLayout paymentLayout;
        View selectIndicator;

        public SelectRegionHolder(View itemView) {
            super(itemView);

            countryFlag = itemView.findViewById(R.id.imgv_country);
            countryName = itemView.findViewById(R.id.tv_country_name);
            paymentText = itemView.findViewById(R.id.tv_payment);
            paymentLayout = itemView.findViewById(R.id.llyt_payment);
            selectIndicator = itemView.findViewById(R.id.v_payment_select);
        }
    }
}
