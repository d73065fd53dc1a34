/*
 * A base adapter for FollowUser lists. It supplies the count, a shared ViewHolder shape, id lookup
 * and avatar loading. getView returns null and showOpenVipDialog does nothing until a subclass
 * overrides them. Subclasses inflate their rows, fill a ViewHolder and call loadFollowPhoto for
 * the avatar.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.synenix.xy.R;
import com.synenix.xy.bean.FollowUser;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class FollowListBaseAdapter extends BaseAdapter {
    /**
     * A static nested class, so subclasses can create and reuse it without an enclosing adapter
     * instance.
     */
    static class ViewHolder {
        public ImageView photo;
        public TextView nick;
        public TextView age;
        public TextView country;
        public TextView action;
    }

    protected final String PHOTO_STATUS_0 = "0";
    protected final String PHOTO_STATUS_1 = "1";
    protected final String PHOTO_STATUS_2 = "2";

    /**
     * Shared with subclasses by reference; getCount calls size on it without a null check.
     */
    protected List<FollowUser> followUserList;
    protected Context context;

    public FollowListBaseAdapter(Context context, List<FollowUser> followUserList) {
        this.context = context;
        this.followUserList = followUserList;
    }

    @Override
    public int getCount() {
        return followUserList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the FollowUser; callers that need the entry use the
        // list or getFollowUserId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public String getFollowUserId(int position){
        return followUserList.get(position).getId();
    }

    public void showOpenVipDialog(String msgTips) {

    }

    /**
     * Loads the image as a circle. The placeholder is the female head drawable when the current
     * user's sex value is 1, and the male head drawable otherwise.
     */
    protected void loadFollowPhoto(ImageView photo, String photoStatus, String photoUrl, int errorImage) {
        int headImage = R.drawable.ic_head_male;
        if (AppUser.getInstance().getUser().getSex() == 1){
            headImage = R.drawable.ic_head_female;
        }
        ImageHelper.loadCircleImage(photoUrl, photo, headImage);
    }
}
