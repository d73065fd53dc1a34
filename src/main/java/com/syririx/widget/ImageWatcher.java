/*
 * Shows a black full-screen pager of images loaded with Glide from URLs, and stays hidden until
 * show is called. Helper.create adds a watcher over the activity's content view. show replaces the
 * URL list, rebuilds the pages, jumps to the clicked image's page and fades the watcher in over
 * 200 ms. A tap on a page or a call to handleBackPressed hides it; back presses must be forwarded
 * to handleBackPressed to close it.
 */
package com.syririx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer over the activity: pages through the given pictures starting at the tapped
 * one; a tap or back closes it.
 */
public class ImageWatcher extends FrameLayout {

    private final ViewPager pager;
    /**
     * The adapter reads this list, and show replaces its contents as a whole.
     */
    private final List<String> urls = new ArrayList<>();

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        // handleBackPressed checks visibility to tell whether the viewer is open.
        setVisibility(GONE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping an image closes the viewer.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPressed();
                    }
                });
                // The load request is tied to this ImageView, which receives the URL at this
                // position.
                Glide.with(imageView).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page,
                // so a new list passed to show replaces pages that were already shown.
                return POSITION_NONE;
            }
        });
    }

    public void show(ImageView clicked, List<ImageView> imageGroup, List<String> urlList) {
        urls.clear();
        urls.addAll(urlList);
        pager.getAdapter().notifyDataSetChanged();
        // The start page is the clicked view's index in imageGroup, so imageGroup and urlList must
        // be in the same order. A view missing from the group gives -1, which becomes page 0.
        pager.setCurrentItem(Math.max(0, imageGroup.indexOf(clicked)), false);
        // Starting fully transparent lets the fade run from 0 to 1.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Closes the viewer; false when it was not open.
     */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) return false;
        // Hides at once with no fade. The pages stay in the pager until the next show.
        setVisibility(GONE);
        return true;
    }

    public static class Helper {
        private final Activity activity;

        private Helper(Activity activity) {
            this.activity = activity;
        }

        public static Helper with(Activity activity) {
            return new Helper(activity);
        }

        /**
         * Adds a viewer on top of the activity's content.
         */
        public ImageWatcher create() {
            // Each call adds another watcher to the content view, so callers should keep the one
            // returned.
            ImageWatcher watcher = new ImageWatcher(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(watcher,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return watcher;
        }
    }
}
