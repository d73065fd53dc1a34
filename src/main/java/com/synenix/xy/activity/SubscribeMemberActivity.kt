/*
 * Shows two subscription pages in a swipeable pager with a tab strip, and passes launch options
 * into a shared view model and a payment helper. onCreate reads the Intent extras first, so the
 * view model fields and the helper's anchorId are set before initParams runs and before the pages
 * are built. The pager and the tab strip are bound together, and each page change is written to
 * pageIdx, which picks the purchase toast. The EventBus registration in onCreate is paired with
 * unregister in onDestroy, and vibration runs only between onResume and onPause when the screen
 * was opened from RingRingActivity.
 */
package com.synenix.xy.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.weltatix.libbase.events.LiveWeltatixEvent
import com.weltatix.libfunction.AppUser
import com.cj.lib.app.util.StatusBarUtil
import com.synenix.xy.R
import com.synenix.xy.adatper.NoblePagerAdapter
import com.synenix.xy.bean.events.NeedShowRing
import com.synenix.xy.bean.events.PaySuccess
import com.synenix.xy.databinding.ActivitySubscribeMemberBinding
import com.synenix.xy.fragment.SubscribeMemberFragment
import com.synenix.xy.googlepay.GooglePayUtil2
import com.synenix.xy.manager.CallStatusManager
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.NotificationUtils
import com.synenix.xy.util.ReadOldManager
import com.synenix.xy.viewModel.SubscribeMemberViewModel
import com.synenix.xy.widget.ColorFlipPagerTitleView
import com.synenix.xy.widget.MyViewPager
import com.qd.bright.utils.SPManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribeMemberActivity : BaseActivity() {
    /**
     * Lazy, so the ViewModelProvider is first asked during onCreate, once the activity is
     * attached, and the same instance serves the binding and the event handlers.
     */
    private val subscribeMemberViewModel: SubscribeMemberViewModel by lazy {
        ViewModelProvider(this).get(SubscribeMemberViewModel::class.java)
    }
    /**
     * Filled in initMagicIndicator; index 0 is the noble tab and index 1 the svip tab, matching
     * the order of fragments.
     */
    private val titles: MutableList<String> = ArrayList()
    /**
     * Only fragments[0] is asked to handle back presses, in onBackButtonClick and onBackPressed.
     */
    private val fragments = ArrayList<SubscribeMemberFragment>()
    /**
     * Created in onCreate, asked to connect on every onResume and released in onDestroy.
     */
    var googlePayUtil: GooglePayUtil2? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        googlePayUtil = GooglePayUtil2(this@SubscribeMemberActivity)
        val binding: ActivitySubscribeMemberBinding =  DataBindingUtil.setContentView(this@SubscribeMemberActivity, R.layout.activity_subscribe_member)
        binding.lifecycleOwner = this@SubscribeMemberActivity
        binding.viewModel = subscribeMemberViewModel

        // Missing extras fall back to 0 or false, so a bare Intent opens with no anchor, ring 0
        // and no vibration.
        subscribeMemberViewModel.orderFromType = intent.getIntExtra("order_from_type", 0)
        subscribeMemberViewModel.anchorId = intent.getIntExtra("anchorId", 0)
        subscribeMemberViewModel.ring = intent.getIntExtra("ring", 0)
        subscribeMemberViewModel.isVibrate = intent.getBooleanExtra("isVibrate", false)
        subscribeMemberViewModel.isFromChat = intent.getBooleanExtra("isFromChat", false)
        subscribeMemberViewModel.openDiscount = intent.getBooleanExtra("open_discount", false)
        // Copied before initParams so the helper already holds the anchor when its parameters are
        // set up.
        googlePayUtil?.anchorId = subscribeMemberViewModel.anchorId
        googlePayUtil?.initParams(subscribeMemberViewModel.orderFromType, true, "subs", 1)

        // Only the first page can receive the discount flag; the second page is always created
        // with false.
        fragments.add(SubscribeMemberFragment.newInstance(1, subscribeMemberViewModel.openDiscount))
        fragments.add(SubscribeMemberFragment.newInstance(2, false))
        binding.vpMember.adapter = NoblePagerAdapter(supportFragmentManager, fragments)
        binding.vpMember.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // postValue delivers the index on the main thread later. onPageSelected does not
                // fire for the starting page, so pageIdx keeps the view model's initial value
                // until the user changes pages.
                subscribeMemberViewModel.pageIdx.postValue(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<ImageView>(R.id.header_img_btn_back).setOnClickListener { onBackButtonClick(it) }
        initMagicIndicator()
        setupStatusBar()
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it has already happened.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Builds the tab strip from titles, so both titles must be added before the navigator asks
     * getCount.
     */
    private fun initMagicIndicator() {
        titles.add(getString(R.string.noble))
        titles.add(getString(R.string.svip))
        findViewById<MagicIndicator>(R.id.magic_indicator_partial_common_header).visibility = View.VISIBLE
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context): IPagerIndicator {
                // A fixed-width underline (MODE_EXACTLY) of 20dp by 3dp, with rounded ends, drawn
                // 4dp up from the bottom.
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#CD60E5"))
                indicator.yOffset = ApplicationUtil.dip2px(4F).toFloat()
                indicator.lineWidth = ApplicationUtil.dip2px(20F).toFloat()
                indicator.roundRadius = ApplicationUtil.dip2px(1.5F).toFloat()
                indicator.lineHeight = ApplicationUtil.dip2px(3F).toFloat()
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setPadding(ApplicationUtil.dip2px(12F), 0, ApplicationUtil.dip2px(12F),
                    ApplicationUtil.dip2px(5F))
                simplePagerTitleView.normalColor = Color.parseColor("#B3" + "BCBCBC")
                simplePagerTitleView.selectedColor = Color.parseColor("#232323")
                simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                simplePagerTitleView.textSize = 18F
                // A tap moves the pager to the tab's index; the pager's page listener then updates
                // pageIdx.
                simplePagerTitleView.setOnClickListener { v: View? -> onTitleClick(this@SubscribeMemberActivity, index, v!!) }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return titles.size
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator_partial_common_header).navigator = commonNavigator
        // Keeps the indicator's scroll and selection in step with the pager in both directions.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator_partial_common_header), findViewById<MyViewPager>(R.id.vpMember))
    }

    private fun setupStatusBar() {
        // When the resolved transparent color is nonzero the bar is tinted; otherwise the spacer
        // view route in setCustomStatusBar is used.
        if (initStatusBarColor() != 0) StatusBarUtil.tintStatusBar(this@SubscribeMemberActivity, initStatusBarColor()) else setCustomStatusBar()
        StatusBarUtil.setStatusBarDarkMode(this@SubscribeMemberActivity)
    }

    private fun initStatusBarColor(): Int {
        return resources.getColor(R.color.transparent)
    }

    private fun setCustomStatusBar() {
        // The spacer is sized to the status bar height so the layout starts below the immersive
        // bar. The cast needs the spacer's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val statusBarView = findViewById<View>(com.zenvoza.meet.R.id.status_bar_view)
            val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this@SubscribeMemberActivity)
            statusBarView.visibility = View.VISIBLE
            (statusBarView.layoutParams as LinearLayout.LayoutParams).height = statusBarHeight
            statusBarView.requestLayout()
            StatusBarUtil.immersiveStatusBar(this@SubscribeMemberActivity, 0f)
        }
    }

    private fun onTitleClick(activity: SubscribeMemberActivity, index: Int, view: View) {
        activity.findViewById<MyViewPager>(R.id.vpMember).currentItem = index
    }

    private fun onBackButtonClick(v: View) {
        // If the first page is attached and its onBack returns true, the press is consumed and the
        // screen stays open.
        if(fragments.size>0 && fragments[0].isAdded && fragments[0].onBack()) return
        finish()
    }

    override fun finish() {
        super.finish()
        // Runs on every close path, including the back button and the system back key. Ring value
        // 1 makes the screen post NeedShowRing(1) after closing.
        if (subscribeMemberViewModel != null && subscribeMemberViewModel.ring == 1) {
            EventBus.getDefault().post(NeedShowRing(1))
        }
    }

    override fun onBackPressed() {
        // While a call is in progress the system back key is ignored entirely, even before the
        // fragment check.
        if(CallStatusManager.getInstance().isCurrentCalling) return
        if(fragments.size>0 && fragments[0].isAdded && fragments[0].onBack()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        googlePayUtil?.destroy()
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(paySuccess: PaySuccess?) {
        // Opens BaseWebActivity with a rules page whose query carries the saved language index and
        // this app's package name, and passes isHide as true.
        val bundle = Bundle()
        bundle.putString(
            "LINK",
            "http://app.example/index/about/multilingualRule?type=3&local_code=" + SPManager.instance.languageIndex + "&packageName=" + this@SubscribeMemberActivity.packageName
        )
        bundle.putBoolean("isHide", true)
        ApplicationUtil.jumpToActivity(this@SubscribeMemberActivity, BaseWebActivity::class.java, bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGold(goldEvent: LiveWeltatixEvent.GoldEvent) {
        // Every gold event queues a what=1 message that shows the purchase toast one second later,
        // whatever the event type.
        messageHandler.sendEmptyMessageDelayed(1, 1000)

        // The report is sent only for type 2 when the user's sex is 1 and noble is 0, and it
        // passes along whether the screen was opened from chat.
        if (goldEvent.type == 2 && AppUser.getInstance().user.sex == 1 && AppUser.getInstance().user.noble == 0) {

            ReadOldManager.getInstance()
                .reportMsg(subscribeMemberViewModel.isFromChat)

        }

    }

    // Shows the purchase toast matching the currently selected page
    private val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only page index 0 gives the VIP toast; a null index or any other index gives the
            // SVIP toast. For example, after swiping to page 1 the SVIP text is shown.
            if (subscribeMemberViewModel.pageIdx.value == null || subscribeMemberViewModel.pageIdx.value != 0) ApplicationUtil.showToast(
                this@SubscribeMemberActivity,
                getString(R.string.buy_svip_success)
            ) else ApplicationUtil.showToast(this@SubscribeMemberActivity, getString(R.string.buy_vip_success))
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the vibration that onResume started, so it does not continue while the screen is
        // hidden.
        if (subscribeMemberViewModel.isVibrate) {
            NotificationUtils.stopVibrate()
        }
    }

    override fun onResume() {
        super.onResume()
        googlePayUtil?.connectQueryCache()
        if (subscribeMemberViewModel.isVibrate) {
            NotificationUtils.startVibrate()
        }
    }
    companion object{
        @JvmStatic
        fun start(context: Context?, orderType : Int=23, anchorId : Int? = 0) {
            start(context, orderType, anchorId, 0, false)
        }

        @JvmStatic
        fun start(context: Context?, orderType : Int=23, anchorId : Int? = 0, ring : Int?) {
            start(context, orderType, anchorId, ring, false)
        }

        @JvmStatic
        fun start(context: Context?, orderType : Int=23, anchorId : Int? = 0, ring : Int?, openDiscount : Boolean) {
            val intent = Intent(context, SubscribeMemberActivity::class.java)
            intent.putExtra("order_from_type", orderType)
            intent.putExtra("anchorId", anchorId)
            intent.putExtra("ring", ring)
            intent.putExtra("open_discount", openDiscount)
            if(context is RingRingActivity){
                intent.putExtra("isVibrate", true)
            }
            if(context is ChatActivity){
                intent.putExtra("isFromChat", true)
            }
            context?.startActivity(intent)
        }
    }
}
