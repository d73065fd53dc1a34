/*
 * Runs the video call screen from setup to hang-up. onCreate reads the Call from the intent and
 * builds the views, and startCall runs once camera permission is granted. startCall creates the
 * RTC engine and the signalling engine, starts the local preview, and then answers or places the
 * call. The signalling callbacks supply the channel key for joinChannel. The RTC peer-join event
 * marks the call connected, and the caller starts the timer and keep-alive at that point. Timer
 * ticks drive one screenshot report, gifts and follow go through HTTP requests, and the activity
 * registers itself with LokApp until onDestroy.
 */
package com.synenix.xy.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.synenix.xy.ChatManager
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Call
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.bean.EventMount
import com.synenix.xy.config.PayConfig
import com.synenix.xy.fragment.MountAnimFragment
import com.synenix.xy.present.Executor
import com.synenix.xy.present.adapter.PresentAdapter
import com.synenix.xy.present.bean.Present
import com.synenix.xy.present.bean.Trumpet
import com.synenix.xy.present.widget.PresentFrameLayout
import com.synenix.xy.present.widget.PresentPanel
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.ITelnetEngine
import com.synenix.xy.util.ITelnetEventCallback
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.QiNiuManager
import com.synenix.xy.util.SVGAUtils
import com.synenix.xy.util.TimeUtil
import com.synenix.xy.viewModel.VideoChatViewViewModel
import com.synenix.xy.widget.ThemeDialog
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * The one-to-one video call, run like AudioChatViewActivity runs the audio one: ITelnetEngine
 * signals (call or answer, keep-alive, hang-up) and the RTC engine carries the media, here with
 * the local and remote video. Gifts go through the present panel; a screenshot of the call is
 * reported once; the hang-up opens PaymentActivity.
 */
class VideoChatViewActivity : BaseActivity(), View.OnClickListener, PresentPanel.onActionListener, Executor.OnComboStart {

    /**
     * Read from the intent in onCreate. If it is null the activity finishes before any setup, so
     * the later `call!!` uses rely on it being present.
     */
    var call: Call? = null
        private set
    /**
     * Set by onPresent just before the send_gift request goes out. While it is true, further gift
     * taps are ignored.
     */
    var giftSending = false
    var presentTotal = 0
    /**
     * Built in initView on the R.id.frame layout, with this activity as both the context and the
     * combo-start callback.
     */
    var presentExecutor: Executor? = null
        private set
    /**
     * Main-looper handler from initView that shows Trumpet messages as a banner. Its pending
     * messages are removed in onDestroy.
     */
    var trumpetHandler: Handler? = null
        private set
    /**
     * Collects the progress steps that takeScreenshot records through appendLog.
     */
    var screenshotLog: StringBuilder? = StringBuilder()
        private set

    private lateinit var viewModel: VideoChatViewViewModel
    /**
     * Created in startCall. Both finish and onDestroy leave the channel, destroy the engine and
     * set this field back to null.
     */
    private var rtcEngine: RtcEngine? = null
    private var telnetEngine: ITelnetEngine? = null
    private var mountAnimFragment: MountAnimFragment? = null
    private var presentAdapter: PresentAdapter? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Mirrors the panel's state through the onShowStart and onHideEnd callbacks.
     */
    private var panelShowing = false
    /**
     * Set by onAnswer on the receiver side or by onPeerJoined. Decides whether cancel finishes at
     * once or waits for the hang-up result, and whether gifts may be sent.
     */
    private var callConnected = false
    private var isFreeCall = false
    /**
     * 0 means the peer is not followed yet. It comes from the call and answer messages and is set
     * to 1 after a successful follow.
     */
    private var isConcern = 0
    private var micMuted = false
    /**
     * Ensures at most one screenshot is taken per call screen.
     */
    private var screenshotTaken = false

