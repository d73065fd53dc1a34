/*
 * Builds the membership purchase screen for one product tier, where `subscribe_type` 2 selects the
 * super-VIP data and other values mostly select the VIP data. `SubscribeMemberViewModel` supplies
 * pay options, banners and marquee names. `SubscribeMemberFragmentViewModel` holds the selected
 * index and the current subscription. Both are observed in `onViewCreated` to rebuild the list
 * layout, the discount panel and the banner pager. A purchase flows from `startPay`, `onSelect` or
 * `payDiscountVip` either into `buyVip` on the activity's `GooglePayUtil2`, or into
 * `PayUtil.getPayUrl`, which reports back through `onHttpListener`. Purchase callbacks and
 * `EventBus` events update per-user counters in shared preferences and the fields of
 * `discountInfoBean`, which decide when the lucky-draw popup and the timed discount panel appear.
 */
package com.synenix.xy.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.weltatix.libbase.events.LiveWeltatixEvent
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.booking.rtlviewpager.RtlViewPager
import com.cj.lib.app.util.GlideUtil
import com.cj.lib.app.util.SharedPrefencesUtils
import com.synenix.xy.R
import com.synenix.xy.activity.BaseWebActivity
import com.synenix.xy.activity.SubscribeMemberActivity
import com.synenix.xy.adatper.InfinitePageAdapter
import com.synenix.xy.adatper.SubscribeMemberAdapterV2
import com.synenix.xy.adatper.VipMarqueeTextAdapter
import com.synenix.xy.bean.Session
import com.synenix.xy.bean.SubscribePayTypeBean
import com.synenix.xy.bean.SubscribePayWayBean
import com.synenix.xy.bean.SubscribeVipBean
import com.synenix.xy.bean.events.PayActivityFinishEvent
import com.synenix.xy.databinding.FragmentSubscribeMemberBinding
import com.synenix.xy.databinding.LayoutSubscribeMemberBannerBinding
import com.synenix.xy.googlepay.GooglePayUtil2
import com.synenix.xy.interfaces.IGooglePayListener
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.PayUtil
import com.synenix.xy.util.PreferenceHelper
import com.synenix.xy.viewModel.SubscribeMemberFragmentViewModel
import com.synenix.xy.viewModel.SubscribeMemberViewModel
import com.synenix.xy.widget.DotPageTitleView
import com.synenix.xy.widget.FixedSpeedScroller
import com.synenix.xy.widget.LuckyPanelView
import com.synenix.xy.widget.SubscribeItemDecoration
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.xj.marqueeview.MarqueeView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Random

/**
 * Acts as the pay-type dialog's selection callback and as the HTTP listener for third-party pay
 * URLs, so results of both purchase routes come back into this class.
 */
class SubscribeMemberFragment : BaseFragment(), ThirdPayDialogFragment.onPaySelectListener, AsyncHttpHelper.OnHttpListener<JSONObject> {
    /**
     * Read lazily from the arguments and defaults to 1 when the key is absent. It is null only
     * when there are no arguments at all, which is why most uses fall back with `?: 1`. `startPay`
     * picks the super-VIP list only for 2, while most other branches test for 1.
     */
    private val subscribeType: Int? by lazy {
        arguments?.getInt("subscribe_type", 1)
    }

    /**
     * Read from the arguments in `onViewCreated` and cleared after the first time
     * `updateDiscountView` opens the discount payment, so later `payWays` emissions do not reopen
     * it.
     */
    private var openDiscount:Boolean = false  //进入页面直接拉起折扣支付面板

    /**
     * Scoped to this fragment through `ViewModelProvider(this)`, so it survives configuration
     * changes of this fragment but is not shared with the activity. The layout binding also reads
     * it.
     */
    private val viewModel: SubscribeMemberViewModel by lazy {
        ViewModelProvider(this)[SubscribeMemberViewModel::class.java]
    }

    /**
     * Holds `selectIdx` and `mySubscription`. It is handed to `SubscribeMemberAdapterV2`, so the
     * adapter and this fragment read the same selection.
     */
    private val fragmentViewModel: SubscribeMemberFragmentViewModel by lazy {
        ViewModelProvider(this)[SubscribeMemberFragmentViewModel::class.java]
    }

    /**
     * Assigned in `onViewCreated` before any observer that calls `selectPayWay` is registered,
     * because that method calls `notifyDataSetChanged` on it.
     */
    private lateinit var payWayAdapter: SubscribeMemberAdapterV2

    /**
     * Taken from the hosting `SubscribeMemberActivity`, so the billing helper and its listener are
     * shared with the activity rather than owned here.
     */
    var googlePayUtil: GooglePayUtil2? = null

