/*
 * Shows another user's profile page. It reads the numeric user id from the launching intent, shows
 * a skeleton placeholder, then asks the user_info endpoint for the profile. The reply fills a
 * collapsing header (an intro video, a looping photo pager with dots, or a blurred avatar), the
 * info rows, follow state, price and call buttons. The viewer's own sex from AppUser picks the
 * skeleton, header heights, margins and how collapsing behaves. Taps, activity results and
 * EventBus events all feed the same follow, call-state and price update methods. A delayed handler
 * message snaps a half-scrolled app bar shut.
 */
package com.synenix.xy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syririx.widget.ImageWatcher;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.blankj.utilcode.util.SPUtils;
import com.booking.rtlviewpager.RtlViewPager;
import com.cj.lib.app.interfaces.IBaseListener;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.GlideUtil;
import com.cj.lib.app.util.StatusBarUtil;
import com.cj.lib.app.util.skeleton.Skeleton;
import com.cj.lib.app.util.skeleton.SkeletonListener;
import com.cj.lib.app.util.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.adatper.HomeFragmentAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.UserDetailsInfo;
import com.synenix.xy.bean.events.AttendStatusEvent;
import com.synenix.xy.bean.events.CallStatusEvent;
import com.synenix.xy.bean.events.FreeVideoCountEvent;
import com.synenix.xy.fragment.GuardHerFragment;
import com.synenix.xy.fragment.UserAlbumFragment;
import com.synenix.xy.fragment.UserDetailsFragment;
import com.synenix.xy.fragment.VideoFragment;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.CommonUtils;
import com.synenix.xy.util.FollowManager;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.PhotoManager;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.UserBehaviorScriptManager;
import com.synenix.xy.widget.DotPageTitleView;
import com.synenix.xy.widget.ImageCircleView;
import com.synenix.xy.widget.MyBottomListPopupView;
import com.synenix.xy.widget.UserDetailVideoController;
import com.synenix.xy.widget.UserDetailsToolbar;
import com.synenix.xy.widget.recyclerpage.CacheVideoView;
import com.synenix.xy.widget.video.VideoStatusLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人详情
 */
public class UserDetailsActivity extends BaseActivity implements View.OnClickListener, PhotoManager.OnPhotoClickCallBack, UserDetailVideoController.PlayStatusListener, GuardHerFragment.OnGuardListener {

    private static String className = UserDetailsActivity.class.getName();

    private View statusBarView;
    /**
     * Parsed once in initData from the USER_ID extra. Used as the request target, the clipboard
     * text, the key for say-hi flags and the match key for block and follow events.
     */
    private int userId;
    private TextView headerNicknameText;
    private ImageView sendMessageIcon;
    private ImageView sendMessageFreeIcon;
    private ImageView certifiedIcon1;
    private ImageView certifiedIcon2;
    private RelativeLayout videoHeaderLayout;
    private CacheVideoView videoView;
    private AppBarLayout appBar;
    private CollapsingToolbarLayout collapsingToolbar;
    private UserDetailsToolbar toolbar;
    private UserDetailVideoController videoController;
    private ImageView videoPauseIcon;
    private TextView nicknameText;
    private TextView priceText;
    private TextView callNowText;
    private RtlViewPager detailsPager;
    private UserDetailsFragment detailsFragment;
    private MagicIndicator indicator;
    private RtlViewPager adPager;
    private PhotoManager photoManager;
    private String headImageUrl;
    private ImageView headBgImage;
    private RelativeLayout photosBgLayout;
    private ImageWatcher imageWatcher;
    private RelativeLayout videoButton;
    private RelativeLayout guideVideoLayout;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Sent to CommonUtils.follow when followStatus is 0; cancelAction is sent when it is 1, so one
     * button toggles both ways.
     */
    private final String concernAction = "concern";
    private final String cancelAction = "cancel";
    /**
     * 1 means the viewer follows this user and 0 means not. Returned to the caller in the FOLLOW
     * extra by finishWithResult.
     */
    private int followStatus = 0;
    public int mUserType;
    /**
     * Server "status" field, -1 until the profile loads. tryToRing auto-calls only when it equals
     * 1. It is also passed to CallUtils.goVideoChat and exposed through getStatus.
     */
    private int callStatus = -1;
    /**
     * Server "is_identity" field, -1 until loaded; only read back through getIdentity.
     */
    private int identityStatus = -1;
    private ActivityWeakHandler handler;
    private RelativeLayout scrollTitleLayout;
    private View infoView;
    private RelativeLayout infoLayout;
    private LinearLayout titleLayout;
    private View holderView;
    private View callingView;
    private TextView bottomStatusText;
    private ImageView videoIcon;
    private ImageView backButton;
    private ImageView titleHeadImage;
    private ImageView titleCountryImage;
    private TextView titleCountryText;
    private TextView titleDistanceText;
    private TextView titleAgeText;
    private ImageView titleIdIcon;
    private TextView titleIdText;
    private TextView titleFollowText;
    private ImageView titleCopyIcon;
    private ImageView headImage;
    private ImageView countryImage;
    private VideoStatusLayout titleStatusLayout;
    private TextView ageText;
    private TextView countryText;
    private TextView distanceText;
    private TextView idText;
    private TextView followText;
    private ImageView idIcon;
    private ImageView copyIcon;
    private VideoStatusLayout statusLayout;
    private SVGAImageView videoSvga;
    private HomeFragmentAdapter fragmentAdapter;
    private List<Fragment> fragments;
    /**
     * True when the app bar is within 5 px of fully collapsed. onResume checks it so a collapsed
     * header does not restart the video.
     */
    private boolean appBarCollapsed;
    private SVGAImageView freeSvga;
    private SVGAImageView userFreeSvga;
    private ImageCircleView guideHeadView;
    /**
     * Set on the first code-200 reply. After that, expanding the bar again may show infoLayout;
     * before it, the layout stays hidden.
     */
    private boolean userInfoLoaded;
    private boolean isSupreme;
    /**
     * String id taken from the response, not from the intent. It stays null until loaded, and that
     * null is what the ID result extra carries if the page closes early.
     */
    private String targetUserId;
    private UserDetailsInfo userDetailsInfo;

