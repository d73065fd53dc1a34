/*
 * Drives the user's own profile screen. It inflates a data-bound layout, wires every row's click
 * to this fragment, and on each resume or un-hide fetches the my_info endpoint to fill the
 * nickname, ID, avatar, membership badges, attestation icons, visitor previews and server-defined
 * web menu rows. The same response is parsed into User and UserInfo, stored in the AppUser
 * singleton and posted to MineViewModel.userInfo, whose observer recomputes the recharge row.
 * Changing the avatar runs picker and crop, then upload token, then file upload, then the
 * upload.php post, and ends in onUploadHeadResult, which redraws the avatar and its status badge.
 * The view model is registered in onResume and unregistered in onPause.
 */
package com.synenix.xy.fragment

import android.content.Intent
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.TextUtilsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.beans.GameBean
import com.weltatix.libfunction.beans.User
import com.weltatix.libfunction.beans.UserInfo
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.env.CommonConfig
import com.cj.lib.app.util.AppUtil
import com.cj.lib.app.util.GlideUtil
import com.cj.lib.app.util.SharedPrefencesUtils
import com.cj.lib.app.util.StatusBarUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.activity.AboutFollowActivity
import com.synenix.xy.activity.AlbumActivity
import com.synenix.xy.activity.BaseWebActivity
import com.synenix.xy.activity.BeautyActivity
import com.synenix.xy.activity.BindPhoneActivity
import com.synenix.xy.activity.CallLogActivity
import com.synenix.xy.activity.DriveMallActivity
import com.synenix.xy.activity.FemaleVerifyActivity
import com.synenix.xy.activity.IncomeActivity
import com.synenix.xy.activity.MembershipActivity
import com.synenix.xy.activity.MineTopicActivity
import com.synenix.xy.activity.MineVideosActivity
import com.synenix.xy.activity.MineVisitorActivity
import com.synenix.xy.activity.MyBackPackActivity
import com.synenix.xy.activity.PersonalActivity
import com.synenix.xy.activity.SettingActivity
import com.synenix.xy.activity.SubscribeMemberActivity
import com.synenix.xy.adatper.VisitorPreviewAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Consume
import com.synenix.xy.bean.VisitorUser
import com.synenix.xy.bean.events.FreeVideoCountEvent
import com.synenix.xy.binding.CommonUtil
import com.synenix.xy.config.PayConfig
import com.synenix.xy.databinding.FragmentMineBinding
import com.synenix.xy.table.BlockManager
import com.synenix.xy.util.AlbumUtils
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.PreferenceHelper
import com.synenix.xy.util.QiNiuManager
import com.synenix.xy.util.RankHelper
import com.synenix.xy.util.ShareDataManager
import com.synenix.xy.util.TimeUtil
import com.synenix.xy.viewModel.MineViewModel
import com.synenix.xy.widget.MineItemView
import com.synenix.xy.widget.ThemeDialog
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own click listener, so the single onClick below handles every view wired in
 * initViews by switching on the view id.
 */