    /**
     * Inflates the data-binding layout and sets the lifecycle owner so LiveData expressions in the
     * XML refresh. `EventBus` registration happens here but unregistration only in `onDestroy`. If
     * the view is recreated, `register` throws because the subscriber is already registered, and
     * the catch absorbs that.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentSubscribeMemberBinding>(inflater, R.layout.fragment_subscribe_member, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        try {
            EventBus.getDefault().register(this)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by `ThirdPayDialogFragment` after the user picks a method. `pay_type` 1 goes to the
     * in-app billing flow. Any other type requests a payment URL with this fragment as the
     * listener, so the outcome arrives in `onHttpListener`. A null pay type does nothing.
     */
    override fun onSelect(selectedPayType: SubscribePayTypeBean?, vipBean: SubscribeVipBean) {
        selectedPayType?.let {
            if (it.pay_type==1) { //google支付
                buyVip(vipBean)
            } else {
                PayUtil.getPayUrl(activity, vipBean.consume_type, it.pay_type, viewModel.orderFromType, viewModel.anchorId, false, true, this)
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            openDiscount = it.getBoolean("open_discount", false)
        }
        // The session flag picks which HTML hint string is shown. Both variants go through
        // `getClickableHtml`, so their underlined parts become agreement links.
        if (Session.Intance.other.pay_office_website == 1) {
            requireView().findViewById<TextView>(R.id.tvHint).text = getClickableHtml(getString(R.string.sub_member_hint2))
        } else {
            requireView().findViewById<TextView>(R.id.tvHint).text = getClickableHtml(getString(R.string.sub_member_hint3))
        }
        // `LinkMovementMethod` is what routes taps to the `ClickableSpan` objects installed by
        // `setLinkClickable`; without it the links render but never fire.
        requireView().findViewById<TextView>(R.id.tvHint).isClickable = true
        requireView().findViewById<TextView>(R.id.tvHint).movementMethod = LinkMovementMethod.getInstance()

        // Type 2 gets a drawable background; every other value gets plain white.
        if (subscribeType == 2) {
            requireView().findViewById<ScrollView>(R.id.llyt_frame).background = ContextCompat.getDrawable(requireActivity(), R.drawable.bg_subscribe_svip)
        } else {
            requireView().findViewById<ScrollView>(R.id.llyt_frame).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        }

        // Created before the `payWays` observer below, because that observer calls `selectPayWay`,
        // which touches this adapter.
        payWayAdapter = SubscribeMemberAdapterV2(requireContext(), R.layout.item_subscribe_member_v2, viewModel, fragmentViewModel, subscribeType ?: 1)
        requireView().findViewById<RecyclerView>(R.id.payList).layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        requireView().findViewById<RecyclerView>(R.id.payList).adapter = payWayAdapter
        // A tap on an item stores its index in `selectIdx` and redraws the list. It does not start
        // payment; that waits for the pay button.
        payWayAdapter.setOnItemClickListener { idx ->
            selectPayWay(idx)
        }

        // Pauses the view model's banner auto-scroll while a finger is down and resumes it on
        // release. Returning false leaves the event unconsumed so the pager still handles the
        // swipe.
        requireView().findViewById<RtlViewPager>(R.id.vpPowers).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewModel.cancelScroll()
            } else if (event.action == MotionEvent.ACTION_UP){
                viewModel.restartScroll()
            }
            return@setOnTouchListener false
        }

        // Each emission rebuilds the pay list layout for the tier's item count and refreshes the
        // tier's description or discount view. It then resets the selection to the server's
        // default index. A user's earlier pick is therefore replaced whenever `payWays` changes.
        viewModel.payWays.observe(viewLifecycleOwner, object : Observer<SubscribePayWayBean>{
            override fun onChanged(items: SubscribePayWayBean?) {
                // Example: type 1 with `vipData` holding 4 items gives 4, which
                // `updatePayListLayout` treats as the scrolling layout. A null bean or list gives
                // 0.
                val listSize = if (subscribeType == 1) {
                    items?.vipData?.size ?: 0
                } else {
                    items?.svipData?.size ?: 0
                }

                updatePayListLayout(listSize, items?.isHigh ?:false)

                if (subscribeType == 1) {
                    updateDiscountView(items)
                } else {
                    // For the super-VIP tier, the description and the wider hint spacing depend
                    // only on `isAllSvipInapp`; there is no discount panel on this path.
                    requireView().findViewById<TextView>(R.id.tv_desc).visibility = if (items != null && !items.isAllSvipInapp) View.VISIBLE else View.GONE
                    updateHintMargin(items != null && !items.isAllSvipInapp)
                }

                // A missing default index falls back to 0, so the first item is selected.
                selectPayWay(if (subscribeType == 1) {
                    items?.vipDefaultSelect ?: 0
                }else {
                    items?.svipDefaultSelect ?: 0
                })
            }
        })

        // The banner source is chosen once, by type. Each emission rebuilds the pager through
        // `initBanner`.
        if (subscribeType == 1) {
            viewModel.vipBanner.observe(viewLifecycleOwner) {
                initBanner(subscribeType ?: 1, it)
            }
        } else {
            viewModel.superVipBanner.observe(viewLifecycleOwner) {
                initBanner(subscribeType ?: 1, it)
            }
        }

        // The marquee adapter is replaced only for a non-empty list. An empty emission leaves
        // whatever adapter was set before.
        viewModel.vipList.observe(this) {
            if (it.isNotEmpty()) {
                val adapter: VipMarqueeTextAdapter = VipMarqueeTextAdapter(activity, it, subscribeType ?: 1)
                requireView().findViewById<MarqueeView>(R.id.mqvVip).adapter = adapter
            }
        }

        // Moves the pager to the index the view model publishes. The pager's own page listener
        // writes the same LiveData, and `ViewPager` ignores `setCurrentItem` for the page already
        // shown, so that round trip does not loop. Indexes that arrive before a banner adapter
        // exists are only logged.
        if (subscribeType == 1) {
            viewModel.vipIdx.observe(this) {
                if (requireView().findViewById<RtlViewPager>(R.id.vpPowers).adapter!=null) {
                    requireView().findViewById<RtlViewPager>(R.id.vpPowers).setCurrentItem(it, true)
                } else {
                    AppLog.i("subscribe", " observevip list is empty")
                }
            }
        } else {
            viewModel.superVipIdx.observe(this) {
                if (requireView().findViewById<RtlViewPager>(R.id.vpPowers).adapter!=null) {
                    requireView().findViewById<RtlViewPager>(R.id.vpPowers).setCurrentItem(it, true)
                } else {
                    AppLog.i("subscribe", "observe vip list is empty")
                }
            }
        }

