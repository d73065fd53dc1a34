/*
 * Binds chat messages into left or right bubbles. Each bind first hides every optional part, then
 * shows the one for the message's kind. Kinds are checked in a fixed order: voice, picture,
 * private photo, video, the gift kinds, and plain text with optional answer buttons. Voice
 * playback uses one shared MediaPlayer whose row is tracked by position, and the helper listener
 * and target classes handle clicks and image loading.
 */
package com.synenix.xy.adatper

import android.graphics.Bitmap
import android.media.MediaPlayer
import android.text.Html
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.weltatix.libfunction.AppUser
import com.synenix.xy.R
import com.synenix.xy.activity.ChatActivity
import com.synenix.xy.bean.ChatMessage
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.widget.ThemeDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The messages of one chat: the peer's on the left (type 0), the user's own on the right
 * (type 1). Text, pictures, private photos (shown to nobles), videos, voice, gifts, gift
 * requests and question scripts.
 */
class ChatAdapter(data: MutableList<ChatMessage>, var mChatTarget: ChatUser?) :
    BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder>(data) {

    /**
     * ChatActivity.sendRequestedPresent calls this back when the requested gift was sent.
     */
    interface ISendResentSuccess {
        fun onSuccess()
    }

    /**
     * At most one voice message plays at a time. When nothing plays, player is null and
     * playingPosition is -1.
     */
    private var player: MediaPlayer? = null
    private var playingPosition = -1
    /**
     * Month-day and hour:minute in the device locale.
     */
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    init {
        addItemType(0, R.layout.item_chat_left)
        addItemType(1, R.layout.item_chat_right)
    }

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        val position = holder.layoutPosition
        // The time shows when five minutes passed since the message above.
        val previous = if (position > 0) data[position - 1] else null
        // Times are in milliseconds. For example, a message 3 minutes after the previous one hides
        // its time, one 6 minutes after shows it, and the first message always shows it.
        holder.setGone(R.id.tv_time, previous != null && item.mTime - previous.mTime < 5 * 60 * 1000)
        holder.setText(R.id.tv_time, timeFormat.format(Date(item.mTime)))
        val head = holder.getView<ImageView>(R.id.iv_head)
        if (item.mIsMine) {
            ImageHelper.loadCircleImage(AppUser.getInstance().user.head_image, head, R.drawable.ic_head_male)
        } else {
            ImageHelper.loadCircleImage(mChatTarget?.mHeadImageUrl, head, R.drawable.ic_head_female)
        }

        val content = holder.getView<TextView>(R.id.tv_content)
        val picture = holder.getView<ImageView>(R.id.iv_picture)
        // Holders are recycled, so every optional part is hidden and the picture click cleared
        // before the branch below.
        content.visibility = View.GONE
        picture.visibility = View.GONE
        holder.setGone(R.id.ll_voice, true)
        holder.setGone(R.id.ll_question, true)
        holder.setGone(R.id.tv_send_present, true)
        holder.setGone(R.id.tv_left_pic, true)
        holder.setGone(R.id.tv_get_noble, true)
        picture.setOnClickListener(null)
        // The first matching kind wins, so a message is drawn as only one of them.
        when {
            item.isVoice -> {
                holder.setGone(R.id.ll_voice, false)
                holder.setText(R.id.tv_voice_time, "${item.mVoiceTime}\"")
                if (holder.itemViewType == 0) {
                    // Only the peer's voice messages carry an unread dot, hidden once mIsRead is
                    // 1.
                    holder.setGone(R.id.v_news_dot, item.mIsRead == 1)
                }
                holder.getView<View>(R.id.ll_voice).setOnClickListener(ChatAdapterVoiceClickListener(holder, item, this))
            }
            item.isPicture -> {
                picture.visibility = View.VISIBLE
                ImageHelper.loadRoundImage(item.mContent, picture, 8, R.drawable.gallery_empty_photo)
            }
            item.isPhoto -> showPrivatePhoto(holder, item, picture)
            item.isVideo -> {
                picture.visibility = View.VISIBLE
                Glide.with(context).asBitmap().load(item.mContent).into(ChatAdapterVideoTarget(picture))
            }
            item.isPresent || item.isRequestPresent || item.isSysRequestPresent -> {
                // Gift messages read "name x count<nu>image".
                val parts = (item.mContent ?: "").split("<nu>")
                content.visibility = View.VISIBLE
                content.text = parts[0]
                if (parts.size > 1) {
                    picture.visibility = View.VISIBLE
                    ImageHelper.loadImage(parts[1], picture, R.drawable.ic_default_gift)
                }
                // The send button appears only on the peer's unanswered gift request. It requires
                // the adapter's context to be a ChatActivity.
                if (!item.mIsMine && item.isRequestPresent && !item.isHasAnwser) {
                    holder.setGone(R.id.tv_send_present, false)
                    holder.getView<View>(R.id.tv_send_present).setOnClickListener {
                        (context as ChatActivity).sendRequestedPresent(item, object : ISendResentSuccess {
                            override fun onSuccess() {
                                item.setHasAnwser(true)
                                // Marks the request answered and rebinds the row, which hides the
                                // button.
                                notifyItemChanged(holder.layoutPosition)
                            }
                        })
                    }
                }
            }
            else -> {
                content.visibility = View.VISIBLE
                // Content is rendered as HTML, and null content becomes empty text.
                content.text = Html.fromHtml(item.mContent ?: "")
                // Either answer being set shows both answer buttons, each with its own script
                // listener.
                if (item.answer_one != null || item.answer_two != null) {
                    holder.setGone(R.id.ll_question, false)
                    holder.setText(R.id.tv_answer_one, item.answer_one)
                    holder.setText(R.id.tv_answer_two, item.answer_two)
                    holder.getView<View>(R.id.tv_answer_one).setOnClickListener(ChatAdapterQuestionScriptListener1(item, this))
                    holder.getView<View>(R.id.tv_answer_two).setOnClickListener(ChatAdapterQuestionScriptListener2(item, this))
                }
            }
        }
    }

    /**
     * Private photos show blurred; a noble reveals one with a tap, anyone else is offered VIP.
     */
    private fun showPrivatePhoto(holder: BaseViewHolder, item: ChatMessage, picture: ImageView) {
        picture.visibility = View.VISIBLE
        Glide.with(context).asBitmap().load(item.mContent).into(ChatAdapterPictureTarget(holder, this, picture))
        val tips = holder.getView<TextView>(R.id.tv_left_pic)
        picture.setOnClickListener {
            // A nonzero noble value reveals the photo. It reloads the image and fades it in from
            // 30% to full opacity over 500 ms, with the tips view handed to the animation
            // listener.
            if (AppUser.getInstance().user.noble != 0) {
                ImageHelper.loadRoundImage(item.mContent, picture, 8, R.drawable.gallery_empty_photo)
                val reveal = AlphaAnimation(0.3f, 1f)
                reveal.duration = 500
                reveal.setAnimationListener(ChatAdapterOnBlurAnimationListener(tips))
                picture.startAnimation(reveal)
            } else {
                ThemeDialog(context).setMessageTips(context.getString(R.string.open_vip_check_pic))
                    .setItems(arrayOf(context.getString(R.string.cancel), context.getString(R.string.recharge_now)))
                    .setOnActionClickListener(ChatAdapterOpenVipDialogListener(1, this)).show()
            }
        }
    }

    /**
     * Scales the bitmap to at most half the screen width, keeping its ratio.
     */
    fun zoomBitmap(view: ImageView, bitmap: Bitmap): Bitmap {
        // For example, on a 1080px-wide screen the limit is 540, so an 800×600 bitmap becomes
        // 540×405 through integer math. Narrower bitmaps are returned unchanged, never enlarged.
        val maxWidth = view.resources.displayMetrics.widthPixels / 2
        if (bitmap.width <= maxWidth) {
            return bitmap
        }
        val height = bitmap.height * maxWidth / bitmap.width
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true)
    }

    /**
     * True while any voice message is loaded or playing.
     */
    fun isPlaying(): Boolean = player != null

    fun isPlayingAt(position: Int): Boolean = player != null && playingPosition == position

    /**
     * Any current playback is stopped first. The new player prepares asynchronously from mContent
     * and starts once ready.
     */
    fun playVoiceMsg(holder: BaseViewHolder, message: ChatMessage) {
        stopPlayVoice()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        playingPosition = holder.layoutPosition
        try {
            mediaPlayer.setDataSource(message.mContent)
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.setOnCompletionListener { stopPlayVoice() }
            // Returning true marks the error handled, so the completion listener does not also
            // fire.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                stopPlayVoice()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            stopPlayVoice()
        }
    }

    /**
     * Frees the player and clears the playing position. Can be called repeatedly.
     */
    fun stopPlayVoice() {
        player?.release()
        player = null
        playingPosition = -1
    }
}
