/*
 * Runs an auto-advancing image carousel with indicator dots on a ViewPager. Calls go in order on
 * the one shared instance. init stores the context and root view. attachViewPager finds the pager
 * and dot row and installs a fixed-duration scroller and a page listener. A set*Source call builds
 * one image view per banner plus the adapter. startLoop then schedules a Timer whose task posts to
 * a Handler that advances the page. The adapter reports many more pages than views and maps each
 * back by modulo, so swiping seems endless. Clicks decode a banner's Base64 link and open a web
 * page or an activity class.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.synenix.xy.R;
import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.bean.Banner;
import com.synenix.xy.widget.RoundImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerSameCityManager {

    private Context context;

    private RtlViewPager viewPager;

    private LinearLayout dotContainer;

    /**
     * One view per banner that has an image; when exactly two exist, a second copy of each is
     * appended, so the list then holds four views.
     */
    private List<ImageView> imageViews;

    /**
     * Every banner passed to the last set*Source call, including ones skipped for lacking an
     * image; getHttpUrl scans this list.
     */
    private List<Banner> banners;

    /**
     * Banners that have a view, in view order; the view tag indexes this list.
     */
    private List<Banner> shownBanners;

    /**
     * Created together with loopTask in startLoop and cancelled with it; a cancelled Timer cannot
     * be reused, so each restart builds a new one.
     */
    private Timer timer;

    /**
     * Null until init; attachViewPager and startLoop return early without it, and a GONE root view
     * blocks starting or pausing the loop.
     */
    private View rootView;

    /**
     * 是否支持滑动切换视图的平滑效果 默认开启滑动效果
     */
    private boolean smoothScroll = true;

    /**
     * 表示是否正在执行自动滚动任务
     */
    private boolean looping = false;

    /**
     * 是否允许轮播 默认允许
     */
    private boolean loopEnabled = true;

    /**
     * 轮播延时 默认5秒
     */
    private int loopDelay = 5 * 1000;

    /**
     * 轮播间隔 默认5秒
     */
    private int loopPeriod = 5 * 1000;

    /**
     * 所有点的集合
     */
    private List<View> dots;

    /**
     * 页面倍数，用于实现循环滑动
     */
    private int pageCount = 1024;

    /**
     * 滑动时间
     */
    private int scrollDuration = 1200;

    /**
     * 初始化点的个数
     */
    private int initialDotCount = 1;

    /**
     * Dot size and side margins in dp, converted to pixels in addDots.
     */
    private int dotWidth = 5;

    private int dotHeight = 5;

    private int dotMarginStart = 2;

    private int dotMarginEnd = 2;

    /**
     * Adapter position the loop advances from; starts at the middle of the virtual range and
     * follows manual swipes while the loop is stopped.
     */
    private int currentPosition = 0;

    /**
     * 定时任务
     */
    private LoopTask loopTask;

    /**
     * Receives the messages LoopTask posts from the Timer thread, so setCurrentItem runs on the
     * thread whose looper this Handler was created on rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after pauseLoop or cancelLoop cleared looping are dropped.
            if (looping) {
                ++currentPosition; //下一个位置
                viewPager.setCurrentItem(currentPosition, smoothScroll);
            }
        }
    };

    /**
     * The instance is made when getInstance first touches this holder class; cancelLoop sets it
     * back to null.
     */
    private static class SingletonHolder {
        private static BannerSameCityManager instance = new BannerSameCityManager();
    }

    public static BannerSameCityManager getInstance() {
        // Builds a fresh instance after cancelLoop cleared it, so views, dots and timer from the
        // previous banner are not carried over.
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new BannerSameCityManager();
        }
        return SingletonHolder.instance;
    }

    /**
     * 加入点
     *
     * @param size 加入点的个数
     */
    private void addDots(int size) {
        // The first dot comes from the layout (v_dot0) and was put in dots by attachViewPager, so
        // only size - 1 are created; e.g. 3 banners add dots 1 and 2. attachViewPager must have
        // run first, since this uses dots and dotContainer.
        if (size > initialDotCount) {
            int dotWidth = ApplicationUtil.dip2px(this.dotWidth);
            int dotHeight = ApplicationUtil.dip2px(this.dotHeight);
            int dotMarginStart = ApplicationUtil.dip2px(this.dotMarginStart);
            int dotMarginEnd = ApplicationUtil.dip2px(this.dotMarginEnd);
            //设置宽度、高度及边距
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            params.setMargins(dotMarginStart, 0, dotMarginEnd, 0);
            for (int index = initialDotCount; index < size; index++) {
                View view = new View(context);
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.dot_normal);
                dotContainer.addView(view);
                dots.add(view);
            }
        }
    }

    /**
     * Decodes a Base64 link with the platform default charset; malformed input is logged and
     * yields an empty string, which every caller treats as no link.
     */
    private String decodeBase64(String inputString) {
        String result = "";
        try {
            result = new String(Base64.decode(inputString.getBytes(), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 创建轮播相关配置
     */
    private void setupAdapter() {
        //创建BannerAdapter模块，设置viewpager，默认选中位置
        viewPager.setAdapter(new BannerAdapter());
        // Starts at the middle of the virtual range, at a multiple of the view count so it maps to
        // view 0: with 3 views, 512 * 3 = 1536 and 1536 % 3 = 0, leaving 1536 pages to swipe
        // either way.
        currentPosition = (pageCount >> 1) * imageViews.size();
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * The dot count equals the number of banners with a view; it differs from the view count only
     * when two banners were doubled to four views.
     */
    private int getDotCount() {
        return dots != null ? dots.size() : 1;
    }

    /**
     * 设置监听
     *
     * @param viewPager 控件
     */
    private void addPageListener(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Dot index selected last, so its dot can be reset to the normal drawable.
            private int lastPosition = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                // With looping disabled, touches neither pause nor resume anything.
                if (!loopEnabled) {
                    return;
                }
                switch (state) {
                    // A drag cancels the timer so it cannot move the page under the finger; when
                    // scrolling settles, startLoop schedules a fresh task with the full initial
                    // delay.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        pauseLoop();
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (!looping) {
                            startLoop(true);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 切换点的状态
             * @param position 选中页面的位置
             */
            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to a dot: with two banners doubled to four views,
                // position 2049 gives dot 1 while instantiateItem shows view 1.
                int newPosition = position % getDotCount();
                dots.get(lastPosition).setBackgroundResource(R.drawable.dot_normal);
                dots.get(newPosition).setBackgroundResource(R.drawable.dot_focused);
                // During the loop, the Handler has already advanced currentPosition; after a
                // manual swipe it is synced so the next automatic step continues from the page now
                // shown.
                if (!looping) {
                    currentPosition = position;
                }
                lastPosition = newPosition;
            }
        });
    }

    /**
     * Replaces ViewPager's own scroller so that every scroll runs for the same fixed time,
     * whatever duration ViewPager asks for.
     */
    private class DurationScroller extends Scroller {

        private int duration = 1200;

        public DurationScroller(Context context) {
            super(context);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        /**
         * The requested duration is ignored in favour of the stored one, so page changes from both
         * the loop and a released swipe animate for scrollDuration (1200 ms).
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * Swaps ViewPager's private mScroller field by reflection; if the field is missing or
     * inaccessible, the error is logged and the default scroller stays.
     */
    private void replaceScroller(ViewPager viewPager, int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(context);
            scroller.setDuration(duration);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时任务
     */
    private class LoopTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message, leaving the page change itself to
            // the Handler.
            synchronized (viewPager) {
                if (looping) {
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Private so instances come only through getInstance.
     */
    private BannerSameCityManager() {
    }

    /**
     * Stores the context used to create views and start activities, and the root view holding the
     * pager and dots; returns the shared instance for chaining.
     */
    public BannerSameCityManager init(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        return BannerSameCityManager.getInstance();
    }

    public BannerSameCityManager attachViewPager(int viewPagerId) {
        if (rootView == null) {
            return BannerSameCityManager.getInstance();
        }
        this.viewPager = rootView.findViewById(viewPagerId);
        this.dotContainer = rootView.findViewById(R.id.ll_dots);
        // The banner area is made visible here; startLoop and pauseLoop do nothing while it is
        // GONE.
        rootView.setVisibility(View.VISIBLE);
        View dot = rootView.findViewById(R.id.v_dot0);
        // Starts the dots list from the layout's first dot; addDots appends the rest once the
        // banner count is known.
        dots = new ArrayList<>();
        dots.add(dot);
        replaceScroller(viewPager, scrollDuration);
        addPageListener(viewPager);
        return BannerSameCityManager.getInstance();
    }

    /**
     * 设置本地图片的资源
     *
     * @param banners 图片资源Id
     */
    public BannerSameCityManager setLocalSource(List<Banner> banners) {
        // Every banner gets a view here, so banners and shownBanners are the same list.
        this.banners = banners;
        this.shownBanners = banners;
        int realCount = banners.size();
        imageViews = new ArrayList<>();
        for (int index = 0; index < realCount; index++) {
            int id = this.banners.get(index).getId();
            ImageView imageView = new RoundImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Local images are loaded by the banner's id rather than by a URL.
            ImageHelper.loadImage("", imageView, id);
            imageViews.add(imageView);
        }
        int viewCount = imageViews.size();
        // Dots are added before the two-banner copies, so there is one dot per banner rather than
        // one per view.
        addDots(viewCount);
        // 只有两张图时再添加一份视图
        if (viewCount == 2) {
            // With only two views, a page and both of its neighbours cannot each have their own
            // view; copies give four distinct views, while dot and click indices still use
            // position % 2.
            for (int index = 0; index < viewCount; index++) {
                int id = this.banners.get(index).getId();
                ImageView imageView = new RoundImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageHelper.loadImage("", imageView, id);
                imageViews.add(imageView);
            }
        }
        // Must come after imageViews is complete, since the starting position depends on its size.
        setupAdapter();
        return BannerSameCityManager.getInstance();
    }

    /**
     * 设置远程图片的资源
     *
     * @param urls 图片资源url
     */
    public BannerSameCityManager setRemoteSource(List<Banner> urls) {
        this.banners = urls;
        // Only banners with a non-empty image URL get a view, and they are collected here so view
        // tags index the right banner; e.g. banners A, B (no image) and C give views A and C, and
        // tag 1 opens C.
        this.shownBanners = new ArrayList<>();
        int realCount = urls.size();
        imageViews = new ArrayList<>();
        for (int index = 0; index < realCount; index++) {
            String url = this.banners.get(index).getImg();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            shownBanners.add(this.banners.get(index));
            ImageView imageView = new RoundImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageHelper.loadImageSafe(url, imageView, R.drawable.ic_banner_place_hold);
            imageViews.add(imageView);
        }
        int viewCount = imageViews.size();
        addDots(viewCount);
        // 只有两张图时再添加一份视图
        if (viewCount == 2) {
            // The copies read shownBanners, whose URLs were already found non-empty, and use a
            // different placeholder drawable than the first set.
            for (int index = 0; index < viewCount; index++) {
                String url = this.shownBanners.get(index).getImg();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                ImageView imageView = new RoundImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageHelper.loadImageSafe(url, imageView, R.drawable.ic_photo_loading);
                imageViews.add(imageView);
            }
        }
        setupAdapter();
        return BannerSameCityManager.getInstance();
    }

    /**
     * 开启轮播 需要在调用 setLocalSource()或setRemoteSource()方法之后
     *
     * @param isLoop 是否轮播 true:执行轮播操作 false:不执行轮播操作
     */
    public void startLoop(boolean isLoop) {
        // Precondition: a set*Source call has run, since imageViews is read below.
        if (rootView == null) {
            return;
        }
        if (rootView.getVisibility() == View.GONE) {
            return;
        }
        // Remembered so the page listener and pauseLoop also ignore events while looping is off.
        this.loopEnabled = isLoop;
        if (!loopEnabled) {
            return;
        }
        // A single view cannot rotate, so looping stays disabled for it.
        if (imageViews.size() == 1) {
            loopEnabled = false;
            return;
        }
        // Only one task exists at a time; repeated calls, e.g. each time scrolling goes idle, add
        // nothing while a task is scheduled.
        if (loopTask == null) {
            loopTask = new LoopTask();
            timer = new Timer();
            // The first step comes after loopDelay, then one step every loopPeriod, both 5000 ms.
            timer.schedule(loopTask, loopDelay, loopPeriod);
            looping = true;
        }
    }

    /**
     * Returns the first banner link that decodes to text starting with http, scanning all banners
     * including those without an image; returns null when none match or the list is null or empty.
     */
    public String getHttpUrl() {
        String url;
        if (banners != null && banners.size() >= 1) {
            int realCount = banners.size();
            for (int index = 0; index < realCount; index++) {
                String link = this.banners.get(index).getLink();
                if (TextUtils.isEmpty(link)) {
                    continue;
                }
                url = decodeBase64(link);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (url.startsWith("http")) {
                    return url;
                }
            }
        }
        return null;
    }


    /**
     * 暂停轮播
     */
    public void pauseLoop() {
        if (rootView.getVisibility() == View.GONE) {
            return;
        }
        if (!loopEnabled) {
            return;
        }
        // The timer and task are cancelled and the task dropped, so the next startLoop builds both
        // again.
        if (loopTask != null) {
            loopTask.cancel();
            timer.cancel();
            loopTask = null;
        }
        // Cleared even when no task existed, so any message already queued to the Handler does
        // nothing.
        looping = false;
    }

    /**
     * 取消轮播
     */
    public void cancelLoop() {
        // Unlike pauseLoop, this ignores visibility and loopEnabled.
        if (loopTask != null) {
            loopTask.cancel();
            timer.cancel();
            loopTask = null;
        }
        looping = false;
        // The next getInstance builds a new instance, so init, attachViewPager and a set*Source
        // call must run again before use.
        SingletonHolder.instance = null;
    }

    private class BannerAdapter extends PagerAdapter {

        private void openActivityByClass(String url) {
            String[] keywords = url.split("\\//");
            String className = keywords[keywords.length - 1];
            if (TextUtils.isEmpty(className)) {
                return;
            }

            try {
                Class<?> clazz = Class.forName(className);
                ApplicationUtil.jumpToActivity(context, clazz, null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Pausing keeps the carousel still while the web page is in front; the loop resumes when a
         * later scroll settles or when startLoop is called.
         */
        private void openWebPage(String url, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("LINK", url);
            bundle.putString("TITLE", title);
            BaseWebActivity.start(context, 1, bundle);
            pauseLoop();
        }

        /**
         * 点击监听事件
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the dot index set in instantiateItem, so it indexes the banners that
                // have a view, not the doubled view list.
                int index = (int) v.getTag();
                String url = BannerSameCityManager.this.shownBanners.get(index).getLink();
                String title = BannerSameCityManager.this.shownBanners.get(index).getTitle();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Links are stored Base64-encoded; one that decodes to empty text is ignored.
                url = decodeBase64(url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Links that start with neither prefix are ignored.
                if (url.startsWith("http")) {
                    openWebPage(url, title);
                } else if (url.startsWith("android")) {
                    openActivityByClass(url);
                }
            }
        };

        @Override
        public int getCount() {
            // Side effect: for zero or one view, the dot row is hidden and the pages do not wrap;
            // otherwise the dot row is shown.
            if (getRealCount() < 2) {
                BannerSameCityManager.this.dotContainer.setVisibility(View.GONE);
                return getRealCount();
            }
            BannerSameCityManager.this.dotContainer.setVisibility(View.VISIBLE);
            // e.g. 3 views give 3072 virtual pages.
            return getRealCount() * pageCount;
        }

        public int getRealCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Views are not removed here. instantiateItem detaches a view from its previous parent
         * before adding it again, because the same few views serve thousands of positions.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view and dot indices differ only when two banners were doubled: position 5 gives
            // view 1 and dot 1, and position 6 gives view 2 and dot 0.
            int index = position % getRealCount();
            int newPosition = position % getDotCount();
            ImageView imageView = imageViews.get(index);
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(imageView);
            }
            imageView.setTag(newPosition);
            imageView.setOnClickListener(clickListener);
            container.addView(imageView);
            return imageView;
        }
    }
}