class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created again each time updateVisitors finds at least one unblocked visitor, and handed the
     * shared visitors list.
     */
    private var visitorAdapter: VisitorPreviewAdapter? = null
    /**
     * Backing list for the visitor grid. updateVisitors clears and refills it only when the
     * response carries a visitor data array; otherwise it keeps its previous contents.
     */
    private val visitors: MutableList<VisitorUser> = ArrayList()

    /**
     * Created on first access and scoped to this fragment, so the binding set in onCreateView and
     * the observer added in onViewCreated share one instance.
     */
    private val _viewModel : MineViewModel by lazy {
        ViewModelProvider(this).get(MineViewModel::class.java)
    }
    /**
     * Assigned in onCreateView; nothing may touch it before the view is created.
     */
    private lateinit var binding : FragmentMineBinding
    /**
     * Latest avatar URL, written by both the my_info response and the upload response.
     * updateAvatarStatus loads whatever is here, so it must be set before that call.
     */
    private var headImageNew: String? = null

    /**
     * Opens the image picker in crop mode for one image. On a result it waits 200 ms and then
     * uploads the first item's cropped file path.
     */
    private fun pickHeadImage() {
        AlbumUtils.showPictureSelector4ImageCrop(getActivity(),  1, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                // postDelayed on a view from this layout runs the upload on the main thread after
                // the picker has returned; a result list with no first item cannot be handled
                // here.
                requireView().findViewById<RelativeLayout>(R.id.rl_bind_phone).postDelayed(Runnable { uploadHeadImage(result!![0].cutPath) }, 200)
            }

            // Cancelling leaves the avatar as it is, and no loading dialog has been shown yet at
            // this point.
            override fun onCancel() {

            }
        });
    }

    /**
     * Keeps the bind-phone prompt only when already_buy_gold is 1 and isBinding is "0". For
     * example, already_buy_gold 1 with isBinding "1" hides it. The method only ever hides the row
     * and never makes it visible again.
     */
    private fun updateBindPhoneVisibility(){
        if (AppUser.getInstance().user.already_buy_gold != 1 || "0" != AppUser.getInstance().user.isBinding) {
            requireView().findViewById<RelativeLayout>(R.id.rl_bind_phone)?.setVisibility(View.GONE)
        }
    }

    /**
     * Draws the rank badge from the cached AppUser values. Because initData calls it right after
     * queuing the request, it reflects the user data cached before the new response arrives.
     */
    private fun updateRankView() {
        val level: Int = AppUser.getInstance().user.level
        val sex: Int = AppUser.getInstance().user.sex
        val exp: Int = AppUser.getInstance().user.integral
        AppLog.i("aaa", "exp:$exp")
        // RankHelper turns sex, level and integral into HTML text that describes the experience
        // needed. The text is passed through Html.fromHtml below so its markup is rendered.
        val expText: String = RankHelper.getHelper().getRankExperienceBy(activity, sex, level, exp)
        val tvExp = requireView().findViewById<TextView>(R.id.tv_exp_next)
        tvExp?.text = Html.fromHtml(expText)
        // The badge background is chosen by level and sex, and the level number is drawn on top of
        // it.
        val bg: Int = RankHelper.getHelper().getRankIconBy(level, sex)
        val ivRank = requireView().findViewById<TextView>(R.id.iv_rank_level)
        ivRank?.text = level.toString() + ""
        ivRank?.setBackgroundResource(bg)
    }

    private fun getViewModel() : MineViewModel {
        return _viewModel
    }

    /**
     * Final step of the avatar upload. It dismisses the loading dialog first so every exit path
     * closes it. It then rejects three kinds of failure in turn: a transport failure, a code other
     * than 200, and data.result other than 1.
     */
    internal fun onUploadHeadResult(success: Boolean, obj: JSONObject) {
        ApplicationUtil.dismissLoadingDialog()
        if (!success) {
            ApplicationUtil.showToast(activity, getString(R.string.network_err))
            return
        }
        val code = obj.optInt("code")
        if (code != 200) {
            // Shows the server's desc text when it is present, and the network error text when it
            // is absent.
            ApplicationUtil.showToast(activity, obj.optString("desc", getString(R.string.network_err)))
            return
        }
        try {
            // getJSONObject and getInt throw when data, result or msg is missing. The catch below
            // only prints the trace, so no toast is shown and the avatar stays unchanged.
            val objData: JSONObject = obj.getJSONObject("data")
            val result = objData.getInt("result")
            if (result != 1) {
                ApplicationUtil.showToast(activity, R.string.upload_head_image_fail)
                return
            }
            val objMsg: JSONObject = objData.getJSONObject("msg")
            // An empty status string matches no branch in updateAvatarStatus, so the badge keeps
            // its current state while the image still reloads.
            headImageNew = objMsg.optString("head_image_new", "")
            val newHeadStatus = objMsg.optString("head_image_status", "")
            updateAvatarStatus(newHeadStatus)
            ApplicationUtil.showToast(activity, R.string.upload_head_image)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has returned the root, so requireView is
     * available here. It sets up the listeners, the rows shown for each sex and the status bar.
     * The server-driven rows are adjusted later by initData.
     */
    private fun initViews(contentView: View?) {
        // The game row stays only when gameSwitch is exactly 1.
        if (PreferenceHelper.getInstance().gameSwitch != 1) {
            requireView().findViewById<RelativeLayout>(R.id.rl_game).setVisibility(View.GONE)
        }
        requireView().findViewById<ImageView>(R.id.img_personal_user_photo).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_parent_info).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_parent_photos).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_parent_settings).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_balance).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.ll_identification).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_topic).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_call_log_info).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bind_phone).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_game).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_my_backpack).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_bind_phone).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_about_follower).setOnClickListener(this)

        requireView().findViewById<View>(R.id.view_visitors_click).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_tuiguang).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_beauty_setting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_videos).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_recharge_coin).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_agency_center).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_agency_detail_center).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_agency_topup).setOnClickListener(this)
        // At this point no my_info response has arrived, so the view model's userInfo may be empty
        // and the gift count is read as 0.
        updateRechargeVisibility()

        requireView().findViewById<RelativeLayout>(R.id.rl_drive).setOnClickListener(this)

        // For sex 1, beauty settings are shown and balance and my videos are hidden. The topic row
        // is shown only when bisexualSwitch is 1, otherwise it keeps its layout default. Any other
        // sex value gets the opposite set, and the topic row is always hidden.
        if (AppUser.getInstance().user.sex == 1) {
            requireView().findViewById<RelativeLayout>(R.id.rl_beauty_setting).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_balance).setVisibility(View.GONE)
            if (PreferenceHelper.getInstance().bisexualSwitch == 1) {
                requireView().findViewById<RelativeLayout>(R.id.rl_mine_topic).setVisibility(View.VISIBLE)
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_mine_videos).setVisibility(View.GONE)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_beauty_setting).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_balance).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_mine_topic).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rl_mine_videos).setVisibility(View.VISIBLE)
        }

        val list: List<Consume>? = LokApp.getInstance().userConfigManager.vipConsumeArray
        if (list != null) {
            val size: Int = list.size
            for (i in 0 until size) {
                val consume: Consume = list[i]
                if (consume.consume_type == 3) {
                    consume.sub_title
                    // When any entry has consume_type 3, the scan stops here and the status bar
                    // setup and the game-center row below still run.
                    break
                }
            }
        }
        // A nonzero color int tints the status bar with that color. Zero falls through to
        // setCustomStatusBar, which shows a spacer view as tall as the status bar.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(activity, initStatusBarColor())
        } else {
            // 设置状态栏透明
            setCustomStatusBar()
        }
        // Applied after either branch. onHiddenChanged applies it again each time the fragment is
        // shown.
        StatusBarUtil.setStatusBarDarkMode(activity)
        // The game center row is made visible and clickable only here. When isShowGame is false it
        // keeps its layout state and has no listener, so its case in onClick cannot run.
        if (ApplicationUtil.isShowGame()) {
            requireView().findViewById<RelativeLayout>(R.id.rl_game_center).setVisibility(View.VISIBLE)
            requireView().findViewById<RelativeLayout>(R.id.rl_game_center).setOnClickListener(this)
        }
    }

    /**
     * Starts the activity for a result with the given request code. onActivityResult acts only on
     * code 34, which the personal info row uses.
     */
    private fun jumpForResult(cls: Class<*>, requestCode: Int) {
        val intent = Intent(activity, cls)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Sends an asynchronous GET to my_info without parameters. The four calls at the end run at
     * once, before the response, using the cached AppUser. They pick up the updated user only on
     * the next call to this method.
     */
    private fun initData() {
        AppAsyncHttpHelper.httpsGet(
            "/app/user/my_info.php",
            null,
            object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(httpResult: Boolean, obj: JSONObject) {
                    AppLog.i("MineFragment", "MY_INFO:$obj")
                    // Anything other than a successful transport with code 200 is ignored without
                    // feedback.
                    if (httpResult && obj.optInt("code") == 200) {
                        val objData = obj.optJSONObject("data")
                        val resultCode = objData.optInt("result")
                        // Result 2 shows the app-wide account dialog and skips all UI updates and
                        // caching. This check comes before the view check, so the dialog appears
                        // even after the view is gone.
                        if (resultCode == 2) {
                            LokApp.getInstance().showAccountDialog()
                            return
                        }
                        // The response can arrive after onDestroyView. requireView would then
                        // throw, so the callback stops here.
                        if (this@MineFragment.view == null) return
                        // Each URL from config is saved to PreferenceHelper for onClick to read
                        // later, and its row is shown only when the URL is non-empty. org.json's
                        // optString returns an empty string for a missing key, so a missing
                        // agency_center_url hides the row.
                        val config = objData.optJSONObject("config")
                        if (config != null) {
                            PreferenceHelper.getInstance()
                                .saveHostRevenueDescUrl(config.optString("host_revenue_desc_url"))

                            val agency_center = config.optString("agency_center_url")
                            requireView().findViewById<RelativeLayout>(R.id.rl_agency_center)?.setVisibility(if (TextUtils.isEmpty(agency_center)) View.GONE else View.VISIBLE)
                            PreferenceHelper.getInstance().saveAgencyCenterUrl(agency_center)

                            val agency_center_detail = config.optString("agency_center_detail_url")
                            requireView().findViewById<RelativeLayout>(R.id.rl_agency_detail_center)?.setVisibility(if (TextUtils.isEmpty(agency_center_detail)) View.GONE else View.VISIBLE)
                            PreferenceHelper.getInstance().saveAgencyCenterDetailUrl(agency_center_detail)

                            // Only the value 1 turns video upload on; a missing key or any other
                            // value turns it off.
                            ShareDataManager.getInstance().setUploadVideo(
                                config.optInt("uploadVideo") == 1)

                            val coin_agency = config.optString("coin_agency_url")
                            requireView().findViewById<RelativeLayout>(R.id.rl_agency_topup)?.setVisibility(if (TextUtils.isEmpty(coin_agency)) View.GONE else View.VISIBLE)
                            PreferenceHelper.getInstance().saveCoinAgencyUrl(coin_agency)

                            // Rebuilds the web menu with one MineItemView per object entry, each
                            // 57 dp high, and skips entries that are not objects. When h5_menu is
                            // missing or empty the container is not cleared, so rows from an
                            // earlier response remain.
                            val h5Array = config.optJSONArray("h5_menu")
                            if ((h5Array != null) && h5Array.length() > 0) {
                                val llytH5 = requireView().findViewById<LinearLayout>(R.id.llyt_h5)
                                llytH5?.removeAllViews()
                                for (i in 0 until h5Array.length()) {
                                    val h5Item = h5Array.optJSONObject(i)
                                    if (h5Item != null) {
                                        val item = MineItemView(activityExp)
                                        item.initUi(
                                            h5Item.optString("icon"),
                                            h5Item.optString("title"),
                                            h5Item.optString("url")
                                        )
                                        val layoutParams = LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            AppUtil.dip2px(57f)
                                        )
                                        requireView().findViewById<LinearLayout>(R.id.llyt_h5).addView(item, layoutParams)

                                        // Tapping opens the URL in BaseWebActivity with the same
                                        // trailing argument 1 used for the agency detail page. An
                                        // empty URL does nothing.
                                        item.setClickListener { v, url ->
                                            if (!TextUtils.isEmpty(url)) {
                                                BaseWebActivity.start(
                                                    requireContext(),
                                                    url, null, 1
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        val objMsg = objData.optJSONObject("msg")

                        val nick_name = objMsg.optString("nickname")
                        requireView().findViewById<TextView>(R.id.tv_personal_nick)?.setText(nick_name)

                        val id = objMsg.optString("id")
                        requireView().findViewById<TextView>(R.id.tv_personal_id)?.setText("ID:$id")


                        // headImageNew is assigned before updateAvatarStatus because that method
                        // loads the image from this field.
                        val head_image_status = objMsg.optString("head_image_status")
                        headImageNew = objMsg.optString("head_image_new")
                        updateAvatarStatus(head_image_status)

                        // For sex 1 the identification area becomes a membership badge. noble,
                        // superNoble and super_free_video_time are written into the cached User
                        // before the Gson replacement further down.
                        if (AppUser.getInstance().user.sex == 1) {
                            requireView().findViewById<ImageView>(R.id.imageView5)?.setImageResource(R.drawable.ic_huangguan)
                            val noble = objMsg.optInt("noble")
                            val super_noble = objMsg.optInt("super_noble")
                            AppUser.getInstance().user
                                .super_free_video_time = objMsg.optInt("super_free_video_time")
                            if (noble != AppUser.getInstance().user.noble) {
                                AppUser.getInstance().user.noble = noble
                            }
                            if (super_noble != AppUser.getInstance().user.superNoble) {
                                AppUser.getInstance().user.superNoble = super_noble
                            }
                            requireView().findViewById<TextView>(R.id.tv_identification_status)?.setTextSize(22f)
                            // super_noble 1 takes precedence over noble: it shows the duke icon
                            // and hides the circle and crown, whatever the noble value is.
                            if (super_noble == 1) {
                                requireView().findViewById<ImageView>(R.id.iv_duke)?.setVisibility(View.VISIBLE)
                                requireView().findViewById<View>(R.id.view_circle)?.setVisibility(View.GONE)
                                requireView().findViewById<ImageView>(R.id.iv_crown)?.setVisibility(View.GONE)
                                requireView().findViewById<TextView>(R.id.tv_identification_status)?.setText(resources.getString(R.string.mine_noble))
                                requireView().findViewById<TextView>(R.id.tv_identification_time)?.setVisibility(View.VISIBLE)
                                // Expiry times arrive in seconds and are converted to milliseconds
                                // before formatting. For example, 86400 becomes 86400000.
                                val time = objMsg.optLong("super_noble_over_time") * 1000
                                // RTL locales get the day-first pattern and all others the
                                // year-first pattern; the same choice is repeated in the noble
                                // branch.
                                val format =
                                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) "dd-MM-yyyy" else "yyyy-MM-dd"
                                val timeStr = TimeUtil.getFormatTime(time, SimpleDateFormat(format))
                                requireView().findViewById<TextView>(R.id.tv_identification_time)?.setText(
                                    String.format(
                                        context!!.getString(R.string.hint_noble_limit),
                                        timeStr
                                    )
                                )
                            } else {
                                requireView().findViewById<ImageView>(R.id.iv_duke)?.setVisibility(View.GONE)
                                // noble 0 shows the dyhy text and hides the expiry, circle and
                                // crown. Any nonzero noble shows the wdgz text with its expiry and
                                // the crown.
                                if (noble == 0) {
                                    requireView().findViewById<TextView>(R.id.tv_identification_status)?.setText(R.string.dyhy)
                                    requireView().findViewById<TextView>(R.id.tv_identification_time)?.setVisibility(View.GONE)
                                    requireView().findViewById<View>(R.id.view_circle)?.setVisibility(View.GONE)
                                    requireView().findViewById<ImageView>(R.id.iv_crown)?.setVisibility(View.GONE)
                                } else {
                                    requireView().findViewById<TextView>(R.id.tv_identification_status)?.setText(R.string.wdgz)
                                    requireView().findViewById<TextView>(R.id.tv_identification_time)?.setVisibility(View.VISIBLE)
                                    val time = objMsg.optLong("noble_over_time") * 1000
                                    val format =
                                        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) "dd-MM-yyyy" else "yyyy-MM-dd"
                                    val timeStr =
                                        TimeUtil.getFormatTime(time, SimpleDateFormat(format))
                                    requireView().findViewById<TextView>(R.id.tv_identification_time)
                                        ?.setText(String.format(getString(R.string.gzqx), timeStr))
                                    requireView().findViewById<View>(R.id.view_circle)?.setVisibility(View.VISIBLE)
                                    requireView().findViewById<ImageView>(R.id.iv_crown)?.setVisibility(View.VISIBLE)
                                }
                            }
                            objData.optJSONObject("task")
                            // Compared as the string "1", so a numeric 1 also matches because
                            // optString converts it.
                            if ("1" == objMsg.optString("guard")) {
                                // 显示守护标识
                                requireView().findViewById<ImageView>(R.id.iv_guard)?.setVisibility(View.VISIBLE)
                            } else {
                                // 隐藏守护标识
                                requireView().findViewById<ImageView>(R.id.iv_guard)?.setVisibility(View.GONE)
                            }
                        } else {
                            // For other sex values the area becomes the identity prompt at 14 sp
                            // rather than 22 sp. Its text changes to tgsmrz only when is_identity
                            // is 1.
                            requireView().findViewById<TextView>(R.id.tv_identification_status)?.setText(R.string.ktsmrz)
                            requireView().findViewById<TextView>(R.id.tv_identification_status)?.setTextSize(14f)
                            requireView().findViewById<ImageView>(R.id.imageView5)?.setImageResource(R.drawable.ic_identification_camera)
                            requireView().findViewById<TextView>(R.id.tv_identification_time)?.setVisibility(View.GONE)
                            val is_identity = objMsg.optInt("is_identity")
                            if (is_identity == 1) {
                                requireView().findViewById<TextView>(R.id.tv_identification_status)?.setText(R.string.tgsmrz)
                            }
                        }

                        // Only arrays of length 1 or 2 are drawn. Icons are only ever made visible
                        // here, so a later response with fewer entries, or none, leaves earlier
                        // icons showing.
                        val array = objData.optJSONArray("attestation")
                        if (array != null && array.length() > 0) {
                            when (array.length()) {
                                1 -> {
                                    requireView().findViewById<ImageView>(R.id.iv_fragment_mine_certified_1).setVisibility(View.VISIBLE)
                                    GlideUtil.loadImage(
                                        requireView().findViewById<ImageView>(R.id.iv_fragment_mine_certified_1),
                                        array.optString(0), 0
                                    )
                                }
                                2 -> {
                                    GlideUtil.loadImage(
                                        requireView().findViewById<ImageView>(R.id.iv_fragment_mine_certified_1),
                                        array.optString(0), 0
                                    )
                                    requireView().findViewById<ImageView>(R.id.iv_fragment_mine_certified_1).setVisibility(View.VISIBLE)
                                    GlideUtil.loadImage(
                                        requireView().findViewById<ImageView>(R.id.iv_fragment_mine_certified_2),
                                        array.optString(1), 0
                                    )
                                    requireView().findViewById<ImageView>(R.id.iv_fragment_mine_certified_2).setVisibility(View.VISIBLE)
                                }
                            }
                        }
                        updateVisitors(objData)
                        // The free video count is compared before and after the cached User is
                        // replaced, and a missing user counts as 0. For example, an old count of 3
                        // and a new count of 2 posts FreeVideoCountEvent(2); equal counts post
                        // nothing.
                        val freeVideoCount: Int = AppUser.getInstance().getUser()?.free_video_count ?: 0
                        // The whole msg object becomes a new User that replaces the cached
                        // instance. The field writes made above went to the previous instance.
                        val user: User = Gson().fromJson(objMsg.toString(), User::class.java)
                        AppUser.getInstance().setUser(user)
                        // postValue hands the new user to the LiveData. The observer registered in
                        // onViewCreated then runs updateRechargeVisibility on the main thread.
                        getViewModel().userInfo.postValue(AppUser.getInstance().getUser())
                        AppUser.getInstance().setUserInfo(
                            Gson().fromJson(
                                objMsg.toString(),
                                UserInfo::class.java
                            )
                        )
                        val newFreeVideoCount: Int =
                            AppUser.getInstance().getUser()?.free_video_count ?: 0
                        if (freeVideoCount != newFreeVideoCount) {
                            EventBus.getDefault()
                                .post(FreeVideoCountEvent(newFreeVideoCount))
                        }
                    }
                }
            })

        updateRankView()
        updateBindPhoneVisibility()
        updateDukeGuide()
        updateRechargeVisibility()
    }

    /**
     * Observer target for userInfo; it recomputes the recharge row from the view model's current
     * value.
     */
    private fun onUserInfoChanged(fragment: MineFragment, info: Any?) {
        fragment.updateRechargeVisibility()
    }

    /**
     * For sex 2 the recharge row is always hidden. Otherwise it is hidden only when noble is 0 and
     * the gift count is 0, with a missing userInfo counted as 0. For example, noble 0 with a gift
     * count of 3 shows the row.
     */
    private fun updateRechargeVisibility() {
        if (AppUser.getInstance().getUser().sex == 2) {
            requireView().findViewById<RelativeLayout>(R.id.ll_recharge_coin)?.visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.ll_recharge_coin)?.visibility = if ((AppUser.getInstance().getUser()
                    .noble == 0) && (getViewModel().userInfo.getValue()?.getGiftCount() ?: 0) == 0
            ) View.GONE else View.VISIBLE
        }
    }

    /**
     * Placeholder and error image for the avatar: ic_head_male for sex 1 and ic_head_female for
     * every other value.
     */
    private val defaultHeadIcon: Int
        private get() = if (AppUser.getInstance().user.sex == 1) R.drawable.ic_head_male else R.drawable.ic_head_female

    /**
     * Reloads the circular avatar from headImageNew on each call. The status sets the badge: "0"
     * and "3" hide it, "1" and "2" show it with the shenhezhong and shenheshibai text. Any other
     * value leaves the badge as it was.
     */
    private fun updateAvatarStatus(newHeadStatus: String) {
        GlideUtil.loadCircleImage(
            activity, headImageNew, requireView().findViewById<ImageView>(R.id.img_personal_user_photo),
            defaultHeadIcon, defaultHeadIcon
        )
        when (newHeadStatus) {
            "0" -> {
                requireView().findViewById<TextView>(R.id.tv_avatar_status)?.setVisibility(View.GONE)
            }
            "1" -> {
                requireView().findViewById<TextView>(R.id.tv_avatar_status)?.setText(R.string.shenhezhong)
                requireView().findViewById<TextView>(R.id.tv_avatar_status)?.setVisibility(View.VISIBLE)
            }
            "2" -> {
                requireView().findViewById<TextView>(R.id.tv_avatar_status)?.setText(R.string.shenheshibai)
                requireView().findViewById<TextView>(R.id.tv_avatar_status)?.setVisibility(View.VISIBLE)
            }
            "3" -> {
                requireView().findViewById<TextView>(R.id.tv_avatar_status)?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Refills visitors from visitor.data, skipping ids that BlockManager reports as blocked. It
     * then resizes the section to 96 dp with the grid, or 50 dp without it, and moves the arrow
     * and label to match. Without a data array, the list and layout are left untouched.
     */
    private fun updateVisitors(objData: JSONObject?) {
        val visitorObj = objData?.optJSONObject("visitor")
        val dataArray = visitorObj?.optJSONArray("data")
        if (dataArray != null) {
            visitors.clear()
            // TypeToken keeps the generic element type, so Gson builds VisitorUser objects instead
            // of maps.
            val newVisitors = Gson().fromJson<List<VisitorUser>>(dataArray.toString(),
                object : TypeToken<List<VisitorUser?>?>() {}.type
            )
            for (i in newVisitors.indices) {
                //去掉屏蔽的用户
                if (!BlockManager.getInstance().isBlocked(newVisitors[i].id)) {
                    visitors.add(newVisitors[i])
                }
            }
            val hasVisitor = visitors.size > 0
            // A new adapter is set only when at least one visitor remains. With no visitors the
            // grid is hidden and keeps its previous adapter.
            if (hasVisitor) {
                visitorAdapter = VisitorPreviewAdapter(activity, visitors)
                requireView().findViewById<GridView>(R.id.gv_visitors)?.adapter = visitorAdapter
            }
            requireView().findViewById<GridView>(R.id.gv_visitors)?.setVisibility(if (hasVisitor) View.VISIBLE else View.GONE)

            val imgvParams = requireView().findViewById<ImageView>(R.id.imgv_visitor_right)?.layoutParams
            if (imgvParams != null) {
                // These casts require imgv_visitor_right and tv_visitor_txt to sit in a
                // RelativeLayout and rlyt_visitor to sit in a LinearLayout; a different parent
                // throws ClassCastException.
                val params = imgvParams as RelativeLayout.LayoutParams
                params.topMargin = ApplicationUtil.dip2px(if (hasVisitor) 53F else 18F)
                requireView().findViewById<ImageView>(R.id.imgv_visitor_right)?.layoutParams = params
            }
            val rlytParams = requireView().findViewById<RelativeLayout>(R.id.rlyt_visitor)?.layoutParams
            if (rlytParams != null) {
                val params = rlytParams as LinearLayout.LayoutParams
                params.height = ApplicationUtil.dip2px(if (hasVisitor) 96F else 50F)
                requireView().findViewById<RelativeLayout>(R.id.rlyt_visitor)?.layoutParams = params
            }
            val tvParams = requireView().findViewById<TextView>(R.id.tv_visitor_txt)?.layoutParams
            if (tvParams != null) {
                val params = tvParams as RelativeLayout.LayoutParams
                params.topMargin = ApplicationUtil.dip2px(if (hasVisitor) 0F else 9F)
                requireView().findViewById<TextView>(R.id.tv_visitor_txt)?.layoutParams = params
            }
        }
        val visitorCount = visitors.size
        // The label text and the arrow are set on every call, including when the response has no
        // visitor array.
        requireView().findViewById<TextView>(R.id.tv_visitor_txt)?.text = AppUtil.getString(R.string.zuijinfangke)
        requireView().findViewById<ImageView>(R.id.imgv_visitor_right)?.setVisibility(View.VISIBLE)
    }

    /**
     * The flag is stored under a key built from the user id and defaults to true. The first call
     * for that id writes false, so every later call reads false and writes nothing.
     */
    private fun updateDukeGuide() {
        val key =
            AppUser.getInstance().getUser().id.toString() + "_IS_GUIDE_DUKE"
        val show = SharedPrefencesUtils.getBoolean(key, true)
        if (show) {
            SharedPrefencesUtils.putBoolean(key, false)
        }
    }

    /**
     * Shown when the user taps balance without a verified identity. Choosing index 1 opens
     * FemaleVerifyActivity; index 0 takes no action here.
     */
    private fun showAuthDialog() {
        val dialog: Dialog = ThemeDialog(activity)
            .setMessageTips(getString(R.string.must_authentication))
            .setItems(
                arrayOf(
                    getString(R.string.think_more),
                    getString(R.string.anthentication)
                )
            )
            .setOnActionClickListener { which ->
                if (which == 1) {
                    ApplicationUtil.jumpToActivity(
                        activity, FemaleVerifyActivity::class.java, null
                    )
                }
            }
        dialog.show()
    }

    /**
     * An empty path returns before the loading dialog appears. Otherwise the dialog is shown and
     * an upload token is requested; the upload starts only once the token callback delivers it.
     */
    private fun uploadHeadImage(imageUrl: String) {
        if (TextUtils.isEmpty(imageUrl)) return
        try {
            ApplicationUtil.createLoadingDialog(activity).show()
            QiNiuManager.getInstance().token(
                activity
            ) { token -> startHeadUpload(imageUrl,this@MineFragment,token) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uploads the file under the headImg key. On failure it dismisses the dialog and shows a
     * toast. On success it posts the uploaded URL with the uid and session id to upload.php and
     * passes the reply to onUploadHeadResult, which closes the dialog.
     */
    private fun startHeadUpload(
        imageUrl: String,
        fragment: MineFragment,
        token: String
    ) {
        QiNiuManager.getInstance().uploadHead(token, "headImg", imageUrl,
            object : QiNiuManager.UploadCallBack {
                override fun uploadFail(errorCode: Int, errorMessage: String) {
                    AppLog.i("aaa", "errorCode:$errorCode")
                    AppLog.i("aaa", "errorMessage:$errorMessage")
                    ApplicationUtil.dismissLoadingDialog()
                    ApplicationUtil.showToast(fragment.activity, R.string.get_image_fail)
                }

                override fun uploadSuccess(imageUrl: String) {
                    val params = AsyncHttpHelper.RequestParams()
                    params.put("uid", "" + AppUser.getInstance().user.id)
                    params.put("session_id", PayConfig.getSESSION_ID())
                    params.put("image_url", imageUrl)
                    AppAsyncHttpHelper.httpsPost(
                        "/app/user/upload.php",
                        params,
                        object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                            override fun onHttpListener(httpResult: Boolean, obj: JSONObject) {
                                fragment.onUploadHeadResult(httpResult, obj)
                            }
                        })
                }
            })
    }

    /**
     * Reads the transparent color resource; initViews uses a zero or nonzero result to choose
     * between tinting and the immersive spacer.
     */
    fun initStatusBarColor(): Int {
        return resources.getColor(R.color.transparent)
    }

    /**
     * The view already exists at this point, so initViews can look up views with requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews(null)
    }

    /**
     * Only request code 34, from the personal info row, is handled. It shows the returned
     * nick_name at once, without waiting for my_info, and ignores a null intent. The result code
     * is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 34) {
            if (data == null) return
            val nick_name = data.getStringExtra("nick_name")
            requireView().findViewById<TextView>(R.id.tv_personal_nick)?.setText(nick_name)
            return
        }
    }

    /**
     * Each row maps to one destination; views without a case here do nothing when tapped.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_personal_user_photo ->             //修改头像
                pickHeadImage()
            R.id.rl_my_backpack -> MyBackPackActivity.start(activity)
            R.id.rl_parent_info -> jumpForResult(PersonalActivity::class.java, 34)
            R.id.btn_bind_phone ->             //绑定手机号码
                ApplicationUtil.jumpToActivity(activity, BindPhoneActivity::class.java, null)
            R.id.rl_parent_photos ->             //个人相册
                ApplicationUtil.jumpToActivity(
                    activity,
                    AlbumActivity::class.java,
                    null
                )
            R.id.rl_parent_settings ->             //应用设置
                ApplicationUtil.jumpToActivity(
                    activity,
                    SettingActivity::class.java,
                    null
                )
            R.id.rl_about_follower -> ApplicationUtil.jumpToActivity(
                activity,
                AboutFollowActivity::class.java,
                null
            )
            // Balance requires isBinding to be "1", otherwise the phone binding screen opens.
            // After that, is_identity 1 opens income and any other value shows the verification
            // dialog.
            R.id.rl_balance ->             // 收益
                if ("1" == AppUser.getInstance().user.isBinding) {
                    if (AppUser.getInstance().user.is_identity == 1) {
                        ApplicationUtil.jumpToActivity(
                            activity,
                            IncomeActivity::class.java,
                            null
                        )
                    } else {
                        showAuthDialog()
                    }
                } else {
                    ApplicationUtil.jumpToActivity(activity, BindPhoneActivity::class.java, null)
                }
            // Sex 1 goes through goToMembershipActivity with 10 and 0. Other sexes open
            // MembershipActivity with order_from_type 10 in the extras.
            R.id.ll_recharge_coin ->             //充值会员
                if (AppUser.getInstance().user.sex == 1) {
                    ApplicationUtil.goToMembershipActivity(activity, 10, 0)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("order_from_type", 10)
                    ApplicationUtil.jumpToActivity(
                        activity,
                        MembershipActivity::class.java,
                        bundle
                    )
                }
            R.id.rl_beauty_setting -> {
                //美颜设置
                val beautyIntent: Intent = Intent(requireContext(), BeautyActivity::class.java)
                requireContext().startActivity(beautyIntent)
            }
            // Sex 1 opens SubscribeMemberActivity with order_from_type 12; other sexes open
            // MembershipActivity with no extras.
            R.id.ll_identification -> {
                if (AppUser.getInstance().user.sex == 1) {
                    val bundle: Bundle = Bundle();
                    bundle.putInt("order_from_type", 12)
                    ApplicationUtil.jumpToActivity(
                        activity,
                        SubscribeMemberActivity::class.java,
                        bundle
                    )
                } else {
                    ApplicationUtil.jumpToActivity(activity, MembershipActivity::class.java, null)
                }
            }
            R.id.rl_mine_topic ->             //主播话题
                ApplicationUtil.jumpToActivity(
                    activity,
                    MineTopicActivity::class.java,
                    null
                )
            R.id.rl_call_log_info -> ApplicationUtil.jumpToActivity(
                activity,
                CallLogActivity::class.java,
                null
            )

            // Builds the game page address with a debug flag of 0 and passes it under the LINK key
            // with isHide false.
            R.id.rl_game -> {
                val bd = Bundle()
                val sbLink = StringBuilder()
                sbLink.append("http://games.example/arcade_arabic/web-mobile/?gameId=1001&noTransparent=1&show=0")
                sbLink.append("&debug=" + 0)
                bd.putString("LINK", sbLink.toString())
                bd.putBoolean("isHide", false)
                BaseWebActivity.start(activity, 1, bd)
            }
            // isGopherOpen chooses between the general game info and the poker info held by
            // ShareDataManager. When the chosen info is null, the tap does nothing.
            R.id.rl_game_center -> if (CommonConfig.isGopherOpen()) {
                val gameBean: GameBean? = ShareDataManager.getInstance().gameInfo
                if (gameBean != null) {
                    ApplicationUtil.goToRoomActivityPlus(context, gameBean)
                }
            } else {
                val gameInfoBean = ShareDataManager.getInstance().pokerMaxGameInfo
                if (gameInfoBean != null) {
                    ApplicationUtil.goToRoomActivity(
                        activityExp,
                        gameInfoBean.room_id,
                        gameInfoBean.rule_add,
                        gameInfoBean.bet_gold_list
                    )
                }
            }
            R.id.iv_close ->             //关闭绑定手机号提示
                requireView().findViewById<RelativeLayout>(R.id.rl_bind_phone).setVisibility(View.GONE)
            // Reads the URL that initData saved. An empty value makes the tap a no-op, matching
            // the row being hidden for an empty URL.
            R.id.rl_agency_center -> if (!TextUtils.isEmpty(PreferenceHelper.getInstance()
                    .agencyCenterUrl)
            ) {
                BaseWebActivity.start(
                    requireContext(),
                    PreferenceHelper.getInstance().agencyCenterUrl, null
                )
            }

            R.id.rl_agency_detail_center -> if (!TextUtils.isEmpty(
                    PreferenceHelper.getInstance().agencyCenterDetailUrl
                )
            ) {
                BaseWebActivity.start(
                    requireContext(),
                    PreferenceHelper.getInstance().agencyCenterDetailUrl, null,
                    1
                )
            }
            R.id.rl_agency_topup -> if (!TextUtils.isEmpty(
                    PreferenceHelper.getInstance().coinAgencyUrl
                )
            ) {
                BaseWebActivity.start(
                    requireContext(),
                    PreferenceHelper.getInstance().coinAgencyUrl, null,
                    1
                )
            }
            // The visitor list opens only when isHasVip with 23 returns true.
            R.id.view_visitors_click -> {
                if (ApplicationUtil.isHasVip(activity, 23)) {
                    ApplicationUtil.jumpToActivity(
                        activity,
                        MineVisitorActivity::class.java,
                        null
                    )
                }
            }

            R.id.rl_mine_videos -> ApplicationUtil.jumpToActivity(
                activity,
                MineVideosActivity::class.java,
                null
            )

            R.id.rl_drive -> {
                DriveMallActivity.start(requireContext())
            }
        }
    }

    /**
     * Sets the page name, inflates the layout through data binding, and sets this fragment as
     * lifecycle owner so bound LiveData updates the views. It also passes the host activity to the
     * view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        pageName = "mine"
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false)
        binding.setLifecycleOwner(this);
        binding.viewModel = getViewModel()
        getViewModel().activity = requireActivity()
        return binding.getRoot()
    }

    /**
     * When the fragment is shown again after being hidden, it reapplies the dark status bar and
     * refreshes the data. Hiding does nothing here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("***", "SettingFragment onHiddenChanged hidden: $hidden")
        if (!hidden) {
            StatusBarUtil.setStatusBarDarkMode(activity)
            initData()
        }
    }

    /**
     * Matches the register call in onResume, so the view model is registered only while the
     * fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        getViewModel().unregister()
    }

    /**
     * Each resume refetches my_info and registers the view model. Together with onHiddenChanged,
     * the profile reloads every time the page returns.
     */
    override fun onResume() {
        super.onResume()
        Log.e("***", "SettingFragment onResume")
        initData()
        getViewModel().register()
    }

    /**
     * In RTL layouts the crown and guard icons get end margins from dimen14 and dimen82. The
     * userInfo observer is tied to viewLifecycleOwner, so it is removed when the view is
     * destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        if (isRTL) {
            CommonUtil.setLayoutMarginEnd(requireView().findViewById<ImageView>(R.id.iv_crown), R.dimen.dimen14)
            CommonUtil.setLayoutMarginEnd(requireView().findViewById<ImageView>(R.id.iv_guard), R.dimen.dimen82)
        }
        getViewModel().userInfo.observe(viewLifecycleOwner, { info -> onUserInfoChanged(this, info) })
    }

    /**
     * Above KitKat it shows status_bar_view, sets its height to the status bar height and makes
     * the bar immersive with alpha 0. The cast requires the spacer's parent to be a LinearLayout.
     * On KitKat and below nothing happens.
     */
    fun setCustomStatusBar() {
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.status_bar_view)?.setVisibility(View.VISIBLE)
            val statusLayoutParams = requireView().findViewById<View>(R.id.status_bar_view)?.layoutParams as LinearLayout.LayoutParams
            statusLayoutParams.height = statusBarHeight
            requireView().findViewById<View>(R.id.status_bar_view)?.requestLayout()
            StatusBarUtil.immersiveStatusBar(activity, 0.0f)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
