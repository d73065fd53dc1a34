/*
 * Runs a swipeable photo carousel inside a given root view: a RtlViewPager, dot indicators and an
 * "n/total" label. The calls must come in order: init(rootView), then attachViewPager, then
 * setLocalSource or setRemoteSource, then startLoop. pauseLoop and cancelLoop stop the
 * auto-advance. The adapter reports pageFactor times as many pages as views and starts in the
 * middle, so swiping in either direction feels endless, and positions are mapped back by modulo. A
 * Timer thread only posts messages; LoopHandler advances the pager on the handler's thread.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailGalleryActivity;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.UserCallBean;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoManager {

    private PhotoManager() {
    }

    /**
     * Rebuilds the instance lazily after cancelLoop has cleared the holder, so a caller may get a
     * fresh manager with default fields.
     */
    public static PhotoManager getInstance() {
        if (InstanceHolder.instance == null)
            InstanceHolder.instance = new PhotoManager();
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static PhotoManager instance = new PhotoManager();
    }

    /**
     * The Handler is bound to the looper of the thread that constructs the manager; it moves the
     * ViewPager, so that has to be the main thread.
     */
    private LoopHandler loopHandler = new LoopHandler(this);
    private View rootView;
    private RtlViewPager viewPager;
    private TextView pageText;
    private LinearLayout dotsLayout;
    private List<AlbumRobot> albums;
    private List<ImageView> imageViews;
    private List<View> dotViews;
    private LoopTask loopTask;
    private Timer loopTimer;
    private OnPhotoClickCallBack callBack;
    private UserCallBean userInfo;
    private boolean smoothScroll = true;
    private boolean looping = false;
    private boolean loopEnabled = true;
    /**
     * Milliseconds before the first automatic advance and between later ones.
     */
    private int loopDelay = 3000;
    private int loopPeriod = 5000;
    /**
     * Multiplier for the virtual page count; half of it gives the starting position.
     */
    private int pageFactor = 1024;
    private int scrollDuration = 1200;
    /**
     * The layout already holds one dot (v_dot0), so addDots creates dots only from this index
     * upward.
     */
    private int shownDotCount = 1;
    private int dotWidth = 5;
    private int dotHeight = 5;
    private int dotMarginStart = 2;
    private int dotMarginEnd = 2;
    /**
     * Virtual adapter position, which can be far larger than the number of photos.
     */
    private int currentPosition = 0;
    /**
     * Real photo index, that is the position modulo the dot count; the click handler sends it
     * 1-based.
     */
    private int currentIndex = 0;

    /**
     * Does nothing while init has not supplied a root view. Otherwise it makes the root visible,
     * swaps in the fixed-duration scroller and registers the page listener.
     */
    public PhotoManager attachViewPager(@IdRes int viewPageResId) {
        if (rootView == null) {
            return PhotoManager.getInstance();
        }
        viewPager = (RtlViewPager) rootView.findViewById(viewPageResId);
        pageText = (TextView) rootView.findViewById(R.id.tv_photo_page);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        rootView.setVisibility(View.VISIBLE);
        View firstDot = rootView.findViewById(R.id.v_dot0);
        dotViews = new ArrayList<>();
        dotViews.add(firstDot);
        setScrollerDuration(viewPager, scrollDuration);
        addPageChangeListener(viewPager);
        return PhotoManager.getInstance();
    }

    /**
     * Besides stopping the timer, this clears the singleton, so the next getInstance builds a new
     * manager while existing references keep this old one.
     */
    public void cancelLoop() {
        currentIndex = 0;
        if (loopTask != null) {
            loopTask.cancel();
            loopTask = null;
            loopTimer.cancel();
            loopTimer = null;
        }
        looping = false;
        InstanceHolder.instance = null;
    }

    public PhotoManager init(View rootView) {
        this.rootView = rootView;
        return PhotoManager.getInstance();
    }

    /**
     * For example, count 4 creates dots 1 to 3, giving four in all; a count of 0 or 1 adds none.
     * Every new dot shares one LayoutParams object.
     */
    private void addDots(int count) {
        if (count > shownDotCount) {
            int width = ApplicationUtil.dip2px(dotWidth);
            int height = ApplicationUtil.dip2px(dotHeight);
            int leftMargin = ApplicationUtil.dip2px(dotMarginStart);
            int rightMargin = ApplicationUtil.dip2px(dotMarginEnd);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
            for (int i = shownDotCount; i < count; i++) {
                View dot = new View(rootView.getContext());
                dot.setLayoutParams(layoutParams);
                dot.setBackgroundResource(R.drawable.dot_normal);
                dot.setVisibility(View.VISIBLE);
                dotsLayout.addView(dot);
                dotViews.add(dot);
            }
        }
    }

    private int getDotCount() {
        // Falls back to 1 before a pager is attached so the modulo in onPageSelected and
        // instantiateItem never divides by zero.
        return dotViews != null ? dotViews.size() : 1;
    }

    /**
     * Does nothing while the carousel is hidden or looping is disabled. The Timer is dropped along
     * with the task because a cancelled Timer cannot schedule again; startLoop creates both anew.
     */
    public void pauseLoop() {
        if (rootView == null || rootView.getVisibility() == View.GONE)
            return;
        if (!loopEnabled)
            return;
        if (loopTask != null) {
            loopTask.cancel();
            loopTask = null;
            loopTimer.cancel();
            loopTimer = null;
        }
        looping = false;
    }

    /**
     * The caller's list is stored as given and later handed to the gallery screen. Each entry gets
     * an ImageView loaded through ImageHelper with the home placeholder.
     */
    public PhotoManager setLocalSource(List<AlbumRobot> localUrl) {
        albums = localUrl;
        int count = albums.size();
        imageViews = new ArrayList<>();
        ImageView img;
        for (int i = 0; i < count; i++) {
            img = new ImageView(rootView.getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageHelper.loadImage("", img, R.drawable.bg_home_place_holder);
            imageViews.add(img);
        }
        int imgCount = imageViews.size();
        addDots(imgCount);
        // 只有两张时再复制一份，保证循环滑动
        if (imgCount == 2) {
            // With two photos there are now four views, while dots and labels still count two.
            // Because instantiateItem takes a view from its old parent, this lets the current page
            // and both neighbours hold different views.
            for (int i = 0; i < imgCount; i++) {
                img = new ImageView(rootView.getContext());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageHelper.loadImage("", img, R.drawable.bg_home_place_holder);
                imageViews.add(img);
            }
        }
        setupPager();
        return PhotoManager.getInstance();
    }

    public void setOnPhotoClickCallBack(OnPhotoClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Entries with an empty path are skipped and left out of albums, so the views, dots and page
     * text match. Recommended entries load blurred.
     */
    public PhotoManager setRemoteSource(List<AlbumRobot> remoteUrl){
        albums = new ArrayList<>();
        for (AlbumRobot album : remoteUrl) {
            if (!TextUtils.isEmpty(album.getPath())) {
                albums.add(album);
            }
        }
        int count = albums.size();
        imageViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String url = albums.get(i).getPath();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            imageViews.add(remoteImageView(albums.get(i)));
        }
        int imgCount = imageViews.size();
        // The dot count follows the filtered albums, so it matches the number of real photos.
        addDots(imgCount);
        // 只有两张时再复制一份，保证循环滑动
        if (imgCount == 2) {
            // Duplicates are built from the same albums, in order, giving views 0 to 3 for photos
            // 0, 1, 0, 1.
            for (int i = 0; i < imgCount; i++) {
                imageViews.add(remoteImageView(albums.get(i)));
            }
        }
        setupPager();
        return PhotoManager.getInstance();
    }

    /** Recommended entries load blurred. */
    private ImageView remoteImageView(AlbumRobot album) {
        String url = album.getPath();
        ImageView img = new ImageView(rootView.getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Blur is applied through GlideUtil only when is_recommend is 1; every other value loads
        // normally with the default image.
        if(album.getIs_recommend() == 1){
            GlideUtil.loadBlurImage(img,url,20,4, R.drawable.ic_common_image_default);
        }else {
            ImageHelper.loadImageSafeNoLoading(url,img, R.drawable.ic_common_image_default);
        }
        return img;
    }

    private void setupPager() {
        viewPager.setAdapter(new PhotoPagerAdapter());
        // Starts in the middle of the virtual range. With 3 views that is 3 × 512 = 1536 out of
        // 3072 pages, and 1536 % 3 = 0, so the first photo and first dot show. With one view, 512
        // is past a count of 1 and ViewPager clamps it to 0.
        currentPosition = imageViews.size() * (pageFactor >> 1);
        viewPager.setCurrentItem(currentPosition);
    }

    private void addPageChangeListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at 0 to match the first photo shown by setupPager.
            private int lastDotIndex = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (!loopEnabled)
                    return;
                // A touch pauses auto-advance, and settling restarts it if it is not already looping.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pauseLoop();
                } else if (state == ViewPager.SCROLL_STATE_IDLE && !looping) {
                    startLoop(true);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // Uses the dot count rather than the view count, so with two photos the four views
                // map back onto two dots: position 2051 gives dot 1.
                currentIndex = pos % getDotCount();
                dotViews.get(lastDotIndex).setBackgroundResource(R.drawable.dot_normal);
                dotViews.get(currentIndex).setBackgroundResource(R.drawable.dot_focused);
                // While looping, currentPosition belongs to the handler. After a drag has paused
                // the loop it follows the user's page, so the restarted loop continues from there.
                if (!looping) {
                    currentPosition = pos;
                }
                lastDotIndex = currentIndex;

                pageText.setText((currentIndex + 1) + "/" + albums.size());
            }

            @Override
            public void onPageScrolled(int pos, float offset, int offsetPx) {
            }

        });
    }

    /**
     * Replaces ViewPager's private mScroller field through reflection; if the field cannot be
     * found or set, the default scroller stays and the error is only printed.
     */
    private void setScrollerDuration(ViewPager viewpeger, int scrollDuration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            PageScroller mPageScroller = new PageScroller(rootView.getContext());
            mPageScroller.setDuration(scrollDuration);
            field.set(viewpeger, mPageScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setUserInfo(UserCallBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Needs a source to be set first, because it reads albums and imageViews. The label is
     * refreshed even when looping is off. The flag passed here also gates later pause and drag
     * handling, and a single photo turns looping off entirely.
     */
    public void startLoop(boolean isLoop) {
        if (rootView == null || rootView.getVisibility() == View.GONE)
            return;


        pageText.setText((currentIndex + 1) + "/" + albums.size());

        this.loopEnabled = isLoop;
        if (!loopEnabled)
            return;
        if (imageViews.size() == 1) {
            loopEnabled = false;
            return;
        }
        // Because of this check, repeated calls never start a second timer.
        if (loopTask == null) {
            loopTask = new LoopTask();
            loopTimer = new Timer();
            loopTimer.schedule(loopTask, loopDelay, loopPeriod);
            looping = true;
        }
    }

    /**
     * Runs on the Timer thread and only posts a message; the page change itself happens in
     * LoopHandler.
     */
    private class LoopTask extends TimerTask {
        @Override
        public void run() {
            synchronized (viewPager) {
                if (looping) {
                    loopHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Static and holding the manager weakly, so pending messages do not keep the manager
     * reachable.
     */
    private static class LoopHandler extends Handler {
        private WeakReference<PhotoManager> managerRef;

        public LoopHandler(PhotoManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PhotoManager manager = managerRef.get();
            if (manager == null) {
                return;
            }
            // Checked again because a message posted just before pauseLoop can arrive after
            // looping has been switched off.
            if (manager.looping) {
                manager.currentPosition += 1;
                manager.viewPager.setCurrentItem(manager.currentPosition, manager.smoothScroll);
            }
        }
    }

    /**
     * Fewer than two views report their real count, so there is no wrap-around; otherwise the
     * count is views × 1024.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (getRealCount() < 2) {
                return getRealCount();
            }
            return getRealCount() * pageFactor;
        }

        public int getRealCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With 3 photos, position 1537 gives view 1 and dot 1; with 2 photos (4 views),
            // position 2051 gives view 3 and dot 1.
            int realPosition = position % getRealCount();
            int dotIndex = position % getDotCount();
            ImageView img = imageViews.get(realPosition);
            ViewParent parent = img.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(img);
            }
            img.setTag(dotIndex);
            img.setOnClickListener(clickListener);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(img);
            return img;
        }

        /**
         * setOnPhotoClickCallBack must have been called before a photo is tapped, since callBack
         * is dereferenced here. The bundle carries the 1-based index and the whole album list.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Call callTarget = callBack.getCallTarget();
                int identity = callBack.getIdentity();
                int status = callBack.getStatus();
                bundle.putInt("position", currentIndex + 1);
                bundle.putInt("identity", identity);
                bundle.putInt("status", status);
                bundle.putSerializable("call_target", callTarget);
                bundle.putSerializable("album", (Serializable) albums);
                bundle.putSerializable("param_user_details_info", userInfo);
                ApplicationUtil.jumpToActivity(viewPager.getContext(), UserDetailGalleryActivity.class, bundle);
            }
        };
    }

    /**
     * Both startScroll overloads force the configured duration, so even the duration ViewPager
     * computes for a fling or settle is overridden; the default is 1200 ms.
     */
    private class PageScroller extends Scroller {
        private int duration = 1200;

        public PageScroller(Context context) {
            super(context);
        }

        public void setDuration(int scrollDuration) {
            this.duration = scrollDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * Supplies the identity, status and call target that the click handler packs into the gallery
     * bundle.
     */
    public interface OnPhotoClickCallBack {
        int getIdentity();

        int getStatus();

        Call getCallTarget();
    }
}
