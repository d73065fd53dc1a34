/*
 * Lists ranking entries from a JSONArray of objects with sex, head_image, nickname and user_id,
 * reusing rows through a holder kept as the view tag. Row numbers start at 4 for position 0.
 * Tapping a row opens user details for its id and sex unless the id is empty. The hidden flag,
 * fixed at construction, shows a covering view on every row.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ImageCircleView;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankItemAdapter extends BaseAdapter {

    private Context context;
    private JSONArray data;
    private LayoutInflater inflater;
    private boolean hidden;

    public RankItemAdapter(Context context, JSONArray data, boolean hidden) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.hidden = hidden;
    }

    @Override
    public int getCount() {
        // The array must be non-null; there is no null guard here.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        return data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // optJSONObject yields null for a non-object entry, and the object is dereferenced below,
        // so every entry must be a JSON object.
        final JSONObject jsonObject = data.optJSONObject(position);

        RankItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rank, parent, false);

            holder = new RankItemViewHolder();

            holder.rankLayout = convertView.findViewById(R.id.rl_rank_item);
            holder.numberText = convertView.findViewById(R.id.tv_num);
            holder.headImage = convertView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
            holder.nicknameText = convertView.findViewById(R.id.tv_nickname);
            holder.idText = convertView.findViewById(R.id.tv_id);
            holder.hideView = convertView.findViewById(R.id.v_hide);

            convertView.setTag(holder);
        } else {
            holder = (RankItemViewHolder) convertView.getTag();
        }

        // The shown number is offset from the position: position 0 shows "4", position 5 shows
        // "9".
        holder.numberText.setText(String.valueOf(position + 4));


        // A missing sex defaults to 1 and picks the male placeholder; any other value picks the
        // female one.
        final int sex = jsonObject.optInt("sex",1);
        int defaultResId = sex == 1 ? R.drawable.ic_head_male : R.drawable.ic_head_female;

        ImageHelper.loadImage(jsonObject.optString("head_image"), holder.headImage, defaultResId);

        holder.nicknameText.setText(jsonObject.optString("nickname"));

        // optString returns an empty string for a missing id, which openUserDetails then ignores.
        final String userId = jsonObject.optString("user_id");
        holder.idText.setText(userId);

        // A fresh listener is set on each bind so a reused row opens the user it currently shows,
        // not the one it was created for.
        holder.rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserDetails(userId,sex);
            }
        });

        // Set on every bind because reused rows keep their previous visibility.
        holder.hideView.setVisibility(hidden ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private void openUserDetails(String userID,int sex) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }

        UserDetailsActivity.start(context, userID,sex);
    }

    private class RankItemViewHolder {

        RelativeLayout rankLayout;
        TextView numberText;
        ImageCircleView headImage;
        TextView nicknameText;
        TextView idText;
        View hideView;
    }
}
