/*
 * Shows a paged, pull-to-refresh list of users fetched from user_list.php, with an optional banner
 * header from banner.php above it. Each response comes back through a callback into a handler
 * method, which filters out blocked ids, updates the shared page and noMoreData state and then
 * calls finishLoading to redraw. The banner loop's start, pause and cancel calls only happen while
 * bannerShown is true. A main-looper handler re-arms itself every 30 seconds while the fragment is
 * visible and may auto-call a random online user from the loaded list. Block-change and
 * language-change events reload the list.
 */
package com.synenix.xy.fragment

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.synenix.xy.R
import com.synenix.xy.adatper.HomeRightAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.AVideo
import com.synenix.xy.bean.BlockBean
import com.synenix.xy.bean.Call
import com.synenix.xy.bean.LanguageType
import com.synenix.xy.bean.RemoteData
import com.synenix.xy.bean.UserHome
import com.synenix.xy.lifecycle.EventBusLifecycle
import com.synenix.xy.table.BlockManager
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.BannerRecommendManager
import com.synenix.xy.util.ShareDataManager

import kotlinx.android.synthetic.main.fragment_home_inside.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.Random

class HomeRecommendFragment : BaseMainFragment() {

    /**
     * Set in loadBanner and used with !! in the lifecycle methods, which only touch it when
     * bannerShown is true.
     */
    private var bannerManager: BannerRecommendManager? = null

    private val autoLoop = true

    /**
     * The next page number to request; reset to 1 on reload and increased only when a response
     * carries at least one user.
     */
    private var page = 1
    private var hidden = false

    private var adapter: HomeRightAdapter? = null

    /**
     * Zero means no stop or hide has been recorded yet, so shouldAutoRefresh returns false.
     */
    private var lastLoadTime: Long = 0

    private var bannerHeader: RelativeLayout? = null

    private var emptyView: View? = null

    /**
     * True only after the banner header was added and the banner manager was started; every banner
     * loop call in the lifecycle methods checks it first.
     */
    private var bannerShown = false

    //列表类型
    private val listType = "3"
    /**
     * Sent as language_type on every list request; it stays "0" until a LanguageType event
     * replaces it.
     */
    private var languageCode = "0"

