/*
 * ViewPager adapter that shows one zoomable image page per item. An item may be an Image, which
 * loads its path, or a String, which loads as a URL. Any other type gets a page with no image
 * request. Each page's root view is both the page and its key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view. A tap anywhere on
 * a page is forwarded to the single registered OnItemClickListener.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.cj.lib.app.GlideApp;
import com.synenix.xy.R;
import com.synenix.xy.bean.Image;

import java.util.List;

public class TopicImgDetailAdapter<T> extends PagerAdapter {
    private Context context;
    private List<T> items;

    /**
     * Must be called before any page can be tapped, since the page click handler calls the
     * listener without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private OnItemClickListener itemClickListener;

    public TopicImgDetailAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null.
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A list size is never negative, so this always returns POSITION_NONE. That makes
        // notifyDataSetChanged destroy and rebuild every page rather than keep existing ones.
        if (items.size() >= 0) {
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the view is added to the container explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.zoom_image_layout,
                container, false);

        ImageView zoomImageView = (ImageView) view.findViewById(R.id.zoom_image_view);

        T item = items.get(position);

        // Both branches use the same placeholder and error image. The only difference is how the
        // load source is taken from the item.
        if (item instanceof Image) {
            GlideApp.with(context).load(((Image) item).getPath())
                    .error(R.drawable.ic_album_default_small)
                    .placeholder(R.drawable.ic_album_default_small)
                    .into(zoomImageView);
        } else if (item instanceof String) {
            GlideApp.with(context).load(item.toString())
                    .error(R.drawable.ic_album_default_small)
                    .placeholder(R.drawable.ic_album_default_small)
                    .into(zoomImageView);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick();
            }
        });

        // PagerAdapter requires instantiateItem to add the page to the container itself. It
        // returns the view so destroyItem and isViewFromObject get the same object back.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Single callback with no arguments; listeners are not told which page was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
