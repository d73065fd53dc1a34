/*
 * Runs a single conversation screen. onCreate resolves the target, shows its stored history and
 * routes every button to onClick. Sends go to send_message.php or send_gift.php, and accepted
 * messages go through keepMessage. keepMessage appends to the visible list and the target's
 * history, then hands the target to ChatManager. Text and voice wait in pendingMessages, keyed by
 * creation time, until sendPendingText moves one into the conversation. The activity registers
 * itself with LokApp and unregisters only if it is still the registered one. Small flags for
 * recording, gift sending and the gift panel keep actions from overlapping.
 */
package com.synenix.xy.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.cj.lib.app.util.SharedPrefencesUtils
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.ChatManager
import com.synenix.xy.R
import com.synenix.xy.adatper.ChatAdapter
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.AVideo
import com.synenix.xy.bean.Call
import com.synenix.xy.bean.ChatMessage
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.databinding.ActivityChatBinding
import com.synenix.xy.interfaces.VideoChatListener
import com.synenix.xy.manager.CallStatusManager
import com.synenix.xy.present.adapter.PresentAdapter
import com.synenix.xy.present.bean.Present
import com.synenix.xy.present.widget.PresentPanel
import com.synenix.xy.util.AlbumUtils
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CallUtils
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.QiNiuManager
import com.synenix.xy.viewModel.ChatViewModel
import com.synenix.xy.widget.CircleLoadingDialog
import com.synenix.xy.widget.RecordButton
import com.synenix.xy.widget.ThemeDialog
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The one-to-one chat with the target the caller passes as Gson JSON under "jsonChatTarget":
 * text, pictures, voice, gifts, say-hi, the quick phrases ChatModelActivity keeps, calls and the
 * gold balance. Messages are sent with send_message.php and shown once the server accepts them;
 * ChatManager and the socket deliver the peer's through addMessage.
 */
class ChatActivity : BaseActivity(), View.OnClickListener, PresentPanel.onActionListener {

