/*
 * Handles taps on a voice message. The message is marked read, its unread dot is hidden on type-0
 * rows, and then playback is started, stopped or switched depending on what the adapter is already
 * playing.
 */
package com.synenix.xy.adatper

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.synenix.xy.ChatManager
import com.synenix.xy.R
import com.synenix.xy.activity.ChatActivity
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.ChatMessage

class ChatAdapterVoiceClickListener(private val holder: BaseViewHolder,
                                    private val message: ChatMessage,
                                    private val adapter: ChatAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        if (holder.itemViewType == 0) {
            holder.setGone(R.id.v_news_dot, true)
        }
        //更改message未读状态
        message.mIsRead = 1
        // The read flag is saved asynchronously and also passed to the main activity's chat
        // manager; that second step is skipped when mainActivity or chatManager is null.
        ChatManager.asyncUpdateMessageStatus(message)
        LokApp.getInstance().mainActivity?.chatManager?.setMessageHasReded(message)
        // Nothing is playing: play this message, unless tryToRing returns true. This row is
        // playing: stop it. Another row is playing: stop that one, then play this message.
        if (!adapter.isPlaying()) {
            //播放


            if((adapter.context as ChatActivity).tryToRing())return

            adapter.playVoiceMsg(holder, message)
        } else if (adapter.isPlayingAt(holder.layoutPosition)) {
            adapter.stopPlayVoice()
        } else {//先停止播放原来的，再重新播放新的
            adapter.stopPlayVoice()
            adapter.playVoiceMsg(holder, message)
        }
    }
}
