/*
 * Shows a paged list of users fetched from the server, with an optional banner header, a countdown
 * widget for a VIP discount, and a repeating offer of a call from a random online user. On view
 * creation the list and adapter are set up, the banner is requested, and page 1 is loaded. Each
 * response goes into userList, which the adapter shares, and advances page and noMoreData, which
 * then control load-more and the footer labels. Visibility changes start or stop the 30-second
 * ring loop and record lastLoadTime, which allows an automatic refresh after three minutes. Event
 * bus events reload the list on block or language changes and patch single rows when a free video
 * count changes.
 */
package com.synenix.xy.fragment

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.SharedPrefencesUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R
import com.synenix.xy.activity.SubscribeMemberActivity
import com.synenix.xy.adatper.HomeRightAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.AVideo
import com.synenix.xy.bean.BannerSource
import com.synenix.xy.bean.BlockBean
import com.synenix.xy.bean.Call
import com.synenix.xy.bean.LanguageType
import com.synenix.xy.bean.UserHome
import com.synenix.xy.bean.events.FreeVideoCountEvent
import com.synenix.xy.lifecycle.EventBusLifecycle
import com.synenix.xy.table.BlockManager
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.BannerNewestManager
import com.synenix.xy.util.ShareDataManager
import java.util.Random
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own Chronometer tick listener so the discount countdown can hide itself when it
 * ends.
 */
class HomeNewsFragment : BaseMainFragment(), Chronometer.OnChronometerTickListener {
    /**
     * Read from the arguments in onViewCreated and sent as the "type" request parameter; only type
     * 1 shows the discount widget.
     */
    private var type: Int = 0
    private var adapter: HomeRightAdapter? = null
    /**
     * A value of 0 means no time has been stamped yet, and isRefreshExpired treats that as not
     * expired.
     */
    private var lastLoadTime: Long = 0
    /**
     * Shared by reference with the adapter and changed in place, so a notifyDataSetChanged call is
     * enough to redraw it.
     */
    private val userList: MutableList<UserHome> = mutableListOf()
    /**
     * Attached to the list as its empty view when a response is short or the request fails;
     * requestUserList hides it before each request.
     */
    private var emptyView: View? = null
    /**
     * Set when the last response held fewer than 20 rows; it stops load-more requests and switches
     * the footer labels to the no-more text.
     */
    private var noMoreData: Boolean = false
    /**
     * The next page to request. It is reset to 1 on reload and incremented after each non-empty
     * response.
     */
    private var page: Int = 1
    private var bannerManager: BannerNewestManager? = null
    private var bannerView: RelativeLayout? = null
    /**
     * Becomes true only after the banner manager is set up and its loop is started; every
     * bannerManager!! call in the lifecycle methods depends on this flag.
     */
    private var bannerShown: Boolean = false
    /**
     * Last value seen by onHiddenChanged; onStart restarts the banner loop only while this is
     * false.
     */
    private var hidden: Boolean = false
    private val loopEnabled: Boolean = true
    /**
     * Sent as the language_type parameter on every list request and replaced by language events.
     */
    private var languageType: String = "0"