    /**
     * Signalling events for the call. Only a result of 1 lets onCall or onAnswer go on.
     */
    private val telnetCallback = object : ITelnetEventCallback {
        override fun onCall(result: Int, msg: JSONObject) {
            // The mount is posted before the result check, so its animation is queued even when
            // the call fails or the screen is closing.
            postMount(msg)
            if (isFinishing || result != 1) return
            // The caller learns the server's call id here, and joinChannel uses it as the channel
            // name.
            call!!.callId = msg.optInt("call_id")
            isConcern = msg.optInt("is_concern")
            joinChannel(msg.optString("channelKey"))
            // The caller hears the ringtone until onPeerJoined releases it.
            playRingtone()
        }

        // Receiver side: the call counts as connected as soon as the answer succeeds, so the timer
        // and the answer keep-alive start here, not in onPeerJoined.
        override fun onAnswer(result: Int, msg: JSONObject) {
            postMount(msg)
            if (isFinishing || result != 1) return
            isConcern = msg.optInt("is_concern")
            callConnected = true
            joinChannel(msg.optString("channelKey"))
            setStatus(getString(R.string.on_calling))
            telnetEngine?.startTimer()
            telnetEngine?.answerAlive()
        }

        override fun onStart() {}

        // Updates the clock and decides when to screenshot.
        override fun onTimeCount(timeCount: Int) {
            findViewById<TextView>(R.id.tv_time)?.text = TimeUtil.formatTotalView(timeCount)
            val interval = telnetEngine?.screenshotInterval ?: 0
            // An interval of 0, or no engine, disables the screenshot. With an interval of 30, the
            // first tick whose count is 30 or more takes it, and screenshotTaken stops any later
            // tick from taking another.
            if (!screenshotTaken && interval > 0 && timeCount >= interval) {
                screenshotTaken = true
                takeScreenshot()
            }
        }

        override fun onHangup(result: JSONObject?, desc: String?) {
            if (!isFinishing) onHangupResult(result, desc)
        }

        override fun onError(type: Int, content: String) {
            if (isFinishing) return
            // For ERROR_HANGUP, the cancel button that onClick disabled becomes clickable again so
            // the user can retry. Any other error clears callConnected and closes the screen. The
            // toast shows in both cases.
            if (type == ITelnetEngine.ERROR_HANGUP) {
                findViewById<View>(R.id.iv_cancel)?.isClickable = true
            } else {
                callConnected = false
                finish()
            }
            ApplicationUtil.showToast(this@VideoChatViewActivity, content)
        }

        override fun onPollingTimeout() {
            ApplicationUtil.showToast(this@VideoChatViewActivity, R.string.network_busy)
        }

        override fun onTimeout() = finish()

        override fun onGuide() {
            callConnected = false
            // The guide flag goes back to a caller that used startForResult.
            setResult(Activity.RESULT_OK, Intent().putExtra("guide", true))
            finish()
        }

        override fun onPollingResume() {}
    }

