/*
 * Binds album photos to recycled grid cells and flags unapproved ones, with position 0 kept for
 * the add tile.
 */
package com.synenix.xy.adatper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.AlbumUser;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

/**
 * The user's album grid. Position 0 is the add tile; a photo not yet approved (status other than
 * "1") is marked as under review.
 */
public class AlbumAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<AlbumUser> users;

    public AlbumAdapter(Activity activity, List<AlbumUser> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public AlbumUser getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not photo ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_album_item, parent, false);
        }
        ImageView picture = convertView.findViewById(R.id.img_album_item_pic);
        TextView statusText = convertView.findViewById(R.id.tv_album_item_status);
        // The delete control and status label are reset on every bind because cells are recycled.
        convertView.findViewById(R.id.rl_delete).setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // Index 0 always draws the add icon, whatever the list holds at that index.
        if (position == 0) {
            picture.setImageResource(R.drawable.ic_album_add);
        } else {
            AlbumUser user = users.get(position);
            ImageHelper.loadRoundImage(user.getThumb(), picture, 0, R.drawable.ic_album_default_small);
            // The status is compared as a string. Null or any value other than "1", such as "0",
            // shows the review label.
            if (!"1".equals(user.getStatus())) {
                statusText.setText(R.string.album_reviewing);
                statusText.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