    // Offers a call from a random online anchor, then schedules the next attempt.
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Every message makes one call attempt and then schedules the next, so the loop repeats
        // every 30 s until clearMsg removes the pending message.
        override fun handleMessage(msg: Message) {
            tryToRing(buildCall(getRandomAnchor()))
            sendRingMsg()
        }
    }

    /**
     * type is read before the first request so that reloadFromStart sends the right tab, and
     * initView runs first so the adapter exists when the response arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("type", 0) ?: 0
        initView()
        loadBanner(bannerView)
        reloadFromStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(EventBusLifecycle(this))
    }

    /**
     * Pulling down reloads from page 1; pulling up asks for the page held in page.
     */
    private fun initView() {
        setupPullRefresh()
        adapter = HomeRightAdapter(getActivity(), userList)
        view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right).setAdapter(adapter)
        view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right).setOnRefreshListener(object :
            PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                reloadFromStart()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                loadMoreData()
            }
        })
    }

    private fun setupPullRefresh() {
        // 20dp is the fallback when the system status_bar_height dimension cannot be found, that
        // is when the identifier is 0.
        var statusbarHeight = ApplicationUtil.dip2px(20f)
        val identifier =
            requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        if (identifier > 0) {
            statusbarHeight = requireActivity().resources.getDimensionPixelSize(identifier)
        }
        val layoutParams =
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right).getLayoutParams()
        val frameLayoutParams = layoutParams as FrameLayout.LayoutParams
        // The top margin is the 44dp band plus the status bar. For example, if dip2px(44f) gives
        // 132 and the status bar is 72px, the list starts 204px down.
        frameLayoutParams.setMargins(
            frameLayoutParams.leftMargin,
            ApplicationUtil.dip2px(44f) + statusbarHeight,
            frameLayoutParams.rightMargin,
            frameLayoutParams.bottomMargin
        )
        view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
            .setLayoutParams(frameLayoutParams)
        // The flags select the header (start) proxy here and the footer (end) proxy below, so each
        // gets its own labels.
        val startHeaderLayout =
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                .getLoadingLayoutProxy(true, false)
        startHeaderLayout.setPullLabel(resources.getString(R.string.list_start_pull_label))
        startHeaderLayout.setRefreshingLabel(resources.getString(R.string.list_start_refreshing_label))
        startHeaderLayout.setReleaseLabel(resources.getString(R.string.list_start_release_label))
        val endFooterLayout =
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                .getLoadingLayoutProxy(false, true)
        endFooterLayout.setPullLabel(resources.getString(R.string.list_end_pull_label))
        endFooterLayout.setRefreshingLabel(resources.getString(R.string.list_end_refreshing_label))
        endFooterLayout.setReleaseLabel(resources.getString(R.string.list_end_release_label))
        endFooterLayout.setLoadingDrawable(null)
    }

    /**
     * Runs on every onResume. Outside type 1 it leaves the widget unchanged; for type 1 it shows
     * the countdown while a stored end time for this uid is still ahead, and otherwise hides the
     * widget.
     */
    private fun setupVipDiscountWidget() {
        if (type != 1) {
            return
        }
        val j = SharedPrefencesUtils.getLong("vip_discount_end_time" + AppUser.getInstance().getUid())
        // The j > 0 check excludes the 0 that onChronometerTick stores once the countdown has
        // ended.
        if (j > 0 && System.currentTimeMillis() <= j) {
            view!!.findViewById<FrameLayout>(R.id.fl_fragment_home_inside_vip_discount_widget)
                .setVisibility(View.VISIBLE)
            view!!.findViewById<FrameLayout>(R.id.fl_fragment_home_inside_vip_discount_widget)
                .setOnClickListener {
                    SubscribeMemberActivity.start(
                        context,
                        55,
                        0,
                        0,
                        true
                    )
                }
            view!!.findViewById<Chronometer>(R.id.chronometer_fragment_home_inside)
                .setCountDown(true)
            val elapsedRealtime: Long = SystemClock.elapsedRealtime()
            // This converts the wall-clock end time to the chronometer's elapsedRealtime clock.
            // With 60000 ms left and elapsedRealtime at 1,000,000, the base is 1,060,000 and the
            // countdown shows 1:00.
            view!!.findViewById<Chronometer>(R.id.chronometer_fragment_home_inside)
                .setBase((j - System.currentTimeMillis()) + elapsedRealtime)
            view!!.findViewById<Chronometer>(R.id.chronometer_fragment_home_inside)
                .setOnChronometerTickListener(this)
            view!!.findViewById<Chronometer>(R.id.chronometer_fragment_home_inside).start()
            return
        }
        view!!.findViewById<FrameLayout>(R.id.fl_fragment_home_inside_vip_discount_widget)
            .setVisibility(View.GONE)
    }

    /**
     * When the base is reached it stops the countdown, hides the widget, and stores 0 as the end
     * time so later resumes hide the widget.
     */
    override fun onChronometerTick(chronometer: Chronometer?) {
        val elapsedRealtime: Long = SystemClock.elapsedRealtime()
        if (chronometer!!.getBase() - elapsedRealtime <= 0) {
            chronometer.stop()
            view!!.findViewById<FrameLayout>(R.id.fl_fragment_home_inside_vip_discount_widget)
                .setVisibility(View.GONE)
            SharedPrefencesUtils.putLong("vip_discount_end_time" + AppUser.getInstance().getUid(), 0)
        }
    }

    /**
     * With no more data it only ends the pull so the footer spinner stops; otherwise it requests
     * the current page as method 2.
     */
    private fun loadMoreData() {
        if (noMoreData) {
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right).onRefreshComplete()
        } else {
            requestUserList(type, page, 2)
        }
    }

    /**
     * The list itself is cleared only when the page-1 response arrives, so the old rows stay
     * visible until then.
     */
    private fun reloadFromStart() {
        page = 1
        requestUserList(type, 1, 1)
    }

    /**
     * method is the request method: 1 for a pull-down reload, 2 for a load-more. Only a load-more
     * scrolls, by the footer height, so the newly appended rows come into view.
     */
    private fun notifyList(method: Int) {
        if (view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right) == null) {
            return
        }
        // This stays 0 for a reload, so the posted smoothScrollBy does not move the list.
        var scrollOffset: Int = 0
        if (method == 2) {
            scrollOffset = view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                .getFooterSizeAgain()
        }
        val finalScrollOffset = scrollOffset
        // Posting to the list's queue runs the adapter refresh, the end of the refresh state and
        // the scroll together on the UI thread, after work already queued there.
        view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right).post {
            adapter!!.notifyDataSetChanged()
            val refreshingList =
                view!!.findViewById<PullToRefreshListView?>(R.id.pull_refresh_list_home_right)
            if (refreshingList != null) {
                refreshingList.onRefreshComplete()
            }
            val scrollingList =
                view!!.findViewById<PullToRefreshListView?>(R.id.pull_refresh_list_home_right)
            if (scrollingList != null && scrollingList.getRefreshableView() != null) {
                scrollingList.getRefreshableView().smoothScrollBy(finalScrollOffset, 650)
            }
        }
        // This runs right away, not inside the posted block, and only when the parent is a
        // HomeFragment.
        val hostFragment = parentFragment
        if (hostFragment is HomeFragment) {
            hostFragment.stopAnimation()
        }
    }

    /**
     * Called when the fragment stops, becomes invisible, or changes language; isRefreshExpired
     * measures from this time.
     */
    override fun setLastLoadTime() {
        lastLoadTime = System.currentTimeMillis()
    }

    /**
     * For example, a fragment left at time t and shown again at t + 200000 ms has been away longer
     * than 180000 ms, so this is true.
     */
    private val isRefreshExpired: Boolean
        get() = if (lastLoadTime == 0L) {
            false
        } else System.currentTimeMillis() - lastLoadTime > AUTO_REFRESH_TIME

    /**
     * Refreshes only while the fragment is marked visible to the user.
     */
    override fun activeRefresh() {
        if (userVisibleHint) {
            autoRefresh()
        }
    }

    override fun autoRefreshList() {
        if (isRefreshExpired) {
            autoRefresh()
        }
    }

    /**
     * Empties the rows at once so the list shows no old data, asks the list to enter its
     * refreshing state, and moves the selection back to row 0.
     */
    fun autoRefresh() {
        if (view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right) != null) {
            userList.clear()
            adapter?.notifyDataSetChanged()
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right).autoRefresh()
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                .getRefreshableView().setSelection(0)
        }
    }

    /**
     * Pending messages are cleared first, so repeated calls still leave just one message, due
     * 30000 ms (30 s) later.
     */
    override fun sendRingMsg() {
        if (handler != null) {
            clearMsg()
            handler.sendEmptyMessageDelayed(0, 30000)
        }
    }

    override fun clearMsg() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Returns null when userList is empty, and otherwise a filtered list that may itself be empty.
     * A user qualifies when online is "1", is_game is not 1, and both ShareDataManager checks pass
     * for the id.
     */
    private fun getOnlineUsers(): ArrayList<UserHome>? {
        if (userList.size <= 0) return null
        val userHomes = ArrayList<UserHome>()
        for (item: UserHome in userList) {
            if (item.online == "1" && item.is_game != 1 && ShareDataManager.getInstance()
                    .canPopularCall(item.id) && ShareDataManager.getInstance()
                    .isGreaterThanRejectWaitTime(item.id)
            ) {
                userHomes.add(item)
            }
        }
        return userHomes
    }

    fun getRandomAnchor(): UserHome? {
        val onlineUsers = getOnlineUsers()
        if (onlineUsers != null && onlineUsers.size > 0) {
            // nextInt(size) gives 0 to size - 1; with 3 candidates the index is 0, 1 or 2.
            val index: Int = Random().nextInt(onlineUsers.size)
            if (onlineUsers.size > index) {
                return onlineUsers.get(index)
            }
        }
        return null
    }

    /**
     * Copies the user's name, id, avatar, url, video price and level into an AVideo and wraps it
     * in a Call whose other fields are fixed values. It returns null for a null user or when any
     * step throws.
     */
    private fun buildCall(user: UserHome?): Call? {
        if (user == null) {
            return null
        }
        try {
            val anchorVideo = AVideo()
            anchorVideo.name = user.nickname
            anchorVideo.remarks = ""
            anchorVideo.sex = 0
            anchorVideo.id = user.id
            anchorVideo.avatar = user.head_image
            anchorVideo.videoUrl = user.url
            anchorVideo.audioPrice = 0
            anchorVideo.videoPrice = user.video_price
            anchorVideo.level = user.level
            val call = Call()
            call.aVideo = anchorVideo
            call.callId = 0
            call.isReceiver = false
            call.type = 1
            call.callMass = 1
            call.isFromGroup = true
            call.rejectType = 3
            return call
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Reads only the last known fix of the network provider, and only when that provider is
     * enabled; otherwise it gives null and the request is sent without coordinates.
     */
    private val networkLocation: Location?
        get() {
            val locationManager = LokApp.getInstance()
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val providers = locationManager.getProviders(true)
            return if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } else {
                null
            }
        }

    /**
     * Calls ApplicationUtil.autoCall and returns true only when the call is non-null,
     * isNormalMaleUser holds, and isPopularCallToday holds for the anchor's id. The handler
     * ignores the result.
     */
    fun tryToRing(call: Call?): Boolean {
        if (call == null) {
            return false
        }
        if (ApplicationUtil.isNormalMaleUser() && ShareDataManager.getInstance()
                .isPopularCallToday(call.aVideo?.id)
        ) {
            ApplicationUtil.autoCall(getActivity(), call)
            return true
        }
        return false
    }

    /**
     * The empty view is inflated without being attached, so it appears only once setEmptyView is
     * called.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        pageName = getString(R.string.newest)
        val rootView: View = inflater.inflate(R.layout.fragment_home_inside, container, false)
        emptyView = inflater.inflate(R.layout.home_list_empty, container, false)
        return rootView
    }

    /**
     * Re-checking the widget on every resume hides offers that expired while the fragment was
     * away.
     */
    override fun onResume() {
        super.onResume()
        setupVipDiscountWidget()
    }

    /**
     * listView is passed only for layout params. The header is added as not selectable and kept in
     * bannerView for the banner manager and for noNeedToShowBanner.
     */
    private fun addBannerHeader() {
        val listView: ListView =
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                .getRefreshableView()
        bannerView =
            LayoutInflater.from(getActivity())
                .inflate(R.layout.activity_banner, listView, false) as RelativeLayout
        listView.addHeaderView(bannerView, null, false)
    }

    /**
     * view?. is used because this runs from the banner network callback, when the view may already
     * be gone.
     */
    private fun noNeedToShowBanner() {
        val pullRefreshList =
            view?.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
        if (pullRefreshList != null) {
            val listView: ListView? = pullRefreshList.getRefreshableView()
            listView?.removeHeaderView(bannerView)
        }
    }


    /**
     * Without a banner this returns at once, so hidden is not updated and no refresh happens. With
     * a banner, hiding pauses the loop and showing restarts it, and both cases clear and refresh
     * the list.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!bannerShown) {
            return
        }
        if (hidden) {
            bannerManager!!.pauseLoop()
        } else {
            bannerManager!!.startLoop(loopEnabled)
        }
        this.hidden = hidden
        autoRefresh()
    }

    /**
     * The loop restarts only if a banner exists and the last onHiddenChanged did not hide the
     * fragment.
     */
    override fun onStart() {
        super.onStart()
        if (bannerShown && !hidden) {
            bannerManager!!.startLoop(loopEnabled)
        }
    }

    /**
     * Stamps lastLoadTime only when a banner is shown.
     */
    override fun onStop() {
        super.onStop()
        if (bannerShown) {
            bannerManager!!.pauseLoop()
            setLastLoadTime()
        }
    }

    /**
     * Becoming visible refreshes the list if more than three minutes have passed and starts the
     * ring loop; becoming invisible stamps the time and stops the loop.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            autoRefreshList()
            sendRingMsg()
        } else {
            setLastLoadTime()
            clearMsg()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (bannerShown) {
            bannerManager!!.cancelLoop()
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread; any block-list
     * change reloads page 1.
     */
    @Subscribe
    fun onEventBlockChange(bean: BlockBean?) {
        reloadFromStart()
    }

    /**
     * notifyList(1) ends any pending refresh without scrolling. The paging state is then reset,
     * and autoRefresh empties the rows before the list refreshes with the new language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageTypeChange(languageType: LanguageType) {
        this.languageType = languageType.value.toString()
        notifyList(1)
        this.page = 1
        this.noMoreData = false
        setLastLoadTime()
        autoRefresh()
    }

    /**
     * Handles only events whose count is 0. It updates the first row whose id equals the event uid
     * and redraws only if a row matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreeVideoCountUpdate(event: FreeVideoCountEvent?) {
        if (event == null) return
        if (event.free_video_count != 0) return
        var updated = false
        for (it in userList) {
            if (it == null) continue
            // The numeric uid is compared as a string because the row id is text.
            if (!TextUtils.isEmpty(it.id) && it.id == event.uid.toString()) {
                it.free_video_count = event.free_video_count
                updated = true
                break
            }
        }
        if (updated) adapter?.notifyDataSetChanged()
    }

    /**
     * Any failure or a code other than 200 removes the header. With result 1 and a non-empty msg
     * array it adds the header and starts the banner loop; if msg is missing, nothing changes. If
     * the main activity is null, the header is added but bannerShown stays false.
     */
    private fun loadBanner(view: View?) {
        this.bannerManager = BannerNewestManager.getInstance()
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().getUser().id.toString())
        AppAsyncHttpHelper.httpsGet(
            "/app/index/banner.php",
            params,
            object : AsyncHttpHelper.OnHttpListener<JSONObject?> {
                override fun onHttpListener(success: Boolean, obj: JSONObject?) {
                    if (!success || obj == null || obj.optInt("code") != 200) {
                        bannerShown = false
                        noNeedToShowBanner()
                        return
                    }
                    try {
                        val data = obj.getJSONObject("data")
                        if (data.getInt("result") == 1) {
                            val jsonArray = data.optJSONArray("msg")
                            jsonArray?.let {
                                val sourceList = Gson().fromJson<MutableList<BannerSource>>(
                                    jsonArray.toString(),
                                    object : TypeToken<MutableList<BannerSource>?>() {

                                    }.getType()
                                )
                                if (sourceList != null && sourceList.size > 0) {
                                    // The callback may arrive after the view is destroyed, and
                                    // addBannerHeader needs the view.
                                    if (this@HomeNewsFragment.view == null) return
                                    addBannerHeader()
                                    val mainActivity = LokApp.getInstance().getMainActivity()
                                    if (mainActivity != null) {
                                        bannerManager!!.init(mainActivity, bannerView)
                                            .attachViewPager(R.id.vp_ad).setRemoteSource(sourceList)
                                            .startLoop(loopEnabled)
                                        bannerShown = true
                                    }
                                    return
                                }
                                noNeedToShowBanner()
                            }
                        } else {
                            noNeedToShowBanner()
                            bannerShown = false
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        noNeedToShowBanner()
                        bannerShown = false
                    }
                }
            })
    }

    /**
     * Builds the request from the uid, type, page, language and optional coordinates. Responses
     * that arrive after the view is gone are ignored. On success rows are parsed and blocked ids
     * skipped; on failure only the refresh state ends, and the empty view is shown if no rows
     * exist.
     */
    private fun requestUserList(type: Int, page: Int, method: Int) {
        if (emptyView!!.visibility == View.VISIBLE) {
            emptyView!!.visibility = View.GONE
        }
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().getUser().id.toString())
        params.put("type", type.toString())
        params.put("page", page.toString())
        params.put("language_type", languageType)

        networkLocation?.let {
            params.put("longitude", "${it.longitude}")
            params.put("latitude", "${it.latitude}")
        }
        AppLog.i("aaa", "USER_LIST,params-->$params")
        AppAsyncHttpHelper.httpsGet(
            "/app/index/user_list.php",
            params,
            object : AsyncHttpHelper.OnHttpListener<JSONObject?> {
                override fun onHttpListener(httpSuccess: Boolean, response: JSONObject?) {
                    AppLog.i("PullToRefreshBase", "list1--->$response")
                    if (view?.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right) == null) {
                        return
                    }
                    if (httpSuccess) {
                        try {
                            val str: String? =
                                response?.getJSONObject("data")?.getString("msg")
                            // This is the page parameter, meaning the page that was requested, so
                            // a page-1 response replaces the list rather than adding to it.
                            if (page == 1) {
                                userList.clear()
                            }
                            val list: MutableList<UserHome> = Gson().fromJson<MutableList<UserHome>>(
                                str,
                                object : TypeToken<MutableList<UserHome>?>() {}.type
                            )
                            if (!list.isEmpty()) {
                                val size: Int = list.size
                                var i: Int = 0
                                while (i < size) {
                                    if (!BlockManager.getInstance().isBlocked(list.get(i).id)) {
                                        userList.add(list.get(i))
                                    }
                                    i++
                                }
                                // This increments the field, not the parameter, whenever the
                                // server returned rows, even if every row was blocked.
                                this@HomeNewsFragment.page++
                            }
                            // A short page marks the end. For example, 15 rows sets noMoreData;
                            // exactly 20 keeps loading, and the next pull asks for the following
                            // page.
                            if (list.isEmpty() || list.size < 20) {
                                view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                                    .setEmptyView(emptyView)
                                noMoreData = true
                            } else {
                                noMoreData = false
                            }
                            updateLoadingLabels()
                            adapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // This finally block ends the refresh state even when parsing throws,
                            // so the spinner does not stay on.
                            notifyList(method)
                        }
                    } else {
                        AppLog.i("PullToRefreshBase", "list2--->$response")
                        view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                            .onRefreshComplete()
                        if (userList.size == 0) {
                            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                                .setEmptyView(emptyView)
                        }
                    }
                }
            })
    }

    /**
     * Switches the footer to the no-more text while noMoreData is set, and back to the normal pull
     * labels otherwise.
     */
    private fun updateLoadingLabels() {
        val endFooterLayout =
            view!!.findViewById<PullToRefreshListView>(R.id.pull_refresh_list_home_right)
                .getLoadingLayoutProxy(false, true)
        if (noMoreData) {
            endFooterLayout.setPullLabel(resources.getString(R.string.nomore))
            endFooterLayout.setRefreshingLabel(resources.getString(R.string.nomore))
            endFooterLayout.setReleaseLabel(resources.getString(R.string.nomore))
        } else {
            endFooterLayout.setPullLabel(resources.getString(R.string.list_end_pull_label))
            endFooterLayout.setRefreshingLabel(resources.getString(R.string.list_end_refreshing_label))
            endFooterLayout.setReleaseLabel(resources.getString(R.string.list_end_release_label))
        }
        endFooterLayout.setLoadingDrawable(null)
    }

    companion object {
        /**
         * 180000 ms is three minutes, the time after lastLoadTime that autoRefreshList waits
         * before it refreshes.
         */
        const val AUTO_REFRESH_TIME: Long = 180000

        @JvmStatic
        fun newInstance(type: Int): BaseMainFragment {
            val bundle = Bundle()
            return HomeNewsFragment().apply {
                bundle.putInt("type", type)
                arguments = bundle
            }
        }
    }
}
