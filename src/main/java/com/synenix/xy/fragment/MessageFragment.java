package com.synenix.xy.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.weltatix.libfunction.beans.GameInfoBean;
import com.booking.rtlviewpager.RtlViewPager;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.adatper.CommonViewPagerAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ShareDataManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.qd.bright.utils.SPManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息界面
 */

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private MagicIndicator magicIndicator;
    private RtlViewPager viewPager;
    private CommonViewPagerAdapter<String> pagerAdapter;
    private CommonNavigator navigator;
    private List<String> titles;
    private List<Fragment> fragments;

    private View statusBarView;
    private RelativeLayout topRightCorner;
    private ImageView ignoreUnreadIcon;
    private MailFragment mailFragment;
    private MailFragment chatbotFragment;

    private ChatManager chatManager;

    private ImageView gameIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance, and EventBus throws if an
        // object registers twice. The check prevents that. The matching unregister is in
        // onDestroy, so the subscription stays in place across view re-creation.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View root = inflater.inflate(R.layout.fragment_message, container, false);
        // The cast requires the host to be MainActivity. This runs before initViews and initData
        // so that handlers created there can use chatManager.
        chatManager =((MainActivity) getActivityExp()).getChatManager();
        initViews(root);
        // Runs after initViews because the custom status bar path resizes statusBarView.
        applyStatusBar();
        initData();
        return root;
    }

    private void applyStatusBar() {
        // The tint path is taken only when the colour resource resolves to a non-zero ARGB int. A
        // value of 0x00000000 falls through to the custom status bar view.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(getActivityExp(), initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        // Dark status bar mode is applied on both paths.
        StatusBarUtil.setStatusBarDarkMode(getActivityExp());
    }

    private void initViews(View root) {
        rootLayout = (ConstraintLayout) root.findViewById(R.id.cl_fragment_message);
        // Direction follows the saved language setting, not the device locale.
        rootLayout.setLayoutDirection(SPManager.getInstance().isArabLanguage() ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);
        magicIndicator = (MagicIndicator) root.findViewById(R.id.indicator_fragment_message);
        viewPager = (RtlViewPager) root.findViewById(R.id.rtlvp_fragment_message);
        statusBarView = root.findViewById(com.zenvoza.meet.R.id.status_bar_view);
        topRightCorner = root.findViewById(R.id.rl_fragment_message_top_right_corner);
        ignoreUnreadIcon = (ImageView) root.findViewById(R.id.iv_fragment_message_ignore_unread);
        ignoreUnreadIcon.setOnClickListener(this);
        // The game icon is only looked up, wired and shown when games are enabled. Otherwise
        // gameIcon stays null and its click case never fires.
        if (ApplicationUtil.isShowGame()) {
            gameIcon = (ImageView) root.findViewById(R.id.iv_fragment_message_header_privilege);
            gameIcon.setOnClickListener(this);
            gameIcon.setImageResource(R.drawable.ic_message_game);
            gameIcon.setVisibility(View.VISIBLE);
            // Pulses between 100% and 90% around the icon centre. Each leg takes 500 ms; with
            // REVERSE and INFINITE repeats, one shrink-and-grow cycle takes 1 s,
            // indefinitely.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            gameIcon.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_message_header_privilege:
                // The config flag picks which game entry is used. Either path does nothing while
                // its game info is null.
                if (CommonConfig.isGopherOpen()) {
                    if (ShareDataManager.getInstance().getGameInfo() != null) {
                        ApplicationUtil.goToRoomActivityPlus(getActivityExp(), ShareDataManager.getInstance().getGameInfo());
                    }
                } else {
                    GameInfoBean bean = ShareDataManager.getInstance().getPokerMaxGameInfo();
                    if (bean != null) {
                        ApplicationUtil.goToRoomActivity(getActivityExp(), bean.getRoom_id(), bean.getRule_add(), bean.getBet_gold_list());
                    }
                }
                break;
            case R.id.iv_fragment_message_ignore_unread:
                showPopupMenu(v);
                break;
            default:
                break;
        }
    }

    /**
     * 显示弹出菜单
     *
     * @param v
     */
    private void showPopupMenu(final View v) {
        // Anchored below the button with a 9 dp gap. The shadow alpha 0x14 is 20/255, about 8%
        // black.
        XPopup.Builder builder = new XPopup.Builder(getContext()).atView(v)
                .offsetY(ApplicationUtil.dip2px(9)).popupPosition(PopupPosition.Bottom)
                .shadowBgColor(Color.parseColor("#14000000"));
        builder.asCustom(new AttachPopupView(getActivityExp()) {

            @Override
            protected void onCreate() {
                // These views are available in onCreate, after the layout from getImplLayoutId has
                // been inflated.
                ViewGroup mc = (ViewGroup) findViewById(R.id.mc_view_mail_manager);
                TextView ignore = (TextView) findViewById(R.id.tv_ignore);
                ignore.setOnClickListener(new OnClickListener() {//忽略所有
                    @Override
                    public void onClick(View v) {
                        // chatManager comes from the host activity. The popup is dismissed whether
                        // or not it is present.
                        if (chatManager != null) {
                            chatManager.ignoreUnread(getActivityExp(), 2);
                        }
                        dismiss();
                    }
                });
                TextView clearAll = (TextView) findViewById(R.id.tv_clear_all);
                clearAll.setOnClickListener(new OnClickListener() {//清除所有
                    @Override
                    public void onClick(View v) {
                        // The target follows the visible tab: page 0 is the mail list, any other
                        // page the chatbot list. A null fragment is skipped, and the popup still
                        // closes.
                        if (viewPager.getCurrentItem() == 0) {
                            if (mailFragment != null) {
                                mailFragment.removeMessageAll();
                            }
                        } else {
                            if (chatbotFragment != null) {
                                chatbotFragment.removeChatBotAll();
                            }
                        }
                        dismiss();
                    }
                });
                // A new popup is built on every show, so text and direction always match the
                // current language setting.
                if (SPManager.getInstance().isArabLanguage()) {
                    mc.setLayoutDirection(LAYOUT_DIRECTION_RTL);
                    ignore.setText(R.string.ignore_unread_arab);
                    clearAll.setText(R.string.clear_all_arab);
                } else {
                    mc.setLayoutDirection(LAYOUT_DIRECTION_LTR);
                    ignore.setText(R.string.ignore_unread);
                    clearAll.setText(R.string.clear_all);
                }
            }

            @Override
            protected int getImplLayoutId() {
                return R.layout.view_mail_manager;
            }
        }).show();
    }

    private void initData() {
        // titles and fragments must stay index-aligned. Title i labels page i, and both the pager
        // adapter and the navigator read titles.
        titles = new ArrayList<>();
        titles.add(getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_arab : R.string.mail));
        fragments = new ArrayList<>();
        mailFragment = MailFragment.newInstance(false);
        fragments.add(mailFragment);

        pagerAdapter = new CommonViewPagerAdapter<String>(getChildFragmentManager(), fragments, titles) {
            @NonNull
            @Override
            public String getPageTitle(String s) {
                return s;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(getActivityExp());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before titles exists, so the navigator builds no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#CD60E5"));
                linePagerIndicator.setYOffset(ApplicationUtil.dip2px(4));
                linePagerIndicator.setLineWidth(ApplicationUtil.dip2px(20));
                linePagerIndicator.setRoundRadius(ApplicationUtil.dip2px(1.5f));
                linePagerIndicator.setLineHeight(ApplicationUtil.dip2px(3));
                // MODE_EXACTLY draws the line at the 20 dp width set above instead of the title
                // width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setTextSize(18);
                commonPagerTitleView.setPadding(ApplicationUtil.dip2px(12), 0, ApplicationUtil.dip2px(12), ApplicationUtil.dip2px(5));
                // Unselected titles use grey at alpha 0xB3, about 70%. The view blends toward the
                // selected colour while pages scroll.
                commonPagerTitleView.setNormalColor(Color.parseColor("#B3BCBCBC"));
                commonPagerTitleView.setSelectedColor(Color.parseColor("#232323"));
                commonPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // index is captured per title, so each tab click selects its own page.
                commonPagerTitleView.setText(titles.get(index));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }
        });
        // The navigator is set before binding so ViewPagerHelper forwards scroll events to an
        // existing navigator.
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    private void setCustomStatusBar() {
        // Runs only when SDK_INT is 20 or higher. Below that, the status bar view keeps its layout
        // state.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//Android4.4以上版本才有沉浸式状态栏
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivityExp());
            statusBarView.setVisibility(View.VISIBLE);
            // The cast requires statusBarView's parent to be a LinearLayout. Setting its height to
            // the system status bar height keeps content below the immersive bar.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();

            StatusBarUtil.immersiveStatusBar(getActivityExp(), 0);
        }
    }

    /**
     * BACKGROUND mode delivers events off the main thread, so loadChatData runs there too. The
     * chat manager is reached through the app's main activity and skipped when there is none.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBlockChange(BlockBean bean) {
        if (LokApp.getInstance().getMainActivity() != null) {
            LokApp.getInstance().getMainActivity().getChatManager().loadChatData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Paired with the guarded register in onCreateView. The try keeps EventBus errors from
            // breaking destruction.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUnreadNum() {
    }

    public boolean isCurrentMail() {
        // Valid only after onCreateView has created viewPager. True while the first tab shows.
        return viewPager.getCurrentItem() == 0;
    }

    public MailFragment getMailFragment() {
        return mailFragment;
    }

    public MailFragment getChatbotFragment() {
        return chatbotFragment;
    }
}