    private boolean activityVisible;
    /**
     * Paused by collapsing, as opposed to videoPaused, which the user sets by tapping. Expanding
     * resumes playback only when this is true and videoPaused is false, so a user pause survives
     * scrolling.
     */
    private boolean videoPausedByScroll;
    private boolean videoPaused;
    /**
     * Call built by prepareCall from the raw response for ApplicationUtil.autoCall. It differs
     * from the per-click Call that buildCall creates.
     */
    private Call call;
    /**
     * Set when a say-hi succeeds and returned as the HI_FLAG result extra.
     */
    private boolean hiSent;
    private int videoPrice = 0;
    /**
     * Last total scroll range and vertical offset reported by the app bar. AppBarLayout offsets
     * run from 0 down to minus the range, so setAppBarNotExpended compares absolute values.
     */
    private int scrollRange = 0;
    private int scrollOffset = 0;
    /**
     * Resizes the skeleton's head placeholder to the height the real header will take, so the
     * shimmer lines up with the final layout.
     */
    private SkeletonListener skeletonListener = new SkeletonListener() {
        @Override
        public void onInflateFinish(View inflateView) {
            if (inflateView == null) {
                return;
            }
            int screenHeight = ApplicationUtil.getScreenHeight(UserDetailsActivity.this);
            View heard = inflateView.findViewById(R.id.imgv_skeleton_head);
            if (heard == null) {
                return;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) heard.getLayoutParams();
            if (lp == null) {
                return;
            }
            // Integer division truncates before the multiply. On a 2000 px screen with a 60 px
            // status bar, the non-2 branch gives 2000/5*3 + 60 = 1260. The sex-2 branch gives 1000
            // + 60 minus 88dp in pixels.
            lp.height = (AppUser.getInstance().getUser().getSex() == 2 ?
                    screenHeight / 2 + StatusBarUtil.getStatusBarHeight(UserDetailsActivity.this) - ApplicationUtil.dip2px(88)
                    : screenHeight / 5 * 3 + StatusBarUtil.getStatusBarHeight(UserDetailsActivity.this));
            heard.setLayoutParams(lp);
        }
    };
    private SkeletonScreen skeletonScreen;
    private RelativeLayout frameLayout;

    /**
     * Binds every view, wires clicks, and applies the layout choices that depend only on the
     * viewer (sex, noble, status bar). It runs before any profile data exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        headerNicknameText = findViewById(R.id.tv_header_nickname);
        coordinatorLayout = findViewById(R.id.sv);
        photosBgLayout = findViewById(R.id.rl_photos_bg);
        headBgImage = findViewById(R.id.iv_head_bg);
        sendMessageIcon = findViewById(R.id.iv_send_message);
        sendMessageFreeIcon = findViewById(R.id.iv_send_message_free);
        certifiedIcon1 = findViewById(R.id.iv_activity_user_details_certified_1);
        certifiedIcon2 = findViewById(R.id.iv_activity_user_details_certified_2);
        videoHeaderLayout = findViewById(R.id.rl_video_header);
        videoView = findViewById(R.id.plvv_video);
        appBar = findViewById(R.id.app_bar);
        collapsingToolbar = findViewById(R.id.toolbar_layout);
        toolbar = findViewById(R.id.rl_title);
        // The activity is handed to the controller as its PlayStatusListener, so onPlaying can
        // stop playback that starts while the page is hidden.
        videoController = new UserDetailVideoController(this, this);
        // Looping keeps the intro video replaying in the header until it is paused by a tap, a
        // collapse or onPause.
        videoView.setLooping(true);
        videoView.setVideoController(videoController);
        videoPauseIcon = findViewById(R.id.iv_video_pause);
        nicknameText = findViewById(R.id.tv_user_nick);
        callNowText = findViewById(R.id.tv_call_now);
        priceText = findViewById(com.zenvoza.meet.R.id.tv_price);
        detailsPager = findViewById(R.id.vp_user_details);
        videoButton = findViewById(R.id.btn_video);
        guideVideoLayout = findViewById(R.id.rl_guide_video);
        videoSvga = findViewById(R.id.svga_video);
        indicator = findViewById(R.id.indicator);
        adPager = findViewById(R.id.vp_ad);
        backButton = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleHeadImage = findViewById(R.id.imgv_title_head);
        titleCountryImage = findViewById(R.id.imgv_title_country);
        titleCountryText = findViewById(R.id.tv_title_country);
        titleDistanceText = findViewById(R.id.tv_title_distance);
        titleAgeText = findViewById(R.id.tv_title_age);
        titleIdIcon = findViewById(R.id.imgv_title_id);
        titleIdText = findViewById(R.id.tv_title_id);
        titleFollowText = findViewById(R.id.tv_title_follow);
        titleCopyIcon = findViewById(R.id.imgv_title_copy);
        scrollTitleLayout = findViewById(R.id.rlyt_scroll_title);
        infoView = findViewById(R.id.v_info);
        infoLayout = findViewById(R.id.rlyt_info);
        titleLayout = findViewById(R.id.llyt_title);
        holderView = findViewById(R.id.v_holder);
        headImage = findViewById(R.id.imgv_head);
        countryImage = findViewById(R.id.imgv_country);
        titleStatusLayout = findViewById(R.id.vsl_title_status);
        ageText = findViewById(R.id.tv_age);
        countryText = findViewById(R.id.tv_country);
        distanceText = findViewById(R.id.tv_distance);
        idText = findViewById(R.id.tv_id);
        followText = findViewById(R.id.tv_follow);
        idIcon = findViewById(R.id.imgv_id);
        copyIcon = findViewById(R.id.imgv_copy);
        statusLayout = findViewById(R.id.vsl_status);
        freeSvga = findViewById(com.zenvoza.meet.R.id.svga_free);
        userFreeSvga = findViewById(R.id.svga_user_free);
        callingView = findViewById(R.id.v_calling);
        bottomStatusText = findViewById(R.id.tv_bottom_status);
        videoIcon = findViewById(R.id.imgv_video);
        guideHeadView = findViewById(R.id.iv_guide_head);
        frameLayout = findViewById(R.id.rlyt_frame);

        // Every clickable view routes to onClick, which switches on the view id.
        followText.setOnClickListener(this);
        titleFollowText.setOnClickListener(this);
        videoHeaderLayout.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        guideVideoLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleCopyIcon.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        titleIdIcon.setOnClickListener(this);
        titleIdText.setOnClickListener(this);
        idText.setOnClickListener(this);
        idIcon.setOnClickListener(this);
        findViewById(com.zenvoza.meet.R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.btn_send_message).setOnClickListener(this);
        findViewById(R.id.ll_parent_btn).setOnClickListener(this);
        findViewById(R.id.tv_guard).setOnClickListener(this);
        // Uses the viewer's global free-video state; onFreeVideoCountUpdate re-evaluates it when
        // that count changes.
        freeSvga.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);

        // Tints the status bar only when the transparent color resource resolves to a nonzero int;
        // otherwise it falls back to the spacer view and immersive mode.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        // Header height, sex-2 info layout and call-button margins must be set before the first
        // layout pass, because the skeleton and the data fill in on top of them.
        adjustHeaderHeight();
        adjustFemaleLayout();
        updateCallButtonLayout();
        // Returns false so the coordinator still scrolls normally. Each finger release only
        // schedules the delayed snap check.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        startSetAppBarExpendStatus();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Picks the calling or idle bottom UI from the call state that exists when the page opens;
        // later changes arrive through onEventCallStatus.
        updateCallingState();


        // Caches range and offset for setAppBarNotExpended before delegating the visibility logic.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                scrollRange = appBar.getTotalScrollRange();
                scrollOffset = verticalOffset;
                onAppBarOffsetChanged(appBarLayout, verticalOffset);
            }
        });
    }

    /**
     * Runs only when the viewer's sex is 2. It hides the infoView strip, gives the info block no
     * margins and a fixed 89dp height, starts the nickname 56dp in, and sets bottom margins of 6dp
     * on the country text and 9dp on the flag.
     */
    private void adjustFemaleLayout() {
        if (AppUser.getInstance().getUser().getSex() == 2) {
            infoView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
            if (lp != null) {
                lp.setMargins(0, 0, 0, 0);
                lp.height = ApplicationUtil.dip2px(89);
                infoLayout.setLayoutParams(lp);
            }
            RelativeLayout.LayoutParams nicknameLp = (RelativeLayout.LayoutParams) nicknameText.getLayoutParams();
            if (nicknameLp != null) {
                nicknameLp.setMarginStart(ApplicationUtil.dip2px(56));
                nicknameText.setLayoutParams(nicknameLp);
            }
            RelativeLayout.LayoutParams countryTextLp = (RelativeLayout.LayoutParams) countryText.getLayoutParams();
            if (countryTextLp != null) {
                countryTextLp.setMargins(countryTextLp.leftMargin, countryTextLp.topMargin, countryTextLp.rightMargin, ApplicationUtil.dip2px(6));
                countryText.setLayoutParams(countryTextLp);
            }
            RelativeLayout.LayoutParams countryImageLp = (RelativeLayout.LayoutParams) countryImage.getLayoutParams();
            if (countryImageLp != null) {
                countryImageLp.setMargins(countryImageLp.leftMargin, countryImageLp.topMargin, countryImageLp.rightMargin, ApplicationUtil.dip2px(9));
                countryImage.setLayoutParams(countryImageLp);
            }

        }
    }