    /**
     * RTC callbacks are moved onto the UI thread because they touch views and call state.
     */
    private val rtcHandler = object : IRtcEngineEventHandler() {
        override fun onUserJoined(uid: Int, elapsed: Int) {
            runOnUiThread { onPeerJoined() }
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            // The remote view is attached only once a first remote frame has been decoded.
            runOnUiThread { showRemoteVideo(uid) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // The flags let an incoming call show over the lock screen, full screen, with the screen
        // kept on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_video_chat_view)
        call = intent.getSerializableExtra(PARAM_CALL) as Call?
        if (call == null) {
            finish()
            return
        }
        // LokApp keeps this screen as the current video call. onDestroy clears it only if it is
        // still this instance.
        LokApp.getInstance().setVideoChatActivity(this)
        viewModel = ViewModelProvider(this).get(VideoChatViewViewModel::class.java)
        isFreeCall = intent.getBooleanExtra("is_free", false)
        initView()
        viewModel.checkVip(isFreeCall)
        viewModel.showVipDialog.observe(this) { if (it) ApplicationUtil.goToSubscribeActivity(this, 5) }
        viewModel.eventMount.observe(this) { mount -> mount?.let { mountAnimFragment?.addMountDataFocus(it) } }
        // A mount already held by ChatManager is replayed through the same LiveData the fragment
        // observes.
        ChatManager.getEventMount()?.let { viewModel.eventMount.value = it }
        // The call starts only from the granted callback. No other path in this class calls
        // startCall.
        PermissionUtils.reqCameraPermission(this, object : PermissionUtils.OnPermissionResultListener() {
            override fun onGrated(context: android.content.Context, permissions: List<String>) {
                super.onGrated(context, permissions)
                startCall()
            }
        })
    }

    /**
     * Fills in the peer's name and avatar (female head for sex 2, male otherwise) and wires the
     * buttons. It also builds the gift executor, the trumpet handler and the mount fragment.
     */
    private fun initView() {
        val aVideo = call!!.aVideo
        findViewById<TextView>(R.id.tv_name)?.text = aVideo.name
        findViewById<ImageView>(R.id.iv_small)?.let {
            ImageHelper.loadCircleImage(aVideo.avatar, it, if (aVideo.sex == 2) R.drawable.ic_head_female else R.drawable.ic_head_male)
        }
        for (id in intArrayOf(R.id.iv_cancel, R.id.iv_microphone, R.id.iv_switch_camera, R.id.iv_present, R.id.iv_follow)) {
            findViewById<View>(id)?.setOnClickListener(this)
        }
        // The receiver is already answering, so it shows the in-call text at once. The caller
        // waits for an answer.
        setStatus(getString(if (call!!.isReceiver) R.string.on_calling else R.string.waiting_answer))
        presentExecutor = Executor.ExecutorBuilder().build(this, this, findViewById(R.id.frame))
        trumpetHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val trumpet = msg.obj as? Trumpet ?: return
                val text = findViewById<TextView>(R.id.tv_trumpet) ?: return
                text.text = getString(R.string.trumpet_text, trumpet.sender, trumpet.receiver, trumpet.present, trumpet.count)
                text.visibility = View.VISIBLE
                text.postDelayed({ text.visibility = View.GONE }, 3000)
            }
        }
        mountAnimFragment = MountAnimFragment.newInstance()
        // Committed allowing state loss so that adding the fragment cannot throw if state was
        // already saved.
        supportFragmentManager.beginTransaction().add(R.id.driveFrame, mountAnimFragment!!, MountAnimFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    private fun postMount(msg: JSONObject) {
        // A missing "mount" object does nothing. postValue lets this run from whatever thread
        // delivers the message.
        msg.optJSONObject("mount")?.let { viewModel.eventMount.postValue(Gson().fromJson(it.toString(), EventMount::class.java)) }
    }

    /**
     * Order matters here. Both engines must exist before the video setup, the mute extras are
     * applied before signalling, and only then is the call answered or placed.
     */
    private fun startCall() {
        try {
            rtcEngine = RtcEngine.create(applicationContext, "11111111111111111111111111111111", rtcHandler)
            telnetEngine = ITelnetEngine.ITelnetEngineBuilder.create(this, call, telnetCallback)
        } catch (e: Exception) {
            // A creation failure is rethrown unchecked, which ends the app rather than leaving a
            // screen with no engine.
            throw RuntimeException(e)
        }
        val local = ITelnetEngine.ITelnetEngineBuilder.CreateRendererView(applicationContext)
        findViewById<FrameLayout>(R.id.fl_local)?.addView(local)
        rtcEngine!!.enableVideo()
        rtcEngine!!.setupLocalVideo(VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        rtcEngine!!.startPreview()
        if (intent.getBooleanExtra(PARAM_SPEAKER_MUTE, false)) rtcEngine!!.setEnableSpeakerphone(false)
        if (intent.getBooleanExtra(PARAM_VIDEO_MUTE, false)) rtcEngine!!.muteLocalVideoStream(true)
        // The receiver answers with the call id it was given. The caller's id arrives later in
        // onCall.
        if (call!!.isReceiver) telnetEngine!!.answer(call!!.callId) else telnetEngine!!.call()
    }

    private fun joinChannel(channelKey: String) {
        // Both sides join a channel named after the call id, each with its own user id as the RTC
        // uid.
        rtcEngine?.joinChannel(channelKey, "" + call!!.callId, "Extra Optional Data", AppUser.getInstance().user.id)
    }

    /**
     * Can run after onAnswer has already set callConnected. It returns early only when the roger
     * has also been sent, so roger goes out at most once per screen.
     */
    private fun onPeerJoined() {
        if (callConnected && telnetEngine?.isRoger == true) return
        callConnected = true
        releaseRingtone()
        setStatus(getString(R.string.on_calling))
        // On the receiver, onAnswer already started the timer, so only the roger is sent here. The
        // caller starts its timer and keep-alive below.
        if (telnetEngine?.isRoger == false) telnetEngine?.roger()
        if (!call!!.isReceiver) {
            telnetEngine?.startTimer()
            telnetEngine?.launchAlive()
        }
    }

    private fun showRemoteVideo(uid: Int) {
        val container = findViewById<FrameLayout>(R.id.fl_remote) ?: return
        // Clearing the container means a re-decoded stream replaces the old view instead of
        // stacking a new one on it.
        container.removeAllViews()
        val remote = ITelnetEngine.ITelnetEngineBuilder.CreateRendererView(applicationContext)
        container.addView(remote)
        rtcEngine?.setupRemoteVideo(VideoCanvas(remote, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    private fun setStatus(text: String) {
        findViewById<TextView>(R.id.tv_status)?.text = text
    }

    /**
     * Each step is appended as-is. The callers end every entry with spaces as a separator.
     */
    fun appendLog(text: String) {
        screenshotLog?.append(text)
    }

    /**
     * The call screen is captured once the engine's interval has passed and reported with the
     * call; the report's answer closes the log, which then goes out with CallUtils.uploadLog.
     */
    private fun takeScreenshot() {
        try {
            appendLog("step1: call ${call!!.callId}   ")
            val root = window.decorView
            // A window with zero width or height makes createBitmap throw, and the catch below
            // records that in the log.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            // Written at JPEG quality 60 into the cache directory, named by call id.
            val file = File(cacheDir, "screen_" + call!!.callId + ".jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
            QiNiuManager.getInstance().token(this) { token ->
                QiNiuManager.getInstance().uploadPic(token, "paycall_screen", file.absolutePath, object : QiNiuManager.UploadCallBack {
                    override fun uploadSuccess(url: String) {
                        appendLog("step2: $url   ")
                        val params = AsyncHttpHelper.RequestParams()
                        params.put("uid", AppUser.getInstance().user.id.toString())
                        params.put("session_id", PayConfig.getSESSION_ID())
                        params.put("call_id", call!!.callId.toString())
                        params.put("user_id", call!!.aVideo.id)
                        params.put("image_url", url)
                        // The local file is deleted only after a successful upload, before the URL
                        // is reported.
                        file.delete()
                        AppAsyncHttpHelper.httpsPost("/app/paycall/upload_screen.php", params, ScreenshotLogListener(this@VideoChatViewActivity))
                    }

                    override fun uploadFail(errorCode: Int, errorMessage: String) {
                        appendLog("upload fail: $errorCode $errorMessage   ")
                    }
                })
            }
        } catch (e: Exception) {
            appendLog("screenshot fail: $e   ")
        }
    }

    /**
     * Choosing the second item (index 1) opens the membership page for this peer.
     */
    fun showRechargeDialog(desc: String) {
        ThemeDialog(this).setMessageTips(desc).setItems(arrayOf(getString(R.string.think), getString(R.string.recharge_now)))
            .setOnActionClickListener { which ->
                if (which == 1) ApplicationUtil.goToMembershipActivity(this, 46, call!!.aVideo.id.toInt())
            }.show()
    }

    /**
     * A null result just closes the screen. Otherwise the server's totals are packed under the
     * keys PaymentActivity reads.
     */
    private fun onHangupResult(result: JSONObject?, desc: String?) {
        if (result == null) {
            finish()
            return
        }
        val totalTime = result.optInt("total_time")
        val bundle = Bundle()
        bundle.putString("nickName", call!!.aVideo.name)
        bundle.putString("anchorId", call!!.aVideo.id)
        bundle.putInt("callId", call!!.callId)
        bundle.putString("avatar", call!!.aVideo.avatar)
        bundle.putInt("totalTime", totalTime)
        bundle.putInt("priceS", result.optInt("price"))
        bundle.putInt("amountS", result.optInt("amount"))
        bundle.putInt("accountS", result.optInt("account"))
        bundle.putInt("presentS", result.optInt("gift_amount"))
        bundle.putString("desc", desc)
        bundle.putBoolean("is_free", isFreeCall)
        bundle.putInt("isConcern", isConcern)
        // The summary message counts as the user's own when this user placed the call.
        insertLocalMessage(String.format(getString(R.string.video_time), TimeUtil.formatTotalView(totalTime)), !call!!.isReceiver)
        ApplicationUtil.jumpToActivity(this, PaymentActivity::class.java, bundle)
        LokApp.getInstance().removeActivity(this)
    }

    /**
     * The message is added live only to an open chat with this peer. It is saved to the local log
     * through ChatManager in every case.
     */
    private fun insertLocalMessage(message: String, isMine: Boolean) {
        val aVideo = call!!.aVideo
        val chat = LokApp.getInstance().chatActivity
        if (chat != null && chat.isCurrTarget(aVideo.id.toInt())) {
            chat.insertAudioMsg(message, isMine, -1)
        }
        val user = ChatUser()
        user.mId = aVideo.id.toInt()
        user.mEnable = true
        user.mVideoPrice = aVideo.videoPrice
        user.mAudioPrice = aVideo.audioPrice
        user.mNickname = aVideo.name
        user.mHeadImageUrl = aVideo.avatar
        user.mLevel = aVideo.level
        ChatManager.asyncSaveAVideoLog(AppUser.getInstance().user.id, user, message, isMine, -1)
    }

    private fun playRingtone() {
        val player = MediaPlayer()
        // The player is stored before prepare, so releaseRingtone still frees it if loading the
        // asset fails.
        mediaPlayer = player
        try {
            assets.openFd("ring_pure_music.amr").use { fd ->
                player.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            player.prepare()
            // Loops until releaseRingtone. Any failure is only printed, and the call goes on
            // without a ring.
            player.isLooping = true
            player.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Can be called repeatedly. After the first call it does nothing.
     */
    private fun releaseRingtone() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The first tap loads the gift list and opens the panel. Later taps only show or hide it.
     */
    private fun togglePresentPanel() {
        val panel = findViewById<PresentPanel>(R.id.panel) ?: return
        if (presentAdapter != null) {
            if (panelShowing) panel.hidePanel() else panel.showPanel()
            return
        }
        AppAsyncHttpHelper.httpsGet("/app/paycall/gift_list.php", null, AsyncHttpHelper.OnHttpListener<JSONObject?> { success, response ->
            val gifts = response?.optJSONObject("data")?.takeIf { success && response.optInt("code") == 200 && it.optInt("result") == 1 }
                ?.optJSONArray("msg")?.let { parsePresents(it) }
            // On failure or an empty list the adapter stays null, so the next tap requests the
            // list again.
            if (gifts.isNullOrEmpty()) {
                ApplicationUtil.showToast(this, response?.optString("desc", getString(R.string.network_err)) ?: getString(R.string.network_err))
                return@OnHttpListener
            }
            findViewById<PresentFrameLayout>(R.id.frame)?.linkUser(AppUser.getInstance().user.nickName)
            presentAdapter = PresentAdapter(this, gifts)
            panel.initData(presentAdapter)
            panel.setOnItemClickListener(this)
            panel.showPanel()
        })
    }

    /**
     * Entries that are not JSON objects are skipped. Missing fields take optInt and optString
     * defaults.
     */
    private fun parsePresents(array: JSONArray): List<Present> {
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
     * Checks run in order: the call is connected, the balance covers the gift, and no send is in
     * flight.
     */
    override fun onPresent(present: Present) {
        if (!callConnected) {
            ApplicationUtil.showToast(this, R.string.need_start_chat)
            return
        }
        val balance = AppUser.getInstance().user.getGiftCount()
        // For example, price 10 × count 5 is 50. A balance of 40 opens the recharge dialog instead
        // of sending.
        val amount = present.price * present.count
        if (balance < amount) {
            showRechargeDialog(getString(R.string.need_more_gold))
            return
        }
        if (giftSending) return
        giftSending = true
        val params = AsyncHttpHelper.RequestParams()
        params.put("user_id", call!!.aVideo.id)
        params.put("gid", present.id.toString())
        params.put("num", present.count.toString())
        params.put("call_id", call!!.callId.toString())
        // The listener receives the balance and amount checked here.
        AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift.php", params, PresentResultListener(this, present, balance, amount))
    }

    /**
     * The balance is refreshed each time the panel starts to show.
     */
    override fun onShowStart() {
        panelShowing = true
        findViewById<PresentPanel>(R.id.panel)?.setBalance(AppUser.getInstance().user.getGiftCount())
    }

    override fun onHideEnd() {
        panelShowing = false
    }

    override fun onCharge() {
        ApplicationUtil.goToMembershipActivity(this, 46, call!!.aVideo.id.toInt())
    }

    override fun onComboStart(present: Present) {}

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_cancel -> {
                releaseRingtone()
                // While connected, the button is disabled and the screen stays open for the
                // hang-up result; onError re-enables it. Before connection, the screen closes at
                // once and a cancelled message is logged.
                if (callConnected) {
                    v.isClickable = false
                } else {
                    finish()
                    insertLocalMessage(getString(R.string.has_cancle), true)
                }
                telnetEngine?.uiHangup()
            }
            R.id.iv_microphone -> {
                micMuted = !micMuted
                // The button's selected state mirrors the mute.
                rtcEngine?.muteLocalAudioStream(micMuted)
                v.isSelected = micMuted
            }
            R.id.iv_switch_camera -> rtcEngine?.switchCamera()
            R.id.iv_present -> togglePresentPanel()
            R.id.iv_follow -> if (isConcern == 0) follow()
        }
    }

    /**
     * The desc is toasted whenever the request succeeds. Only data.result 1 marks the peer
     * followed and hides the button.
     */
    private fun follow() {
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().user.id.toString())
        params.put("user_id", call!!.aVideo.id)
        params.put("action", "concern")
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, AsyncHttpHelper.OnHttpListener<JSONObject?> { success, json ->
            if (!success) {
                ApplicationUtil.showToast(this, getString(R.string.network_err))
                return@OnHttpListener
            }
            ApplicationUtil.showToast(this, json?.optString("desc"))
            if (json?.optJSONObject("data")?.optInt("result") == 1) {
                isConcern = 1
                findViewById<View>(R.id.iv_follow)?.visibility = View.GONE
            }
        })
    }

    /**
     * Does not call super, so back never leaves the call. It only closes the gift panel.
     */
    override fun onBackPressed() {
        if (panelShowing) findViewById<PresentPanel>(R.id.panel)?.hidePanel()
    }

    override fun finish() {
        // Media stops as soon as the screen starts finishing. The null reset makes onDestroy skip
        // this step.
        if (rtcEngine != null) {
            rtcEngine!!.leaveChannel()
            RtcEngine.destroy()
            rtcEngine = null
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        SVGAUtils.getInstance().clear()
        releaseRingtone()
        if (rtcEngine != null) {
            rtcEngine!!.leaveChannel()
            RtcEngine.destroy()
            rtcEngine = null
        }
        if (telnetEngine != null) {
            ITelnetEngine.ITelnetEngineBuilder.destroy()
            telnetEngine = null
        }
        trumpetHandler?.removeCallbacksAndMessages(null)
        // Cleared only if LokApp still points at this instance, so a newer call screen stays
        // registered.
        if (LokApp.getInstance().videoChatActivity === this) LokApp.getInstance().setVideoChatActivity(null)
    }

    companion object {
        const val PARAM_CALL = "CALL"
        private const val PARAM_VIDEO_MUTE = "isVideoMute"
        private const val PARAM_SPEAKER_MUTE = "isSpeakerMute"

        @JvmStatic
        fun start(activity: Activity?, call: Call?) {
            activity?.startActivity(Intent(activity, VideoChatViewActivity::class.java).putExtra(PARAM_CALL, call))
        }

        /**
         * requestCode is the code the caller reads the result with (50 for calls).
         */
        @JvmStatic
        @JvmOverloads
        fun startForResult(activity: Activity?, call: Call?, requestCode: Int, isVideoMute: Boolean, isSpeakerMute: Boolean = false) {
            // A null activity starts nothing.
            if (activity == null) return
            val intent = Intent(activity, VideoChatViewActivity::class.java)
            intent.putExtra(PARAM_CALL, call)
            intent.putExtra(PARAM_VIDEO_MUTE, isVideoMute)
            intent.putExtra(PARAM_SPEAKER_MUTE, isSpeakerMute)
            // The mute flags are read back in startCall. Through JvmOverloads, Java callers also
            // get a four-argument form with the speaker left on.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
