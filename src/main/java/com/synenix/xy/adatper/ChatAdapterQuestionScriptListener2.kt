/*
 * Reports reply choice 2 for a scripted question to the hosting ChatActivity, unless the message
 * is already answered; the adapter's context must be a ChatActivity or the cast throws.
 */
package com.synenix.xy.adatper

import android.view.View

import com.synenix.xy.activity.ChatActivity
import com.synenix.xy.bean.ChatMessage

class ChatAdapterQuestionScriptListener2(private val message: ChatMessage, private val adapter: ChatAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        if (message.isHasAnwser) {
            return
        }
        (adapter.context as ChatActivity).updateScriptAnswerStatus(message, 2)
    }
}
