/*
 * Runs the caller side of a video call that was pushed out to many receivers (the call_mass
 * endpoints). While waiting, it loops a ring, counts seconds and refreshes the receiver count, and
 * it answers the first type-1 call broadcast through the telnet engine. The engine's answer
 * supplies a channel key for joining the RTC channel. When the remote user joins, the RTC event
 * handler switches to the in-call layout and starts the call timer, gift receiving, periodic
 * screenshots and trumpet messages. Local video comes either from a FaceUnity camera renderer
 * feeding NV21 frames into a custom video source or from the SDK's own preview view, selected by
 * viewModel.isMakeUp. A hangup that carries a result opens the payment screen, and engine teardown
 * runs in both finish and onDestroy.
 */
package com.synenix.xy.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout

import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.SpannableStringUtils
import com.faceunity.core.entity.FUCameraConfig
import com.faceunity.core.entity.FURenderFrameData
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.entity.FURenderOutputData
import com.faceunity.core.enumeration.CameraFacingEnum
import com.faceunity.core.enumeration.FUAITypeEnum
import com.faceunity.core.faceunity.FUAIKit
import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.listener.OnGlRendererListener
import com.faceunity.core.media.photo.OnPhotoRecordingListener
import com.faceunity.core.media.photo.PhotoRecordHelper
import com.faceunity.core.renderer.CameraRenderer
import com.faceunity.core.utils.GlUtil
import com.synenix.xy.ChatManager
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Call
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.bean.LoggerMessageModel
import com.synenix.xy.config.PayConfig
import com.synenix.xy.databinding.ActivityVideoCallBinding
import com.synenix.xy.faceunity.DemoConfig
import com.synenix.xy.faceunity.FaceBeautyDataFactory
import com.synenix.xy.faceunity.control.FaceBeautyControlView
import com.synenix.xy.faceunity.source.FaceBeautyData
import com.synenix.xy.faceunity.source.FunctionConfigModel
import com.synenix.xy.present.Executor
import com.synenix.xy.present.Logger
import com.synenix.xy.present.RankDialog
import com.synenix.xy.present.TrumpetHandler
import com.synenix.xy.present.bean.Present
import com.synenix.xy.present.bean.Trumpet
import com.synenix.xy.present.widget.PresentFrameLayout
import com.synenix.xy.receiver.CallReceiver
import com.synenix.xy.receiver.HomeKeyListener
import com.synenix.xy.receiver.PresentReceiver
import com.synenix.xy.support.Callback
import com.synenix.xy.support.SViEAndroidGLES20
import com.synenix.xy.util.AppConfig
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.ITelnetEngine
import com.synenix.xy.util.ITelnetEventCallback
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.NumberUtils
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.QiNiuManager
import com.synenix.xy.util.SVGAUtils
import com.synenix.xy.util.TimeUtil
import com.synenix.xy.viewModel.VideoCallViewModel
import com.synenix.xy.widget.CircleLoadingDialog
import com.synenix.xy.widget.MyBottomListPopupView
import com.lxj.xpopup.XPopup
import com.opensource.svgaplayer.SVGAImageView
import com.qd.bright.utils.SPManager

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.gl.EglBase
import io.agora.rtc.mediaio.AgoraTextureView
import io.agora.rtc.mediaio.IVideoFrameConsumer
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.mediaio.TextureSource
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

import org.json.JSONObject

/**
 * Handles its own clicks, receives gift combo starts from the present Executor, and hears keyboard
 * visibility changes from KeyboardUtil so the chat bar can be hidden again.
 */
class VideoCallActivity : BaseActivity(), View.OnClickListener, Executor.OnComboStart, KeyboardUtil.OnKeyboardShowingListener {

    /**
     * Registered in onResume and unregistered in onPause, so incoming call broadcasts are only
     * handled while this screen is in the foreground.
     */
    private var receiver: CallReceiver? = null
    private var homeKeyListener: HomeKeyListener? = null
    /**
     * Ring player created by playRing; released when the remote user first joins and again in
     * onDestroy, and releasePlayer's null check makes the second release do nothing.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set when a call broadcast is accepted so later broadcasts are ignored; only telnet errors
     * 101 and 102 clear it again.
     */
    private var callPending = false
    /**
     * Set only by callListener; most later methods dereference it with !!, so they assume a call
     * has already been accepted.
     */
    private var currentCall: Call? = null//当前电话
    /**
     * Lazily built, non-cancelable spinner used only around the gift rank request.
     */
    private val loadingDialog: CircleLoadingDialog by lazy {
        CircleLoadingDialog(this).apply {
            setCancelable(false)
        }
    }
    private var isMute = false//是否静音
    private val viewModel by lazy {
        ViewModelProvider(this).get(VideoCallViewModel::class.java)
    }
    private val animDuration: Long = 300
    /**
     * True between the custom source's capturer start and its stop or close; onRenderBefore and
     * onRenderAfter only prepare and push frames to the RTC consumer while it is true.
     */
    private var stopSending = false
    /**
     * Taken from the custom source when its capturer opens; frames rendered by FaceUnity are
     * pushed into it as NV21 byte arrays.
     */
    private var videoFrameConsumer: IVideoFrameConsumer? = null
    /**
     * One-shot request for a screenshot of the FaceUnity texture: takeScreenshot sets it, and
     * onRenderAfter clears it when it hands the next frame to photoRecordHelper. It is volatile so
     * the write made by the screenshot handler is seen by the render callback.
     */
    @Volatile
    private var receiveTakeSurface = false
    /**
     * Written in onRenderBefore and read in onRenderAfter for the same frame, so the rotation
     * passed to the consumer matches the current camera and device orientation.
     */
    private var frameRotation = 0
    private var rtcEngine: RtcEngine? = null
    private var rtcEventHandler: IRtcEngineEventWeakHandler? = null
    private var trumpetHandler: TrumpetHandler? = null
    private var telnetEngine: ITelnetEngine? = null
    private var timeHandler: TimeHandler? = null
    /**
     * Guards the one-time connect setup in onUserJoined so that a second join event does not
     * restart timers or re-register receivers.
     */
    private var awaitingRemoteJoin = true
    //是否回调过远端视频首帧
    private var awaitingRemoteVideo = true
    /**
     * Set by the first remote video and audio callbacks respectively; the connecting tip is hidden
     * only when both are true, by whichever callback arrives second.
     */
    private var remoteVideoReady = false
    private var remoteAudioReady = false
    /**
     * True before connection so the caller can cancel; set false when the remote user joins and
     * true again once onTimeCount reports 60 seconds.
     */
    private var canHangUp = true
    private var uri: Uri? = null
    private var uSurfaceView: SurfaceView? = null
    private var mSurfaceView: SurfaceView? = null
    private var presentReceiver: PresentReceiver? = null
    private var presentTotal: Int = 0
    /**
     * Created during construction, so it runs on the main looper; messages with TAKE_SCREENSHOT
     * drive the periodic screenshot loop started in onUserJoined.
     */
    private var shotHandler: Handler? = MyHandler(this)
    private val TAKE_SCREENSHOT = 110
    /**
     * Copied from the answer's gift_divide_rate; optDouble yields NaN when the key is missing,
     * which updateCallerInfo turns into 0.
     */
    private var giftDivideRate: Double = 0.0
    /**
     * 0 means not followed and any other value means followed; it gates the follow button and is
     * passed to the payment screen.
     */
    private var isConcern: Int = 0
    /**
     * Seconds since the screen opened, advanced by TimeHandler until the remote user joins.
     */
    private var secondTime = 0
    /**
     * off and blur are mutually exclusive overlay states; toggling one clears the other.
     */
    private var off = false
    private var blur = false
    /**
     * The custom 640x480 source built in startCameraSource; setupRemoteVideo also reuses its EGL
     * context.
     */
    private var fUVideoSource: IVideoSource? = null
    /**
     * Plays gift combo animations in the frame layout and reports each combo back through
     * onComboStart.
     */
    private var executor: Executor? = null
    private var mCameraRenderer: CameraRenderer? = null
    private var photoRecordHelper: PhotoRecordHelper? = null
    private var mFaceBeautyDataFactory: FaceBeautyDataFactory? = null

    protected var mFUConfig: FUCameraConfig = FUCameraConfig()

