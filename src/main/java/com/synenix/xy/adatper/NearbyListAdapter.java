/*
 * Fills a ListView with nearby-user entries, reusing row views through a ViewHolder stored in each
 * view's tag. Each row takes its avatar, nickname, signature and age from its UserHome. The city
 * text and the distance visibility come from state the whole adapter shares: the city is read once
 * from the signed-in user in the constructor, and hasLocation is set by the caller.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.synenix.xy.R;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.RoundImageView;

import java.util.List;

public class NearbyListAdapter extends BaseAdapter {

    private Context context;
    private List<UserHome> homes;
    private boolean hasLocation;
    private String city;

    public NearbyListAdapter(Context context, List<UserHome> homes) {
        this.context = context;
        this.homes = homes;
        // Every row shows this one value, the signed-in user's city or their province when the
        // city is empty, and it is not re-read after construction.
        city = AppUser.getInstance().getUser().getCity();
        if (TextUtils.isEmpty(city)) {
            city = AppUser.getInstance().getUser().getProvince();
        }
    }

    @Override
    public int getCount() {
        // There is no null fallback here, so the list must be non-null.
        return homes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the UserHome at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View nearbyView = null;
        if (convertView == null) {
            holder = new ViewHolder();
            nearbyView = LayoutInflater.from(context).inflate(R.layout.fragment_home_nearby_items, parent, false);
            holder.avatar = nearbyView.findViewById(R.id.iv_home_nearby_head);
            holder.nameText = nearbyView.findViewById(R.id.tv_home_nearby_name);
            holder.vipIcon = nearbyView.findViewById(R.id.iv_vip);
            holder.signatureText = nearbyView.findViewById(com.zenvoza.meet.R.id.tv_signature);
            holder.baseInfoLayout = nearbyView.findViewById(R.id.ll_home_nearby_base);
            holder.ageText = nearbyView.findViewById(R.id.tv_home_nearby_age);
            holder.cityText = nearbyView.findViewById(R.id.tv_home_nearby_city);
            holder.distanceText = nearbyView.findViewById(R.id.tv_distance);
            holder.divider = nearbyView.findViewById(R.id.v_home_nearby_divider);
            nearbyView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            nearbyView = convertView;
        }
        UserHome home = homes.get(position);
        ImageHelper.loadImageSafe(home.getHead_image(), holder.avatar, R.drawable.bg_home_place_holder);
        holder.nameText.setText(home.getNickname());
        ImageHelper.loadImage("http://img.example/banner/vip.png", holder.vipIcon, R.drawable.ic_nearby_vip);

        // The base info block's top margin is set again on every bind and written back with
        // setLayoutParams, because a recycled row still carries the margin of the row it last
        // showed.
        RelativeLayout.LayoutParams baseInfoLp = (RelativeLayout.LayoutParams) holder.baseInfoLayout.getLayoutParams();
        String signature = home.getSignature();
        // A non-empty signature shows on one line, at most 10 ems wide and cut with an ellipsis at
        // the end, and moves the base info to 38dp from the top; without one the signature is
        // hidden and the margin is 28dp.
        if (!TextUtils.isEmpty(signature)) {
            holder.signatureText.setText(signature);
            holder.signatureText.setMaxLines(1);
            holder.signatureText.setMaxEms(10);
            holder.signatureText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            holder.signatureText.setVisibility(View.VISIBLE);
            baseInfoLp.setMargins(baseInfoLp.leftMargin, ApplicationUtil.dip2px(38), baseInfoLp.rightMargin, baseInfoLp.bottomMargin);
        } else {
            holder.signatureText.setVisibility(View.GONE);
            baseInfoLp.setMargins(baseInfoLp.leftMargin, ApplicationUtil.dip2px(28), baseInfoLp.rightMargin, baseInfoLp.bottomMargin);
        }
        holder.baseInfoLayout.setLayoutParams(baseInfoLp);

        holder.ageText.setText(String.format(context.getString(R.string.age_count), home.getAge()));
        holder.cityText.setText(city);
        // setHasLocation does not notify the adapter, so a change shows only when rows are next
        // bound.
        if (hasLocation) {
            holder.distanceText.setVisibility(View.VISIBLE);
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }
        // The divider is hidden only under the last row; with 5 entries, only position 4 hides it.
        if (position == homes.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return nearbyView;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    static class ViewHolder {
        public RoundImageView avatar;
        public TextView nameText;
        public TextView signatureText;
        public LinearLayout baseInfoLayout;
        public TextView ageText;
        public TextView cityText;
        public TextView distanceText;
        public ImageView vipIcon;
        public View divider;
    }
}
