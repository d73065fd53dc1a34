/*
 * Shows received gifts from a JSONArray whose objects give an image under img, a name and a num
 * count. The count is rendered as "x" followed by its value. Rows are reused through a holder
 * stored as the view tag, and a null array yields no rows.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.util.ImageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedGiftDetailAdapter extends BaseAdapter {

    private Context context;
    private JSONArray gifts;
    private LayoutInflater inflater;

    public ReceivedGiftDetailAdapter(Context context, JSONArray gifts) {

        this.context = context;
        this.gifts = gifts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // A null array counts as zero rows, so getItem and getView are not reached with it.
        return gifts != null ? gifts.length() : 0;
    }

    @Override
    public Object getItem(int position) {

        return gifts.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Entries must be JSON objects; a null from optJSONObject would fail on the reads below.
        JSONObject object = gifts.optJSONObject(position);

        GiftViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_received_gift_detail, parent, false);
            holder = new GiftViewHolder();

            holder.giftImage = convertView.findViewById(com.zenvoza.meet.R.id.iv_gift);
            holder.nameText = convertView.findViewById(R.id.tv_gift_name);
            holder.countText = convertView.findViewById(R.id.tv_gift_count);

            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        ImageHelper.loadImageSafe(object.optString("img"), holder.giftImage, R.drawable.ic_default_gift);
        holder.nameText.setText(object.optString("name"));
        // optString yields an empty string when num is missing, so the row shows just "x"; a num
        // of 3 shows "x3".
        holder.countText.setText("x" + object.optString("num"));

        return convertView;
    }

    /**
     * Caching the three views means findViewById runs only when a row is first inflated.
     */
    private class GiftViewHolder {

        private ImageView giftImage;
        private TextView nameText;
        private TextView countText;
    }
}
