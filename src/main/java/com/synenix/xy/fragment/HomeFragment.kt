/*
 * Builds the home screen: a tab pager of child list fragments whose set depends on the user's sex
 * value, a title indicator bound to the pager, a language drop-down, a gift or match entrance, and
 * status-bar styling. onCreate requests the language list and builds the popup when it arrives,
 * onCreateView inflates the data-bound layout, and onViewCreated wires clicks and registers for
 * EventBus. Tabs are built in onResume, and rebuilt only when the sex value differs from the one
 * last built for. Page changes, a delayed handler message and visibility changes all route through
 * currentFragment to the visible child page, which is asked to refresh, record its load time, or
 * clear and send its ring messages.
 */
package com.synenix.xy.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.PopupWindowCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.blankj.utilcode.util.AppUtils
import com.booking.rtlviewpager.RtlViewPager
import com.chinanetcenter.wcs.android.utils.DateUtil
import com.cj.lib.app.util.CommonObjectUtils
import com.cj.lib.app.util.SharedPrefencesUtils
import com.cj.lib.app.util.StatusBarUtil
import com.synenix.xy.R
import com.synenix.xy.activity.HomeSearchActivity
import com.synenix.xy.activity.SubscribeMemberActivity
import com.synenix.xy.adatper.CommonViewPagerAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.LanguageType
import com.synenix.xy.bean.Session
import com.synenix.xy.databinding.FragmentHomeBinding
import com.synenix.xy.lifecycle.EventBusLifecycle
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CallUtils
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.PreferenceHelper
import com.synenix.xy.util.ShareDataManager
import com.synenix.xy.widget.LanguageWindows
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.opensource.svgaplayer.SVGAImageView

