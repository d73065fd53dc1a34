/*
 * Drives a looping banner carousel in a ViewPager through a singleton that holds the views, dots
 * and timer. Callers call init, attachViewPager, setRemoteSource, then startLoop, in that order.
 * Endless scrolling comes from reporting PAGE_COUNT times as many pages, mapping each position
 * back to an image by modulo, and starting in the middle. While looping, a Timer posts a page
 * advance to the main thread every five seconds; dragging pauses it and going idle restarts it. A
 * click decodes the banner's Base64 link and opens either a web page or an activity named in the
 * link.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.synenix.xy.R;
import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.bean.Banner;
import com.synenix.xy.widget.RoundImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerNewestManager {

    /**
     * Replaced by a fresh instance once cancelLoop has marked the current one cancelled.
     */
    private static BannerNewestManager instance;

    /**
     * Page multiplier for the endless adapter: with 3 images, the adapter reports 3072 pages.
     */
    private static final int PAGE_COUNT = 1024;
    private static final int LOOP_MS = 5000;

    private Context context;
    private View rootView;
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private final List<View> dots = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private List<? extends Banner> banners = new ArrayList<>();
    /**
     * Adapter position the timer advances from; onPageSelected updates it only while the timer is
     * not looping.
     */
    private int currentPosition;
    private boolean looping;
    /**
     * False when there are fewer than two images; the page listener then ignores drag and idle.
     */
    private boolean loopEnabled = true;
    private Timer timer;
    protected boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected BannerNewestManager() {
    }

    public static BannerNewestManager getInstance() {
        if (instance == null || instance.cancelled) {
            instance = new BannerNewestManager();
        }
        return instance;
    }

    public BannerNewestManager init(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        return this;
    }

    public BannerNewestManager attachViewPager(int viewPagerId) {
        // Without init there is no root view and the call does nothing.
        if (rootView == null) {
            return this;
        }
        viewPager = rootView.findViewById(viewPagerId);
        dotContainer = rootView.findViewById(R.id.ll_dots);
        rootView.setVisibility(View.VISIBLE);
        dots.clear();
        // The layout's own first dot serves as dot 0; addDots adds the rest.
        dots.add(rootView.findViewById(R.id.v_dot0));
        try {
            // Swaps ViewPager's private scroller through reflection so every page scroll lasts
            // 1200 ms; if the field cannot be set, the default scrolling stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(context) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 1200);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int lastPosition;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!loopEnabled) {
                    return;
                }
                // A user drag stops the timer, and returning to idle restarts it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pauseLoop();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && !looping) {
                    startLoop(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the adapter position to a dot: with 3 dots, position 1538 lights dot 2.
                int newPosition = position % dots.size();
                for (View dot : dots) {
                    dot.setBackgroundResource(R.drawable.dot_normal);
                }
                dots.get(newPosition).setBackgroundResource(R.drawable.dot_focused);
                // While looping, the timer owns currentPosition; manual swipes update it so the
                // next tick continues from the page shown.
                if (!looping) {
                    currentPosition = position;
                }
                lastPosition = newPosition;
            }
        });
        return this;
    }

    public BannerNewestManager setRemoteSource(List<? extends Banner> list) {
        banners = list;
        imageViews.clear();
        // Views are built in one pass, or two when exactly two valid banners exist, giving four
        // views but two dots. Dots are sized from the first pass only, and position % dots.size()
        // still matches the image.
        for (int copy = 0; copy < 2; copy++) {
            for (Banner banner : list) {
                // Null banners and those with no image URL are skipped, so the dots count valid
                // images rather than list entries.
                if (banner == null || TextUtils.isEmpty(banner.getImg())) {
                    continue;
                }
                ImageView imageView = new RoundImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The banner rides on the view as a tag for the click handler; R.id.v_dot0 serves
                // only as the tag key.
                imageView.setTag(R.id.v_dot0, banner);
                ImageHelper.loadImageSafe(banner.getImg(), imageView, R.drawable.ic_banner_place_hold);
                imageViews.add(imageView);
            }
            if (copy == 0) {
                addDots(imageViews.size());
                if (imageViews.size() != 2) {
                    break;
                }
            }
        }
        viewPager.setAdapter(new BannerAdapter());
        // Starts at the middle, a multiple of the image count, so image 0 is shown with room in
        // both directions: 3 images give 512 * 3 = 1536.
        currentPosition = (PAGE_COUNT >> 1) * imageViews.size();
        viewPager.setCurrentItem(currentPosition);
        return this;
    }

    private void addDots(int size) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ApplicationUtil.dip2px(5), ApplicationUtil.dip2px(5));
        params.setMargins(ApplicationUtil.dip2px(2), 0, ApplicationUtil.dip2px(2), 0);
        // Surplus dots are removed but the first is always kept; new dots are 5dp squares with 2dp
        // side margins.
        while (dots.size() > Math.max(size, 1)) {
            dotContainer.removeView(dots.remove(dots.size() - 1));
        }
        for (int index = dots.size(); index < size; index++) {
            View view = new View(context);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.dot_normal);
            dotContainer.addView(view);
            dots.add(view);
        }
    }

    public void startLoop(boolean isLoop) {
        // Does nothing with no root view or while the banner is gone.
        if (rootView == null || rootView.getVisibility() == View.GONE) {
            return;
        }
        // An existing timer is left running, so repeated calls do not stack timers.
        loopEnabled = isLoop && imageViews.size() > 1;
        if (loopEnabled && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on a background thread, so the page change is posted to
                    // the main looper. looping is checked again there because pauseLoop may run
                    // after the post.
                    handler.post(() -> {
                        if (looping && viewPager != null) {
                            viewPager.setCurrentItem(++currentPosition, true);
                        }
                    });
                }
            }, LOOP_MS, LOOP_MS);
            looping = true;
        }
    }

    public void pauseLoop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        looping = false;
    }

    public void cancelLoop() {
        pauseLoop();
        // Marks this instance so the next getInstance builds a new one.
        cancelled = true;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            boolean several = imageViews.size() > 1;
            // Also shows the dot row only when there is more than one image.
            dotContainer.setVisibility(several ? View.VISIBLE : View.GONE);
            return several ? imageViews.size() * PAGE_COUNT : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are not removed here; instantiateItem detaches a reused view from its old parent
         * before adding it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView objects are reused for every page with the same index modulo the
            // image count.
            ImageView imageView = imageViews.get(position % imageViews.size());
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            imageView.setOnClickListener(v -> onBannerClick((Banner) v.getTag(R.id.v_dot0)));
            container.addView(imageView);
            return imageView;
        }
    }

    private void onBannerClick(Banner banner) {
        String url = "";
        try {
            // The link is Base64; invalid encoding leaves url empty, and the click then does
            // nothing.
            url = TextUtils.isEmpty(banner.getLink()) ? "" : new String(Base64.decode(banner.getLink(), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Links starting with "http" open the in-app web page with the banner title and stop
        // auto-scroll.
        if (url.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("LINK", url);
            bundle.putString("TITLE", banner.getTitle());
            BaseWebActivity.start(context, 1, bundle);
            pauseLoop();
        } else if (url.startsWith("android")) {
            String[] parts = url.split("//");
            try {
                ApplicationUtil.jumpToActivity(context, Class.forName(parts[parts.length - 1]), null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
