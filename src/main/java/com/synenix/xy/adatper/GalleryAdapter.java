/*
 * Shows one image page per AlbumUser in a ViewPager, inflating each page when the pager asks for
 * it and removing it when the pager releases it. The page view itself is the key object the pager
 * tracks.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.synenix.xy.R;
import com.synenix.xy.bean.AlbumUser;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class GalleryAdapter extends PagerAdapter {
    private Context context;
    private List<AlbumUser> albums;

    public GalleryAdapter(Context context, List<AlbumUser> albums) {
        this.context = context;
        this.albums = albums;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return albums.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // A list size is never negative, so this returns POSITION_NONE, and notifyDataSetChanged
        // then makes the pager rebuild every page instead of keeping old ones.
        if (albums.size() >= 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.zoom_image_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.zoom_image_view);
        ImageHelper.loadGalleryImage(albums.get(position).getPath(), imageView, R.drawable.gallery_empty_photo);
        container.addView(view);
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view == object;
    }


}