        // Every new subscription value starts payment; a value already held when the view is
        // created is not delivered as a new one. buyVip reads the old product id and proration
        // mode from this value.
        val initialSubscription = fragmentViewModel.mySubscription.value
        // True only when a subscription value already existed, so the observer's first, immediate
        // delivery of that same object is dropped.
        var skipInitial = initialSubscription != null
        fragmentViewModel.mySubscription.observe(viewLifecycleOwner) {
            // Uses identity, not equality. An equal but newly posted object still triggers
            // payment; only the exact instance held at creation is skipped, and only on the first
            // delivery.
            if (skipInitial && it === initialSubscription) {
                skipInitial = false
                return@observe
            }
            skipInitial = false
            startPay()
        }

        // The pay button purchases whatever item `selectIdx` currently points at.
        requireView().findViewById<TextView>(R.id.tvPay).setOnClickListener(View.OnClickListener {
           startPay()
        })

        val activity = requireActivity()

        val rtlViewPager = requireView().findViewById<RtlViewPager>(R.id.vpPowers)
        // Replaces the pager's scroller through `FixedSpeedScroller` with the value 1000 before
        // any banner adapter is attached.
        FixedSpeedScroller.init(activity, rtlViewPager, 1000)

        // The cast requires the host activity to be `SubscribeMemberActivity`; any other host
        // throws `ClassCastException` here.
        googlePayUtil = (getActivity() as SubscribeMemberActivity).googlePayUtil