    private var userList: MutableList<UserHome> = ArrayList()
    /**
     * Set when a response has fewer than 20 users; while true, pull-up only closes the footer and
     * sends no request.
     */
    private var noMoreData = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        pageName = getString(R.string.tuijian)
        val view = inflater.inflate(R.layout.fragment_home_inside, container, false)
        emptyView = inflater.inflate(R.layout.home_list_empty, container, false)
        return view
    }


    /**
     * The banner and the first page are requested in parallel, and their callbacks may return in
     * either order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadBanner(bannerHeader)
        reloadFirstPage()
    }

    private fun initView() {
        setupPullLayout()
        adapter = HomeRightAdapter(activity, userList)
        pull_refresh_list_home_right.setAdapter(adapter)
        // Pull-down restarts from page 1 and pull-up requests the current page value.
        pull_refresh_list_home_right.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                reloadFirstPage()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                loadMoreData()
            }
        })
    }

    /**
     * The top margin is the status bar height plus 44dp, so the list starts below both bars. The
     * status bar height comes from the system "status_bar_height" dimen, or 20dp if the system has
     * none.
     */
    private fun setupPullLayout() {
        var statusBarHeight = ApplicationUtil.dip2px(20f)//设置默认值
        val resourceId = requireActivity().resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = requireActivity().resources.getDimensionPixelSize(resourceId)
        }
        val actionBarHeight = ApplicationUtil.dip2px(44f)
        val lp = pull_refresh_list_home_right.layoutParams as FrameLayout.LayoutParams
        lp.setMargins(lp.leftMargin, statusBarHeight + actionBarHeight, lp.rightMargin, lp.bottomMargin)
        pull_refresh_list_home_right.layoutParams = lp

        // The first proxy holds the pull-down header labels and the second the pull-up footer
        // labels; updateFooterLabels later swaps the footer texts.
        val startLabels = pull_refresh_list_home_right.getLoadingLayoutProxy(true, false)
        startLabels.setPullLabel(resources.getString(R.string.list_start_pull_label))
        startLabels.setRefreshingLabel(resources.getString(R.string.list_start_refreshing_label))
        startLabels.setReleaseLabel(resources.getString(R.string.list_start_release_label))

        val endLabels = pull_refresh_list_home_right.getLoadingLayoutProxy(false, true)
        endLabels.setPullLabel(resources.getString(R.string.list_end_pull_label))
        endLabels.setRefreshingLabel(resources.getString(R.string.list_end_refreshing_label))
        endLabels.setReleaseLabel(resources.getString(R.string.list_end_release_label))
        endLabels.setLoadingDrawable(null)

    }

    /**
     * For a pull-up (loadType 2), the list scrolls down by the footer height over 650 ms, which
     * moves the newly added rows into view.
     */
    private fun finishLoading(loadType: Int) {
        var offset = 0
        if (loadType == 2) {
            offset = pull_refresh_list_home_right.footerSizeAgain
        }
        val finalOffset = offset
        // Posting defers the redraw to the list's message queue, and the null check there skips
        // the work if the view is gone by then.
        pull_refresh_list_home_right.post {
            if (pull_refresh_list_home_right != null) {
                adapter!!.notifyDataSetChanged()
                pull_refresh_list_home_right.onRefreshComplete()
                pull_refresh_list_home_right.refreshableView.smoothScrollBy(finalOffset, 650)
            }
        }
        // Finishing a load also stops the parent HomeFragment's animation, when that is the
        // parent.
        if (parentFragment != null) {
            if (parentFragment is HomeFragment) {
                (parentFragment as HomeFragment).stopAnimation()
            }
        }
    }

    private fun addBannerHeader() {
        val listView = pull_refresh_list_home_right.refreshableView
        bannerHeader = LayoutInflater.from(activity).inflate(R.layout.activity_banner, listView, false) as RelativeLayout
        // Adding the header as not selectable keeps taps on the banner from reaching the list's
        // item handling.
        listView.addHeaderView(bannerHeader, null, false)
    }

    private fun reloadFirstPage() {
        page = 1
        requestUserList(listType, 1, 1)
    }

    /**
     * Sends the current page number, which the last successful response already increased.
     */
    private fun loadMoreData() {
        if (!noMoreData) {
            requestUserList(listType, page, 2)
        } else {
            pull_refresh_list_home_right.onRefreshComplete()
        }
    }

    private fun handleBannerResponse(view: View?, httpSuccess: Boolean, obj: JSONObject?) {
        // The banner is shown only when HTTP succeeds, code is 200 and data.result is 1; any other
        // outcome removes the header.
        if (!httpSuccess || obj == null || obj.optInt("code") != 200) {
            bannerShown = false
            noNeedToShowBanner()
            return
        }
        try {
            val dataObj = obj.getJSONObject("data")
            val result = dataObj.getInt("result")
            if (result != 1) {
                bannerShown = false
                noNeedToShowBanner()
                return
            }
            // If the msg array is missing, the method returns without removing the header or
            // changing bannerShown.
            val msg = dataObj.optJSONArray("msg") ?: return
            val list: List<RemoteData?>? = Gson().fromJson<List<RemoteData?>>(msg.toString(), object : TypeToken<List<RemoteData?>>() {}.type)

            if (list.isNullOrEmpty()) {
                noNeedToShowBanner()
            } else {
                // Returns if the list view is gone; otherwise the header is inflated and added
                // before the banner manager binds to it.
                if (pull_refresh_list_home_right == null) return
                addBannerHeader()
                val mainActivity = LokApp.getInstance().mainActivity
                mainActivity?.let {
                    // Without a main activity the banner manager is never started and bannerShown
                    // stays false, even though the header is already added.
                    bannerManager!!.init(it, bannerHeader)
                        .attachViewPager(R.id.vp_ad)
                        .setRemoteSource(list)
                        .startLoop(autoLoop)
                    bannerShown = true
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            bannerShown = false
            noNeedToShowBanner()
        }
    }

    /**
     * loadType receives the requested page number, so userList is cleared whenever page 1 was
     * asked for. refreshType picks how finishLoading scrolls.
     */
    private fun handleUserListResponse(httpSuccess: Boolean, obj: JSONObject?, loadType: Int, refreshType: Int) {
        AppLog.i("aaa", "Recommended list--->$obj")
        if (pull_refresh_list_home_right == null) {
            return
        }
        if (!httpSuccess) {
            if (pull_refresh_list_home_right != null) {
                pull_refresh_list_home_right.onRefreshComplete()
                pull_refresh_list_home_right.setEmptyView(emptyView)
            }
            return
        }
        try {
            var msg: String? = null
            if (obj != null) {
                val dataObj = obj.getJSONObject("data")
                msg = dataObj.getString("msg")
            }
            // Clearing only happens after the failure check above, so a failed refresh leaves the
            // old rows visible.
            if (loadType == 1) {
                userList.clear()
            }
            // If obj is null, msg stays null; the failure from Gson ends in the catch below, and
            // finally still completes the refresh.
            val list: List<UserHome> = Gson().fromJson(msg, object : TypeToken<List<UserHome>>() {}.type)
            if (list.isNotEmpty()) {
                val size = list.size
                for (i in 0 until size) {
                    // Blocked ids are dropped here, but the page count and the under-20 check
                    // below still use the unfiltered server list.
                    if (!BlockManager.getInstance().isBlocked(list[i].id))
                        userList.add(list[i])
                }
                // For example, page 2 returning 20 users makes page 3 the next pull-up; an empty
                // response keeps page at 2.
                page++
            }
            // 设置分页控件已停止
            if (list.isEmpty() || list.size < 20) {
                // Fewer than 20 users is taken as the last page: 15 users sets noMoreData to true,
                // and 20 users keeps paging open.
                pull_refresh_list_home_right.setEmptyView(emptyView)
                noMoreData = true
            } else {
                noMoreData = false
            }
            updateFooterLabels()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even after a parse exception, so the pull indicator never stays spinning.
            finishLoading(refreshType)
        }
    }

    /**
     * While noMoreData is true, all three footer states show the nomore string; otherwise they get
     * back the normal pull-up texts.
     */
    private fun updateFooterLabels() {
        val endLabels = pull_refresh_list_home_right.getLoadingLayoutProxy(false, true)
        if (noMoreData) {
            endLabels.setPullLabel(resources.getString(R.string.nomore))
            endLabels.setRefreshingLabel(resources.getString(R.string.nomore))
            endLabels.setReleaseLabel(resources.getString(R.string.nomore))
        } else {
            endLabels.setPullLabel(resources.getString(R.string.list_end_pull_label))
            endLabels.setRefreshingLabel(resources.getString(R.string.list_end_refreshing_label))
            endLabels.setReleaseLabel(resources.getString(R.string.list_end_release_label))
        }
        endLabels.setLoadingDrawable(null)
    }

    private fun loadBanner(view: View?) {
        bannerManager = BannerRecommendManager.getInstance()
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", java.lang.String.valueOf(AppUser.getInstance().user.id))
        AppAsyncHttpHelper.httpsGet("/app/index/banner.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                handleBannerResponse(view, httpSuccess, obj)
            }
        })
    }

    /**
     * Each step returns quietly if the list or its inner ListView is not available.
     */
    private fun noNeedToShowBanner() {
        val listHomeRight = pull_refresh_list_home_right ?: return
        val listView = listHomeRight.refreshableView ?: return
        listView.removeHeaderView(bannerHeader)
    }

    /**
     * Example: the fragment was hidden at time t and shown again at t + 200000 ms, which is more
     * than AUTO_REFRESH_TIME of 180000 ms, so this returns true.
     */
    private fun shouldAutoRefresh(): Boolean {
        return if (lastLoadTime == 0L) {
            false
        } else System.currentTimeMillis() - lastLoadTime > AUTO_REFRESH_TIME
    }

    /**
     * The request carries the user id, list type, page and language, and adds the last network
     * location only when one is available.
     */
    private fun requestUserList(type: String, page: Int, refreshType: Int) {
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", java.lang.String.valueOf(AppUser.getInstance().user.id))
        params.put("type", type)
        params.put("page", page.toString())
        params.put("language_type", languageCode)
        val location = findLastLocation()
        if (location != null) {
            params.put("longitude", "${location.longitude}")
            params.put("latitude", "${location.latitude}")
        }
        AppAsyncHttpHelper.httpsGet("/app/index/user_list.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                handleUserListResponse(httpSuccess, obj, page, refreshType)
            }
        })
    }

    /**
     * Only refreshes when the fragment is the one the user sees.
     */
    override fun activeRefresh() {
        if (userVisibleHint) autoRefresh()
    }


    /**
     * Also scrolls back to the first row, so the refresh runs from the top.
     */
    fun autoRefresh() {
        if (pull_refresh_list_home_right != null) {
            pull_refresh_list_home_right.autoRefresh()
            pull_refresh_list_home_right.refreshableView.setSelection(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer receives this fragment, whose @Subscribe methods handle the block and
        // language events.
        lifecycle.addObserver(EventBusLifecycle(this))
    }

    /**
     * Reloading page 1 applies the new block list to every row, since BlockManager is checked
     * again for each user.
     */
    @Subscribe
    fun onEventBlockChange(blockBean: BlockBean?) {
        reloadFirstPage()
    }

    override fun onStart() {
        super.onStart()
        // The banner is not restarted while the fragment is hidden; onHiddenChanged resumes it
        // when it is shown again.
        if (bannerShown && !hidden) {
            bannerManager!!.startLoop(autoLoop)
        }
    }

    override fun onStop() {
        super.onStop()
        if (bannerShown) {
            bannerManager!!.pauseLoop()
            // The stop time is recorded only when a banner is showing.
            setLastLoadTime()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (bannerShown) {
            bannerManager!!.cancelLoop()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Without a banner this returns early, so neither the hidden flag nor the auto refresh
        // below is updated.
        if (!bannerShown) {
            return
        }
        if (hidden) {
            bannerManager!!.pauseLoop()
        } else {
            bannerManager!!.startLoop(autoLoop)
        }
        this.hidden = hidden
        autoRefresh()
    }

    /**
     * 距上次加载超过间隔时间时触发自动刷新
     */
    override fun autoRefreshList() {
        if (shouldAutoRefresh()) {
            autoRefresh()
        }
    }

    /**
     * Serves as the reference point for shouldAutoRefresh.
     */
    override fun setLastLoadTime() {
        lastLoadTime = System.currentTimeMillis()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageTypeChange(languageType: LanguageType) {
        languageCode = languageType.value.toString()
        // Completes any refresh in progress before the list is emptied and reloaded for the new
        // language.
        finishLoading(1)
        page = 1
        userList.clear()
        adapter?.notifyDataSetChanged()
        autoRefresh()
    }

    /**
     * Only the network provider counts, and only when it is among the enabled providers; the
     * result is its last cached fix, or null.
     */
    private fun findLastLocation(): Location? {
        val locationManager = LokApp.getInstance()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        var location: Location? = null
        for (provider in providers) {
            if (LocationManager.NETWORK_PROVIDER == provider) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                return location
            }
        }
        return location
    }

    /**
     * Returns null for an empty list and an empty list when no row has online "1"; getRandomAnchor
     * treats both cases the same.
     */
    private fun getOnlineUsers(): ArrayList<UserHome>? {
        if (userList.isNotEmpty()) {
            val onlineUsers = ArrayList<UserHome>()
            for (home in userList) {
                if (home.online == "1") {
                    onlineUsers.add(home)
                }
            }
            return onlineUsers
        }
        return null
    }

    /**
     * 从列表的在线用户中随机获取一个用户
     * @return 用户对象（允许返回null，意味着不拨打推送电话）
     */
    fun getRandomAnchor(): UserHome? {
        val onlineUsers = getOnlineUsers()
        if (onlineUsers != null && onlineUsers.isNotEmpty()) {
            // nextInt returns a value from 0 to size minus 1, so with 3 online users the index is
            // 0, 1 or 2.
            val index = Random().nextInt(onlineUsers.size)
            if (onlineUsers.size > index) {
                return onlineUsers[index]
            }
        }
        return null
    }

    /**
     * Rings only for a normal male user, for a non-null call whose anchor id ShareDataManager
     * reports as a popular call today; returns true when autoCall was started.
     */
    fun tryToRing(call: Call?): Boolean {
        if (ApplicationUtil.isNormalMaleUser()) {
            if (call != null) {
                if (ShareDataManager.getInstance().isPopularCallToday(call.aVideo?.id)) {
                    ApplicationUtil.autoCall(activity, call)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Copies the user's name, id, avatar, video url, video price and level into the call and fills
     * the other fields with fixed values; a null user gives a null call.
     */
    private fun buildCall(home: UserHome?): Call? {
        return try {
            home?.let {
                val homeVideo = AVideo()
                homeVideo.name = home.nickname
                homeVideo.remarks = ""
                homeVideo.sex = 0
                homeVideo.id = home.id
                homeVideo.avatar = home.head_image
                homeVideo.videoUrl = home.url
                homeVideo.audioPrice = 0
                homeVideo.videoPrice = home.video_price
                homeVideo.level = home.level

                val call = Call()
                call.aVideo = homeVideo
                call.callId = 0
                call.isReceiver = false
                call.type = 1
                call.callMass = 1
                call.isFromGroup = true
                call
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Each message makes one ring attempt and then schedules the next, so attempts repeat every 30
     * seconds until clearMsg runs.
     */
    private val ringHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val randomAnchor = getRandomAnchor()
            tryToRing(buildCall(randomAnchor))
            sendRingMsg()
        }
    }

    /**
     * Clearing first keeps at most one pending message, even when this is called many times.
     */
    override fun sendRingMsg() {
        if (ringHandler != null) {
            clearMsg()
            ringHandler.sendEmptyMessageDelayed(0, 30000) // 30秒
        }
    }

    override fun clearMsg() {
        if (ringHandler != null) {
            ringHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Becoming visible may refresh the list and starts the ring timer; becoming invisible records
     * the time and stops the timer.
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

    companion object {

        /**
         * 自动刷新的间隔时间（3分钟）
         */
        const val AUTO_REFRESH_TIME = 3 * 60 * 1000L

    }
}
