/*
 * Shows a list of photo URLs as 48dp circular avatars. Each position gets its own ImageCircleView,
 * loaded through ImageHelper with the male head drawable as placeholder.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ImageCircleView;

import java.util.List;

public class Close2MeAdapter extends BaseAdapter {

    private List<String> photoUrls;
    private Context context;

    public Close2MeAdapter(Context context, List<String> photoUrls){
        this.photoUrls = photoUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index it directly.
        return photoUrls != null ? photoUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is never reused, so each bind
        // allocates a fresh image view.
        ImageView imageView =  new ImageCircleView(context);
        // dip2px converts 48dp to pixels for the screen density. AbsListView params are used
        // because the parent is an adapter-backed list.
        imageView.setLayoutParams(new AbsListView.LayoutParams(ApplicationUtil.dip2px(48.0F),
                ApplicationUtil.dip2px(48.0F)));
        ImageHelper.loadImage(photoUrls.get(position),imageView, R.drawable.ic_head_male);
        return imageView;
    }
}