    /**
     * The scrolling header takes half the screen when the viewer's sex is 2, otherwise three
     * fifths plus 80dp. On a 2000 px screen that is 1000 px versus 1200 px plus 80dp.
     */
    private void adjustHeaderHeight() {
        int screenHeight = ApplicationUtil.getScreenHeight(this);

        ViewGroup.LayoutParams lp = scrollTitleLayout.getLayoutParams();
        if (lp != null) {
            lp.height = AppUser.getInstance().getUser().getSex() == 2 ? screenHeight / 2 : screenHeight / 5 * 3 + ApplicationUtil.dip2px(80);
            scrollTitleLayout.setLayoutParams(lp);
        }

        if (AppUser.getInstance().getUser().getSex() == 2) {
            // For sex-2 viewers the toolbar handles touch events, and holderView gets the same
            // half-screen height. onAppBarOffsetChanged shows holderView in place of the title row
            // once collapsed.
            toolbar.setHandleEvent(true);
            FrameLayout.LayoutParams holderLp = (FrameLayout.LayoutParams) holderView.getLayoutParams();
            if (holderLp != null) {
                holderLp.height = screenHeight / 2;
                holderView.setLayoutParams(holderLp);
            }
        }
    }

    /**
     * Starts a video call with a freshly built type-1 Call, the loaded price, the target's call
     * status and the supreme flag. If the target is not online, the type-1 guide dialog appears
     * instead. The not-verified callback does nothing.
     */
    private void videoChat() {
        CallUtils.goVideoChat(this, buildCall(1), false, videoPrice, 6, userId, callStatus, 1, isSupreme, new VideoChatListener() {
            @Override
            public void notOnline() {
                showGuideDialog(1);
            }

            @Override
            public void notIdentity() { }
        });
    }

    private void playVideoChatSvga() {
        // A plain idle animation on the video button, replayed whenever showIdleUi runs.
        ApplicationUtil.playSvga("anim/user_details_video_chat.svga", videoSvga, R.drawable.bg_user_details_video_chat_selector, -1);
    }

