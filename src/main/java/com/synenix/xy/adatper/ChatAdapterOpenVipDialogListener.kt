/*
 * Handles the action chosen in the membership dialog. Only item 1 does anything: it puts the order
 * source type, the chat target's msgGroupId and its mId into a Bundle and opens MembershipActivity
 * with it.
 */
package com.synenix.xy.adatper

import android.os.Bundle

import com.synenix.xy.activity.MembershipActivity
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.widget.ThemeDialog

class ChatAdapterOpenVipDialogListener(private val orderFromType: Int, private val adapter: ChatAdapter) : ThemeDialog.OnActionClickListener {

    override fun onActionClick(item: Int) {
        if (item == 1) {//开通
            val bundle = Bundle()
            bundle.putInt("orderFromType", orderFromType)
            // mChatTarget is force-unwrapped, so it must be set on the adapter before item 1 can
            // be chosen.
            bundle.putInt("orderMsgGroupId", adapter.mChatTarget!!.msgGroupId)
            bundle.putInt("orderRobotId", adapter.mChatTarget!!.mId)
            ApplicationUtil.jumpToActivity(adapter.context, MembershipActivity::class.java, bundle)
        }
    }
}