    protected var mFURenderKit: FURenderKit = FURenderKit.getInstance()

    protected var mFUAIKit: FUAIKit = FUAIKit.getInstance()

    /**
     * Receives the bitmap read back from the FaceUnity texture and hands it to onReadBitmap for
     * saving and uploading.
     */
    private val mOnPhotoRecordingListener = OnPhotoRecordingListener {
        onReadBitmap(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature has to be requested before any content view is set, so it comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Registers this screen with the application object; onDestroy clears it again.
        LokApp.getInstance().setVideoCallActivity(this)
        val mainActivity = LokApp.getInstance().getMainActivity()
        // Pauses the main screen's automatic call counting for the duration of this call;
        // onDestroy restarts it.
        mainActivity?.chatManager?.stopAutoCallCount()
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        pageName = getString(R.string.video_group)
        val binding = DataBindingUtil.setContentView<ActivityVideoCallBinding>(this, R.layout.activity_video_call)
        binding.lifecycleOwner = this
        // Price and receiver count come from start(); the count defaults to 0 when the extra is
        // missing.
        viewModel.price = intent.getStringExtra(PRICE_EXTRA)
        viewModel.receiveNum = intent.getIntExtra(RECEIVE_NUM_EXTRA, 0)
        // initView creates the RTC engine and the camera renderer, so it must run before the
        // keyboard panel is attached and before permissions are requested.
        initView()
        attachKeyboard()
        requestPermissions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 49 with data is acted on, whatever the request code. FLAG true hangs up
        // like the hang-up button. FLAG false re-enables the remote video that
        // getTextureViewBitmap muted before opening the report screen.
        if (data != null && resultCode == 49) {
            if (data.getBooleanExtra("FLAG", false)) {
                if (telnetEngine != null) {
                    findViewById<ImageView>(R.id.iv_cancel).isClickable = false
                    showTips(getString(R.string.handuping))
                    telnetEngine!!.uiHangup()
                }
            } else {
                rtcEngine!!.muteAllRemoteVideoStreams(false)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.zenvoza.meet.R.id.btn_chat_msg_send -> {
                // The same text goes to both the mailbox and the IM endpoint. The input is cleared
                // only after the mailbox request reports success.
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_chat_act_edit_msg)!!.text)) {
                    sendChatMessage(findViewById<EditText>(R.id.et_chat_act_edit_msg)!!.text.toString())
                    sendImMessage(findViewById<EditText>(R.id.et_chat_act_edit_msg)!!.text.toString())
                }
            }
            com.zenvoza.meet.R.id.iv_before_cancel -> finish()
            com.zenvoza.meet.R.id.iv_blur_camera -> toggleBlur()
            // The button is made unclickable so one tap triggers one hangup request. The actual
            // teardown happens later in telnetCallback.onHangup.
            com.zenvoza.meet.R.id.iv_cancel -> if (canHangUp) {
                findViewById<ImageView>(R.id.iv_cancel).isClickable = false
                showTips(getString(R.string.handuping))
                if (telnetEngine != null) {
                    telnetEngine!!.uiHangup()
                }
            } else {
                ApplicationUtil.showToast(this, R.string.handup_tips)
            }
            // Mute state is toggled locally and pushed to the engine; the icon follows isMute, so
            // the two stay in step only if the engine is not muted elsewhere.
            com.zenvoza.meet.R.id.iv_microphone -> if (rtcEngine != null) {
                findViewById<ImageView>(R.id.iv_microphone).isClickable = false
                isMute = !isMute
                rtcEngine!!.muteLocalAudioStream(isMute)
                if (isMute) {
                    findViewById<ImageView>(R.id.iv_microphone).setBackgroundResource(R.drawable.ico_microphone_off)
                } else {
                    findViewById<ImageView>(R.id.iv_microphone).setBackgroundResource(R.drawable.ico_microphone_on)
                }
                findViewById<ImageView>(R.id.iv_microphone).isClickable = true
            }
            com.zenvoza.meet.R.id.iv_off_camera -> toggleCamera()
            // The camera belongs to the FaceUnity renderer in make-up mode and to the RTC engine
            // otherwise, so the switch goes to whichever one owns it.
            R.id.iv_switch -> {
                if (viewModel.isMakeUp) {
                    mCameraRenderer!!.switchCamera()
                } else {
                    rtcEngine?.switchCamera()
                }
            }
            // Opens the keyboard over the panel and shows the chat bar; onKeyboardShowing hides
            // the bar again when the keyboard closes.
            R.id.ll_chat -> {
                KPSwitchConflictUtil.showKeyboard(findViewById<KPSwitchPanelLinearLayout>(R.id.video_sp_panel),
                        findViewById<EditText>(R.id.et_chat_act_edit_msg))
                findViewById<RelativeLayout>(R.id.rl_chat_bottom)!!.visibility = View.VISIBLE
            }
            com.zenvoza.meet.R.id.tv_charge -> showChargePopup()
            // Follow is only requested while not yet followed; a successful request sets isConcern
            // to 1 through updateConcernButton.
            com.zenvoza.meet.R.id.tv_concern -> if (isConcern == 0) {
                followAnchor()
            }
            com.zenvoza.meet.R.id.tv_present_income -> showGiftRank()
            // The existing comment says tapping the blank area collapses the beauty control; the
            // icon row is brought back at the same time.
            R.id.v_blank -> { //点击空白处，收起美颜控制界面
                findViewById<RelativeLayout>(R.id.rl_faceunity_control).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_icons).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun onKeyboardShowing(isShowing: Boolean) {
        // Only the hiding event matters: the panel and keyboard are both closed and the chat bar
        // goes invisible.
        if (!isShowing) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(findViewById<KPSwitchPanelLinearLayout>(R.id.video_sp_panel))
            findViewById<RelativeLayout>(R.id.rl_chat_bottom)!!.visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // The renderer is paused together with the activity, and the call receiver and home key
        // watcher are dropped so they can be recreated in onResume.
        if (viewModel.isMakeUp) {
            mCameraRenderer!!.onPause()
            AppLog.i("FaceU", "CameraRenderer onPause")
        }
        if (receiver != null) {
            unregisterReceiver(receiver)
            receiver = null
        }
        if (homeKeyListener != null) {
            homeKeyListener!!.stopWatch()
            homeKeyListener = null
        }
    }

    override fun onResume() {
        super.onResume()

        // A new custom source is built and handed to the engine on every resume before the
        // renderer resumes.
        if (viewModel.isMakeUp) {
            startCameraSource()
            mCameraRenderer!!.onResume()
            AppLog.i("FaceU", "CameraRenderer onResume")
        }

        // Re-registers this screen with the application object on every resume.
        LokApp.getInstance().setVideoCallActivity(this)
        if (receiver == null) {
            receiver = CallReceiver()
            receiver!!.setOnCallListener(callListener)
            // The receiver is not exported, so other apps cannot deliver this call action to it.
            val filter = IntentFilter("com.info.liao.call")
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        if (homeKeyListener == null) {
            homeKeyListener = HomeKeyListener(this)
            homeKeyListener!!.setListener(HomeKeyPressedListener())
            homeKeyListener!!.startWatch()
        }
    }

    override fun onStop() {
        super.onStop()
        AppLog.w("VideoCallActivity:", "stop")
    }

    override fun onDestroy() {
        // FaceUnity resources are released before super.onDestroy while the renderer still exists.
        if (viewModel.isMakeUp) {
            mFURenderKit.release()
            mCameraRenderer!!.onDestroy()
            AppLog.i("FaceU", "CameraRenderer onDestroy")
        }
        super.onDestroy()
        SVGAUtils.getInstance().clear()
        LokApp.getInstance().setVideoCallActivity(null)
        val mainActivity: MainActivity? = LokApp.getInstance().getMainActivity()
        mainActivity?.chatManager?.startAutoCallCount()
        releasePlayer()
        // releaseEngine may already have run on finish's background thread; its lock and null
        // check make the second call do nothing.
        releaseEngine()
        if (telnetEngine != null) {
            // The telnet engine is torn down through the builder's static destroy, and the
            // reference is dropped.
            ITelnetEngine.ITelnetEngineBuilder.destroy()
            telnetEngine = null
        }
        if (presentReceiver != null) {
            unregisterReceiver(presentReceiver)
            presentReceiver = null
        }
        if (shotHandler != null) {
            shotHandler!!.removeCallbacksAndMessages(null)
            shotHandler = null
        }
        if (trumpetHandler != null) {
            // Stops any queued or running trumpet announcements.
            trumpetHandler!!.sendEmptyMessage(TrumpetHandler.TRUMPET_CANCEL)
        }
        if (!viewModel.isMakeUp) {
            // In the SDK-preview mode, the local view's screenshot is called with a null callback.
            val localView = mSurfaceView
            if (localView is SViEAndroidGLES20) {
                localView.screenshot(null)
            }
        }
    }

    /**
     * Back is disabled; leaving goes through the cancel or hang-up buttons.
     */
    override fun onBackPressed() {}

    override fun onComboStart(present: Present) {
        // Keeps a running total of gift value; for example, price 10 and count 3 add 30, shown as
        // "30.00".
        presentTotal += present.price * present.count
        val sendText = getString(R.string.text_present_rmb2,
                DecimalFormat("0.00").format(roundToTwoDecimals(presentTotal)))
        val builder = SpannableStringUtils.getBuilder(getString(R.string.text_present_rmb1))
                .setForegroundColor(ContextCompat.getColor(this, R.color.white))
                .create()
        builder.append(ApplicationUtil.getDiamond(sendText, ContextCompat.getColor(this, R.color.white)))
        findViewById<TextView>(R.id.tv_present_income).text = builder
    }

    override fun finish() {
        // Every exit path informs the server of the rejection and releases the engine off the main
        // thread before the activity finishes.
        notifyGroupCallRefuse()
        Thread { releaseResources() }.start()
        super.finish()
    }

    private val callListener: CallReceiver.OnCallListener = CallReceiver.OnCallListener { call ->
        if (call == null) {
            return@OnCallListener
        }
        // Only broadcasts with type 1 are answered, and callPending ensures just the first one is
        // taken.
        if (call.type == 1) {
            if (!callPending) {
                callPending = true
                currentCall = call
                answerCall()
            }
        }
    }

    /**
     * Runs on the background thread started by finish; releaseEngine is synchronized, so it can
     * safely overlap with the call in onDestroy.
     */
    private fun releaseResources() {
        if (currentCall != null) {
            AppUser.getInstance().user.id
            val chatUser = ChatUser()
            chatUser.mId = currentCall!!.aVideo.id.toInt()
            chatUser.mUserType = 0
            chatUser.mEnable = true
            chatUser.mVideoPrice = currentCall!!.aVideo.videoPrice
            chatUser.mAudioPrice = currentCall!!.aVideo.audioPrice
            chatUser.remarks = currentCall!!.aVideo.remarks
            chatUser.mNickname = currentCall!!.aVideo.name
            chatUser.mHeadImageUrl = currentCall!!.aVideo.avatar
            chatUser.mLevel = currentCall!!.aVideo.level
        }
        //清理
        releaseEngine()
    }

    private fun showChargePopup() {
        // Passes the remote user's id, name and avatar to the bottom list popup and shows it
        // through XPopup.
        val myBottomListPopupView = MyBottomListPopupView(this, true)
        myBottomListPopupView.setUserId(currentCall!!.aVideo.id.toInt())
        myBottomListPopupView.setUserName(currentCall!!.aVideo.name)
        myBottomListPopupView.setImgUrl(currentCall!!.aVideo.avatar)
        XPopup.Builder(this).asCustom(myBottomListPopupView).show()
    }

    private fun showGiftRank() {
        // The spinner is dismissed on any response. The rank dialog opens only on HTTP success
        // with code 200, and it receives the data object as a JSON string.
        loadingDialog.show()
        val params = AsyncHttpHelper.RequestParams()
        params.put("user_id", currentCall!!.aVideo.id)
        AppAsyncHttpHelper.httpsGet("/app/paycall/gift_rank.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                loadingDialog.dismiss()
                if (httpSuccess && obj != null && obj.optInt("code") == 200) {
                    RankDialog.newInstance(obj.optJSONObject("data").toString())
                            .show(supportFragmentManager, "RANK")
                }
            }
        })
    }

