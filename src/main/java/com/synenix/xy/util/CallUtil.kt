/*
 * Decides what a video call attempt leads to, based on the caller's user flags, the callee's price
 * and status, and native-library patch state. Only callers with sex 1 get any action; every other
 * caller, a price of zero or less, or an unlisted status ends with nothing happening. The outcome
 * is the chat screen, the membership page, a guide dialog or a patch dialog.
 */
package com.synenix.xy.util

import android.app.Activity

import androidx.fragment.app.FragmentManager

import com.weltatix.libfunction.AppUser
import com.synenix.xy.activity.VideoChatViewActivity
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Call

import kotlin.jvm.JvmStatic

object CallUtil {

    private fun showGuide(activity: Activity, call: Call?, jumpIndex: Int) {
        val guide = GuideUtil(activity, call?.aVideo, jumpIndex)
        guide.showGuideDialog(false)
    }

    @JvmStatic
    fun videoCall(activity: Activity?, fm: FragmentManager, mVideoPrice: Int,
                  mStatus: Int, mUserId: Int, resultCode: Int, call: Call?) {
        // A null activity ends the call attempt with no action.
        activity ?: return
        //呼叫方是男生才做以下处理
        if (AppUser.getInstance().user.sex == 1) {
            // When forced VIP applies at registration and in preferences and noble is 0, the call
            // goes straight to the chat without price or status checks.
            if (AppUser.getInstance().user.registerCallForceVip == 1 &&
                    PreferenceHelper.getInstance().callForceVip == 1 &&
                    AppUser.getInstance().user.noble == 0) {
                maleJumpToVideoChat(activity, call, resultCode)
                return
            }
            if (mVideoPrice > 0) {
                //礼物数量不足通话价格一半时跳转会员页
                if (AppUser.getInstance().user.getGiftCount().toFloat() / mVideoPrice < 0.50f) {
                    ApplicationUtil.goToMembershipActivity(activity, 48, mUserId, true)
                } else when (mStatus) {
                    -1 -> showGuide(activity, call, 1)
                    0 -> showGuide(activity, call, 1)
                    1 -> {
                        //判断是否需要patch
                        if (SoPatchManager.soDynamicLoadEnable() && !SoPatchManager.checkAbiPath(
                                        LokApp.getInstance(), LokApp.getInstance().customAbiDir)) {
                            SoPatchManager.showForePatchSoDialog(activity)
                            return
                        }
                        maleJumpToVideoChat(activity, call, resultCode)
                    }
                }
            }
        }
    }

    /**
     * A positive resultCode starts the chat for a result under that request code; zero or below
     * starts it plainly.
     */
    fun maleJumpToVideoChat(activity: Activity?, call: Call?, resultCode: Int) {
        if (resultCode > 0) {
            VideoChatViewActivity.startForResult(activity, call, resultCode, false)
        } else {
            VideoChatViewActivity.start(activity, call)
        }
    }
}
