/*
 * Shows the current user's invite earnings screen. onCreate binds the layout and user, then
 * initData styles the total, fills the tip texts by user sex and starts loadInviteList. That
 * request fills totalCount and inviteList from the server reply and writes the total into tv_sum.
 * The header confirm click later serializes inviteList and hands it to ExtendDetailActivity.
 * Clicks arrive through onClick, which also opens a bottom share dialog; a Facebook share started
 * there completes through onActivityResult on the same facebookSharer.
 */
package com.synenix.xy.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.DialogFragmentHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Invite
import com.synenix.xy.bean.Session
import com.synenix.xy.databinding.ActivityEarnPlanBinding
import com.synenix.xy.fragment.RechargeGoldFragment
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.util.FacebookShare
import com.synenix.xy.util.InstagramShare
import com.synenix.xy.util.PreferenceHelper
import com.synenix.xy.util.TwitterShareUtils
import com.synenix.xy.util.WXShareUtil
import com.synenix.xy.util.WhatsAppShare
import com.synenix.xy.viewModel.EarnPlanViewModel

import org.json.JSONObject

class EarnPlanActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityEarnPlanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be created before initData, because initData finds its views with
        // findViewById on the content view set here.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_earn_plan)
        binding.user = AppUser.getInstance().userInfo
        binding.lifecycleOwner = this
        val viewModel = ViewModelProvider(this).get(EarnPlanViewModel::class.java)
        initData()
    }

    /**
     * 总收益
     */
    private var totalCount: Int = 0

    /**
     * 例表
     */
    private var inviteList: List<Invite>? = null

    private fun loadInviteList() {
        // The listener runs once per request; on transport failure it shows the network error and
        // leaves totalCount and inviteList unchanged.
        AppAsyncHttpHelper.httpsGet("/app/paycall/invite_list.php", null, AsyncHttpHelper.OnHttpListener<JSONObject> { httpSuccess, response ->
            if (!httpSuccess) {
                ApplicationUtil.showToast(this@EarnPlanActivity, resources.getString(R.string.network_err))
                return@OnHttpListener
            }
            // Only code 200 counts as success; the list comes from data.msg and the total from
            // data.total.
            if (response.optInt("code") == 200) {
                val list = response.optJSONObject("data").optJSONArray("msg")
                val gson = Gson()
                // TypeToken keeps the generic element type, so Gson builds Invite objects rather
                // than maps.
                inviteList = gson.fromJson<List<Invite>>(list.toString(), (object :
                    TypeToken<List<Invite?>?>() {}).type)
                totalCount = response.optJSONObject("data").optInt("total")

                // For sex 1 the total is shown as an integer; otherwise a nonzero total goes
                // through toFloat, so 12 shows as "12.0" while 0 stays "0".
                if (AppUser.getInstance().user.sex == 1) {
                    findViewById<TextView>(R.id.tv_sum).text = "" + totalCount
                } else {
                    if (totalCount == 0) {
                        findViewById<TextView>(R.id.tv_sum).text = totalCount.toString() + ""
                    } else {
                        findViewById<TextView>(R.id.tv_sum).text = totalCount.toFloat().toString() + ""
                    }
                }
            } else {
                // The server's desc text is shown when present, falling back to the generic
                // network error.
                ApplicationUtil.showToast(this@EarnPlanActivity, response.optString("desc", resources.getString(R.string.network_err)))
            }
        })
    }

    private fun initData() {
        // The typeface is applied before the request starts, so the total appears in this font
        // once it loads.
        val tf = Typeface.createFromAsset(assets, "DIN_Condensed_Bold.ttf")
        findViewById<TextView>(R.id.tv_sum).typeface = tf
        if (AppUser.getInstance().user.sex == 1) {// 用户端
            findViewById<TextView>(R.id.tv_sum_type).setText(R.string.earned_gold)
            // The tip is HTML with a divide value from preferences formatted in; the two branches
            // read separate getters for men and women.
            findViewById<TextView>(R.id.tv_tip3).text = Html.fromHtml(
                resources
                    .getString(R.string.earn_plan_point3_user, PreferenceHelper.getInstance().getExtensionDivisionMan()))
            findViewById<TextView>(R.id.tv_tip4).setText(R.string.earn_plan_hint4)
        } else {// 主播端
            findViewById<TextView>(R.id.tv_sum_type).setText(R.string.earned_gold)
            findViewById<TextView>(R.id.tv_tip3).text =
                Html.fromHtml(resources
                    .getString(R.string.earn_plan_point3_anchor, PreferenceHelper.getInstance().getExtensionDivisionWoman()))
            // Only this branch appends the percent string after the formatted value.
            findViewById<TextView>(R.id.tv_tip3).append(
                Html.fromHtml(resources
                    .getString(R.string.percent)))
            findViewById<TextView>(R.id.tv_tip4).setText(R.string.earn_plan_content_female)
        }
        // The fifth tip is visible only when the session's share_free_call flag equals 1.
        findViewById<TextView>(R.id.tv_tip5).setVisibility(if (Session.Intance.share.share_free_call == 1) View.VISIBLE else View.GONE)

        loadInviteList()
    }


    /**
     * Request codes 1000 and 1002 with RESULT_OK both call CommonUtil.requestShare; any other code
     * or result does nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtil.requestShare()
                }
            }
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    CommonUtil.requestShare()
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its code, is also passed to the Facebook callback manager, so a
        // share started by facebookSharer can complete.
        facebookSharer.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Created with this activity instance; the same object starts the Facebook share and receives
     * its result, so both steps must use this one field.
     */
    val facebookSharer = FacebookShare(this)
    override fun onClick(v: View) {
        when (v.id) {
            com.weltatix.game.R.id.header_img_btn_back -> {
                LokApp.getInstance().removeActivity(this)
            }
            R.id.tv_extend -> {
                // A fresh dialog is built on each click, anchored to the bottom and stretched to
                // full width by rewriting the window attributes.
                val share = Dialog(this, R.style.DialogTheme)
                share.setContentView(R.layout.dialog_share)
                share.window?.setGravity(Gravity.BOTTOM)

                val wl = share.window?.attributes
                wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
                wl?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                share.window?.attributes = wl

                val activity = this
                // Each target dismisses the dialog before sharing; WhatsApp is used only when
                // ApplicationUtil reports it available, otherwise a toast asks the user to install
                // it.
                share.findViewById<View>(R.id.ll_share_wx).setOnClickListener {
                    share.dismiss()
                    if (ApplicationUtil.isWhatsAppAvilible(activity)) {
                        WhatsAppShare.instance.share(activity)
                    } else {
                        ApplicationUtil.showToast(activity, R.string.plz_install_whats_app)
                    }
                }
                share.findViewById<View>(R.id.ll_share_friends).setOnClickListener {
                    share.dismiss()
                    WXShareUtil.getInstance().share(2, "", "")
                }
                val llShareTwitter = share.findViewById<View>(R.id.ll_share_twitter)
                // The Twitter entry is hidden unless twitter_switch is 1; its handler shares first
                // and dismisses afterwards.
                llShareTwitter.visibility = if (Session.Intance.other.twitter_switch == 1) View.VISIBLE else View.GONE
                llShareTwitter.setOnClickListener {
                    TwitterShareUtils.instance.share(activity)
                    share.dismiss()
                }
                share.findViewById<View>(R.id.ll_share_instagram).setOnClickListener {
                    share.dismiss()
                    InstagramShare.instance.share(activity)
                }
                share.findViewById<View>(R.id.ll_share_facebook).setOnClickListener {
                    share.dismiss()
                    facebookSharer.share()
                }
                share.show()
            }
            R.id.tv_recharge -> {
                DialogFragmentHelper.showDialogFragment(supportFragmentManager, RechargeGoldFragment.newInstance())
            }
            com.zenvoza.meet.R.id.header_tv_confirm -> { // 查看奖励明细
                val gson = Gson()
                // If the list has not loaded yet, inviteList is null and Gson writes the string
                // "null" under invite_list.
                val inviteListString = gson.toJson(inviteList)
                val bundle = Bundle()
                bundle.putString("invite_list", inviteListString)
                ApplicationUtil.jumpToActivity(this, ExtendDetailActivity::class.java, bundle)
            }
            else -> {
            }
        }
    }
}
