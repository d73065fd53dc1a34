/*
 * Shows a grid of round visitor head images, four to a row. Sizes are set once when a cell is
 * inflated, and the image is reloaded on every bind. The gender field picks the placeholder image.
 * getItem returns only the position, so callers use getVisitorId to map a tapped cell back to a
 * visitor id.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synenix.xy.R;
import com.synenix.xy.bean.VisitorUser;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class VisitorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<VisitorUser> visitors;

    public VisitorAdapter(Context context, List<VisitorUser> visitors) {
        this.inflater = LayoutInflater.from(context);
        this.visitors = visitors;
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the visitor object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitorViewHolder holder;
        if (convertView == null) {
            holder = new VisitorViewHolder();
            convertView =
                    inflater.inflate(R.layout.activity_about_visitor_item, parent, false);
            holder.photoLayout = convertView.findViewById(R.id.rl_photo_size);
            holder.photoImage = convertView.findViewById(R.id.img_visitor_photo);
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams)
                    convertView.getLayoutParams();
            // Height and width are set to the same value, so cells are square. They divide what is
            // left of the screen after two 10dp margins and three 20dp gaps among four columns. If
            // dip2px(10) were 30 and dip2px(20) were 60, a 1080 px screen gives (1080 - 60 - 180)
            // / 4 = 210 px.
            lp.height = lp.width =
                    (ApplicationUtil.getScreenWidth(convertView.getContext())
                            - ApplicationUtil.dip2px(10) * 2
                            - ApplicationUtil.dip2px(20) * 3) / 4;
            holder.photoLayout.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (VisitorViewHolder) convertView.getTag();
        }
        VisitorUser visitorUser = visitors.get(position);
        // String.valueOf makes the comparison work whether the getter returns a number or a
        // string. Only "2" selects the female placeholder, and any other value, including null,
        // gets the male one.
        int drawableId = "2".equals(String.valueOf(visitorUser.getSex())) ? R.drawable.ic_head_female :
                R.drawable.ic_head_male;
        ImageHelper.loadCircleImage(visitorUser.getHead_image(), holder.photoImage, drawableId);
        return convertView;
    }

    static class VisitorViewHolder {
        public RelativeLayout photoLayout;
        public ImageView photoImage;
    }

    public String getVisitorId(int position) {
        // Reads from the same list the grid draws, so positions from click events map directly to
        // entries.
        return visitors.get(position).getId();
    }
}
