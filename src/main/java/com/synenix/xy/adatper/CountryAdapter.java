/*
 * Lists Country entries in the item_country layout. Each row shows a flag image loaded by Glide,
 * the country name and, when showCode is set, the dialing number prefixed with "+". Row views are
 * cached in a ViewHolder kept in the tag. The showCode flag is fixed at construction.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synenix.xy.R;
import com.synenix.xy.bean.Country;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private class ViewHolder {
        private ImageView flag;
        private TextView name, code;
    }

    private LayoutInflater inflater;
    /**
     * Held by reference, and getCount calls size on it without a null check.
     */
    private List<Country> countries;
    private boolean showCode;
    private Context context;

    public CountryAdapter(Context context, List<Country> countries, boolean showCode) {
        this.context = context;
        this.countries = countries;
        this.showCode = showCode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_country, parent, false);
            holder = new ViewHolder();
            holder.flag = convertView.findViewById(R.id.iv_country_img);
            holder.name = convertView.findViewById(R.id.tv_country_name);
            holder.code = convertView.findViewById(R.id.tv_country_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Country country = countries.get(position);

        // Glide is bound to the constructor's context, so the request follows that context's
        // lifecycle. asBitmap decodes the flag as a static bitmap.
        Glide.with(context).asBitmap().load(country.getPhoto_url()).into(holder.flag);
        holder.name.setText(country.getCountry_name());
        // Both branches set visibility explicitly, so a recycled row never inherits it from
        // another country. A num of 44 shows as "+44".
        if (showCode) {
            holder.code.setText("+" + country.getNum());
            holder.code.setVisibility(View.VISIBLE);
        } else {
            holder.code.setVisibility(View.GONE);
        }
        return convertView;
    }
}