import java.util.Date

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class HomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Tab title navigator, recreated on every initFragments call and attached to the indicator
     * there.
     */
    private var navigator: CommonNavigator? = null
    /**
     * Tab titles, index-aligned with the pager pages; assigned in initFragments, so it must run
     * before the navigator adapter reads it.
     */
    private lateinit var titles: Array<String>
    private lateinit var binding: FragmentHomeBinding
    /**
     * Shared with the layout through the binding; it holds the session, user, language list and
     * current language observed by the views.
     */
    private val viewModel: HomeViewModel by viewModels()

    /** * 当前tab页面位置 */
    var currentIndex = 0
        private set
    /**
     * Child pages handed to the pager adapter; replaced with a new list on each rebuild.
     */
    private var fragments: MutableList<BaseMainFragment> = mutableListOf()
    private var pagerAdapter: CommonViewPagerAdapter<String>? = null

    /**
     * Null until the language list first arrives, so the drop-down does nothing before then.
     */
    private var languageWindows: LanguageWindows? = null

    // 在 HomeFragment 中获取当前可见的 Fragment
    private val currentFragment: Fragment?
        get() = childFragmentManager.findFragmentByTag("android:switcher:${requireView().findViewById<RtlViewPager>(R.id.home_viewPager).id}:${requireView().findViewById<RtlViewPager>(R.id.home_viewPager).currentItem}")

    /**
     * Sex value the tabs were last built for; starting at 0 means the first onResume always builds
     * tabs, since it differs from 1 or 2.
     */
    private var lastSex: Int = 0


    /**
     * Runs after onCreateView, so requireView is valid for initView and the click wiring.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        try {
            // The isRegistered check avoids registering twice, which EventBus rejects by throwing.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        requireView().findViewById<LinearLayout>(R.id.ivSelectLan).setOnClickListener {
            showLanguageDropDown(this@HomeFragment, it)
        }
    }

    /**
     * Rebuilds pages, titles, pager adapter and indicator from scratch. When sex is 1 the tabs
     * come from the shared indexTab list; any other value gets a fixed pair of pages. Example: tab
     * types -1, 3 and 7 give a MatchingFragment(0), a HomeRecommendFragment and
     * HomeNewsFragment.newInstance(7), titled by each tab's name. If indexTab is null or empty,
     * titles and fragments both stay empty.
     */
    private fun initFragments() {
        fragments = mutableListOf()
        titles = arrayOf()
        val sex = AppUser.getInstance().user.sex
        if (sex == 1) {
            val indexTab = ShareDataManager.getInstance().indexTab
            if (!indexTab.isNullOrEmpty()) {
                // Placeholder titles sized to the tab list; each is overwritten with the tab name
                // as its tab is read.
                titles = Array(indexTab.size) { i -> i.toString() }
                for (i in indexTab.indices) {
                    // A null entry adds no fragment and keeps its placeholder title.
                    val tab = indexTab[i] ?: continue
                    titles[i] = tab.name
                    when (tab.type) {
                        -1 -> {
                            val frag = MatchingFragment.newInstance(0)
                            fragments.add(frag)
                        }

                        3 -> fragments.add(
                            HomeRecommendFragment()
                        )

                        4 -> fragments.add(
                            HomeFollowFragment()
                        )

                        else -> fragments.add(
                            HomeNewsFragment.newInstance(tab.type)
                        )
                    }
                }
            }
        } else {
            fragments.add(HomeSameCityFragment())
            fragments.add(HomeNewsFragment.newInstance(1))
            titles = arrayOf<String>(getString(R.string.fujin), getString(R.string.tuijian))
        }
        pagerAdapter = object :
            CommonViewPagerAdapter<String>(childFragmentManager, fragments, titles.toList()) {
            override fun getPageTitle(data: String): String = data
        }
        requireView().findViewById<RtlViewPager>(R.id.home_viewPager).adapter = pagerAdapter
        navigator = CommonNavigator(activityExp)
        navigator!!.adapter = object : CommonNavigatorAdapter() {
            // Reads the titles field at call time, so it reflects the array built in this same
            // call.
            override fun getCount(): Int = titles.size

            override fun getIndicator(context: Context): IPagerIndicator {
                // 绘制指示器
                return LinePagerIndicator(context).apply {
                    setColors(Color.parseColor("#CD60E5"))
                    // Line indicator: 20dp wide, 3dp tall, 1.5dp corner radius, drawn 4dp up from
                    // the bottom, with the fixed width kept whatever the title width.
                    yOffset = ApplicationUtil.dip2px(4f).toFloat()
                    lineWidth = ApplicationUtil.dip2px(20f).toFloat()
                    roundRadius = ApplicationUtil.dip2px(1.5f).toFloat()
                    lineHeight = ApplicationUtil.dip2px(3f).toFloat()
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // 绘制修改标题样式
                return object : ColorTransitionPagerTitleView(context) {
                    /**
                     * Only the first tab gets a text shadow, added when it is selected and cleared
                     * when it is left.
                     */
                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (index == 0) {
                            // 取消第一个文字的阴影
                            setShadowLayer(0f, 0f, 0f, Color.parseColor("#00000000"))
                        }
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        if (index == 0) {
                            // 为第一个文字增加阴影
                            setShadowLayer(1f, 1f, 1f, Color.parseColor("#33000000"))
                        }
                    }
                }.apply {
                    textSize = 18f
                    setPadding(
                        ApplicationUtil.dip2px(12f),
                        0,
                        ApplicationUtil.dip2px(12f),
                        ApplicationUtil.dip2px(5f)
                    )
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    text = titles[index]
                    // Tapping a title moves the pager, which then fires onPageSelected like a
                    // swipe.
                    setOnClickListener { selectPage(this@HomeFragment, index, it) }
                    normalColor = Color.parseColor("#B3BCBCBC")
                    // The first tab uses white selected text, every other tab a dark grey;
                    // unselected text is the same translucent grey for all.
                    if (index == 0) {
                        selectedColor = Color.WHITE
                    } else {
                        selectedColor = Color.parseColor("#232323")
                    }
                }
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.indicator_fragment_home).navigator = navigator
        // 与ViewPager进行绑定
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator_fragment_home), requireView().findViewById<RtlViewPager>(R.id.home_viewPager))
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not destroyed while swiping.
        requireView().findViewById<RtlViewPager>(R.id.home_viewPager).offscreenPageLimit = 3
        // 设置默认页面
        currentIndex = PreferenceHelper.getInstance().defaultTab
        setCurrentItem(currentIndex)
        // ViewPager页面切换监听
        requireView().findViewById<RtlViewPager>(R.id.home_viewPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Each page change records the index, restarts the ring messages on the new page
                // and sets the activity's home tab bar translucent only on page 0.
                override fun onPageSelected(position: Int) {
                    currentIndex = position
                    startTryCall()


                   val mainActivity =   LokApp.getInstance().mainActivity
                   mainActivity?.run {
                       this.setHomeTabTranslucence(currentIndex == 0)
                   }

                    // On page 0 with sex 1 and no coarse location permission, a prompt is shown at
                    // most once per calendar day. Example: shown today at 10:00, the stored time
                    // is today, so returning at 18:00 skips it; the next day it shows again. A
                    // stored 0 means it was never shown.
                    if (position == 0 && AppUser.getInstance().user.sex == 1) {
                        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            val time = SharedPrefencesUtils.getLong("check_match_location_date");
                            if (time == 0L || !DateUtil.isSameDay(Date(), Date(time))) {
                                // The time is saved before the popup is shown, so dismissing with
                                // cancel still uses up the day's prompt.
                                SharedPrefencesUtils.putLong("check_match_location_date", System.currentTimeMillis())

                                XPopup.Builder(activityExp)
                                    .maxWidth((XPopupUtils.getAppWidth(activityExp) * 0.833f).toInt())
                                    .asCustom(object : CenterPopupView(activityExp) {
                                        override fun onCreate() {
                                            findViewById<TextView>(R.id.tv_layout_open_function_tips_pop_content).setText(R.string.match_location_permission_tips)
                                            findViewById<View>(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener {
                                                onCancelClick(it)
                                            }

                                            findViewById<View>(R.id.tv_layout_open_function_tips_pop_enable).setOnClickListener {
                                                onEnableClick(this@HomeFragment, it)
                                            }

                                        }

                                        override fun getImplLayoutId(): Int {
                                            return R.layout.layout_open_function_tips_pop
                                        }

                                        private fun onCancelClick(view: View) {
                                            dismiss()
                                        }

                                        // Closes the prompt, then requests the permission; a
                                        // denial marked as permanent sends the user to this app's
                                        // system settings page, because the request dialog will
                                        // not show again.
                                        private fun onEnableClick(fragment: HomeFragment, view: View) {
                                            dismiss()
                                            PermissionUtils.reqPermission(
                                                fragment.activityExp,
                                                object : PermissionUtils.OnPermissionResultListener() {
                                                    override fun onDenied(
                                                        context: Context?,
                                                        grantedPermissions: MutableList<String>?,
                                                        deniedPermissions: MutableList<String>,
                                                        reqPermission: MutableList<String>?,
                                                        never: Boolean
                                                    ) {
                                                        super.onDenied(
                                                            context,
                                                            grantedPermissions,
                                                            deniedPermissions,
                                                            reqPermission
                                                        )
                                                        if (never) {
                                                            AppUtils.launchAppDetailsSettings()
                                                        }
                                                    }

                                                    override fun onGrated(
                                                        context: Context,
                                                        permissions: MutableList<String>
                                                    ) {
                                                        super.onGrated(context, permissions)
                                                    }
                                                },
                                                Manifest.permission.ACCESS_COARSE_LOCATION
                                            )
                                        }
                                    }).show()


                            }

                        }
                    }
                }
            })

        // Applies the translucence for the default tab here, since the page listener missed that
        // first selection.
        var mainActivity = LokApp.getInstance().mainActivity
        mainActivity?.run {
            this.setHomeTabTranslucence(currentIndex == 0)
        }

    }


    /**
     * Tints the status bar when the resolved transparent colour is non-zero, otherwise switches to
     * the immersive layout with a placeholder view; dark mode is set in both cases.
     */
    private fun applyStatusBar() {
        // 设置状态栏
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(activityExp, initStatusBarColor())
        } else {
            setCustomStatusBar()
        }
        StatusBarUtil.setStatusBarDarkMode(activityExp)
    }

    /**
     * Replaces any earlier window each time the language list emits; the selection callback does
     * nothing here, and changes arrive through the LanguageType EventBus event.
     */
    private fun showLanguageWindow(fragment: HomeFragment, languages: List<LanguageType>) {
        fragment.languageWindows = LanguageWindows(fragment.requireContext(), languages) { }
        fragment.languageWindows!!.animationStyle = R.style.popwin_anim_style2
    }

    /**
     * 显示下拉语言箭头
     * @param view
     */
    private fun showLanguageDropDown(fragment: HomeFragment, view: View  ) {
        // Shows only once the window exists, anchored to the language button rather than the view
        // passed in.
        var languagePopupwindow = fragment.languageWindows

        if (languagePopupwindow != null){
            // Horizontal offset of 30dp mirrored to -30dp for right-to-left layouts, and 5dp
            // upward, aligned to the anchor's end.
            val offsetX = ApplicationUtil.dip2px(if (ApplicationUtil.isRTL()) -30f else 30f)
            PopupWindowCompat.showAsDropDown(languagePopupwindow, fragment.requireView().findViewById<LinearLayout>(R.id.ivSelectLan), offsetX, ApplicationUtil.dip2px(-5f), Gravity.END)
        }

    }

    private var currentFragment2: Fragment? = null

    private fun selectPage(fragment: HomeFragment, index: Int, view: View) {
        // 设置ViewPager选中页面
        fragment.requireView().findViewById<RtlViewPager>(R.id.home_viewPager).currentItem = index
    }

    /**
     * 请求个人信息，决定是否显示礼物入口
     */
    private fun requestGiftInfo() {

        // Called only from updateMatchView, when sex is 1 and the match switch is off.
        AppAsyncHttpHelper.httpsGet(
            "/app/user/my_info.php",
            null,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                    AppLog.i("aaa", "MY_INFO:$obj")

                    // Stops unless the request succeeded and code is 200. When result is 2, the
                    // account dialog is shown instead of updating the gift icon. An answer that
                    // comes after the view is gone updates nothing.
                    if (!httpSuccess || obj == null || obj.optInt("code") != 200) {
                        return
                    }
                    val data = obj.optJSONObject("data")
                    if (data.optInt("result") == 2) {
                        LokApp.getInstance().showAccountDialog()
                        return
                    }
                    if (this@HomeFragment.view == null) return

                    val user = data.optJSONObject("msg")
                    val noble_consume_type = user.optInt("noble_consume_type")

                    // Consume types 24, 21 and 25 hide the gift entrance; any other value shows it
                    // with two looping animations.
                    if (noble_consume_type == 24 || noble_consume_type == 21 || noble_consume_type == 25) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_gift_ico).setVisibility(View.GONE)
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_gift_ico).setVisibility(View.VISIBLE)
                        // The light image spins with a constant-speed rotation loaded from
                        // resources.
                        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
                        val giftLightView =
                            requireView().findViewById<ImageView>(R.id.iv_gift_light)
                        animation.interpolator = LinearInterpolator()
                        giftLightView?.startAnimation(animation)

                        // The gift image shrinks from full size to 90% around its centre over
                        // 500ms and grows back, so one full pulse takes one second and repeats
                        // forever.
                        val animScale = ScaleAnimation(
                            1f, 0.9f,
                            1f, 0.9f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                        )
                        animScale.duration = 500 // 动画持续时间，单位毫秒
                        animScale.repeatCount = Animation.INFINITE // 无限循环
                        animScale.repeatMode = Animation.REVERSE
                        requireView().findViewById<ImageView>(R.id.iv_gift)?.startAnimation(animScale)
                    }
                }
            })
    }

    /**
     * Resolves the colour resource to its ARGB int; applyStatusBar branches on whether it is zero.
     */
    private fun initStatusBarColor(): Int {
        return resources.getColor(R.color.transparent)
    }

    @SuppressLint("ObjectAnimatorBinding", "ResourceType")
    private fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_gift_ico).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.imgv_home_right).setOnClickListener(this)
        requireView().findViewById<SVGAImageView>(R.id.svga_match).setOnClickListener(this)
        applyStatusBar()
        updateMatchView()
    }

    /**
     * Sex 2 shows the match animation and hides the gift entrance; sex 1 hides the match animation
     * and either fetches gift info when the match switch is off or hides the gift entrance; any
     * other value leaves both unchanged.
     */
    private fun updateMatchView() {
        val showMatchEntrance = PreferenceHelper.getInstance().matchSwitch == 1
        if (AppUser.getInstance().user.sex == 2) {
            requireView().findViewById<SVGAImageView>(R.id.svga_match).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_gift_ico).setVisibility(View.GONE)
        } else if (AppUser.getInstance().user.sex == 1) {
            if (requireView().findViewById<SVGAImageView>(R.id.svga_match) != null) {
                requireView().findViewById<SVGAImageView>(R.id.svga_match).setVisibility(View.GONE)
                if (!showMatchEntrance) {
                    requestGiftInfo()
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_gift_ico).setVisibility(View.GONE)
                }
            }
        }
    }

    private fun setCustomStatusBar() {
        // Only above KITKAT: grows the placeholder view to the status bar height so content starts
        // below it. The cast requires that view's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(activityExp)
            requireView().findViewById<View>(R.id.status_bar_view).visibility = View.VISIBLE
            val layoutParams = requireView().findViewById<View>(R.id.status_bar_view).layoutParams as LinearLayout.LayoutParams
            layoutParams.height = statusBarHeight
            requireView().findViewById<View>(R.id.status_bar_view).requestLayout()
            StatusBarUtil.immersiveStatusBar(activityExp, 0.0f)
        }
    }

    /**
     * 下拉刷新更多列表
     */
    fun activeRefresh() {
        // Forwards a pull refresh to the visible page; pages that are not BaseMainFragment and a
        // missing page are ignored.
        val mf = currentFragment
        if (mf is BaseMainFragment) {
            mf.activeRefresh()
        }
    }

    /**
     * Forwards to the visible page's own auto refresh; onHiddenChanged calls it when this fragment
     * becomes visible again.
     */
    fun autoRefreshList() {
        val frag = currentFragment
        if (frag is BaseMainFragment) {
            frag.autoRefreshList()
        }
    }

    /**
     * Acts only while page 0 is showing and that page is HomeSameCityFragment, so it is a no-op
     * for tab sets that start with another page.
     */
    fun freshNearby() {
        if (requireView().findViewById<RtlViewPager>(R.id.home_viewPager).currentItem != 0) {
            return
        }
        val frag = currentFragment
        if (frag is HomeSameCityFragment) {
            frag.autoRefresh()
        }
    }

    fun hideHead() {
        requireView().findViewById<ConstraintLayout>(R.id.rl_header_click_content).visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The gift entrance opens SubscribeMemberActivity when call-force-VIP is 1 and the membership
     * screen otherwise, each with its own numeric arguments; the match button acts only when sex
     * is 2, matching when updateMatchView shows it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_gift_ico -> {
                if (PreferenceHelper.getInstance().getCallForceVip() == 1) {
                    SubscribeMemberActivity.start(activity, 8, 0)
                }else{
                    ApplicationUtil.goToMembershipActivity(context, 7, 0)
                }
            }

            R.id.svga_match -> {
                if (AppUser.getInstance().user.sex != 2) return
                CallUtils.startCallMany(activityExp, "1")
            }

            R.id.imgv_home_right ->
                ApplicationUtil.jumpToActivity(context, HomeSearchActivity::class.java, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding gets the view model and this fragment as lifecycle owner, so LiveData
        // changes update the layout only while this fragment is active.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        val sex = AppUser.getInstance().user.sex
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }



    /**
     * Needs the view to exist; on a page change the pager notifies the page listener once
     * initFragments has added it.
     */
    fun setCurrentItem(index: Int) {
        requireView().findViewById<RtlViewPager>(R.id.home_viewPager).currentItem = index
    }


    /**
     * Fragment状态是否可见的回调
     *
     * @param hidden true 不可见，false 可见
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // Every MatchingFragment child is told of the change, not just the visible one. Hiding
        // records the visible page's load time; showing restores dark status bar text and asks
        // that page to auto refresh.
        super.onHiddenChanged(hidden)
        val fs = childFragmentManager.fragments
        for (f in fs) {
            if (f is MatchingFragment) {
                f.hiddenChanged(hidden)
            }
        }
        if (hidden) {
            setLastLoadTime()
        } else {
            StatusBarUtil.setStatusBarDarkMode(activity)
            autoRefreshList()
        }
    }

    // 记录当前子fragment的刷新时间
    fun setLastLoadTime() {
        // Only the visible page records its time; a non-BaseMainFragment page is skipped.
        val mf = currentFragment
        if (mf is BaseMainFragment) {
            mf.setLastLoadTime()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Event delivered on the main thread; posting to the LiveData updates the bound views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageTypeChange(languageType: LanguageType) {
        viewModel.curLanguage.postValue(languageType)
    }

    override fun onPause() {
        super.onPause()

        // On pause every BaseMainFragment child clears its pending messages, not only the visible
        // page.
        val fs = childFragmentManager.fragments
        CommonObjectUtils.isNotEmpty(fs)
        for (f in fs) {
            if (f is BaseMainFragment) {
                f.clearMsg()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the bound session and user, then schedules handler message 1 two seconds later
        // to start the ring messages.
        viewModel.session.value = Session.Intance
        viewModel.user.value = AppUser.getInstance().user
        viewModel.isShareFreeCallSwicth.value = Session.Intance.share.share_free_call == 1
        handler.sendEmptyMessageDelayed(1, 2000L)
        // Tabs are rebuilt only when the sex value changed since the last build. Example: first
        // resume with sex 1 builds the indexTab pages, and lastSex becomes 1; later resumes with
        // sex 1 keep the pages as they are.
        if(lastSex != AppUser.getInstance().user.sex){
            initFragments()
            lastSex = AppUser.getInstance().user.sex
        }
    }


    /**
     * Session updates from EventBus reach the layout by posting the session and the share free
     * call flag, which is true only when share_free_call is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSession(session: Session) {
        viewModel.session.postValue(session)
        viewModel.isShareFreeCallSwicth.postValue(session.share.share_free_call == 1)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the language request here so the popup can exist before the user taps the button.
        viewModel.requestLanguageType()
        // 注册 EventBus
        lifecycle.addObserver(EventBusLifecycle(this))

        // 观察语言列表变化
        viewModel.languageList.observe(this) { curList ->
            showLanguageWindow(this@HomeFragment, curList)
        }
    }




    // 使用 Handler 处理消息
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1 comes from onResume; the sex check is the body of the visibility
                // check, so ring messages start only when this fragment is visible and sex is 1.
                1 -> {
                    // 处理第一个消息
                    if (mFragmentVisible)

                        if (AppUser.getInstance().user.sex == 1) {
                            startTryCall()
                        }
                }

            }
        }
    }


    /**
     * Applies only when sex is 1 and this fragment is attached. Every BaseMainFragment child
     * clears its messages first, then only the visible page sends its ring message, so one page at
     * a time is ringing.
     */
    fun startTryCall(){
        if (AppUser.getInstance().user.sex == 1) {
            if (isAdded) {
                val fs = childFragmentManager.fragments
                if (fs.isNotEmpty()) {
                    for (f in fs) {
                        if (f is BaseMainFragment) {
                            f.clearMsg()
                        }
                    }
                }
                val baseMainFragment = currentFragment
                if (baseMainFragment is BaseMainFragment) {
                    baseMainFragment.sendRingMsg()
                }
            }
        }
    }


    fun refreshChooseChat() {
    }

    fun showHead() {
        requireView().findViewById<ConstraintLayout>(R.id.rl_header_click_content).visibility = View.VISIBLE
    }

    /**
     * Makes the search icon clickable again and stops any animation running on it.
     */
    fun stopAnimation() {
        requireView().findViewById<ImageView>(R.id.imgv_home_right).isClickable = true
        requireView().findViewById<ImageView>(R.id.imgv_home_right).clearAnimation()
    }

    companion object

}