    private fun toggleCamera() {
        // Turning the camera overlay on clears blur first. Only the overlay image changes here; no
        // engine call is made.
        if (blur) {
            blur = false
            findViewById<ImageView>(R.id.iv_blur_camera).setImageResource(R.drawable.ic_blur_camera)
        }
        off = !off
        if (off) {
            findViewById<ImageView>(R.id.iv_off_camera).setImageResource(R.drawable.ic_turn_on_camera)
            findViewById<ImageView>(R.id.iv_video_call_block).setBackgroundColor(resources.getColor(R.color.black_text))
            findViewById<ImageView>(R.id.iv_video_call_block).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_off_camera).setImageResource(R.drawable.ic_turn_off_camera)
            findViewById<ImageView>(R.id.iv_video_call_block).visibility = View.GONE
        }
    }

    /**
     * Mirror of toggleCamera: clears the camera-off state, then shows or hides the blurred
     * overlay.
     */
    private fun toggleBlur() {
        if (off) {
            off = false
            findViewById<ImageView>(R.id.iv_off_camera).setImageResource(R.drawable.ic_turn_off_camera)
        }
        blur = !blur
        if (blur) {
            findViewById<ImageView>(R.id.iv_blur_camera).setImageResource(R.drawable.ic_clear_camera)
            findViewById<ImageView>(R.id.iv_video_call_block).setBackgroundResource(R.drawable.bg_video_call_blur)
            findViewById<ImageView>(R.id.iv_video_call_block).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_blur_camera).setImageResource(R.drawable.ic_blur_camera)
            findViewById<ImageView>(R.id.iv_video_call_block).visibility = View.GONE
        }
    }

    private fun notifyGroupCallRefuse() {
        // Sent with type "1" on every finish; the response is ignored.
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().user.id.toString())
        params.put("type", "1")
        AppAsyncHttpHelper.httpsGet("/app/user/call_mass_reject.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {}
        })
    }

    private fun answerCall() {
        // The telnet engine is created once with the accepted call and telnetCallback; the outcome
        // of answer arrives in onAnswer.
        if (telnetEngine == null) {
            telnetEngine = ITelnetEngine.ITelnetEngineBuilder.create(this, currentCall, telnetCallback)
        }
        telnetEngine!!.answer(currentCall!!.callId)
    }

    /**
     * Receives call-control events from the telnet engine.
     */
    private val telnetCallback: ITelnetEventCallback = object : ITelnetEventCallback {
        override fun onPollingResume() {}
        override fun onStart() {
            // The shared isInCall flag also stops TimeHandler's periodic receiver-count refresh.
            isInCall = true
        }

        override fun onPollingTimeout() {
            ApplicationUtil.showToast(baseContext, R.string.network_busy)
        }

        // For example, second 60 shows "01:00", hides the hang-up restriction tip and allows
        // hanging up again.
        override fun onTimeCount(second: Int) {
            findViewById<TextView>(R.id.tv_time).text = formatDuration(second)
            if (second >= 60) {
                findViewById<TextView>(R.id.tv_hang_off_tips).visibility = View.GONE
                canHangUp = true
            }
        }

        override fun onGuide() {

        }

        override fun onCall(result: Int, obj: JSONObject) {}
        // On result 1 while not finishing, it joins the channel with channelKey, reports alive,
        // stores the gift rate and updates the follow button. Any other result is ignored.
        override fun onAnswer(result: Int, obj: JSONObject) {
            val token = obj.optString("channelKey")
            val concern = obj.optInt("is_concern")
            val divideRate = obj.optDouble("gift_divide_rate")
            if (!isFinishing && result == 1) {
                joinChannel(token)
                telnetEngine!!.answerAlive()
                this@VideoCallActivity.giftDivideRate = divideRate
                this@VideoCallActivity.updateConcernButton(concern)
            }
        }

        // Error 100 leaves the channel, 101 and 102 allow a new call broadcast to be answered, and
        // 103 and 104 close the screen; desc is shown as a toast for every code.
        override fun onError(error: Int, desc: String) {
            val errorText = "onError: type=$error,content=$desc"
            if (!isFinishing) {
                when (error) {
                    100 -> {
                        leaveChannel()
                        clearRemoteView()
                    }

                    101, 102 -> callPending = false
                    103, 104 -> finish()
                }
                ApplicationUtil.showToast(this@VideoCallActivity, desc)
            }
        }

        // Ignored once the activity is finishing; otherwise the hangup is handled and the in-call
        // flag is cleared.
        override fun onHangup(obj: JSONObject?, desc: String?) {
            if (!isFinishing) {
                handleHangup(obj, desc)
                isInCall = false
            }
        }
    }

    private fun setupCall() {
        // The engine must exist before the encoder is configured and the local preview is
        // attached; the ring starts last.
        initRtcEngine()
        configureEncoder()
        if (!viewModel.isMakeUp) {
            setupLocalVideo()
        }
        playRing()
    }

    //初始化RTC
    private fun initRtcEngine() {
        // Any failure becomes a RuntimeException carrying the stack trace, so the screen crashes
        // instead of running without an engine.
        try {
            rtcEventHandler = IRtcEngineEventWeakHandler(this)
            // The weak wrapper lets engine callbacks reach the activity without the engine holding
            // it strongly.
            rtcEngine = RtcEngine.create(applicationContext, "11111111111111111111111111111111", rtcEventHandler!!.engineHandler)
        } catch (e: Exception) {
            throw RuntimeException("""NEED TO check rtc sdk init fatal error
${Log.getStackTraceString(e)}""")
        }
    }

    private fun initView() {
        // The pre-call cancel button stays disabled until TimeHandler passes 60 seconds.
        findViewById<ImageView>(R.id.iv_before_cancel).isClickable = false
        findViewById<TextView>(R.id.tv_people).text = String.format(getString(R.string.push_video_count), viewModel.receiveNum)
        val priceText = SpannableStringBuilder()
        val priceStr = ApplicationUtil.getDiamond(viewModel.price, ContextCompat.getColor(this, R.color.text_gold))
        priceText.append(priceStr)
        val mihao = ApplicationUtil.getColorSpan(getString(R.string.minute_price1), ContextCompat.getColor(this, R.color.text_gold))
        priceText.append(mihao)
        findViewById<TextView>(R.id.tv_before_price).text = priceText
        // Starts the one-second tick loop immediately with message 121.
        timeHandler = TimeHandler(this)
        timeHandler!!.sendEmptyMessage(121)
        setupCall()
        // The blurred head image is loaded once after the view has been laid out, then the
        // listener removes itself.
        findViewById<ImageView>(R.id.iv_big).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ImageHelper.loadBlurImage(AppUser.getInstance().user.head_image, findViewById<ImageView>(R.id.iv_big), 5, R.drawable.bg_app)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    findViewById<ImageView>(R.id.iv_big).viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    findViewById<ImageView>(R.id.iv_big).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        // The executor gets this activity as its OnComboStart listener and the present frame
        // layout as its stage.
        executor = Executor.ExecutorBuilder().build(this, this, findViewById<PresentFrameLayout>(R.id.frame))
        viewModel.isMakeUp
        initFaceUnity()
    }

    //region FaceU
    private fun initFaceUnity() {
        // The photo helper turns a texture passed to sendRecordingData into a bitmap delivered to
        // mOnPhotoRecordingListener.
        photoRecordHelper = PhotoRecordHelper(mOnPhotoRecordingListener)
        // Renders the camera into the GL surface view with FaceUnity effects; its callbacks
        // configure the kit, feed frames to the RTC source and serve screenshot requests.
        mCameraRenderer = CameraRenderer(findViewById<GLSurfaceView>(R.id.sf_camera_video_call), mFUConfig, object : OnGlRendererListener {
            override fun onSurfaceCreated() {
                AppLog.i("FaceU", "CameraRenderer onSurfaceCreated")
                configureFURenderKit()
            }

            override fun onSurfaceChanged(width: Int, height: Int) {}

            // needBufferReturn makes the output carry a CPU image buffer, which onRenderAfter
            // needs. Example: front camera, input 270 and device 90 give (270+360-90)%360 = 180;
            // back camera, input 90 and device 0 give (360-90-0)%360 = 270.
            override fun onRenderBefore(inputData: FURenderInputData?) {
                if (stopSending && inputData != null && inputData.imageBuffer != null) {
                    inputData.renderConfig.apply {
                        needBufferReturn = true
                        // Rotation of the frame handed to the RTC consumer
                        frameRotation = if (cameraFacing == CameraFacingEnum.CAMERA_FRONT) {
                            (inputOrientation + 360 - deviceOrientation) % 360
                        } else {
                            (360 - inputOrientation - deviceOrientation) % 360
                        }
                    }
                }
            }

            // Pushes each rendered NV21 frame to the RTC consumer with the rotation computed for
            // it and a wall-clock timestamp.
            override fun onRenderAfter(outputData: FURenderOutputData, frameData: FURenderFrameData) {
                if (stopSending && outputData.image != null) {
                    videoFrameConsumer!!.consumeByteArrayFrame(outputData.image!!.buffer,
                            MediaIO.PixelFormat.NV21.intValue(),
                            outputData.image!!.width,
                            outputData.image!!.height,
                            frameRotation,
                            System.currentTimeMillis())
                    // Clearing the flag before sending means a screenshot request yields exactly
                    // one captured frame.
                    if (receiveTakeSurface) {
                        receiveTakeSurface = false
                        val width = outputData.texture!!.width
                        val height = outputData.texture!!.height
                        photoRecordHelper!!.sendRecordingData(outputData.texture!!.texId,
                                frameData.texMatrix, GlUtil.IDENTITY_MATRIX,
                                width, height)
                    }
                }
            }

            override fun onDrawFrameAfter() {

            }

            // The render kit is released with the surface; onDestroy also releases it in make-up
            // mode.
            override fun onSurfaceDestroy() {
                AppLog.i("FaceU", "CameraRenderer onSurfaceDestroy")
                mFURenderKit.release()
            }

        })
        FaceBeautyData()
        // Beauty on/off toggles FaceUnity rendering on the renderer; filter selection is not acted
        // on here.
        mFaceBeautyDataFactory = FaceBeautyDataFactory(object : FaceBeautyDataFactory.FaceBeautyListener {
            override fun onFaceBeautyEnable(enable: Boolean) {
                mCameraRenderer!!.setFURenderSwitch(enable)
            }

            override fun onFilterSelected(res: Int) {

            }

        })
        val model = FunctionConfigModel.functionSwitchMap[1]
        // Binds the beauty control panel to the factory so panel changes reach the renderer
        // through the listener above.
        findViewById<FaceBeautyControlView>(R.id.face_beauty_control_view_video_call).bindDataFactory(mFaceBeautyDataFactory!!)
    }
    //endregion

    fun attachKeyboard() {
        // Links the keyboard panel to this activity's keyboard listener and to the chat input so
        // they do not fight over screen space.
        KeyboardUtil.attach(this, findViewById<KPSwitchPanelLinearLayout>(R.id.video_sp_panel), this)
        KPSwitchConflictUtil.attach(findViewById<KPSwitchPanelLinearLayout>(R.id.video_sp_panel), null,
                findViewById<EditText>(R.id.et_chat_act_edit_msg))
    }

    fun configureFURenderKit() {
        // Loads the face processor bundle, sets landmark quality from the device level, turns off
        // small-face detection, applies the shared face beauty settings and tracks at most 2
        // faces. It runs on each surface creation.
        mFUAIKit.loadAIProcessor(DemoConfig.BUNDLE_AI_FACE, FUAITypeEnum.FUAITYPE_FACEPROCESSOR)
        mFUAIKit.faceProcessorSetFaceLandmarkQuality(DemoConfig.DEVICE_LEVEL)
        mFUAIKit.fuFaceProcessorSetDetectSmallFace(false)
        mFURenderKit.faceBeauty = FaceBeautyDataFactory.faceBeauty
        mFUAIKit.setMaxFaces(2)
    }

    private fun clearRemoteView() {}

    //开始呼叫，播放铃声
    private fun playRing() {
        // A new player is created per call; it loops until releasePlayer. On an IOException, only
        // the stack trace is printed and no ring plays.
        mediaPlayer = MediaPlayer()
        try {
            val file = assets.openFd("ring_pure_music.amr")
            try {
                // The asset descriptor can be closed once setDataSource returns, hence the
                // finally.
                mediaPlayer!!.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            } finally {
                file.close()
            }
            mediaPlayer!!.prepare()
            mediaPlayer!!.isLooping = true
            mediaPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun releasePlayer() {
        // Null check and reset make repeated calls harmless.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    private fun sendImMessage(text: String) {
        // VIP users skip this IM copy of the message; the request is sent without a listener.
        if (AppUser.getInstance().user.isVip) {
            return
        }
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", "" + AppUser.getInstance().user.id)
        params.put("user_id", currentCall!!.aVideo.id)
        params.put("content_type", "1")
        params.put("content", text)
        AppAsyncHttpHelper.httpsGet("/app/im/send.php", params, null)
    }

    private fun sendChatMessage(message: String) {
        // Sends the chat text to the mailbox endpoint addressed to the remote user, with the
        // user's configured message cost type.
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", "" + AppUser.getInstance().user.id)
        params.put("type", "4")
        params.put("user_id", currentCall!!.aVideo.id)
        params.put("msg_type", "2")
        params.put("content", message)
        params.put("sid", "-1")
        params.put("sids", "")
        params.put("single_message_cost_type", "" + LokApp.getInstance().userConfigManager.msgCostType)
        params.put("from_send", "1")
        AppAsyncHttpHelper.httpsGet("/app/mailbox/send_message.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(isSuccess: Boolean, response: JSONObject?) {
                if (!isSuccess) {
                    ApplicationUtil.showToast(this@VideoCallActivity, this@VideoCallActivity.resources.getString(R.string.network_err))
                    return
                }
                // A non-200 code shows desc as a toast but parsing continues, so the input is
                // cleared only when data.result is 1 and data.msg exists.
                if (response?.optInt("code") != 200) {
                    ApplicationUtil.showToast(this@VideoCallActivity, response?.optString("desc", resources.getString(R.string.network_err)))
                }

                val data = response?.optJSONObject("data") ?: return

                val result = data.optInt("result")

                if (result != 1) {
                    return
                }

                if (data.optJSONObject("msg") == null) {
                    return
                }
                findViewById<Logger>(R.id.logger).log(LoggerMessageModel(AppUser.getInstance().user.nickName, message))
                findViewById<EditText>(R.id.et_chat_act_edit_msg)!!.setText("")
            }
        })
    }

    private fun fetchMassCallCount(context: Context) {
        // Called every 10 seconds by TimeHandler while not in a call, and refreshes the receiver
        // count label.
        val params = AsyncHttpHelper.RequestParams()
        params.put("type", "1")
        params.put("is_vip", "1")
        AppAsyncHttpHelper.httpsGet("/app/paycall/call_mass.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(httpSuccess: Boolean, obj: JSONObject?) {
                if (httpSuccess && obj != null && obj.optInt("code") == 200) {
                    AppLog.i("aaa", "CALL_MASS:$obj")
                    val msg = obj.optJSONObject("data").optJSONObject("msg")
                    val receiveNum: Int? = msg?.optInt("receive_num")
                    findViewById<TextView>(R.id.tv_people).text = String.format(getString(R.string.push_video_count), receiveNum)
                }
            }
        })
    }

    private fun startCameraSource() {
        // Builds a 640x480 NV21 byte-array source and hands it to the engine on the shared
        // executor thread.
        fUVideoSource = LocalTextureSource(null, 640, 480)
        val videoSource = fUVideoSource as LocalTextureSource?
        videoSource!!.setPixelFormat2(MediaIO.PixelFormat.NV21)
        ApplicationUtil.executorService.execute {
            rtcEngine!!.setVideoSource(fUVideoSource)
        }
    }

    private fun joinChannel(token: String) {
        // The channel name is the call id, and the local uid is the logged-in user's id.
        rtcEngine!!.joinChannel(token, currentCall!!.callId.toString(), "Extra Optional Data", AppUser.getInstance().user.id)
    }

    private fun releaseEngine() {
        // Locked on the activity so finish's background thread and onDestroy cannot tear down the
        // engine twice. The order is leave, stop preview, destroy, then clear the field.
        synchronized(this) {
            if (rtcEngine != null) {
                leaveChannel()
                rtcEngine!!.stopPreview()
                RtcEngine.destroy()
                rtcEngine = null
            }
        }
    }

    private fun leaveChannel() {
        // Assumes rtcEngine is non-null; callers are the telnet error 100 path and handleHangup.
        rtcEngine!!.leaveChannel()
    }

    private fun setupRemoteVideo(sid: Int) {
        // In make-up mode, the remote view shares the custom source's EGL context and receives
        // I420 byte arrays. Otherwise, a renderer SurfaceView sized like its container is added
        // and tagged with the remote uid.
        if (viewModel.isMakeUp) {
            val remoteView = findViewById<AgoraTextureView>(R.id.remote_video_view)
            remoteView.init((fUVideoSource as TextureSource?)!!.eglContext)
            findViewById<AgoraTextureView>(R.id.remote_video_view).bufferType = MediaIO.BufferType.BYTE_ARRAY
            findViewById<AgoraTextureView>(R.id.remote_video_view).pixelFormat = MediaIO.PixelFormat.I420
            rtcEngine!!.setRemoteVideoRenderer(sid, findViewById<AgoraTextureView>(R.id.remote_video_view))
        } else {
            if (findViewById<FrameLayout>(R.id.remote_video_view_container).childCount >= 1) {
                clearRemoteView()
            }
            uSurfaceView = ITelnetEngine.ITelnetEngineBuilder.CreateRendererView(applicationContext)
            val layoutParams = findViewById<FrameLayout>(R.id.remote_video_view_container).layoutParams
            val params = ViewGroup.LayoutParams(layoutParams.width, layoutParams.height)
            uSurfaceView?.layoutParams = params
            findViewById<FrameLayout>(R.id.remote_video_view_container).addView(uSurfaceView)
            rtcEngine!!.setupRemoteVideo(VideoCanvas(uSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, sid))
            uSurfaceView?.tag = sid
        }
    }

    private fun setupLocalVideo() {
        // The local view is placed on top of the media layer and inserted at index 0 of its
        // container, so the other children draw above it.
        mSurfaceView = ITelnetEngine.ITelnetEngineBuilder.CreateRendererView(applicationContext)
        if (mSurfaceView != null) {
            mSurfaceView!!.setZOrderMediaOverlay(true)
        }
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (mSurfaceView != null) {
            mSurfaceView!!.layoutParams = params
        }
        findViewById<FrameLayout>(R.id.local_video_view_container).addView(mSurfaceView, 0)
        rtcEngine!!.setupLocalVideo(VideoCanvas(mSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        rtcEngine!!.startPreview()
    }

    private fun stopLocalPreview() {
        // Stops the engine preview if present and removes and hides the local container.
        if (rtcEngine != null) {
            rtcEngine!!.stopPreview()
        }
        findViewById<FrameLayout>(R.id.local_video_view_container).removeAllViews()
        findViewById<FrameLayout>(R.id.local_video_view_container).visibility = View.GONE
    }

    private fun configureEncoder() {
        // Enables video and encodes at 640x360 and 15 fps in fixed portrait orientation.
        rtcEngine!!.enableVideo()
        rtcEngine!!.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT))
    }

    @SuppressLint("RestrictedApi")
    private fun handleHangup(obj: JSONObject?, desc: String?) {
        // Screenshot and trumpet loops stop first. Without a result object the screen just closes;
        // with one, the call summary is collected for the payment screen.
        shotHandler!!.removeCallbacksAndMessages(null)
        if (trumpetHandler != null) {
            trumpetHandler!!.sendEmptyMessage(TrumpetHandler.TRUMPET_CANCEL)
        }
        if (obj == null) {
            finish()
            return
        }
        leaveChannel()
        clearRemoteView()
        stopLocalPreview()
        val nickName = currentCall!!.aVideo.name
        val remarks = currentCall!!.aVideo.remarks
        val callId = currentCall!!.callId
        val avatar = currentCall!!.aVideo.avatar
        // Missing keys read as 0 through optInt.
        val totalTime = obj.optInt("total_time")
        val priceS = obj.optInt("price")
        val amountS = obj.optInt("amount")
        val accountS = obj.optInt("account")
        val presentAmount = obj.optInt("gift_amount")
        val bundle = Bundle()
        bundle.putString("nickName", nickName)
        bundle.putString("remarks", remarks)
        bundle.putString("anchorId", currentCall!!.aVideo.id)
        bundle.putInt("callId", callId)
        bundle.putString("avatar", avatar)
        bundle.putInt("totalTime", totalTime)
        bundle.putInt("priceS", priceS)
        bundle.putInt("amountS", amountS)
        bundle.putInt("accountS", accountS)
        bundle.putInt("presentS", presentAmount)
        bundle.putString("desc", desc)
        bundle.putInt("isConcern", isConcern)
        // Opens the payment screen with the summary and removes this activity from the
        // application's list.
        ApplicationUtil.jumpToActivity(this, PaymentActivity::class.java, bundle)
        LokApp.getInstance().removeActivity(this)
        // Arabic uses its own duration template.
        val temp: String = if (SPManager.instance.isArabLanguage) {
            getString(R.string.video_time_arab)
        } else {
            getString(R.string.video_time)
        }
        val text = String.format(temp, TimeUtil.formatTotalView(totalTime))
        // Records the call duration as a chat message, marked as mine when this side is not the
        // receiver.
        insertLocalMessage(text, !currentCall!!.isReceiver)
    }

    /**
     * Ticks once a second while the activity exists and is not finishing; the weak reference lets
     * a finished activity be collected, and the loop stops because nothing reschedules it.
     */
    private class TimeHandler : Handler {
        private var timeHandlerReference: WeakReference<VideoCallActivity>

        constructor(activity: VideoCallActivity) : super() {
            timeHandlerReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            val activity = timeHandlerReference.get()
            if (activity != null && !activity.isFinishing) {
                when (msg.what) {
                    121 -> {
                        activity.secondTime++
                        if (activity.secondTime > 0 && activity.secondTime % 10 == 0 && !isInCall) {
                            activity.fetchMassCallCount(activity)
                        }
                        activity.findViewById<TextView>(R.id.tv_before_time).text = activity.formatDuration(activity.secondTime)
                        // After 60 seconds the pre-call cancel button becomes usable and gets its
                        // hang-up background.
                        if (activity.secondTime > 60) {
                            activity.findViewById<ImageView>(R.id.iv_before_cancel).isClickable = true
                            activity.findViewById<ImageView>(R.id.iv_before_cancel).setBackgroundResource(R.drawable.btn_guaduan)
                        }
                        // onUserJoined removes message 121 to stop this loop.
                        sendEmptyMessageDelayed(121, 1000)
                    }
                }
            }
        }
    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits: 75 gives "01:15" and 600
     * gives "10:00". Only values under 10 are padded, so 6000 gives "100:00".
     */
    private fun formatDuration(time: Int): String {
        var hour = (time / 60).toString()
        var minute = (time % 60).toString()
        if (hour.toInt() < 10) {
            hour = "0$hour"
        }
        if (minute.toInt() < 10) {
            minute = "0$minute"
        }
        return "$hour:$minute"
    }

    // Takes a screenshot at the interval given by the telnet engine, otherwise retries after a fixed delay
    private class MyHandler : Handler {
        /**
         * Retry delay in seconds when the telnet engine reports no positive interval.
         */
        private val intervalSeconds: Long = 6
        private var myHandlerReference: WeakReference<VideoCallActivity>

        constructor(activity: VideoCallActivity) : super() {
            myHandlerReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = myHandlerReference.get() ?: return
            if (msg.what == activity.TAKE_SCREENSHOT) {
                // A positive interval takes a screenshot and reschedules after that many seconds,
                // for example 30 gives 30000 ms; otherwise it checks again in 6 seconds without
                // taking one.
                val interval = activity.telnetEngine!!.screenshotInterval
                if (interval > 0) {
                    activity.takeScreenshot()
                    sendEmptyMessageDelayed(activity.TAKE_SCREENSHOT,
                            interval * 1000L)
                } else {
                    sendEmptyMessageDelayed(activity.TAKE_SCREENSHOT,
                            intervalSeconds * 1000L)
                }
            }
        }
    }

    private fun onRemoteMuteChanged(uid: Int, muted: Boolean) {

    }

    /**
     * Uploads the image under "paycall_screen" with a fresh storage token, then reports the
     * returned URL with the call and user ids to the server. The local file is deleted once that
     * report gets any response.
     */
    private fun uploadScreenshot(path: String?) {
        if (path == null) {
            return
        }
        try {
            QiNiuManager.getInstance().token(this) { token ->
                QiNiuManager.getInstance().uploadPic(token, "paycall_screen", path, object : QiNiuManager.UploadCallBack {
                    override fun uploadFail(code: Int, msg: String) {
                        Log.e("aaa", code.toString() + "," + msg)
                    }

                    override fun uploadSuccess(url: String) {
                        val params = AsyncHttpHelper.RequestParams()
                        params.put("uid", AppUser.getInstance().user.id.toString())
                        params.put("session_id", PayConfig.SESSION_ID)
                        params.put("call_id", currentCall!!.callId.toString())
                        params.put("user_id", currentCall!!.aVideo.id)
                        params.put("image_url", url)
                        val file = File(path)
                        AppAsyncHttpHelper.httpsPost("/app/paycall/upload_screen.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                            override fun onHttpListener(success: Boolean, response: JSONObject?) {
                                file.delete()
                            }
                        })
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun requestPermissions() {
        // Asks for camera, microphone and storage permissions in one request.
        PermissionUtils.reqPermission(this, null, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Wraps the RTC event handler and holds the activity weakly; every callback that touches the
     * activity first checks the reference and then switches to the UI thread.
     */
    private class IRtcEngineEventWeakHandler constructor(activity: VideoCallActivity) {
        private val activityRef: WeakReference<VideoCallActivity> = WeakReference(activity)
        val engineHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
            override fun onError(err: Int) {
                super.onError(err)
                val desc = "onError: err=$err"
            }


            override fun onUserJoined(uid: Int, elapsed: Int) {
                Log.e("***", "onUserJoined, uid: $uid")
                // Only the first join runs the connect setup: ring off, pre-call timer off,
                // in-call UI, telnet timer on, timeout removed, hang-up blocked and gift receiver
                // registered.
                val activity = activityRef.get() ?: return
                activity.runOnUiThread {
                    if (activity.awaitingRemoteJoin) {
                        activity.awaitingRemoteJoin = false
                        //停止铃声
                        activity.releasePlayer()
                        //计时定时器移除消息
                        activity.timeHandler!!.removeMessages(121)
                        //更新聊天视图UI
                        activity.updateCallerInfo()
                        //开始自己的计时器
                        activity.telnetEngine!!.startTimer()
                        //移除超时消息
                        activity.telnetEngine!!.removeTimeoutMessage()
                        //禁止挂断
                        activity.canHangUp = false
                        //设置特权礼物接收
                        if (activity.presentReceiver == null) {
                            activity.presentReceiver = PresentReceiver()
                            activity.presentReceiver!!.setOnReceiveListener(activity.presentListener)
                            val filter = IntentFilter("com.info.liao.present")
                            ContextCompat.registerReceiver(activity, activity.presentReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
                            activity.findViewById<PresentFrameLayout>(R.id.frame).linkUser(activity.currentCall!!.aVideo.name)
                        }

                        //检查主播弹窗提示
                        activity.scheduleAnchorTips()

                        // Starts the periodic screenshot loop handled by MyHandler.
                        activity.shotHandler!!.sendEmptyMessage(activity.TAKE_SCREENSHOT)

                        if (activity.trumpetHandler == null) {
                            activity.trumpetHandler = TrumpetHandler(activityRef.get(), activity.currentCall!!.aVideo.id)
                            // The first trumpet message is delayed 7.5 seconds after connection.
                            // onDestroy and handleHangup send TRUMPET_CANCEL to this handler.
                            activity.trumpetHandler!!.sendEmptyMessageDelayed(TrumpetHandler.TRUMPET_INIT, 7500)
                        }
                        activity.findViewById<View>(R.id.line).visibility = View.VISIBLE
                    }

                }
            }

            override fun onUserMuteVideo(uid: Int, muted: Boolean) {
                val activity = activityRef.get() ?: return
                activity.runOnUiThread(Runnable { activity.onRemoteMuteChanged(uid, muted) })
            }

            override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                val activity = activityRef.get() ?: return
                // The first decoded remote frame triggers roger and the one-time remote view setup
                // on the UI thread.
                activity.runOnUiThread { onFirstRemoteVideo(this@IRtcEngineEventWeakHandler, uid) }
            }

            override fun onFirstRemoteAudioFrame(userId: Int, elapsed: Int) {
                val activity = activityRef.get() ?: return
                activity.runOnUiThread {
                    // Whichever first-frame callback arrives first, audio or video, calls roger;
                    // the isRoger check prevents a second call.
                    if (!activity.telnetEngine!!.isRoger) {
                        activity.telnetEngine!!.roger()
                    }
                    activity.remoteAudioReady = true
                    if (activity.remoteVideoReady) {
                        activity.hideTips()
                    }
                }
            }
        }

        /**
         * Sets up the remote view for the uid only once, then hides the tip if audio has already
         * arrived.
         */
        private fun onFirstRemoteVideo(engineHandler: IRtcEngineEventWeakHandler, uid: Int) {
            val activity = engineHandler.activityRef.get()
            if (activity != null) {
                if (!activity.telnetEngine!!.isRoger) {
                    activity.telnetEngine!!.roger()
                }
                if (activity.awaitingRemoteVideo) {
                    activity.awaitingRemoteVideo = false
                    activity.setupRemoteVideo(uid)
                }
                activity.remoteVideoReady = true
                if (activity.remoteAudioReady) {
                    activity.hideTips()
                }
            }
        }

    }

    fun insertLocalMessage(message: String?, isMine: Boolean) {
        // If the chat screen is open for this remote user, the message also goes into it; it is
        // always passed to ChatManager with the remote user's details.
        if (LokApp.getInstance().chatActivity != null && LokApp.getInstance().chatActivity.isCurrTarget(currentCall!!.aVideo.id.toInt())) {
            LokApp.getInstance().chatActivity.insertAudioMsg(message, isMine, -1)
        }
        ChatManager.asyncSaveAVideoLog(AppUser.getInstance().user.id, fetchChatUser(), message, isMine, -1)
    }

    private fun fetchChatUser(): ChatUser {
        // Copies the remote user's id, prices, remarks, name, avatar and level into a new ChatUser
        // of type 0, enabled.
        val chatUser = ChatUser()
        chatUser.mId = currentCall!!.aVideo.id.toInt()
        chatUser.mUserType = 0
        chatUser.mEnable = true
        chatUser.mVideoPrice = currentCall!!.aVideo.videoPrice
        chatUser.mAudioPrice = currentCall!!.aVideo.audioPrice
        chatUser.remarks = currentCall!!.aVideo.remarks
        chatUser.mNickname = currentCall!!.aVideo.name
        chatUser.mHeadImageUrl = currentCall!!.aVideo.avatar
        chatUser.mLevel = currentCall!!.aVideo.level
        return chatUser
    }

    fun isCurrTarget(targetId: Int): Boolean {
        // The stored id is a string, so the int target is compared in its string form; with no
        // call this returns false.
        return if (currentCall != null) {
            currentCall!!.aVideo.id == "" + targetId
        } else false
    }

    private fun updateCallerInfo() {
        // Switches to in-call info: charge button shown, gift icon hidden, avatar with a
        // placeholder by sex (2 is female), and remarks preferred over name.
        findViewById<TextView>(R.id.tv_charge).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_present).visibility = View.GONE
        val headRes = if (currentCall!!.aVideo.sex == 2) R.drawable.ic_head_female else R.drawable.ic_head_male
        ImageHelper.loadCircleImage(currentCall!!.aVideo.avatar, findViewById<ImageView>(R.id.iv_avatar), headRes)

        if (!TextUtils.isEmpty(currentCall!!.aVideo.remarks)) {
            findViewById<TextView>(R.id.tv_name).text = currentCall!!.aVideo.remarks
        } else {
            findViewById<TextView>(R.id.tv_name).text = currentCall!!.aVideo.name
        }
        val myPrice = AppUser.getInstance().user.videoPrice
        val priceText = SpannableStringBuilder()
        // Shows the caller's per-minute price times the gift divide rate, rounded half-up to 2
        // places; for example, 100 times 0.6 gives 60.0. A NaN rate gives 0.
        val rate = BigDecimal(if (giftDivideRate.isNaN()) 0.0 else myPrice * giftDivideRate).setScale(2, RoundingMode.HALF_UP).toDouble()
        val priceStr = ApplicationUtil.getDiamond(NumberUtils.tryCutNumber(rate), ContextCompat.getColor(this, R.color.color_d5))
        priceText.append(priceStr)
        val mihao = ApplicationUtil.getColorSpan(getString(R.string.minute_price1), ContextCompat.getColor(this, R.color.color_d5))
        priceText.append(mihao)
        findViewById<TextView>(R.id.tv_price).text = priceText

        // Gift income restarts at "0.00" when the call connects.
        val coin = "0.00"
        val sendText = getString(R.string.text_present_rmb2, coin)
        val builder = SpannableStringUtils.getBuilder(getString(R.string.text_present_rmb1))
                .setForegroundColor(ContextCompat.getColor(this, R.color.white))
                .create()
        builder.append(ApplicationUtil.getDiamond(sendText, ContextCompat.getColor(this, R.color.white)))
        findViewById<TextView>(R.id.tv_present_income).text = builder
        slideInItems()
    }

    private fun roundToTwoDecimals(value: Int): Double {
        // The input is an int, so rounding to 2 places only changes its form: 30 becomes 30.0,
        // which the caller formats as "30.00".
        return BigDecimal(value.toDouble())
                .setScale(2, RoundingMode.HALF_UP)
                .toDouble()
    }


    private fun slideInItems() {
        // Slides the pre-call layout off to the left and then hides it, while the in-call items
        // slide in from the right, each over 300 ms.
        val screenWidth = ApplicationUtil.getScreenWidth(this).toFloat()
        val before = findViewById<RelativeLayout>(R.id.layout_before)
        val left = ObjectAnimator.ofFloat(before, "translationX", 0f, -screenWidth).setDuration(animDuration)
        left.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (findViewById<RelativeLayout>(R.id.layout_before) != null) {
                    findViewById<RelativeLayout>(R.id.layout_before).visibility = View.GONE
                }
            }
        })
        val right = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.layout_items), "translationX", screenWidth, 0f)
        right.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                findViewById<RelativeLayout>(R.id.layout_items).visibility = View.VISIBLE
            }
        })
        right.duration = animDuration
        left.start()
        right.start()
    }

    // Queries the anchor tips 7 seconds after the call is connected
    private fun scheduleAnchorTips() {
        // Posted on timeHandler; onUserJoined removes only message 121, so this delayed runnable
        // still runs.
        timeHandler!!.postDelayed(Runnable {
            if (currentCall == null) {
                return@Runnable
            }
            val params = AsyncHttpHelper.RequestParams()
            params.put("user_id", currentCall!!.aVideo.id)
            params.put("call_id", currentCall!!.callId.toString())
            AppAsyncHttpHelper.httpsGet("/app/paycall/anchor_tips.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                override fun onHttpListener(success: Boolean, response: JSONObject?) {
                    // The response's switch value is read, but nothing is shown from it here.
                    if (!isFinishing && success && response?.optInt("code") == 200) {
                        val data = response.optJSONObject("data")
                        if (data != null && data.optInt("result") == 1) {
                            val msg = data.optJSONObject("msg")
                            msg?.optInt("switch", 0)
                        }
                    }
                }
            })
        }, 7000)
    }

    private fun followAnchor() {
        // Shows a loading dialog and asks the server to follow the remote user; the dialog is
        // dismissed on any response.
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().user.id.toString())
        params.put("user_id", currentCall!!.aVideo.id)
        params.put("action", "concern")
        ApplicationUtil.createLoadingDialog(this).show()
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(success: Boolean, response: JSONObject?) {
                ApplicationUtil.dismissLoadingDialog()
                if (response != null) {
                    handleFollowResult(success, response)
                }
            }
        })
    }

    private fun handleFollowResult(success: Boolean, response: JSONObject) {
        // The server's desc is always shown as a toast. The button changes only when data.result
        // is 1, and a missing data object or result throws and is caught.
        if (!success) {
            ApplicationUtil.showToast(this, resources.getString(R.string.network_err))
            return
        }
        try {
            ApplicationUtil.showToast(this, response.optString("desc", resources.getString(R.string.network_err)))
            val data = response.getJSONObject("data")
            if (data.getInt("result") == 1) {
                updateConcernButton(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showTips(text: String) {
        // Null checks allow these to be called even if the layout has no tip view.
        if (findViewById<TextView>(R.id.tv_tips) != null) {
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tips).text = text
        }
    }

    private fun hideTips() {
        if (findViewById<TextView>(R.id.tv_tips) != null) {
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        }
    }

    private fun updateConcernButton(concernResult: Int) {
        // The value is stored before the view check, so isConcern stays correct even without the
        // button.
        isConcern = concernResult
        if (findViewById<TextView>(R.id.tv_concern) == null) {
            return
        }
        if (concernResult == 0) {
            findViewById<TextView>(R.id.tv_concern).setText(R.string.follow)
            findViewById<TextView>(R.id.tv_concern).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_concern).setBackgroundResource(R.drawable.shape_corner100_ff7d)
        } else {
            findViewById<TextView>(R.id.tv_concern).setText(R.string.followed)
            findViewById<TextView>(R.id.tv_concern).setTextColor(resources.getColor(R.color.text_20))
            findViewById<TextView>(R.id.tv_concern).setBackgroundResource(R.drawable.shape_edit_bg_f5)
        }
    }

    private fun takeScreenshot() {
        // In make-up mode, setting the flag is enough, because the next rendered frame is
        // captured. In preview mode, the local GL view is asked for a bitmap that goes to
        // screenshotCallback.
        receiveTakeSurface = true

        if (!viewModel.isMakeUp) {
            val localView = mSurfaceView
            if (null != localView && localView is SViEAndroidGLES20) {
                localView.screenshot(screenshotCallback)
            }
        }
    }

    fun getTextureViewBitmap(v: TextureView?) {
        // FLAG_SECURE is lifted so the view's bitmap can be captured, and it is put back
        // afterwards except in debug builds. On success, the image is saved as a JPEG at quality
        // 50, the report screen opens, and remote video is muted until onActivityResult.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val bitmap = v!!.bitmap
        var bos: BufferedOutputStream? = null
        try {
            uri = ImageHelper.createOriginalImageUri()
            bos = BufferedOutputStream(FileOutputStream(uri?.path))
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
                runOnUiThread {
                    hideTips()
                    findViewById<TextView>(R.id.tv_charge).isClickable = true
                    val bundle = Bundle()
                    bundle.putString("SHOT", uri?.path)
                    bundle.putString("USER_ID", currentCall!!.aVideo.id)
                    val intent = Intent(this@VideoCallActivity, ReportActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 0)
                    rtcEngine!!.muteAllRemoteVideoStreams(true)
                }
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            runOnUiThread {
                hideTips()
                findViewById<TextView>(R.id.tv_charge).isClickable = true
                ApplicationUtil.showToast(this@VideoCallActivity, getString(R.string.operate_error))
            }
        } finally {
            try {
                bos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!AppConfig.isDebug()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    /**
     * Saves a non-null bitmap as a JPEG at quality 50 to a new image path and uploads it; failures
     * are only printed.
     */
    private val screenshotCallback: Callback = Callback { bitmap ->
        if (bitmap == null) {
            return@Callback
        }
        var bos: BufferedOutputStream? = null
        try {
            val imageUri = ImageHelper.createOriginalImageUri()
            bos = BufferedOutputStream(FileOutputStream(imageUri.path))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
            bos.flush()
            uploadScreenshot(imageUri.path)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Custom RTC source whose capturer lifecycle drives stopSending and supplies the frame
     * consumer; it reports byte-array buffers in the pixel format set through setPixelFormat2.
     */
    private inner class LocalTextureSource constructor(context: EglBase.Context?, width: Int, height: Int) : TextureSource(context, width, height) {

        fun setPixelFormat2(fmt: MediaIO.PixelFormat) {
            mPixelFormat = fmt.intValue()
        }

        override fun getBufferType(): Int {
            return MediaIO.BufferType.BYTE_ARRAY.intValue()
        }

        override fun onCapturerOpened(): Boolean {
            videoFrameConsumer = mConsumer.get()
            return true
        }

        override fun onCapturerStarted(): Boolean {
            stopSending = true
            return true
        }

        override fun onCapturerStopped() {
            stopSending = false
        }

        override fun onCapturerClosed() {
            stopSending = false
        }
    }

    /**
     * Handles gift broadcasts only for the current call id and a non-null gift: plays the combo
     * and SVGA animations, logs the gift and queues a trumpet announcement.
     */
    private val presentListener: PresentReceiver.OnReceiveListener = PresentReceiver.OnReceiveListener { pid, present ->
        if (currentCall != null) {
            if (currentCall!!.callId == pid) {
                if (present != null) {
                    //播放特权礼物动画
                    if (executor != null) {
                        executor!!.execute(present)
                    }
                    SVGAUtils.getInstance().addGiftData(present, findViewById<SVGAImageView>(R.id.svga_super_gift), this@VideoCallActivity)
                    val logger = findViewById<Logger>(R.id.logger)
                    if (logger != null) {
                        if (TextUtils.isEmpty(currentCall!!.aVideo.remarks)) {
                            logger.log(currentCall!!.aVideo.name, present)
                        } else {
                            logger.log(currentCall!!.aVideo.remarks, present)
                        }
                    }
                    if (trumpetHandler != null) {
                        val msg = trumpetHandler!!.obtainMessage()
                        val trumpet = Trumpet()
                        trumpet.count = "" + present.getCount()
                        trumpet.present = present.getName()
                        trumpet.sender = currentCall!!.aVideo.name
                        trumpet.receiver = AppUser.getInstance().user.nickName
                        msg.obj = trumpet
                        // TRUMPET_ADD is the trumpet handler's message for a new gift announcement.
                        msg.what = TrumpetHandler.TRUMPET_ADD
                        trumpetHandler!!.sendMessage(msg)
                    }
                }
            }
        }
    }

    fun addMessageToLogger(message: String?) {
        // Logs under the remark when present, otherwise under the name.
        if (findViewById<Logger>(R.id.logger) != null) {
            if (TextUtils.isEmpty(currentCall!!.aVideo.remarks)) {
                findViewById<Logger>(R.id.logger).log(LoggerMessageModel(currentCall!!.aVideo.name, message))
            } else {
                findViewById<Logger>(R.id.logger).log(LoggerMessageModel(currentCall!!.aVideo.remarks, message))
            }
        }
    }

    protected fun onReadBitmap(mFrameBitmap: Bitmap?) {
        // Saves the frame on a new thread as a JPEG at quality 50, then uploads from the UI
        // thread; a null bitmap does nothing.
        Thread(Runnable {
            if (mFrameBitmap != null) {
                var bos: BufferedOutputStream? = null
                try {
                    val tmp = ImageHelper.createOriginalImageUri()
                    bos = BufferedOutputStream(FileOutputStream(tmp.path))
                    mFrameBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos)
                    bos.flush()
                    runOnUiThread { uploadScreenshot(tmp.path) }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        bos?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }).start()
    }

    companion object {

        private const val PRICE_EXTRA = "PRICE"

        private const val RECEIVE_NUM_EXTRA = "receive_num"

        /**
         * Shared across instances: set true when the telnet engine starts the call and false after
         * a handled hangup; TimeHandler refreshes the receiver count only while it is false.
         */
        private var isInCall = false

        /**
         * Opens this screen with the displayed price and receiver count; the count defaults to 0.
         */
        @JvmStatic
        fun start(
            ctx: Context,
            price: String,
            receive_num: Int = 0
        ) {
            val intent = Intent(ctx, VideoCallActivity::class.java)
            intent.putExtra(PRICE_EXTRA, price)
            intent.putExtra(RECEIVE_NUM_EXTRA, receive_num)
            ctx.startActivity(intent)
        }
    }
}
