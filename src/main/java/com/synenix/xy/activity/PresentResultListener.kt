/*
 * Handles the server reply after a present is sent from VideoChatViewActivity and updates that
 * activity's state and views. It first clears the activity's giftSending flag. On code 200 with
 * data.result 1, it deducts the cost from the user's gift balance and adds it to the running
 * presentTotal. It then refreshes the income label, panel and logger, queues the present on
 * presentExecutor and posts a Trumpet message to trumpetHandler. Result 3 opens the recharge
 * dialog instead, and every other reply ends in a toast.
 */
package com.synenix.xy.activity

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.TextView

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.R
import com.synenix.xy.present.Logger
import com.synenix.xy.present.bean.Present
import com.synenix.xy.present.bean.Trumpet
import com.synenix.xy.present.widget.PresentPanel
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.FirstChatGiftManager
import com.synenix.xy.util.NumberUtils
import com.synenix.xy.util.SVGAUtils
import com.opensource.svgaplayer.SVGAImageView

import org.json.JSONObject

/**
 * balanceBefore is the gift balance read before sending and amount is the cost of this present, so
 * the new balance is computed from these two values rather than read from the reply.
 */
class PresentResultListener(
    private val activity: VideoChatViewActivity,
    private val present: Present,
    private val balanceBefore: Int,
    private val amount: Int
) : AsyncHttpHelper.OnHttpListener<JSONObject> {
    override fun onHttpListener(success: Boolean, obj: JSONObject?) {
        // Cleared before any branch, so every outcome, including a network failure, resets the
        // flag.
        activity.giftSending = false

        if (!success) {
            ApplicationUtil.showToast(activity, activity.resources.getString(R.string.network_err))
            return
        }

        if (obj != null && obj.optInt("code") == 200) {
            FirstChatGiftManager.getInstance().addSendGiftId("" + activity.call!!.aVideo.id)
            SVGAUtils.getInstance().addGiftData(present, activity.findViewById<SVGAImageView>(R.id.svga_super_gift), activity)
            val dataSet = obj.optJSONObject("data")
            if (dataSet != null) {
                val result = dataSet.optInt("result")
                if (result == 1) {
                    // The balance is derived locally: for example, balanceBefore 500 and amount 30
                    // store 470, which the panel then shows below.
                    AppUser.getInstance().user.setGiftCount(balanceBefore - amount)
                    activity.presentTotal = activity.presentTotal + amount

                    val income = activity.findViewById<TextView>(R.id.tv_present_income)
                    // Totals below 10000 are shown as a plain number, while totals from 10000 up
                    // are formatted by NumberUtils.transThousand into the ten-thousand string. For
                    // example, 9999 stays literal but 10000 switches format.
                    if (activity.presentTotal < 10000) {
                        income.text = activity.getString(R.string.text_present_gold, activity.presentTotal.toString())
                    } else {
                        income.text = activity.getString(
                            R.string.text_present_ten_thousand_gold, NumberUtils.transThousand(activity.presentTotal)
                        )
                    }

                    if (activity.presentExecutor != null) {
                        activity.presentExecutor!!.execute(present)
                    }

                    if (activity.findViewById<PresentPanel>(R.id.panel) != null) {
                        activity.findViewById<PresentPanel>(R.id.panel).setBalance(AppUser.getInstance().user.getGiftCount())
                    }
                    if (activity.findViewById<Logger>(R.id.logger) != null) {
                        activity.findViewById<Logger>(R.id.logger).log(AppUser.getInstance().user.name, present)
                    }

                    //背包中礼物数量更新
                    activity.findViewById<PresentPanel>(R.id.panel).refreshBackpackGift(present)

                    // 冉冉上升消息
                    if (activity.trumpetHandler != null) {
                        val message = activity.trumpetHandler!!.obtainMessage()
                        val trumpet = Trumpet()
                        trumpet.count = present.count.toString()
                        trumpet.present = present.name
                        trumpet.sender = AppUser.getInstance().user.nickName
                        trumpet.receiver = if (!TextUtils.isEmpty(activity.call!!.aVideo.remarks)) activity.call!!.aVideo.remarks else activity.call!!.aVideo.name
                        message.obj = trumpet
                        message.what = 4386
                        activity.trumpetHandler!!.sendMessage(message)
                    }
                    // Returning here keeps the success path from reaching the closing error toast.
                    return
                } else if (result == 3) {
                    // For result 3, the server's desc is shown in the recharge dialog, falling
                    // back to the network error text when desc is absent.
                    val msg: String? = obj?.optString("desc", activity.resources.getString(R.string.network_err))
                    activity.showRechargeDialog(msg!!)
                    return
                }
            }
        }
        // Reached on a non-200 code, missing data, a result other than 1 or 3, or a null obj; with
        // a null obj the toast receives null text.
        ApplicationUtil.showToast(
            activity,
            if (obj != null) obj.optString("desc", activity.resources.getString(R.string.network_err)) else null
        )
    }
}
