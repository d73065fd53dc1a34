/*
 * Shows a list of UserHome records as rows. Each row has a circular avatar, a nickname, a
 * signature and a country line that appears only when a country is set. getView inflates
 * item_search_recommend only when no recycled row is supplied. It caches the row's four views in a
 * SearchRecommendHolder stored as the view's tag, then rebinds every field on each call. Tapping
 * the avatar opens UserDetailsActivity for the user at that position. The constructor keeps the
 * caller's list reference.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class SearchRecommendAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<UserHome> users;
    private Context context;

    public SearchRecommendAdapter(Context context, List<UserHome> users){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The list then reports zero rows, so getItem and getView,
        // which call users.get directly, are not reached by the list view.
        return null != users ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the avatar click listener created below can capture this row's user.
        final UserHome user = users.get(position);
        SearchRecommendHolder holder;
        if(null == convertView){
            holder = new SearchRecommendHolder();
            convertView = inflater.inflate(R.layout.item_search_recommend, parent, false);

            // The avatar and signature ids come from com.zenvoza.meet.R, while the other ids
            // come from this app's R. All of them must exist in item_search_recommend.
            holder.avatar = (ImageView) convertView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.signature = (TextView) convertView.findViewById(com.zenvoza.meet.R.id.tv_signature);
            holder.location = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        }else{
            // A recycled row already carries the holder set as its tag when it was first inflated,
            // so no findViewById lookups repeat.
            holder = (SearchRecommendHolder) convertView.getTag();
        }

        ImageHelper.loadCircleImage(user.getHead_image(), holder.avatar, R.drawable.ic_head_female);
        holder.nickname.setText(user.getNickname());
        holder.signature.setText(user.getSignature());
        // Both branches set visibility. A recycled row that hid the line for an earlier user shows
        // it again when this user has a country, and the other way round.
        if(!TextUtils.isEmpty(user.getCountry())){
            holder.location.setText(user.getCountry());
            holder.location.setVisibility(View.VISIBLE);
        }else{
            holder.location.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a recycled row opens the user now
        // shown, not the one it was first built for.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.start(context, user.getId(), user.getSex());
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the four child views, kept in the row's tag between binds.
     */
    private class SearchRecommendHolder{
        private ImageView avatar;
        private TextView nickname;
        private TextView signature;
        private TextView location;
    }
}