    /**
     * Opens a profile by string id, which initData later parses as an int. Nothing opens when
     * context is null, or when a verified viewer would open a profile of their own sex.
     */
    public static void start(Context context, String id, int sex) {
        if (context == null)
            return;

        User user = AppUser.getInstance().getUser();
        if (user != null && PreferenceHelper.getInstance().hasVerify() && user.getSex() == sex) {
            return;
        }
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtra("USER_ID", id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_send_message:
                // Sex-1 viewers send a say-hi first. The flag "say_hi" plus the target id, kept in
                // a preferences file named after the viewer's uid plus "free_msg", switches later
                // taps to the chat screen. All other viewers go straight to chat.
                if (AppUser.getInstance().getUser().getSex() == 1) {
                    SPUtils spUtils = SPUtils.getInstance(AppUser.getInstance().getUid() + "free_msg");
                    if (spUtils.getBoolean("say_hi" + userId)) {
                        gotoMessage();
                    } else {
                        sendSayHi();
                    }
                } else {
                    gotoMessage();
                }
                break;
            case R.id.rl_guide_video:
            case R.id.btn_video:
                tryVideoChat();

                break;
            case R.id.tv_follow:
            case R.id.tv_title_follow: {
                toggleFollow();
            }
            break;
            case com.weltatix.game.R.id.header_img_btn_back:
                finishWithResult();
                break;
            // Tapping the video header toggles playback and records the user's choice in
            // videoPaused, which scroll and onResume logic respect.
            case R.id.rl_video_header: {
                if (videoView != null) {
                    if (videoPaused) {
                        videoView.start();
                        videoPauseIcon.setVisibility(View.GONE);
                    } else {
                        videoView.pause();
                        videoPauseIcon.setVisibility(View.VISIBLE);
                    }
                    videoPaused = !videoPaused;
                }
            }
            break;
            // Every id label and copy icon, expanded or collapsed, copies the numeric userId and
            // confirms with a toast.
            case R.id.imgv_id:
            case R.id.tv_id:
            case R.id.imgv_copy:
            case R.id.tv_title_id:
            case R.id.imgv_title_copy:
            case R.id.imgv_title_id: {
                AppUtil.copyClipboard("id", String.valueOf(userId));
                ApplicationUtil.showToast(getString(R.string.copy_success2));
            }
            break;
            case com.zenvoza.meet.R.id.iv_more: {
                MyBottomListPopupView listPopupView = new MyBottomListPopupView(this);
                listPopupView.setUserId(userId);
                // Before the profile loads the popup gets an empty name and a null avatar url.
                String name = userDetailsInfo != null ? userDetailsInfo.getNickname() : "";
                listPopupView.setUserName(name);
                listPopupView.setImgUrl(headImageUrl);
                new XPopup.Builder(this)
                        .asCustom(listPopupView)
                        .show();
            }
            break;
            case R.id.tv_guard:
                // The activity is passed as the guard listener, so a successful guard comes back
                // through onGuardSuccess.
                ApplicationUtil.showDialogFragment(this, GuardHerFragment.newInstance(String.valueOf(userId), headImageUrl, this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onGuardSuccess() {
        // Reloads with needUpdate true, which refreshes only the details fragment and leaves the
        // header, video and photos as they are.
        requestUserInfo(true);
    }

    /**
     * Holds the activity weakly, so a pending delayed snap message does not keep a closed page in
     * memory. Message 1 is the only one handled; it runs setAppBarNotExpended.
     */
    private static class ActivityWeakHandler extends Handler {
        private WeakReference<UserDetailsActivity> activityRef;

        public ActivityWeakHandler(UserDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserDetailsActivity activity = activityRef.get();
            // The activity has already been collected, so the message is dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    activity.setAppBarNotExpended();
                }
            }
        }
    }

    /**
     * Order matters. The handler must exist before the touch listener in initView can post to it.
     * The skeleton binds to frameLayout, which initView looks up. requestUserInfo touches the
     * say-hi icons, so it runs after initView. imageWatcher must exist before any back press.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().isRegistered(this);
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler = new ActivityWeakHandler(this);
        setContentView(R.layout.activity_user_details);
        pageName = getString(R.string.user_detail);
        initData();
        initView();
        // The skeleton layout follows the viewer's sex, with a 1000 ms shimmer at a 20 degree
        // angle. It is hidden in the HTTP callback on every reply, success or failure.
        skeletonScreen = Skeleton.bind(frameLayout)
                .listener(skeletonListener)
                .load(AppUser.getInstance().getUser().getSex() == 2 ? R.layout.layout_user_details_skeleton_female : R.layout.layout_user_details_skeleton_male)
                .duration(1000)
                .color(R.color.c1fffffff)
                .angle(20)
                .show();
        requestUserInfo(false);
        imageWatcher = ImageWatcher.Helper.with(this).create();
    }

    private void initData() {
        Intent intent = getIntent();
        // USER_ID must be a numeric string; a missing or non-numeric extra makes parseInt throw
        // NumberFormatException.
        userId = Integer.parseInt(intent.getStringExtra("USER_ID"));
    }

    //请求用户信息数据
    private void requestUserInfo(final boolean needUpdate) {
        // needUpdate false renders the whole page; true only pushes new data into the existing
        // details fragment. The say-hi icons update synchronously before the request goes out.
        if (isFinishing()) {
            return;
        }

        // Sex-1 viewers who have not said hi to this target see the say-hi icon with the free
        // badge; everyone else sees the plain chat icon.
        if (AppUser.getInstance().getUser().getSex() == 1) {
            boolean sayHi = SPUtils.getInstance(AppUser.getInstance().getUid() + "free_msg").getBoolean("say_hi" + userId);
            if (sayHi) {
                sendMessageFreeIcon.setVisibility(View.GONE);
                sendMessageIcon.setImageResource(R.drawable.ic_user_details_chat);
            } else {
                sendMessageFreeIcon.setVisibility(View.VISIBLE);
                sendMessageIcon.setImageResource(R.drawable.ic_say_hi);
            }
        } else {
            sendMessageFreeIcon.setVisibility(View.GONE);
            sendMessageIcon.setImageResource(R.drawable.ic_user_details_chat);
        }

        // Sends the viewer's own id as uid and the profile owner's id as user_id.
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("user_id", String.valueOf(userId));
        AppLog.i("aaa", "USER_INFO,params:" + params);

        AppAsyncHttpHelper.httpsGet("/app/index/user_info.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                AppLog.i("aaa", "USER_INFO:" + data);
                // Hidden before the finishing and success checks, so the placeholder is removed
                // even when the reply is discarded.
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (isFinishing()) {
                    return;
                }
                if (!success) {
                    ApplicationUtil.showToast(UserDetailsActivity.this, getResources().getString(R.string.network_err));
                    return;
                }

                if (data.optInt("code") == 200) {
                    try {
                        JSONObject item = data.optJSONObject("data");
                        if (item == null) {
                            return;
                        }
                        // UserDetailsInfo and prepareCall are built before the null check.
                        // prepareCall returns early on null, and the toast below then stops
                        // rendering.
                        JSONObject user = item.optJSONObject("msg");
                        userInfoLoaded = true;
                        userDetailsInfo = new UserDetailsInfo(user);
                        prepareCall(user, item.optString("video_url"));


                        if (user == null) {
                            ApplicationUtil.showToast(UserDetailsActivity.this, getResources().getString(R.string.network_err));
                            return;
                        }
                        // The refresh path ends here. The header, video, photos and prices keep
                        // their first-load state.
                        if (needUpdate) {
                            if (detailsFragment != null && userDetailsInfo != null) {
                                detailsFragment.setData(item.toString(), createCallBean(item.toString(), userDetailsInfo));
                            }
                            return;
                        }
                        updateHeaderInfo(userDetailsInfo, item.optJSONArray("attestation"));
                        updateBasicInfo(userDetailsInfo, item.optString("distance"));
                        updateStatusView(userDetailsInfo);

                        updateFollowState(userDetailsInfo.getIs_concern());
                        // getString and getInt throw JSONException on a missing key. The catch
                        // below then abandons the remaining UI steps, leaving the page partly
                        // filled.
                        headImageUrl = user.getString("head_image");
                        isSupreme = user.optInt("is_supreme") == 1;

                        final String nickname = user.getString("nickname");
                        targetUserId = user.getString("id");
                        String video = item.optString("video");

                        final int freeVideoCount = user.optInt("free_video_count");
                        userFreeSvga.setVisibility(ApplicationUtil.isAnchorShowFreeCount(freeVideoCount) ? View.VISIBLE : View.GONE);

                        // Any is_concern value other than 1 counts as not followed.
                        followStatus = user.getInt("is_concern") == 1 ? 1 : 0;
                        // The pager holds a single UserDetailsFragment. The offscreen limit of 2
                        // only matters if more fragments are added.
                        fragments = new ArrayList<>();
                        detailsFragment = UserDetailsFragment.getInstance(createCallBean(item.toString(), userDetailsInfo));
                        fragments.add(detailsFragment);
                        fragmentAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
                        detailsPager.setOffscreenPageLimit(2);
                        detailsPager.setAdapter(fragmentAdapter);
                        // A non-empty video url wins over photos. It autoplays unmuted and resets
                        // both pause flags, so collapse and resume logic start from playing.
                        if (!TextUtils.isEmpty(video)) {
                            videoHeaderLayout.setVisibility(View.VISIBLE);
                            GlideUtil.loadImage(videoController.getThumb(), "", R.drawable.ic_common_video_default);
                            videoView.setUrl(video);
                            videoView.setMute(false);
                            videoView.start();
                            videoPaused = false;
                            videoPausedByScroll = false;
                        } else {
                            videoHeaderLayout.setVisibility(View.GONE);
                            final JSONArray albums = item.optJSONArray("photos");
                            List<AlbumRobot> albumList = new ArrayList<>();
                            if (albums != null && albums.length() > 0) {
                                Type type = new TypeToken<List<AlbumRobot>>() {
                                }.getType();
                                albumList = new Gson().fromJson(albums.toString(), type);

                                final List<AlbumRobot> allRobots = albumList;
                                // Viewers whose noble value is 0 see only photos with is_recommend
                                // 0. With flags 0, 1, 0, two photos loop. If none remain, the
                                // blurred avatar is shown instead. The dots follow the filtered
                                // list.
                                if (AppUser.getInstance().getUser().getNoble() == 0) {
                                    List<AlbumRobot> albumRobots = new ArrayList<>();
                                    for (int i = 0; i < allRobots.size(); i++) {
                                        AlbumRobot robot = allRobots.get(i);
                                        if (robot.getIs_recommend() == 0) {
                                            albumRobots.add(robot);
                                        }
                                    }

                                    if (albumRobots.size() > 0) {
                                        headBgImage.setVisibility(View.INVISIBLE);
                                        // PhotoManager is a shared instance. onResume, onPause and
                                        // onDestroy start, pause and cancel the loop on that same
                                        // instance.
                                        photoManager = PhotoManager.getInstance();
                                        photoManager.init(photosBgLayout)
                                                .attachViewPager(R.id.vp_ad)
                                                .setRemoteSource(albumRobots)
                                                .startLoop(true);
                                        photoManager.setUserInfo(createCallBean(item.toString(), userDetailsInfo));
                                        photoManager.setOnPhotoClickCallBack(UserDetailsActivity.this);
                                    } else {
                                        photosBgLayout.setVisibility(View.INVISIBLE);
                                        GlideUtil.loadBlurImage(headBgImage, headImageUrl, 10, 2, R.drawable.ic_common_image_default);
                                    }
                                    setupPhotoIndicator(albumRobots);
                                } else {
                                    // Viewers with a nonzero noble value see every photo,
                                    // recommended ones included.
                                    headBgImage.setVisibility(View.INVISIBLE);
                                    photoManager = PhotoManager.getInstance();
                                    photoManager.init(photosBgLayout)
                                            .attachViewPager(R.id.vp_ad)
                                            .setRemoteSource(allRobots)
                                            .startLoop(true);
                                    photoManager.setUserInfo(createCallBean(item.toString(), userDetailsInfo));
                                    photoManager.setOnPhotoClickCallBack(UserDetailsActivity.this);
                                    setupPhotoIndicator(allRobots);
                                }
                            } else {
                                photosBgLayout.setVisibility(View.INVISIBLE);
                                GlideUtil.loadBlurImage(headBgImage, headImageUrl, 10, 2, R.drawable.ic_common_image_default);
                            }
                        }

                        nicknameText.setText(user.optString("nickname"));
                        // Status and identity default to -1 when absent, matching their initial
                        // field values.
                        callStatus = user.optInt("status", -1);
                        identityStatus = user.optInt("is_identity", -1);
                        mUserType = user.optInt("user_type");
                        final int level = user.optInt("level");
                        // Pushes the fresh avatar url and level into the chat manager's cached
                        // entry for this user, if one exists.
                        updateChatTargetAvatar(userId, headImageUrl, level);
                        // Only targets with sex 2 get the guard button, a price and the delayed
                        // video-call guide; for others the price text is hidden.
                        if (user.getInt("sex") == 2) {
                            findViewById(R.id.tv_guard).setVisibility(View.VISIBLE);
                            videoPrice = user.getInt("video_price");
                            user.getInt("audio_price");
                            updatePriceText();
                            // The guide appears 3200 ms after load and hides itself 5000 ms after
                            // that, through showVideoGuide.
                            videoButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showVideoGuide(nickname);
                                }
                            }, 3200);
                        } else {
                            priceText.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Server errors show the response's desc text, falling back to the generic
                    // network error string.
                    ApplicationUtil.showToast(UserDetailsActivity.this,
                            data.optString("desc", getResources().getString(R.string.network_err)));
                }
            }
        });

        // Runs right after the request is sent, without waiting for the reply, and only for sex-1
        // viewers.
        if (AppUser.getInstance().getUser().getSex() == 1) {
            UserBehaviorScriptManager.getInstance().addAnchorId(userId);
        }
    }


    /**
     * Pairs the raw response JSON string with its parsed form for the fragment and photo manager.
     */
    private UserCallBean createCallBean(String data, UserDetailsInfo info) {
        return new UserCallBean(data, info);
    }

    // 根据用户信息准备自动呼叫用的Call
    private void prepareCall(JSONObject user, String videoUrl) {
        // Fields read with opt accessors default to 0 or an empty string. This Call uses id 0,
        // callMass 1 and fromGroup true. The per-click buildCall uses id -1 and callMass 0.
        if (user == null) {
            return;
        }
        AVideo aVideo = new AVideo();
        aVideo.setName(user.optString("nickname"));
        aVideo.setRemarks("");
        aVideo.setSex(user.optInt("sex"));
        aVideo.setId(user.optString("id"));
        aVideo.setAvatar(user.optString("head_image"));
        aVideo.setVideoUrl(videoUrl);
        aVideo.setAudioPrice(user.optInt("audio_price"));
        aVideo.setVideoPrice(user.optInt("video_price"));
        aVideo.setLevel(user.optInt("level"));
        call = new Call();
        call.setAVideo(aVideo);
        call.setCallId(0);
        call.setReceiver(false);
        call.setType(1);
        call.setCallMass(1);
        call.setFromGroup(true);
    }

    /**
     * Fills the collapsed title bar. The nickname is capped at 10 characters and the country at
     * 20. Only one or two certification images are handled; an array of three or more shows
     * neither icon.
     */
    private void updateHeaderInfo(UserDetailsInfo info, JSONArray certification) {
        if (info == null) {
            return;
        }
        GlideUtil.loadCircleBorderImage(titleHeadImage, info.getHead_image(), R.dimen.dimend_1, R.color.white, R.drawable.ic_head_loading);
        headerNicknameText.setText(ApplicationUtil.getMaxString(info.getNickname(), 10));
        titleStatusLayout.setStatus(info.getStatus(), 1);
        titleCountryText.setText(ApplicationUtil.getMaxString(info.getCountry(), 20));
        titleAgeText.setBackgroundResource(info.getSex() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        titleAgeText.setText(String.valueOf(info.getAge()));
        titleIdText.setText(String.valueOf(info.getId()));
        GlideUtil.loadImage(titleCountryImage, info.getCountry_url(), R.drawable.ic_user_details_country_default);

        if (certification != null && certification.length() > 0) {
            if (certification.length() == 1) {
                certifiedIcon1.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(certifiedIcon1, certification.optString(0), 0);
            }
            if (certification.length() == 2) {
                GlideUtil.loadImage(certifiedIcon1, certification.optString(0), 0);
                certifiedIcon1.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(certifiedIcon2, certification.optString(1), 0);
                certifiedIcon2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The expanded-header copy of the status badge, passing 0 where the title copy passes 1.
     */
    private void updateStatusView(UserDetailsInfo info) {
        if (info != null) {
            statusLayout.setStatus(info.getStatus(), 0);
            statusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the expanded info row. The circular avatar appears only when the viewer's sex is 2,
     * matching the indented nickname from adjustFemaleLayout.
     */
    private void updateBasicInfo(UserDetailsInfo info, String distance) {
        if (info == null) {
            return;
        }
        if (AppUser.getInstance().getUser().getSex() == 2) {
            GlideUtil.loadCircleBorderImage(headImage, info.getHead_image(), R.dimen.dimend_1, R.color.white, R.drawable.ic_head_loading);
            headImage.setVisibility(View.VISIBLE);
        }
        ageText.setBackgroundResource(info.getSex() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        ageText.setText(String.valueOf(info.getAge()));
        countryText.setText(ApplicationUtil.getMaxString(info.getCountry(), 20));
        idText.setText(String.valueOf(info.getId()));
        setInfoVisibility(true);
        GlideUtil.loadImage(countryImage, info.getCountry_url(), R.drawable.ic_user_details_country_default);
    }

    /**
     * infoView is shown only for sex-1 viewers, the same rule that makes adjustFemaleLayout hide
     * it for sex 2.
     */
    private void setInfoVisibility(boolean show) {
        int visibility = (show ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(visibility);
        visibility = (show && AppUser.getInstance().getUser().getSex() == 1) ? View.VISIBLE : View.GONE;
        infoView.setVisibility(visibility);
    }

    // 空闲状态：播放视频聊天动画并隐藏通话中视图
    private void showIdleUi() {
        // Restarts the call-button animation that showCallingUi stopped, and removes the in-call
        // overlay.
        playVideoChatSvga();
        callingView.setVisibility(View.GONE);
        bottomStatusText.setVisibility(View.GONE);
        videoIcon.setVisibility(View.GONE);
    }

    /**
     * Returns whether an automatic call was placed. It refuses while a call is active. Otherwise
     * it needs all of the following: callStatus 1, a VideoFragment or UserAlbumFragment as the
     * current page, a sex-1 viewer, ShareDataManager approving this target for today, and a Call
     * from prepareCall.
     */
    public boolean tryToRing() {
        if (LokApp.getInstance().getMainActivity() != null && LokApp.getInstance().getMainActivity().getChatManager() != null && CallStatusManager.getInstance().isCurrentCalling()) {
            return false;
        }
        if (callStatus == 1 && fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getCurrentFragment();
            if (fragment != null && (fragment instanceof VideoFragment || fragment instanceof UserAlbumFragment) && AppUser.getInstance().getUser().getSex() == 1 && ShareDataManager.getInstance().isDetailsCallToday(targetUserId)) {
                if (call != null) {
                    ApplicationUtil.autoCall(this, call);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setCompoundDrawables uses the drawable's bounds, so the gold icon gets its minimum size set
     * first. With videoPrice 60 the formatted string receives "60".
     */
    private void updatePriceText() {
        if (ApplicationUtil.isFreeVideoCount()) {
            priceText.setCompoundDrawables(null, null, null, null);
            priceText.setText(getString(R.string.free_call));
        } else {
            Drawable left = getResources().getDrawable(R.drawable.ic_pay_gold);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            priceText.setCompoundDrawables(left, null, null, null);
            priceText.setText(String.format(getString(R.string.anchor_info_price), videoPrice + ""));
        }
    }

    /**
     * Result code 36 carries FOLLOW (0 or 1), ID (null before load) and HI_FLAG. The close is then
     * handed to LokApp.removeActivity rather than a direct finish call.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("FOLLOW", followStatus);
        intent.putExtra("ID", targetUserId);
        intent.putExtra("HI_FLAG", hiSent);
        UserDetailsActivity.this.setResult(36, intent);
        LokApp.getInstance().removeActivity(UserDetailsActivity.this);
    }

    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    /**
     * A call counts as active only when the main activity and its chat manager both exist and
     * CallStatusManager reports calling; otherwise a call may start.
     */
    public void tryVideoChat() {
        boolean mainActivityNull = LokApp.getInstance().getMainActivity() == null;
        boolean chatManagerNull = mainActivityNull || LokApp.getInstance().getMainActivity().getChatManager() == null;
        boolean currentCalling = !chatManagerNull && CallStatusManager.getInstance().isCurrentCalling();
        if (currentCalling) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.currently_calling));
            return;
        }
        videoChat();
    }

    /**
     * 50 and 51 show the video and audio guide when the result asks for it, and 52 shows a busy
     * toast. 53 ignores the result code and can only switch the state to followed, never back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 50:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("guide", false)) {
                        showGuideDialog(1);
                    }

                }
                break;
            case 51:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("guide", false)) {
                        showGuideDialog(2);
                    }

                }
                break;
            case 52:
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getBooleanExtra("guide", false)) {
                        ApplicationUtil.showToast(getApplicationContext(), R.string.anchor_busy);
                    }

                }
                break;
            case 53:
                if (data != null) {
                    boolean follow = data.getBooleanExtra("TAG_FOLLOW", false);
                    if (follow) {
                        followStatus = 1;
                        updateFollowState(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Following yourself is blocked with a toast. On failure nothing changes, so the button keeps
     * its old state.
     */
    private void toggleFollow() {
        if (userId == AppUser.getInstance().getUser().getId()) {
            ApplicationUtil.showToast(this, R.string.can_not_follow_self);
            return;
        }

        CommonUtils.follow(UserDetailsActivity.this, String.valueOf(userId), String.valueOf(AppUser.getInstance().getUser().getId()), followStatus == 1 ? cancelAction : concernAction, 1, new IBaseListener<Integer>() {
            @Override
            public void onSuccess(Integer followType) {
                onFollowResult(followType);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * Any flag other than 1 counts as unfollow and shows a toast. The new state is pushed to both
     * follow buttons and the details fragment.
     */
    private void onFollowResult(int flag) {
        if (flag == 1) {
            followStatus = 1;
        } else {
            followStatus = 0;
            ApplicationUtil.showToast(this, R.string.cancel_follow);
        }
        updateFollowState(followStatus);
        if (detailsFragment != null) {
            detailsFragment.refreshFollow(followStatus);
        }
    }

    /**
     * Shows followed when the state is 1 or FollowManager already lists the user, so a 0 can still
     * display as followed. 0 shows unfollowed, and any other value such as -1 hides both buttons.
     * The raw state is written back to userDetailsInfo.
     */
    private void updateFollowState(int followState) {
        if (followState == 1 || FollowManager.getInstance().isFollowed(String.valueOf(userId))) {
            followText.setSelected(true);
            followText.setVisibility(View.VISIBLE);
            titleFollowText.setSelected(true);
            titleFollowText.setVisibility(View.VISIBLE);
        } else if (followState == 0) {
            followText.setSelected(false);
            followText.setVisibility(View.VISIBLE);
            titleFollowText.setSelected(false);
            titleFollowText.setVisibility(View.VISIBLE);
        } else {
            followText.setVisibility(View.GONE);
            titleFollowText.setVisibility(View.GONE);
        }

        if (userDetailsInfo != null) {
            userDetailsInfo.setIs_concern(followState);
        }
    }

    private void hideGuideVideo() {
        guideVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one dot per photo with no sliding indicator. Pager positions are reduced modulo the
     * photo count because the looping pager reports positions past the list end; with 3 photos,
     * position 7 lights dot 1.
     */
    private void setupPhotoIndicator(final List<AlbumRobot> albums) {
        if (albums != null && albums.size() > 0) {
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return albums != null ? albums.size() : 0;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    return new DotPageTitleView(1, UserDetailsActivity.this);
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    return null;
                }
            });
            indicator.setNavigator(commonNavigator);
        }

        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position % albums.size(), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int index = position % albums.size();
                indicator.onPageSelected(index);
            }
        });
        indicator.onPageSelected(0);//默认选中第一页
    }

    private void gotoMessage() {
        FunctionUtils.gotoMessage(this, userDetailsInfo);
    }

    private void sendSayHi() {
        // On success it flips the icons to chat, marks hiSent, and shows a 158 by 40 dp tip with
        // no shadow that dismisses itself 2000 ms later. Failures are ignored.
        FunctionUtils.sayHiMsg(this, userDetailsInfo, new IBaseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject desc) {
                hiSent = true;
                if (sendMessageFreeIcon == null || sendMessageIcon == null) {
                    return;
                }
                sendMessageFreeIcon.setVisibility(View.GONE);
                sendMessageIcon.setImageResource(R.drawable.ic_user_details_chat);
                new XPopup.Builder(UserDetailsActivity.this)
                        .popupWidth(ApplicationUtil.dip2px(158))
                        .popupHeight(ApplicationUtil.dip2px(40))
                        .hasShadowBg(false)
                        .asCustom(new CenterPopupView(UserDetailsActivity.this) {
                            @Override
                            protected int getImplLayoutId() {
                                // delayDismiss is scheduled when the popup asks for its layout, so
                                // the 2000 ms count starts as the popup is built.
                                delayDismiss(2000);
                                return R.layout.layout_say_hi_tips_pop;
                            }
                        })
                        .show();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    private void updateCallingState() {
        // Uses the same null-guarded active-call test as tryVideoChat.
        boolean isChatMainError = LokApp.getInstance().getMainActivity() == null;
        boolean isChatManagerError = isChatMainError || LokApp.getInstance().getMainActivity().getChatManager() == null;
        boolean isCalling = !isChatManagerError && CallStatusManager.getInstance().isCurrentCalling();
        if (isCalling) {
            showCallingUi();
        } else {
            showIdleUi();
        }
    }

    /**
     * Returns an empty Call when the profile has not loaded. For sex-2 viewers the callee is
     * marked sex 1 and priced with the viewer's own prices; otherwise the callee is sex 2 with the
     * target's prices.
     */
    private Call buildCall(int type) {
        Call call = new Call();
        if (userDetailsInfo != null) {
            boolean isFemale = AppUser.getInstance().getUser().getSex() == 2;
            AVideo aVideo = new AVideo();
            aVideo.setName(userDetailsInfo.getNickname());
            aVideo.setId(String.valueOf(userId));
            aVideo.setAvatar(userDetailsInfo.getHead_image());
            aVideo.setLevel(userDetailsInfo.getLevel());
            if (isFemale) {
                aVideo.setSex(1);
                aVideo.setVideoPrice(AppUser.getInstance().getUser().getVideoPrice());
                aVideo.setAudioPrice(AppUser.getInstance().getUser().getAudioPrice());
            } else {
                aVideo.setSex(2);
                aVideo.setVideoPrice(userDetailsInfo.getVideo_price());
                aVideo.setAudioPrice(userDetailsInfo.getAudio_price());
            }
            call.setCallId(-1);
            call.setCallMass(0);
            call.setAVideo(aVideo);
            call.setReceiver(false);
            call.setFreeVideo(userDetailsInfo.getFree_video_count());
            call.setType(type);
        }

        return call;
    }

    private void showGuideDialog(int mediaType) {
        // Builds a fresh Call of the requested media type only to hand its AVideo to the guide
        // dialog.
        Call call = buildCall(mediaType);
        GuideUtil guide = new GuideUtil(this, call.getAVideo(), mediaType);
        guide.showGuideDialog(false);
    }

    private void showCallingUi() {
        // Stops the call-button animation and shows the in-call overlay, label and icon;
        // showIdleUi reverses this.
        if (videoSvga != null) {
            videoSvga.stopAnimation(true);
            videoSvga.setVisibility(View.GONE);
        }
        callingView.setVisibility(View.VISIBLE);
        bottomStatusText.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Skips the update when there is no url, no main activity, no chat manager or no cached entry,
     * or when the url and level are unchanged. Otherwise it mutates the cached ChatUser and asks
     * for an async refresh.
     */
    private void updateChatTargetAvatar(int workerId, String url, int level) {
        if (url == null) {
            return;
        }
        MainActivity mainActivity = LokApp.getInstance().getMainActivity();
        if (mainActivity == null)
            return;
        if (mainActivity.getChatManager() == null)
            return;
        ChatUser chatter = mainActivity.getChatManager().getChatTarget(workerId);
        if (chatter == null) {
            return;
        }
        if (url.equals(chatter.mHeadImageUrl) && level == chatter.mLevel)
            return;
        chatter.mHeadImageUrl = url;
        chatter.mLevel = level;
        mainActivity.getChatManager().asyncUpdateTargetChatAvatarAndLevel(chatter);
    }

    /**
     * Closes the page when this user is blocked. With the default thread mode it runs on the
     * posting thread.
     */
    @Subscribe
    public void onEventBlockChange(BlockBean event) {
        if (event.getUid() == userId) {
            finish();
        }
    }

    /**
     * Only events for this user id whose from value is not 1 are applied, through the same
     * onFollowResult path as a tap.
     */
    @Subscribe
    public void onEventAttendStatusChange(AttendStatusEvent event) {
        if (null != event && !TextUtils.isEmpty(event.getUid()) && event.getUid().equals(String.valueOf(userId))) {
            if (event.getFrom() != 1) {
                onFollowResult(event.getStatus());
            }
        }
    }

    /**
     * Delivered on the main thread. Status 1 shows the calling UI; any other status shows idle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallStatus(CallStatusEvent event) {
        if (event != null) {
            if (event.mStatus == 1) {
                showCallingUi();
            } else {
                showIdleUi();
            }
        }
    }


    /**
     * Collapsed means within 5 px of the total range: with a range of 900, offset -895 collapses
     * and -894 does not. For sex-1 viewers, collapsing pauses the video once and swaps info for
     * the title row; expanding resumes it unless the user paused it. For other viewers only the
     * collapsed state changes anything.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarLayout == null) {
            return;
        }
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        appBarCollapsed = (Math.abs(verticalOffset) >= totalScrollRange - 5);
        if (AppUser.getInstance().getUser().getSex() == 1) {
            boolean collapsed = appBarCollapsed;
            if (collapsed) {
                if (!videoPausedByScroll) {
                    videoView.pause();
                    videoPausedByScroll = true;
                }
                toolbar.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                holderView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
            } else {
                if (videoPausedByScroll) {
                    if (!videoPaused) {
                        videoView.start();
                    }
                    videoPausedByScroll = false;
                }
                toolbar.setVisibility(View.INVISIBLE);
                infoLayout.setVisibility(userInfoLoaded ? View.VISIBLE : View.GONE);
            }

            if (detailsFragment != null) {
                // Passes true while the header is expanded.
                detailsFragment.updateTtile(!appBarCollapsed);
            }
        } else {
            if (appBarCollapsed) {
                toolbar.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                holderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Player callback: playback that starts while the page is hidden, such as a delayed start
     * after onPause, is paused at once.
     */
    @Override
    public void onPlaying() {
        if (!activityVisible) {
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a call; an open image viewer consumes it before the page closes
        // with a result.
        if (CallStatusManager.getInstance().isCurrentCalling()) {
            return;
        }
        if (!imageWatcher.handleBackPressed()) {
            finishWithResult();
        }
    }

    /**
     * The prepared auto-call, null until a profile with a user object loads.
     */
    public Call getCall() {
        return call;
    }

    /**
     * Builds a new type-1 Call on every request, from whatever profile data is loaded.
     */
    @Override
    public Call getCallTarget() {
        return buildCall(1);
    }

    @Override
    public int getIdentity() {
        return identityStatus;
    }

    @Override
    public int getStatus() {
        return callStatus;
    }

    /**
     * Price visible and call label without margin, used for noble sex-1 viewers.
     */
    private void showCallNowDefault() {
        if (priceText != null) {
            priceText.setVisibility(View.VISIBLE);
        }
        if (callNowText != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) callNowText.getLayoutParams();
            if (lp != null) {
                lp.setMargins(0, 0, 0, 0);
                callNowText.setLayoutParams(lp);
            }
        }
        callNowText.setVisibility(View.VISIBLE);
    }

    /**
     * Price hidden and call label shifted 30dp. A sex-2 target later makes the price visible again
     * through updatePriceText's caller.
     */
    private void showCallNowWithMargin() {
        if (priceText != null) {
            priceText.setVisibility(View.GONE);
        }

        if (callNowText != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) callNowText.getLayoutParams();
            if (lp != null) {
                lp.setMargins(ApplicationUtil.dip2px(30), 0, 0, 0);
                callNowText.setLayoutParams(lp);
            }
        }

        callNowText.setVisibility(View.VISIBLE);
    }

    /**
     * Sex-2 viewers and viewers whose noble value is not 1 get the shifted label; only noble 1
     * viewers keep the price.
     */
    private void updateCallButtonLayout() {
        if (AppUser.getInstance().getUser().getSex() == 2) {
            showCallNowWithMargin();
        } else if (AppUser.getInstance().getUser().getNoble() == 1) {
            showCallNowDefault();
        } else {
            showCallNowWithMargin();
        }
    }

    private void showVideoGuide(String name) {
        // Shows the target's avatar in the guide bubble and schedules its removal 5000 ms later.
        ImageHelper.loadImage(headImageUrl, guideHeadView, R.drawable.ic_head_female);
        guideVideoLayout.setVisibility(View.VISIBLE);
        guideVideoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGuideVideo();
            }
        }, 5000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the page visible again so onPlaying lets playback continue.
        activityVisible = true;
    }

    /**
     * Restarts the photo loop. The video resumes only if the user did not pause it and the header
     * is not collapsed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;

        if (photoManager != null) {
            PhotoManager.getInstance().startLoop(true);
        }

        if (videoView != null) {
            if (!videoPaused && !appBarCollapsed) {
                videoView.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag first lets onPlaying catch any playback that starts after this point.
        activityVisible = false;

        if (photoManager != null) {
            PhotoManager.getInstance().pauseLoop();
        }

        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Unregisters from EventBus, stops the shared photo loop and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityVisible = false;
        try {
            EventBus.getDefault().isRegistered(this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (photoManager != null) {
            PhotoManager.getInstance().cancelLoop();
        }

        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * Debounces touch releases: any pending message 1 is dropped and reposted 300 ms out, so only
     * the last release in a burst triggers the snap check.
     */
    public void startSetAppBarExpendStatus() {
        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }

    public void setAppBarNotExpended() {
        // Collapses only when more than half scrolled. With a range of 800, offset -500 collapses
        // (500 > 400) and -300 stays. A positive full range is then passed in so the collapsed
        // branch runs at once, without waiting for the animation.
        if (scrollRange > 0 && appBar != null && Math.abs(scrollOffset) > scrollRange / 2) {
            appBar.setExpanded(false, true);
            // 手动制造用户滑动到非置顶状态的效果
            onAppBarOffsetChanged(appBar, appBar.getTotalScrollRange());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeVideoCountUpdate(FreeVideoCountEvent event) {
        if (freeSvga != null) {
            freeSvga.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
        }
        updatePriceText();
        if (event != null && userFreeSvga != null)
            userFreeSvga.setVisibility(ApplicationUtil.isAnchorShowFreeCount(event.free_video_count) ? View.VISIBLE : View.GONE);
    }

    // 设置状态栏
    public void setCustomStatusBar() {
        // Above API 19, the spacer takes the status bar height and the back button moves below it
        // plus 13dp; with a 72 px bar and 39 px for 13dp, its top margin is 111 px.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            lp.height = statusHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
            RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            if (backLp != null) {
                backLp.topMargin = statusHeight + ApplicationUtil.dip2px(13);
                backButton.setLayoutParams(backLp);
            }
        }


    }


}