    /**
     * Drives the loading dialog through showLoading and the send state through sendingMsg. It also
     * holds the user shown by the layout binding.
     */
    lateinit var viewModel: ChatViewModel
    lateinit var presentAdapter: PresentAdapter
    private lateinit var binding: ActivityChatBinding
    private lateinit var chatTarget: ChatUser
    private lateinit var adapter: ChatAdapter
    /**
     * The list ChatAdapter draws. It starts as a copy of chatTarget.mMsgList, and keepMessage adds
     * to both lists separately.
     */
    private val messages = ArrayList<ChatMessage>()
    /**
     * Messages sent but not yet shown, keyed by their mTime in milliseconds. Two sends created in
     * the same millisecond share a key, and the later one replaces the earlier.
     */
    private val pendingMessages = HashMap<Long, ChatMessage>()
    private var presentsLoaded = false
    private var panelShowing = false
    private var sendingGift = false
    /**
     * Message id and success callback of a gift request being answered. onPresent takes it for the
     * next gift picked in the panel.
     */
    private var pendingRequest: Pair<Int, ChatAdapter.ISendResentSuccess>? = null
    /**
     * recorder is non-null only while a recording runs. stopRecord relies on this to ignore calls
     * when nothing is recording.
     */
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    private var recordStart = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat)
        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        // A missing extra makes Gson return null. The screen then closes before any lateinit field
        // is set, which is why isCurrTarget and onPause check isInitialized.
        val passed = Gson().fromJson(intent.getStringExtra("jsonChatTarget"), ChatUser::class.java)
        if (passed == null) {
            finish()
            return
        }
        // The conversation kept by ChatManager carries the history.
        val chatManager = LokApp.getInstance().mainActivity?.chatManager
        // Falls back to the passed copy when there is no main activity or ChatManager has no
        // target with this id.
        chatTarget = chatManager?.getChatTarget(passed.mId) ?: passed
        chatManager?.readThisMail(chatTarget)
        chatManager?.updateTotalUnreadNumBy()
        binding.viewModel = viewModel
        binding.chatUser = chatTarget
        binding.lifecycleOwner = this
        // onDestroy clears this registration only if no newer chat screen has replaced it.
        LokApp.getInstance().setChatActivity(this)

        // A non-empty remark replaces the nickname in the title.
        binding.headerTvTitle.text = if (TextUtils.isEmpty(chatTarget.remarks)) chatTarget.mNickname else chatTarget.remarks
        ImageHelper.loadCircleImage(chatTarget.mHeadImageUrl, binding.ivHeaderPhoto,
            if (chatTarget.sex == 1) R.drawable.ic_head_male else R.drawable.ic_head_female)
        messages.addAll(chatTarget.mMsgList)
        adapter = ChatAdapter(messages, chatTarget)
        binding.ptrChatList.layoutManager = LinearLayoutManager(this)
        binding.ptrChatList.adapter = adapter
        scrollToBottom()

        // Each true value builds and shows a new loading dialog; false dismisses the current one.
        viewModel.showLoading.observe(this) {
            if (it) ApplicationUtil.createLoadingDialog(this).show() else ApplicationUtil.dismissLoadingDialog()
        }
        // onClick tells these views apart by identity, so a view added here also needs a branch
        // there.
        for (view in listOf(binding.headerImgBtnBack, binding.btnChatMsgSend, binding.btnPic, binding.btnTalkMsg,
                binding.ivPresent, binding.btnModel, binding.btnVideo, binding.btnAudio, binding.ivActivityChatSayHi,
                binding.tvModelText1, binding.tvModelText2, binding.tvModelText3, binding.tvChatBuy)) {
            view.setOnClickListener(this)
        }
        // Pressing starts a recording. Releasing sends it through stopRecord(true). The tip text
        // switches while the finger is in the cancel zone, and timeout ticks are ignored.
        binding.btnTalk.setRecordListener(object : RecordButton.OnRecordListener {
            override fun onRecordStart() = startRecord()
            override fun onRecordTimeout(remainingSeconds: Int) {}
            override fun onRecordCancelable(isCancelable: Boolean) {
                binding.tvTalkTips.setText(if (isCancelable) R.string.loosen_cancel else R.string.slide_up_cancel)
            }

            override fun onRecordStop() = stopRecord(true)
        })
        showQuickPhrases()
        // Shown only for an empty history when the free greeting to this target was never sent;
        // see canSayHi.
        binding.ivActivityChatSayHi.visibility = if (canSayHi()) View.VISIBLE else View.GONE
        refreshGoldBalance()
    }

    /**
     * Checks isInitialized because onCreate can finish before chatTarget is set.
     */
    fun isCurrTarget(uid: Int): Boolean = ::chatTarget.isInitialized && chatTarget.mId == uid

    /**
     * Only the last item is compared by identity. Passing the same instance twice in a row adds it
     * once, but an equal separate object is added again. Any message, including the peer's, hides
     * the say-hi button.
     */
    fun addMessage(message: ChatMessage) {
        message.mIsRead = 1
        if (messages.lastOrNull() !== message) {
            messages.add(message)
            adapter.notifyItemInserted(messages.size - 1)
            scrollToBottom()
        }
        binding.ivActivityChatSayHi.visibility = View.GONE
    }

    /**
     * The peer is typing: shown under the name for three seconds.
     */
    fun refreshInputStatu() {
        binding.tvActivityChatStatus.setText(R.string.chat_typing)
        binding.tvActivityChatStatus.visibility = View.VISIBLE
        // Cancels the earlier timer first, so every typing event restarts the full three seconds
        // instead of hiding early.
        binding.tvActivityChatStatus.removeCallbacks(hideStatus)
        binding.tvActivityChatStatus.postDelayed(hideStatus, 3000)
    }

    /**
     * Built when the activity is constructed, so it exists before any status call can use it.
     */
    private val hideStatus = Runnable { binding.tvActivityChatStatus.visibility = View.GONE }

    /**
     * 1 means online; any other value shows offline. The pending hide is cancelled so this status
     * stays visible.
     */
    fun refreshUserStatus(online: Int) {
        binding.tvActivityChatStatus.removeCallbacks(hideStatus)
        binding.tvActivityChatStatus.setText(if (online == 1) R.string.chat_online else R.string.chat_offline)
        binding.tvActivityChatStatus.visibility = View.VISIBLE
    }

    fun startNoticeAnim() {
        binding.noticeView.startAnim()
    }

    /**
     * Call records (audio or video) go into the open chat; ChatManager saves them.
     */
    fun insertAudioMsg(content: String?, isMine: Boolean, msgId: Int) {
        // Content type 11 marks a call record. The message skips keepMessage, so it is only shown
        // here and not added to chatTarget.mMsgList.
        val message = ChatMessage(chatTarget.mId)
        message.mUserId = AppUser.getInstance().user.id
        message.mContent = content
        message.mIsMine = isMine
        message.mContentType = 11
        message.mMsgId = msgId
        message.mTime = System.currentTimeMillis()
        message.mIsRead = 1
        addMessage(message)
    }

    /**
     * A question script is answered once: the choice is kept and sent as the user's reply.
     */
    fun updateScriptAnswerStatus(message: ChatMessage, answer: Int) {
        // Marks the message answered and saves that before sending. An answer of 1 sends
        // answer_one; any other value sends answer_two.
        message.setHasAnwser(true)
        message.answerType = answer
        ChatManager.asyncUpdateMessageStatus(message)
        adapter.notifyItemChanged(messages.indexOf(message))
        val listener = SendUserReplyListener()
        listener.chatActivity = this
        // Passing a listener makes sendText show the reply at once instead of waiting in
        // pendingMessages.
        sendText(if (answer == 1) message.answer_one else message.answer_two, listener)
    }

    /**
     * Voice messages stay silent while a call rings or runs.
     */
    fun tryToRing(): Boolean {
        // A true result, with its toast, tells the caller not to play; false lets playback go on.
        if (CallStatusManager.getInstance().isCurrentCalling) {
            ApplicationUtil.showToast(this, R.string.currently_calling)
            return true
        }
        return false
    }

    /**
     * Common handling of every send: false stops the caller (network error, account taken over,
     * not enough gold).
     */
    fun handleChatResponse(success: Boolean, obj: JSONObject?): Boolean {
        // Cleared before any check, so the send button state resets on every outcome. postValue
        // works from any thread.
        viewModel.sendingMsg.postValue(false)
        if (!success || obj == null) {
            ApplicationUtil.showToast(this, getString(R.string.network_err))
            return false
        }
        // Result 2 opens the account dialog, and result 3 offers a recharge with the server's
        // text. Any other result, or none, returns true, so callers still check code and result
        // themselves, as sayHi and sendPresent do.
        when (obj.optJSONObject("data")?.optInt("result")) {
            2 -> {
                LokApp.getInstance().showAccountDialog()
                return false
            }
            3 -> {
                showRechargeDialog(obj.optString("desc", getString(R.string.network_err)))
                return false
            }
        }
        return true
    }

    private fun showRechargeDialog(desc: String) {
        // Item index 1 is the recharge choice and opens the membership screen. Index 0 only closes
        // the dialog.
        ThemeDialog(this).setMessageTips(desc).setItems(arrayOf(getString(R.string.think), getString(R.string.recharge_now)))
            .setOnActionClickListener { which ->
                if (which == 1) ApplicationUtil.goToMembershipActivity(this, 1, chatTarget.mId)
            }.show()
    }

    /**
     * The gift count serves as the gold balance in the bar and in the view model.
     */
    fun refreshGoldBalance() {
        val user = AppUser.getInstance().user
        viewModel.user.postValue(user)
        binding.tvChatBalance.text = user.getGiftCount().toString()
    }

    /**
     * Every outgoing message is marked as mine and read. Its mTime also serves as its key in
     * pendingMessages.
     */
    private fun newMessage(contentType: Int, content: String?): ChatMessage {
        val message = ChatMessage(chatTarget.mId)
        message.mUserId = AppUser.getInstance().user.id
        message.mContent = content
        message.mContentType = contentType
        message.mIsMine = true
        message.mIsRead = 1
        message.mTime = System.currentTimeMillis()
        return message
    }

    /**
     * Shows and saves a message the server accepted.
     */
    private fun keepMessage(message: ChatMessage) {
        // The order matters: the message joins the target's history before ChatManager saves the
        // target and its last message. Without a main activity the message exists only in this
        // screen.
        val chatManager = LokApp.getInstance().mainActivity?.chatManager
        chatTarget.mMsgList.add(message)
        addMessage(message)
        if (chatManager != null) {
            chatManager.upsertChatTarget(chatTarget, true)
            chatManager.asyncSaveTargetLastMessage(chatTarget)
            chatManager.refreshMailList()
        }
    }

    /**
     * Shows a picture message (content type 3) carrying the uploaded URL; no request is made here.
     */
    fun sendImageMessage(imageUrl: String) {
        keepMessage(newMessage(3, imageUrl))
    }

    /**
     * remove returns null for an unknown or already used key, so a second call for the same time
     * does nothing.
     */
    fun sendPendingText(pendingTime: Long) {
        pendingMessages.remove(pendingTime)?.let { keepMessage(it) }
    }

    /**
     * Content types used here: 1 text, 2 voice, 3 picture. The cost type comes from the user
     * configuration at the time of sending.
     */
    private fun sendParams(contentType: Int, content: String?): AsyncHttpHelper.RequestParams {
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().uid)
        params.put("type", "4")
        params.put("user_id", chatTarget.mId.toString())
        params.put("msg_type", "2")
        params.put("content_type", contentType.toString())
        params.put("content", content)
        params.put("sid", "-1")
        params.put("sids", "")
        params.put("single_message_cost_type", "" + LokApp.getInstance().userConfigManager.msgCostType)
        return params
    }

    /**
     * Null or empty text is dropped. Without a listener, UploadVoiceListener gets the message's
     * time as its pending key.
     */
    private fun sendText(text: String?, listener: AsyncHttpHelper.OnHttpListener<JSONObject?>? = null) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val message = newMessage(1, text)
        pendingMessages[message.mTime] = message
        // Set on the main thread here; handleChatResponse clears it when the reply comes.
        viewModel.sendingMsg.value = true
        AppAsyncHttpHelper.httpsGet("/app/mailbox/send_message.php", sendParams(1, text),
            listener ?: UploadVoiceListener(this, message.mTime))
        if (listener != null) {
            // The reply listener only checks the response; the answer shows at once.
            sendPendingText(message.mTime)
        }
    }

    /**
     * Example: user "100" and target 7 read the preference file "100free_msg", key "say_hi7". A
     * missing key reads as false, so the greeting is offered.
     */
    private fun canSayHi(): Boolean = messages.isEmpty() &&
            !SPUtils.getInstance(AppUser.getInstance().uid + "free_msg").getBoolean("say_hi" + chatTarget.mId)

    /**
     * The free greeting, once per target, as the other say-hi buttons send it.
     */
    private fun sayHi() {
        val text = getString(R.string.say_hi_tips_msg)
        val params = sendParams(1, text)
        // The greeting uses the ordinary text parameters plus these two extra fields.
        params.put("operate_type", "0")
        params.put("is_free", "1")
        val message = newMessage(1, text)
        AppAsyncHttpHelper.httpsGet("/app/mailbox/send_message.php", params, AsyncHttpHelper.OnHttpListener<JSONObject?> { success, obj ->
            if (!handleChatResponse(success, obj)) return@OnHttpListener
            // Only code 200 with result 1 counts as sent; anything else shows the server's desc.
            if (obj!!.optInt("code") != 200 || obj.optJSONObject("data")?.optInt("result") != 1) {
                ApplicationUtil.showToast(this, obj.optString("desc"))
                return@OnHttpListener
            }
            // Stored only after acceptance. After a failure the button stays hidden for this
            // screen, but it returns the next time the chat opens with an empty history.
            SPUtils.getInstance(AppUser.getInstance().uid + "free_msg").put("say_hi" + chatTarget.mId, true)
            keepMessage(message)
            XPopup.Builder(this).asCustom(SayHiTipsPopup(this)).show()
        })
    }

    private fun showQuickPhrases() {
        // The first slot shows the built-in phrase while "isDefault" is true, including when it
        // was never set. Slots two and three come from preferences, and empty slots are hidden.
        val phrases = listOf(
            if (SharedPrefencesUtils.getBoolean("isDefault", true)) getString(R.string.default_char_model)
            else SharedPrefencesUtils.getString("char_model_1", ""),
            SharedPrefencesUtils.getString("char_model_2", ""),
            SharedPrefencesUtils.getString("char_model_3", ""))
        val views = listOf(binding.tvModelText1, binding.tvModelText2, binding.tvModelText3)
        for (i in views.indices) {
            views[i].text = phrases[i]
            views[i].visibility = if (TextUtils.isEmpty(phrases[i])) View.GONE else View.VISIBLE
        }
    }

    private fun pickPicture() {
        // Picks one picture and uploads the compressed file when one exists, otherwise the
        // original path.
        AlbumUtils.showPictureSelector4ImageCompress(this, 1, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val media = result?.firstOrNull() ?: return
                val path = if (TextUtils.isEmpty(media.compressPath)) media.realPath else media.compressPath
                upload(path, false, 0)
            }

            override fun onCancel() {}
        })
    }

    /**
     * Pictures and voice go to the upload host first; the message carries the uploaded URL.
     */
    private fun upload(path: String, voice: Boolean, seconds: Int) {
        // Only uploadFail turns the loading off here; a successful upload leaves it for the send
        // listener.
        viewModel.showLoading.value = true
        // The upload token is fetched first, and every upload in this method waits for it.
        QiNiuManager.getInstance().token(this) { token ->
            val callBack = object : QiNiuManager.UploadCallBack {
                override fun uploadSuccess(url: String) {
                    if (voice) {
                        // A voice message waits in pendingMessages under its time, and its length
                        // goes along as audio_time in seconds.
                        val message = newMessage(2, url)
                        message.mVoiceTime = seconds
                        pendingMessages[message.mTime] = message
                        val params = sendParams(2, url)
                        params.put("audio_time", seconds.toString())
                        AppAsyncHttpHelper.httpsGet("/app/mailbox/send_message.php", params, UploadVoiceListener(this@ChatActivity, message.mTime))
                    } else {
                        // A picture gets no pending entry; UploadPicListener receives the URL
                        // instead.
                        AppAsyncHttpHelper.httpsGet("/app/mailbox/send_message.php", sendParams(3, url), UploadPicListener(this@ChatActivity, url))
                    }
                }

                override fun uploadFail(errorCode: Int, errorMessage: String) {
                    viewModel.showLoading.postValue(false)
                    ApplicationUtil.showToast(this@ChatActivity, errorMessage)
                }
            }
            if (voice) QiNiuManager.getInstance().uploadAudio(token, "chat", path, callBack)
            else QiNiuManager.getInstance().uploadPic(token, "chat", path, callBack)
        }
    }

    private fun startRecord() {
        // Stops any voice playback before the microphone opens.
        adapter.stopPlayVoice()
        var mediaRecorder: MediaRecorder? = null
        try {
            // Each recording gets a new AMR narrowband file in the cache directory, named by its
            // start time.
            val file = File(cacheDir, "chat_" + System.currentTimeMillis() + ".amr")
            mediaRecorder = MediaRecorder()
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            recordFile = file
            recordStart = System.currentTimeMillis()
            binding.tvTalkTips.setText(R.string.slide_up_cancel)
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder?.release()
            recorder = null
        }
    }

    /**
     * Recordings under a second are dropped.
     */
    private fun stopRecord(send: Boolean) {
        val mediaRecorder = recorder ?: return
        // Cleared first, so a second stop (for example onPause after a release) returns early.
        recorder = null
        // Integer division truncates: 1999 ms gives 1 second and is sent, while 999 ms gives 0 and
        // is dropped.
        val seconds = ((System.currentTimeMillis() - recordStart) / 1000).toInt()
        try {
            // MediaRecorder.stop throws when too little audio was captured. The catch keeps
            // release and the file cleanup running.
            mediaRecorder.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaRecorder.release()
        val file = recordFile ?: return
        if (send && seconds >= 1) {
            upload(file.absolutePath, true, seconds)
        } else {
            // Only a real send shows the too-short toast; the stop from onPause deletes the file
            // silently.
            if (send) ApplicationUtil.showToast(this, R.string.record_too_short)
            file.delete()
        }
    }

    /**
     * Entries that are not objects are skipped, and missing fields become 0 or an empty string.
     * The result is never null despite the declared type.
     */
    fun parsePresents(array: JSONArray): List<Present>? {
        val list = ArrayList<Present>()
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val present = Present()
            present.id = obj.optInt("id")
            present.name = obj.optString("name")
            present.price = obj.optInt("price")
            present.img = obj.optString("img")
            present.effect_url = obj.optString("effect_url")
            present.diamondPrice = obj.optString("diamond_price")
            list.add(present)
        }
        return list
    }

    /**
     * The gift list is fetched once; later taps only open or close the panel.
     */
    fun togglePresentPanel() {
        // The first tap shows a non-cancelable loading dialog and fetches the gift list without
        // opening the panel itself.
        if (!presentsLoaded) {
            presentsLoaded = true
            val dialog = CircleLoadingDialog(this)
            dialog.setCancelable(false)
            dialog.show()
            AppAsyncHttpHelper.httpsGet("/app/paycall/gift_list.php", null, object : AsyncHttpHelper.OnHttpListener<JSONObject?> {
                val listener = PresentListListener(dialog, this@ChatActivity)
                override fun onHttpListener(success: Boolean, obj: JSONObject?) {
                    // Read before the list listener runs, so presentsLoaded stays true only if
                    // presentAdapter was already initialized then. Otherwise the next tap fetches
                    // again.
                    presentsLoaded = ::presentAdapter.isInitialized
                    listener.onHttpListener(success, obj)
                }
            })
            return
        }
        // panelShowing follows the panel's onShowStart and onHideEnd callbacks, not the taps, so a
        // tap during an animation is judged by the state the panel last reported.
        if (panelShowing) binding.panel.hidePanel() else binding.panel.showPanel()
    }

    override fun onShowStart() {
        panelShowing = true
        // The balance is refreshed on every opening, since gifts and recharges change it between
        // openings.
        binding.panel.setBalance(AppUser.getInstance().user.getGiftCount())
    }

    override fun onHideEnd() {
        panelShowing = false
    }

    override fun onCharge() {
        ApplicationUtil.goToMembershipActivity(this, 1, chatTarget.mId)
    }

    override fun onPresent(present: Present) {
        val request = pendingRequest
        // Taken before sending, so a refused send does not attach the request to a later,
        // unrelated gift. With no request the id is 0, and no pid is sent.
        pendingRequest = null
        sendPresent(present, request?.second, request?.first ?: 0)
    }

    /**
     * Answers a gift request: the next gift picked in the panel goes out for that request.
     */
    fun sendRequestedPresent(message: ChatMessage, success: ChatAdapter.ISendResentSuccess) {
        pendingRequest = Pair(message.mMsgId, success)
        // If the gift list was never loaded, this starts the fetch instead of opening the panel.
        if (!panelShowing) togglePresentPanel()
    }

    private fun sendPresent(present: Present, success: ChatAdapter.ISendResentSuccess?, pid: Int) {
        val balance = AppUser.getInstance().user.getGiftCount()
        // Backpack gifts (type 1) cost nothing; others cost price times count. Example: price 10
        // and count 3 cost 30, so a balance of 25 opens the recharge dialog.
        val cost = if (present.type == 1) 0 else present.price * present.count
        if (balance < cost) {
            showRechargeDialog(getString(R.string.need_more_gold))
            return
        }
        // Only one gift request runs at a time; taps during it are ignored without a message.
        if (sendingGift) return
        sendingGift = true
        val params = AsyncHttpHelper.RequestParams()
        params.put("user_id", chatTarget.mId.toString())
        params.put("gid", present.id.toString())
        // A backpack gift is always sent as one item, whatever count the panel holds.
        params.put("num", (if (present.type == 1) 1 else present.count).toString())
        params.put("is_backpack", present.type.toString())
        if (pid != 0) params.put("pid", pid.toString())
        AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift.php", params, AsyncHttpHelper.OnHttpListener<JSONObject?> { ok, obj ->
            sendingGift = false
            if (!handleChatResponse(ok, obj)) return@OnHttpListener
            if (obj!!.optInt("code") != 200 || obj.optJSONObject("data")?.optInt("result") != 1) {
                ApplicationUtil.showToast(this, obj.optString("desc", getString(R.string.network_err)))
                return@OnHttpListener
            }
            // The new balance is computed locally from the values read before the request, not
            // taken from the response.
            AppUser.getInstance().user.setGiftCount(balance - cost)
            binding.panel.setBalance(AppUser.getInstance().user.getGiftCount())
            binding.panel.refreshBackpackGift(present)
            refreshGoldBalance()
            // Content type 6 packs the gift as name, "x", count, "<nu>" and image URL. Example: 2
            // of "Rose" gives "Rosex2<nu>" followed by the image URL.
            keepMessage(newMessage(6, present.name + "x" + present.count + "<nu>" + present.img))
            // The request's callback fires only after the gift is accepted.
            success?.onSuccess()
        })
    }

    private fun call(type: Int) {
        if (CallStatusManager.getInstance().isCurrentCalling) {
            ApplicationUtil.showToast(this, R.string.currently_calling)
            return
        }
        val aVideo = AVideo()
        aVideo.id = chatTarget.mId.toString()
        aVideo.name = chatTarget.mNickname
        aVideo.avatar = chatTarget.mHeadImageUrl
        aVideo.level = chatTarget.mLevel
        // The peer's sex is set to the opposite of the user's: 1 gives 2, and any other value
        // gives 1.
        aVideo.sex = if (AppUser.getInstance().user.sex == 1) 2 else 1
        aVideo.videoPrice = chatTarget.mVideoPrice
        aVideo.audioPrice = chatTarget.mAudioPrice
        val call = Call()
        call.callId = -1
        call.type = type
        call.aVideo = aVideo
        // Type 1 charges the target's video price; any other type charges the audio price.
        CallUtils.goVideoChat(this, call, false, if (type == 1) chatTarget.mVideoPrice else chatTarget.mAudioPrice,
            6, chatTarget.mId, 1, 1, object : VideoChatListener {
                override fun notOnline() {
                    ApplicationUtil.showToast(this@ChatActivity, R.string.chat_offline)
                }

                override fun notIdentity() {}
            })
    }

    override fun onClick(v: View) {
        when (v) {
            binding.headerImgBtnBack -> onBackPressed()
            binding.btnChatMsgSend -> {
                // The text is trimmed, and the box is cleared even when nothing was sent.
                sendText(binding.etChatActEditMsg.text.toString().trim())
                binding.etChatActEditMsg.setText("")
            }
            binding.btnPic -> pickPicture()
            // Hiding the talk layout needs nothing, but showing it waits for the audio permission
            // to be granted.
            binding.btnTalkMsg -> if (binding.flTalkLayout.visibility == View.VISIBLE) {
                binding.flTalkLayout.visibility = View.GONE
            } else {
                PermissionUtils.reqAudioPermission(this, object : PermissionUtils.OnPermissionResultListener() {
                    override fun onGrated(context: android.content.Context, permissions: List<String>) {
                        super.onGrated(context, permissions)
                        binding.flTalkLayout.visibility = View.VISIBLE
                    }
                })
            }
            binding.ivPresent -> togglePresentPanel()
            binding.btnModel -> binding.llChatModelText.visibility =
                if (binding.llChatModelText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.tvModelText1, binding.tvModelText2, binding.tvModelText3 -> {
                // A quick phrase is sent exactly as displayed, and the phrase row closes.
                sendText((v as android.widget.TextView).text.toString())
                binding.llChatModelText.visibility = View.GONE
            }
            binding.btnVideo -> call(1)
            binding.btnAudio -> call(2)
            binding.ivActivityChatSayHi -> {
                // Hidden before the request and not restored on failure, so one tap sends at most
                // one greeting from this screen.
                binding.ivActivityChatSayHi.visibility = View.GONE
                sayHi()
            }
            binding.tvChatBuy -> ApplicationUtil.goToMembershipActivity(this, 1, chatTarget.mId)
        }
    }

    private fun scrollToBottom() {
        if (messages.isNotEmpty()) binding.ptrChatList.scrollToPosition(messages.size - 1)
    }

    override fun onBackPressed() {
        // Back first closes an open gift panel. Only a second press leaves, with back2Mail in the
        // result.
        if (panelShowing) {
            binding.panel.hidePanel()
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("back2Mail", true))
        finish()
    }

    override fun onPause() {
        super.onPause()
        // The adapter check covers an onCreate that finished early. A recording still running is
        // discarded here, not sent.
        if (::adapter.isInitialized) adapter.stopPlayVoice()
        stopRecord(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when this instance is still registered, so an older chat screen finishing
        // late does not unregister a newer one.
        if (LokApp.getInstance().chatActivity === this) {
            LokApp.getInstance().setChatActivity(null)
        }
    }
}