        // The billing listener is installed only on the VIP tier, and only for users whose `sex`
        // is 1 and who are not VIP. Installing it replaces any listener already set on the shared
        // `GooglePayUtil2`.
        if (subscribeType == 1) {
            if (AppUser.getInstance().user.sex == 1 && !AppUser.getInstance().user.isVip) {
                googlePayUtil?.googlePayListener = object : IGooglePayListener{
                    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?, acknowledgePurchase: Int) {
                        // Only an `acknowledgePurchase` value of 1 is handled; every other value
                        // leaves the counters untouched.
                        when (acknowledgePurchase) {
                            1 -> {
                                // Requires billing response code 1, an attached activity and one
                                // that is not finishing, so no bookkeeping runs while the screen
                                // is closing.
                                if (billingResult?.responseCode == 1 && this@SubscribeMemberFragment.activity != null) {
                                    if (!(this@SubscribeMemberFragment.activity as SubscribeMemberActivity).isFinishing) {
                                        // Each counted order lowers the pending order count,
                                        // clamped at 0. Already-drawn users stop there. Eligible
                                        // users accumulate undrawn orders. Ineligible users ask
                                        // the server once the count reaches 0. The same rules,
                                        // minus the server request, run in `onHttpListener`.
                                        viewModel.payWays.value?.discountInfoBean?.let { bean ->
                                            if (bean.get_discount_order_count > 0) {
                                                bean.get_discount_order_count--
                                            }
                                            // `return@let` leaves only this lambda, skipping the
                                            // remaining branches for users who already drew.
                                            if (bean.is_draw == 1) { // 抽奖过了，不再处理
                                                return@let
                                            }
                                            if (bean.is_get_discount == 1) { // 能够中抽奖，累计未抽奖次数
                                                // Orders are counted only after the panel has been
                                                // shown once. The count is capped at the interval.
                                                // Example: interval 3 and stored 3 leaves 3, which
                                                // `onBack` or `updateDiscountView` later resets to 0
                                                // when showing the panel.
                                                if (SharedPrefencesUtils.getBoolean("showLuckPanel" + AppUser.getInstance().uid)) {
                                                    val noDrawTimes = SharedPrefencesUtils.getInt("noDrawTimes" + AppUser.getInstance().uid)
                                                    if (noDrawTimes < bean.show_discount_interval_order_count) {
                                                        SharedPrefencesUtils.putInt("noDrawTimes" + AppUser.getInstance().uid, noDrawTimes + 1)
                                                    }
                                                }
                                            } else { //不能中抽奖，请求接口通知后台
                                                // Example: a count of 1 is decremented to 0 above
                                                // and triggers the request. A count already at 0
                                                // stays 0, so every further order repeats the
                                                // request until the server grants eligibility.
                                                if (bean.get_discount_order_count == 0) {
                                                    // On code 200 with `data.result` 1, the bean becomes
                                                    // eligible and the count is set to -1. The `> 0`
                                                    // decrement and the `== 0` request then no longer
                                                    // fire. A response missing those keys throws
                                                    // `JSONException`, which is caught and leaves the
                                                    // bean unchanged.
                                                    AppAsyncHttpHelper.httpsPost("/api/pay/get_vip_discount", null) { httpSuccess, rlt ->  // http调用结果返回
                                                        try {
                                                            if (httpSuccess && rlt!=null && 200 == rlt.getInt("code")) {
                                                                val data = rlt.getJSONObject("data")
                                                                if (data.getInt("result") == 1) {
                                                                    bean.is_get_discount = 1
                                                                    bean.get_discount_order_count = -1
                                                                }
                                                            }
                                                        } catch (e: JSONException) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 18dp when a description or discount panel sits above the hint, 80dp otherwise. The cast
     * assumes the hint's parent is a `LinearLayout`, and reassigning `layoutParams` requests a new
     * layout.
     */
    private fun updateHintMargin(hasDiscount: Boolean) {
        (requireView().findViewById<TextView>(R.id.tvHint).layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = ApplicationUtil.dip2px(if (hasDiscount) 18F else 80F)
            requireView().findViewById<TextView>(R.id.tvHint).layoutParams = this
        }
    }

    /**
     * Shows, times and hides the post-draw discount panel, or offers the lucky draw, for eligible
     * users. The trailing lines then set the description and hint spacing for every user, whether
     * or not the discount block ran.
     */
    private fun updateDiscountView(items: SubscribePayWayBean?) {
        if (AppUser.getInstance().user.sex == 1 && !AppUser.getInstance().user.isVip) {
            items?.discountInfoBean?.let { bean ->
                val show = subscribeType == 1
                if (show) {
                    // Applies only after a draw that still has time left. `end_time` is in
                    // seconds. Example: 600 stores a wall-clock deadline of `currentTimeMillis`
                    // plus 600000 ms for other screens, and starts the on-screen countdown from
                    // `elapsedRealtime` plus the same amount.
                    if (bean.is_draw == 1 && bean.end_time > 0) {
                        SharedPrefencesUtils.putLong("vip_discount_end_time" + AppUser.getInstance().uid,  System.currentTimeMillis() + bean.end_time * 1000)
                        requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_discount).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_vip_discount).setOnClickListener {
                            payDiscountVip()
                        }
                        requireView().findViewById<Chronometer>(R.id.chronometer_fragment_subscribe_memeber).apply {
                            isCountDown = true
                            base = SystemClock.elapsedRealtime() + bean.end_time * 1000
                            // Every tick writes the remaining whole seconds back into the bean, so
                            // a later call to this method restarts the countdown from what is
                            // left. At zero it hides the panel, recomputes the description and
                            // spacing, and clears the stored deadline.
                            onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
                                val leftTime = chronometer.base - SystemClock.elapsedRealtime()
                                if (leftTime <= 0) {
                                    bean.end_time = 0
                                    chronometer.stop()
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_discount).visibility = View.GONE
                                    // `items` cannot be null here because the bean was read from
                                    // it.
                                    requireView().findViewById<TextView>(R.id.tv_desc).visibility = if (!items!!.isAllVipInapp) View.VISIBLE else View.GONE
                                    // The panel was hidden just above, so the second condition is
                                    // false at this point and the spacing follows `isAllVipInapp`
                                    // alone.
                                    updateHintMargin(!items.isAllVipInapp || requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_discount).visibility == View.VISIBLE)
                                    SharedPrefencesUtils.putLong("vip_discount_end_time" + AppUser.getInstance().uid, 0)
                                } else {
                                    bean.end_time = leftTime / 1000
                                }
                            }
                            start()
                        }
                        bean.discount_vip_config?.let {
                            requireView().findViewById<TextView>(R.id.tv_gold).text = getString(R.string.luck_panel_winning_pop_discount_money, it.discount_price)
                            requireView().findViewById<TextView>(R.id.tv_fragment_subscribe_memeber_vip_discount).text = it.title
                            requireView().findViewById<TextView>(R.id.tv_fragment_subscribe_memeber_vip_discount_value).text = it.tips
                        }
                        // Consumes the argument once, opening the discount payment on the first
                        // emission that shows the panel.
                        if (openDiscount) {
                            payDiscountVip()
                            openDiscount = false
                        }
                    } else {
                        // Reached when the user has not drawn or the time has run out. The panel
                        // is hidden and the stored deadline cleared.
                        requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_discount).visibility = View.GONE
                        SharedPrefencesUtils.putLong("vip_discount_end_time" + AppUser.getInstance().uid, 0)
                        // For eligible users, the first visit shows the draw; afterwards it
                        // reappears only once counted orders reach the interval. Example: interval
                        // 3, and the third counted order brings the popup back with the counter
                        // reset to 0.
                        if (bean.is_get_discount == 1) {
                            if (SharedPrefencesUtils.getBoolean("showLuckPanel" + AppUser.getInstance().uid)) {
                                if (SharedPrefencesUtils.getInt("noDrawTimes" + AppUser.getInstance().uid) >= bean.show_discount_interval_order_count) {
                                    SharedPrefencesUtils.putInt("noDrawTimes" + AppUser.getInstance().uid, 0)
                                    showLuckPanelPop()
                                }
                            } else {
                                showLuckPanelPop()
                            }
                        }
                    }
                }
            } ?: kotlin.run {
                // Runs when `items` or its `discountInfoBean` is null. The `let` otherwise yields
                // `Unit`, so this branch does not run for an existing bean.
                requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_discount).visibility = View.GONE
                SharedPrefencesUtils.putLong("vip_discount_end_time" + AppUser.getInstance().uid, 0)
            }

        }
        // The description appears when there is data and not every VIP item is in-app. The hint
        // gets the tight margin if either the description or the discount panel is visible.
        requireView().findViewById<TextView>(R.id.tv_desc).visibility = if (items != null && !items.isAllVipInapp) View.VISIBLE else View.GONE
        updateHintMargin(items != null && !items.isAllVipInapp || requireView().findViewById<ConstraintLayout>(R.id.cl_fragment_subscribe_memeber_discount).visibility == View.VISIBLE)
    }

    /**
     * Existing decorations are removed first because this runs on every `payWays` emission and
     * added spacings would otherwise stack.
     */
    private fun updatePayListLayout(listSize: Int, high: Boolean) {
        val payList = requireView().findViewById<RecyclerView>(R.id.payList)
        while (payList.itemDecorationCount > 0) {
            payList.removeItemDecorationAt(0)
        }
        // Up to three items sit in a fixed 328dp-wide centred strip with 8dp spacing. More items
        // fill the width from a 16dp left margin with 6dp spacing and scroll horizontally. The
        // `high` flag chooses a height of 169dp or 143dp in both layouts.
        if (listSize <=3) {

            requireView().findViewById<RecyclerView>(R.id.payList).addItemDecoration(SubscribeItemDecoration(ApplicationUtil.dip2px(8F), listSize))

            (requireView().findViewById<RecyclerView>(R.id.payList).layoutParams as LinearLayout.LayoutParams).apply {
                width = ApplicationUtil.dip2px(328F)
                height = if (high) ApplicationUtil.dip2px(169F) else ApplicationUtil.dip2px(143F)
                gravity = Gravity.CENTER_HORIZONTAL
                requireView().findViewById<RecyclerView>(R.id.payList).layoutParams = this
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.payList).addItemDecoration(SubscribeItemDecoration(ApplicationUtil.dip2px(6F), listSize))

            (requireView().findViewById<RecyclerView>(R.id.payList).layoutParams as LinearLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = if (high) ApplicationUtil.dip2px(169F) else ApplicationUtil.dip2px(143F)
                leftMargin = ApplicationUtil.dip2px(16F)
                gravity = Gravity.LEFT
                requireView().findViewById<RecyclerView>(R.id.payList).layoutParams = this
            }
        }
    }

    /**
     * Parses the hint HTML, using the legacy mode flag from API 24 on and the older overload
     * before that. Each `UnderlineSpan` (the markup's `<u>` runs) becomes a link, numbered by its
     * position in the array `getSpans` returns.
     */
    private fun getClickableHtml(html: String): CharSequence {
        val spannedHtml: Spanned
        spannedHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        val clickableHtmlBuilder = SpannableStringBuilder(spannedHtml)
        val urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length, UnderlineSpan::class.java)
        for ((i,span) in urls.withIndex()) {
            setLinkClickable(clickableHtmlBuilder, span, i)
        }
        return clickableHtmlBuilder
    }

    /**
     * Lays a `ClickableSpan` over the same range with the same flags and leaves the underline in
     * place. Index 0 opens the service agreement and index 1 the privacy agreement. Other indexes,
     * and empty stored URLs, do nothing.
     */
    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: UnderlineSpan, i:Int) {
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                when(i) {
                    0 -> {
                        if (!TextUtils.isEmpty(PreferenceHelper.getInstance().serviceAgreement)) {
                            BaseWebActivity.start(requireContext(), PreferenceHelper.getInstance().serviceAgreement, null, 0, 1)
                        }
                    }
                    1 -> {
                        if (!TextUtils.isEmpty(PreferenceHelper.getInstance().privacyAgreement)) {
                            BaseWebActivity.start(requireContext(), PreferenceHelper.getInstance().privacyAgreement, null, 0, 2)
                        }
                    }
                }
            }
        }
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    /**
     * `purchase_type` 1 buys a one-time `inapp` product with an empty period and 0. Type 2 buys a
     * `subs` product, first copying the current subscription's product id and proration mode into
     * the helper. Any other type starts nothing.
     */
    private fun buyVip(vipBean: SubscribeVipBean) {
        if (vipBean.purchase_type==1) {   //一次性商品
            googlePayUtil?.buy(vipBean.product_id, vipBean.consume_type, "", 0, subscribeType ?: 1, "inapp")
        } else if (vipBean.purchase_type==2) {  // 订阅商品
            // Both values are null when there is no current subscription. The helper then gets a
            // null old SKU, and the proration mode falls back to 1.
            val oldSkuId = fragmentViewModel.mySubscription.value?.subscription?.productId
            val prorationMode = fragmentViewModel.mySubscription.value?.subscriptionSetting?.replaceSkusProrationMode

            googlePayUtil?.apply {
                this.oldSkuId = oldSkuId
                this.prorationMode = prorationMode ?: 1
            }
            AppLog.i("GooglePayUtil2", "================> product_id: " + vipBean.product_id + "  consume_type: " + vipBean.consume_type +
                    " billingPeriod: " + vipBean.billingPeriod + "   recurrenceMode: " + vipBean.recurrenceMode + "  type: " + subscribeType)

            googlePayUtil?.buy(vipBean.product_id, vipBean.consume_type, vipBean.billingPeriod, vipBean.recurrenceMode, subscribeType ?: 1, "subs")
        }
    }

    /**
     * Writes the index the adapter reads, then redraws every item so the highlight moves.
     */
    private fun selectPayWay(idx: Int) {
        fragmentViewModel.selectIdx.value = idx
        payWayAdapter.notifyDataSetChanged()
    }

    /**
     * Picks the item at `selectIdx` from the tier's list, treating a missing index as 0. Example:
     * index 3 against a list of 3 finds nothing and nothing happens. With several pay types a
     * chooser dialog opens and answers through `onSelect`. With exactly one, payment starts
     * directly. With none, nothing happens.
     */
    private fun startPay() {
        var vipBean: SubscribeVipBean? = null
        viewModel.payWays.value?.let {
            val subscribeIdx = fragmentViewModel.selectIdx.value ?: 0
            if (subscribeType != 2) {
                if ((it.vipData?.size ?: 0) > subscribeIdx) {
                    vipBean = it.vipData[subscribeIdx]
                }
            } else {
                if ((it.svipData?.size ?: 0) > subscribeIdx) {
                    vipBean = it.svipData[subscribeIdx]
                }
            }
            vipBean?.let {bean ->
                if ((bean.available_pay_type?.size ?: 0) > 0) {
                    if ((bean.available_pay_type?.size ?: 0) > 1) { //有多种支付方式
                        val fragment = ThirdPayDialogFragment.getInstance(bean.available_pay_type, bean, it, subscribeType!!, false, this)
                        fragment?.show(childFragmentManager, ModifyChargeFragment::class.java.simpleName)
                    } else { // 只有一种支付方式
                        if (!bean.available_pay_type.isEmpty()) {
                            bean.available_pay_type[0]?.let { payType ->
                                if (payType.pay_type == 1) { //google支付
                                    buyVip(bean)
                                } else {
                                    PayUtil.getPayUrl(activity, bean.consume_type, payType.pay_type, viewModel.orderFromType, viewModel.anchorId, false, true, this)
                                }

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it attaches a fresh `BannerPageAdapter` and
     * a dot navigator with one dot per real image. The line indicator is hidden, so only the dots
     * show position. Exceptions during setup are caught and printed.
     */
    private fun initBanner(type: Int, list: List<String>?) {
        try {
            if (list != null && !list.isEmpty()) {
                val vpBanner = requireView().findViewById<RtlViewPager>(R.id.vpPowers)
                val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.miDots)
                val vpAdapter = BannerPageAdapter(list)
                vpBanner.offscreenPageLimit = 2
                vpBanner.adapter = vpAdapter
                val commonNavigator = CommonNavigator(activity)
                commonNavigator.adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return list.size
                    }

                    override fun getIndicator(context: Context?): IPagerIndicator? {
                        val indicator = LinePagerIndicator(context)
                        indicator.mode = LinePagerIndicator.MODE_EXACTLY
                        indicator.lineHeight = UIUtil.dip2px(context,3.0).toFloat()
                        indicator.lineWidth = UIUtil.dip2px(context,30.0).toFloat()
                        indicator.roundRadius = UIUtil.dip2px(context,100.0).toFloat()
                        indicator.setColors(ContextCompat.getColor(requireActivity(), R.color.white))
                        indicator.visibility = View.GONE
                        return indicator
                    }

                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                        return DotPageTitleView(0, requireActivity())
                    }
                }
                magicIndicator.navigator = commonNavigator
                vpBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                        magicIndicator.onPageScrollStateChanged(state)
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // The adapter's positions run past the real count, so dots use the
                        // remainder. Example: 4 images and position 9 highlight dot 1.
                        magicIndicator.onPageScrolled(position % vpAdapter.realCount, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        try {
                            magicIndicator.onPageSelected(position % vpAdapter.realCount)
                            if (type == 1) {
                                // The raw virtual position is stored, not the remainder, so the
                                // index observer's `setCurrentItem` targets the same virtual page
                                // and no jump occurs.
                                viewModel.vipIdx.value = position
                            } else {
                                viewModel.superVipIdx.value = position
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                // Highlights the first dot before any page change has been reported.
                magicIndicator.onPageSelected(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Feeds `InfinitePageAdapter` with the URL list and its size as the real count. Each virtual
     * position maps back to a URL by remainder.
     */
    inner class BannerPageAdapter(private val urlList: List<String>) : InfinitePageAdapter<String, LayoutSubscribeMemberBannerBinding>(urlList, R.layout.layout_subscribe_member_banner, urlList.size) {
        override fun initData(holder: LayoutSubscribeMemberBannerBinding, position: Int) {
            if (realCount == 0) return  //防止出现除以0异常
            // Example: 3 URLs and virtual position 7 give URL index 1.
            val realPosition = position % realCount
            val url = urlList[realPosition]
            // The binding's `url` variable remembers what a recycled page already shows, so the
            // same image is not reloaded.
            if (!url.equals(holder.url)) {
                holder.url = url
                GlideUtil.loadImage(holder.ivBanner, url)
            }
        }
    }

    /**
     * Sets the per-user `showLuckPanel` flag before showing the popup. From then on, the popup
     * returns only after enough counted orders. The popup cannot be dismissed by an outside tap or
     * by back, so it closes only through its own buttons or after a draw.
     */
    private fun showLuckPanelPop() {
        SharedPrefencesUtils.putBoolean("showLuckPanel" + AppUser.getInstance().uid,true)
        XPopup.Builder(activityExp)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(object : CenterPopupView(activityExp) {
                // Filled from the draw response before `panel.startGame()` is called. The listener
                // callbacks read it with `!!`.
                private var dataJSONObject: JSONObject? = null

                override fun getImplLayoutId(): Int {
                    return R.layout.layout_luck_panel_pop
                }

                // Resets the panel before dismissing the popup.
                private fun onCloseClick(panel: LuckyPanelView, closeView: View) {
                    panel.reset()
                    dismiss()
                }

                // Asks the server to draw. Only code 200 with `result` 1 stores the prize data,
                // spins the panel and disables the button. A failed or refused draw leaves the
                // button enabled for another try.
                private fun onDrawClick(panel: LuckyPanelView, drawView: View) {
                    AppAsyncHttpHelper.httpsPost("/api/pay/draw_vip_discount", null) { httpSuccess, rlt ->  // http调用结果返回
                        try {
                            if (httpSuccess && rlt != null && 200 == rlt.getInt("code")) {
                                val data = rlt.getJSONObject("data")
                                if (data.getInt("result") == 1) {
                                    dataJSONObject = data.optJSONObject("data")
                                    panel.startGame()
                                    drawView.isEnabled = false // 开始后按钮不可点
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCreate() {
                    val panel = findViewById<LuckyPanelView>(R.id.lpv_layout_luck_panel_pop_draw)
                    viewModel.payWays.value?.discountInfoBean?.discount_vip_config?.let {
                        panel.setDiscountContent(getString(R.string.luck_panel_discount, it.discount_ratio))
                    }
                    panel.setLuckPanelListener(object : LuckyPanelView.LuckPanelListener {
                        override fun onStartGame() { // 开始游戏，记录当前倒计时
                            // `end_time` is in seconds. `optLong` gives 0 when it is missing,
                            // which stores a deadline equal to now.
                            val endTime: Long = dataJSONObject!!.optLong("end_time")
                            SharedPrefencesUtils.putLong("vip_discount_end_time" + AppUser.getInstance().uid, System.currentTimeMillis() + endTime * 1000)
                        }

                        // One second after the spin ends, this popup closes and the winning popup
                        // opens. The bean is marked as drawn with the new end time, and
                        // `updateDiscountView` then shows the countdown panel.
                        override fun onEndtGame() {
                            postDelayed({
                                dismiss()
                                showWinningInfoPop(dataJSONObject!!)
                                val endTime: Long = dataJSONObject!!.optLong("end_time")
                                viewModel.payWays.value?.discountInfoBean?.let {
                                    it.is_draw =1
                                    it.end_time = endTime
                                    updateDiscountView(viewModel.payWays.value)
                                }
                            }, 1000)
                        }
                    })
                    findViewById<View>(R.id.iv_layout_luck_panel_pop_close).setOnClickListener {
                        onCloseClick(panel, it)
                    }
                    findViewById<View>(R.id.iv_layout_luck_panel_pop_draw).setOnClickListener {
                        onDrawClick(panel, it)
                    }
                }
            }).show()
    }

    /**
     * Shows who else won and a countdown. A rising user count is refreshed every two seconds until
     * the popup closes. Its buy button routes into `payDiscountVip`.
     */
    internal fun showWinningInfoPop(obj: JSONObject) {
        XPopup.Builder(activityExp)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(object : CenterPopupView(activityExp) {
                override fun getImplLayoutId(): Int {
                    return R.layout.layout_luck_panel_winning_pop
                }

                override fun onCreate() {
                    val endTime: Long = obj.optLong("end_time")
                    val headImageList: JSONArray? = obj.optJSONArray("head_image_list")
                    val userCount: Int = obj.optInt("user_count")

                    headImageList?.let {
                        // Only the first three avatar URLs have image slots; further entries are
                        // ignored.
                        for (i in 0 until it.length()) {
                            if (i == 0) {
                                GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_layout_luck_panel_winning_pop_1), it.optString(i))
                            }
                            if (i == 1) {
                                GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_layout_luck_panel_winning_pop_2), it.optString(i))
                            }
                            if (i == 2) {
                                GlideUtil.loadImage(findViewById<ImageView>(R.id.iv_layout_luck_panel_winning_pop_3), it.optString(i))
                            }
                        }
                    }
                    findViewById<Chronometer>(R.id.chronometer_layout_luck_panel_winning_pop).apply {
                        isCountDown = true
                        // Counts down from `end_time` seconds and dismisses at zero. A missing
                        // `end_time` gives 0, so the first tick closes the popup.
                        base = SystemClock.elapsedRealtime() + endTime * 1000
                        onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
                            if (chronometer.base - SystemClock.elapsedRealtime() <= 0) {
                                chronometer.stop()
                                dismiss()
                            }
                        }
                        start()
                    }
                    changeNum(findViewById(R.id.tv_layout_luck_panel_pop_info), userCount) //人数更新
                    viewModel.payWays.value?.discountInfoBean?.let {
                        it.discount_vip_config?.let {
                            findViewById<TextView>(R.id.tv_layout_luck_panel_winning_pop_discount_money).text = getString(R.string.luck_panel_winning_pop_discount_money_only, it.discount_price)
                            findViewById<TextView>(R.id.tv_layout_luck_panel_winning_pop_discount_info).text = it.title
                            findViewById<TextView>(R.id.tv_layout_luck_panel_winning_pop_vip_discount_value).text = it.tips
                        }
                    }
                    findViewById<View>(R.id.iv_layout_luck_panel_winning_pop_close).setOnClickListener {
                        onCloseClick(it)
                    }
                    findViewById<View>(R.id.iv_layout_luck_panel_pop_buy).setOnClickListener {
                        onBuyClick(this@SubscribeMemberFragment, it)
                    }
                }

                // Reschedules itself every 2000 ms through `onNumTick`. The `isDismiss` check ends
                // the chain once the popup is gone. Example: a count of 100 shows a value from 105
                // to 119 two seconds later.
                fun changeNum(view: TextView?, userCount: Int) {
                    if (isDismiss) return
                    view?.text = getString(R.string.luck_panel_winning_pop_people_num, userCount)
                    view?.postDelayed({
                        onNumTick(view, userCount)
                    }, 2000)
                }

                private fun onNumTick(view: TextView, userCount: Int) {
                    changeNum(view, userCount + 5 + Random().nextInt(15)) //随机增长5-19
                }

                private fun onCloseClick(view: View) {
                    dismiss()
                }

                // Starts the discount payment before dismissing.
                private fun onBuyClick(fragment: SubscribeMemberFragment, view: View) {
                    fragment.payDiscountVip()
                    dismiss()
                }
            }).show()
    }

    /**
     * Buys the discounted item attached to `discountInfoBean`, using the same rules as `startPay`.
     * Several pay types open the chooser, exactly one pays directly, and none or a missing bean
     * does nothing.
     */
    fun payDiscountVip() {
        viewModel.payWays.value?.discountInfoBean?.subscribeVipBean?.let {
            if ((it.available_pay_type?.size ?: 0) > 0) {
                if ((it.available_pay_type?.size ?: 0) > 1) { //有多种支付方式
                    val fragment = ThirdPayDialogFragment.getInstance(it.available_pay_type, it, viewModel.payWays.value, subscribeType!!, true, this)
                    fragment?.show(childFragmentManager, ModifyChargeFragment::class.java.simpleName)
                } else {
                    if (!it.available_pay_type.isEmpty()) {
                        it.available_pay_type[0].let { payType ->
                            if (payType.pay_type == 1) { //google支付
                                buyVip(it)
                            } else {
                                PayUtil.getPayUrl(activity, it.consume_type, payType.pay_type, viewModel.orderFromType, viewModel.anchorId, false, true, this)
                            }
                        }
                    }
                }
            }
        }
    }

    // 返回时按条件弹出抽奖面板，弹出则拦截返回
    fun onBack(): Boolean {
        // Blocks leaving only for users who are eligible and have not drawn. On the first back
        // press ever, the popup is shown. Later presses show it again only once counted orders
        // reach the interval, resetting the counter to 0. Returns true when the popup was shown.
        viewModel.payWays.value?.discountInfoBean?.let {
            if (it.is_draw != 1 && it.is_get_discount == 1) {
                if (!SharedPrefencesUtils.getBoolean("showLuckPanel" + AppUser.getInstance().uid)) {
                    showLuckPanelPop()
                    return true
                }
                if (SharedPrefencesUtils.getInt("noDrawTimes" + AppUser.getInstance().uid) >= it.show_discount_interval_order_count) {
                    SharedPrefencesUtils.putInt("noDrawTimes" + AppUser.getInstance().uid, 0)
                    showLuckPanelPop()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs on the main thread. A gold event of type 2 on the VIP tier triggers
     * `viewModel.requestPaySwitch()`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGold(goldEvent: LiveWeltatixEvent.GoldEvent) {
        if (goldEvent.type == 2 && subscribeType == 1) {
            viewModel.requestPaySwitch()
        }
    }

    /**
     * Applies when the pay screen closes without a top-up, for users whose `sex` is not 2 and who
     * are not VIP. On the VIP tier, a zero pending count on an ineligible bean asks the server for
     * the discount. Success makes the bean eligible and sets the count to -1, as in the billing
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payActivityOnFinish(payActivityFinishEvent: PayActivityFinishEvent) {
        if (AppUser.getInstance().user.sex != 2 && !AppUser.getInstance().user.isVip && !payActivityFinishEvent.topUp) {  // 充值过不在进行任何的操作
            if (subscribeType == 1) {
                viewModel.payWays.value?.discountInfoBean?.let {
                    if (it.get_discount_order_count == 0 && it.is_get_discount == 0) {
                        AppAsyncHttpHelper.httpsPost("/api/pay/get_vip_discount", null) { httpSuccess, rlt ->  // http调用结果返回
                            try {
                                if (httpSuccess && rlt!=null && 200 == rlt.getInt("code")) {
                                    val data = rlt.getJSONObject("data")
                                    if (data.getInt("result") == 1) {
                                        it.is_get_discount = 1
                                        it.get_discount_order_count = -1
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the result of `PayUtil.getPayUrl` and ignores the response body. A successful
     * request counts as an order for the draw bookkeeping, without the server request the billing
     * listener makes.
     */
    override fun onHttpListener(httpSuccess: Boolean, rlt: JSONObject?) {
        if (AppUser.getInstance().user.sex != 2 && !AppUser.getInstance().user.isVip && httpSuccess) {
            if (subscribeType == 1) {
                viewModel.payWays.value?.discountInfoBean?.let {
                    if (it.get_discount_order_count > 0) {
                        it.get_discount_order_count--
                    }

                    if (it.is_draw == 1) { // 抽奖过了，不再处理
                        // Because `let` is inline, this `return` exits `onHttpListener` itself.
                        return
                    }

                    if (it.is_get_discount == 1) { // 能够中抽奖，累计未抽奖次数
                        if (SharedPrefencesUtils.getBoolean("showLuckPanel" + AppUser.getInstance().uid)) {
                            val noDrawTimes = SharedPrefencesUtils.getInt("noDrawTimes" + AppUser.getInstance().uid)
                            if (noDrawTimes < it.show_discount_interval_order_count) {
                                SharedPrefencesUtils.putInt("noDrawTimes" + AppUser.getInstance().uid, noDrawTimes + 1)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Packs the tier and the open-discount flag into the arguments. The flag is read in
         * `onViewCreated`, while `subscribeType` reads the tier lazily on first use.
         */
        fun newInstance(type: Int, openDiscount: Boolean) : SubscribeMemberFragment {
            val fragment: SubscribeMemberFragment = SubscribeMemberFragment()
            val bundle = Bundle()
            bundle.putInt("subscribe_type", type)
            bundle.putBoolean("open_discount", openDiscount)
            fragment.apply {
                arguments = bundle
            }
            return fragment
        }
    }
}
