/*
 * Builds a row of small circular visitor avatars. It creates a new 40dp square ImageView for every
 * getView call and ignores convertView, so no views are recycled. Loading goes through GlideUtil
 * with a gender-based placeholder, and the constructor's Context must be an Activity because of
 * the cast in getView.
 */
package com.synenix.xy.adatper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.VisitorUser;
import com.synenix.xy.util.ApplicationUtil;

import java.util.List;

public class VisitorPreviewAdapter extends BaseAdapter {
    private Context context;
    private List<VisitorUser> visitors;

    public VisitorPreviewAdapter(Context context, List<VisitorUser> visitors) {
        this.context = context;
        this.visitors = visitors;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero items, so getView is not called until data is present.
        return visitors != null ? visitors.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitorUser visitorUser = visitors.get(position);
        ImageView imgView = new ImageView(context);
        // AbsListView params are used because the ImageView is returned directly as the cell of an
        // adapter-backed list or grid.
        imgView.setLayoutParams(new AbsListView.LayoutParams(ApplicationUtil.dip2px(40),
                ApplicationUtil.dip2px(40)));
        // Only a sex value whose string form is "2" picks the female rectangle placeholder. All
        // other values fall back to the male one.
        int drawableId = "2".equals(String.valueOf(visitorUser.getSex())) ? R.drawable
                .ic_head_female_rectangle : R.drawable.ic_head_male_rectangle;
        // The same drawable is passed for both the placeholder and the error image. The cast
        // throws ClassCastException if the adapter was built with a non-Activity Context.
        GlideUtil.loadCircleImage((Activity) context, visitorUser.getHead_image(), imgView,
                drawableId, drawableId);
        return imgView;
    }
}
