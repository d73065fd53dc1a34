/*
 * Pages VideoModel cover images through a RecyclingPagerAdapter, optionally as an endless loop. In
 * loop mode getCount reports 32767 pages once there are at least two videos, and getItem folds any
 * page index back into the list with a modulo. getMiddlePosition therefore gives a start page far
 * from both ends. getView records each container in viewCache under its folded index, and
 * setViewVisibility folds its position the same way to find that container and show or hide it.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.synenix.xy.R;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.viewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangeVideoAdapter extends RecyclingPagerAdapter {
    private List<VideoModel> videos = new ArrayList<>();
    private Context context;
    private boolean infiniteLoop;

    private class ViewHolder {
        private ImageView image;
        private ViewGroup container;
    }

    /**
     * Folds a pager index into the key used by viewCache. With 5 videos, page 12 becomes 12 % 5 =
     * 2; with 2 videos the modulus is 3 * 2 = 6, so page 7 becomes 1.
     */
    private int toRealPosition(int position) {
        if (infiniteLoop) {
            int totalCount = videos.size();
            position = position % (totalCount <= 2 ? 3 * totalCount : totalCount);
            return position;
        }
        return position;
    }

    /**
     * Maps folded positions to the container last bound for them; a recycled container can end up
     * stored under several keys.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();

    public ChangeVideoAdapter(Context context) {
        this(context, true);
    }

    public ChangeVideoAdapter(Context context, boolean infiniteLoop) {
        this.context = context;
        this.infiniteLoop = infiniteLoop;
    }

    /**
     * The view is changed only when its visibility differs, and hidden views use GONE. A position
     * with no cached view is ignored.
     */
    public void setViewVisibility(int position, boolean isVisible) {
        position = toRealPosition(position);
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        View v = viewCache.get(position);
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        View vp = null;

        if (convertView == null) {
            FrameLayout itemContainer = new FrameLayout(context);
            vp = itemContainer;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemContainer.addView(image, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            holder = new ViewHolder();
            holder.container = itemContainer;
            holder.image = image;
            vp.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            vp = convertView;
        }

        viewCache.put(toRealPosition(position), holder.container);

        // A container hidden through setViewVisibility is made visible again when it is rebound.
        if (holder.container.getVisibility() != View.VISIBLE) {
            holder.container.setVisibility(View.VISIBLE);
        }

        VideoModel bean = getItem(position);

        ImageHelper.loadImage(bean.getFirst_photo(), holder.image, R.drawable.bf_bj);

        return vp;
    }

    /**
     * In loop mode the index wraps by the list size, so page 12 with 5 videos is item 2. An empty
     * list makes the modulo throw ArithmeticException.
     */
    public VideoModel getItem(int position) {
        if (infiniteLoop) {
            position = position % videos.size();
        }
        return videos.get(position);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the argument list
     * do not reach the adapter.
     */
    public void setNewData(List<VideoModel> beans) {
        videos.clear();
        videos.addAll(beans);
        notifyDataSetChanged();
    }

    public void addNewData(List<VideoModel> beans) {
        videos.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (infiniteLoop) {
            // A single video, or none, is not looped, and the count stays at the real size.
            return videos.size() < 2 ? videos.size() : 32767;
        }
        return videos.size();
    }

    /**
     * Rounds half of getCount down to a multiple of the list size, so the start page shows item 0.
     * With 32767 pages and 5 videos, mid is 16383 and the result is 16380. The list must not be
     * empty, because the modulo would divide by zero.
     */
    public int getMiddlePosition() {
        int mid = getCount() / 2;
        return mid - mid % videos.size();
    }
}
