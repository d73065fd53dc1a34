/*
 * Runs a one-to-one audio call screen: it reads a Call from the intent, asks for microphone
 * permission, then creates an RTC engine and an ITelnetEngine signaling session and either places
 * or answers the call. Signaling callbacks in telnetCallback supply the channel key that joins the
 * RTC channel, while IRtcEngineEventWeakHandler reacts to the remote user joining by marking the
 * call connected, stopping the ringtone and starting the timer. Shared flags (callConnected,
 * callNotStarted, hangupAllowed, canHangUp) and the free-time counters are written by both paths
 * and read by the click handler and the per-second tick. Gifts are loaded into a PresentPanel on
 * first use and sent only after a fresh balance check. initView must set call before startCall
 * runs, because nearly every later step dereferences call.
 */
package com.synenix.xy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.weltatix.libfunction.AppUser
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper
import com.weltatix.libfunction.netwrok.AsyncHttpHelper
import com.cj.lib.app.util.DialogFragmentHelper
import com.google.gson.Gson
import com.synenix.xy.ChatManager
import com.synenix.xy.R
import com.synenix.xy.application.LokApp
import com.synenix.xy.bean.Call
import com.synenix.xy.bean.ChatUser
import com.synenix.xy.bean.EventMount
import com.synenix.xy.fragment.BeComeNobleFragment
import com.synenix.xy.fragment.FreeCallTimeUpFragment
import com.synenix.xy.fragment.MountAnimFragment
import com.synenix.xy.present.Executor
import com.synenix.xy.present.Logger
import com.synenix.xy.present.adapter.PresentAdapter
import com.synenix.xy.present.bean.Present
import com.synenix.xy.present.widget.PresentFrameLayout
import com.synenix.xy.present.widget.PresentPanel
import com.synenix.xy.receiver.PresentReceiver
import com.synenix.xy.util.AnimatorUtils
import com.synenix.xy.util.AppLog
import com.synenix.xy.util.ApplicationUtil
import com.synenix.xy.util.CommonUtil
import com.synenix.xy.util.CommonUtils
import com.synenix.xy.util.FirstChatGiftManager
import com.synenix.xy.util.ITelnetEngine
import com.synenix.xy.util.ITelnetEventCallback
import com.synenix.xy.util.ImageHelper
import com.synenix.xy.util.PermissionUtils
import com.synenix.xy.util.SVGAUtils
import com.synenix.xy.util.TimeUtil
import com.synenix.xy.widget.CircleLoadingDialog
import com.synenix.xy.widget.CountdownView
import com.synenix.xy.widget.ThemeDialog
import com.opensource.svgaplayer.SVGAImageView
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import java.io.IOException
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

class AudioChatViewActivity : BaseActivity(), View.OnClickListener, PresentPanel.onActionListener, Executor.OnComboStart, FreeCallTimeUpFragment.OnCallContinueListener {
    /**
     * Guards onPresent so a second send_gift request cannot start while one is pending; it is
     * cleared first thing in the send_gift response.
     */
    internal var sendingGift = false

    /**
     * Set by the panel's onShowStart and cleared by onHideEnd; updatePresentPanel and
     * hidePresentPanel decide whether to show or hide from this flag alone.
     */
    private var panelShowing = false

    /**
     * Built in initView only when a call is present; both received and locally sent gifts are
     * passed to it for on-screen playback.
     */
    internal var executor: Executor? = null

    /**
     * Stays null until the gift list has loaded, so togglePresentPanel treats null as "fetch
     * first" and any later tap as a plain show/hide toggle.
     */
    private var presentAdapter: PresentAdapter? = null

    /**
     * Hidden in onTimeCount on the tick where the free countdown reaches exactly zero.
     */
    private var guardCountdownLayout: RelativeLayout? = null


    /**
     * Counts one-second ticks of the no-answer loop in AudioChatActivityHandler; the call is
     * abandoned once it reaches 65.
     */
    private var noRespondCount = 0

    /**
     * Written twice in initView, and the value from CommonUtil.haveFreeCall() is the one that
     * stays; it is passed to PaymentActivity as is_free.
     */
    private var isFreeCall = false
    private var isConcern = 0
    /**
     * Seconds of free time currently being counted down; setFreeTime prefers guard time over duke
     * time and leaves this unchanged when both are zero.
     */
    private var freeTimeTotal: Int = 0
    private var guardFreeTime = 0
    private var dukeFreeTime = 0
    /**
     * Guard seconds already used up; onTimeCount subtracts it from the elapsed count so the duke
     * countdown starts from its full length after guard time ends.
     */
    private var freeTimeUsed = 0
    private var freeCallTimeUpFragment: FreeCallTimeUpFragment? = null

    private var beComeNobleFragment: BeComeNobleFragment? = null

    private var telnetEngine: ITelnetEngine? = null
    private var mountAnimFragment: MountAnimFragment? = null
    private var viewModel: AudioChatViewViewModel? = null

    /**
     * Read from the intent in initView; most methods dereference it with !!, so none of them may
     * run before initView.
     */
    var call: Call? = null
        private set
    /**
     * Stays true until the first onUserJoined; while it is true, onPresent refuses to send gifts.
     */
    private var callNotStarted = true
    private var micMuted = false
    private var speakerOff = false
    private var callConnected = false
    private var mediaPlayer: MediaPlayer? = null
    private var rtcEngine: RtcEngine? = null
    private var rtcEventHandler: IRtcEngineEventWeakHandler? = null
    /**
     * hangupAllowed blocks the cancel button for sex 1 during the 3 seconds after connecting;
     * canHangUp blocks it for sex 2 until 60 seconds of call time have passed.
     */
    private var hangupAllowed = true
    private var canHangUp = true


    /**
     * Throws if call is still null, so callers must run after initView.
     */
    val callId: Int
        get() = call!!.callId

    private var loadingDialog: CircleLoadingDialog? = null

    private var presentReceiver: PresentReceiver? = null
    /**
     * Registered only for sex 2 once the remote user joins; broadcasts for any other call id are
     * dropped, and a matching gift is animated, queued for the SVGA effect and logged under the
     * remote user's name.
     */
    private val onReceiveListener = PresentReceiver.OnReceiveListener { to_id, gift ->
        if (call == null) {
            return@OnReceiveListener
        }
        if (call!!.callId != to_id) {
            return@OnReceiveListener
        }
        if (gift != null) {
            executor?.execute(gift)
            SVGAUtils.getInstance().addGiftData(gift, findViewById<SVGAImageView>(R.id.svga_super_gift), this)
            val logger = findViewById<Logger>(R.id.logger) ?: return@OnReceiveListener
            logger.log(call!!.aVideo.name, gift)
        }

    }

    /**
     * Running total of price × count for gifts in this call, added to by onPresent on a successful
     * send and by onComboStart for sex 2.
     */
    internal var comboGiftTotal: Int = 0

    /**
     * Drives the no-answer loop started in onCall; onDestroy clears its messages and nulls it.
     */
    private var uiHandler: Handler? = AudioChatActivityHandler(this)
    /**
     * Receives every signaling event; each handler checks isFinishing before touching views so
     * late events after close do nothing on screen.
     */
    private val telnetCallback = object : ITelnetEventCallback {
        override fun onError(type: Int, content: String) {
            Log.e("***+", "onError: type=$type,content=$content")
            if (isFinishing) {
                return
            }
            // Type 100 only leaves the RTC channel and re-enables cancel; 101 and 102 clear
            // callConnected and close; 103 and 104 close; any other type only shows the toast
            // below, which is shown for every type.
            when (type) {
                100 -> {
                    leaveRtcChannel()
                    val cancel = findViewById<ImageView>(R.id.iv_cancel)
                    cancel.isClickable = true
                }
                101 -> {
                    callConnected = false
                    finish()
                }
                102 -> {
                    callConnected = false
                    finish()
                }
                103 -> finish()
                104 -> finish()
            }

            ApplicationUtil.showToast(this@AudioChatViewActivity, content)
        }

        // Caller-side result. The mount animation data is posted to the view model before the
        // isFinishing check, so it is delivered even if the screen is closing.
        override fun onCall(result: Int, msg: JSONObject) {
            val channelKey = msg.optString("channelKey")
            val callId = msg.optInt("call_id")
            val isConcern = msg.optInt("is_concern")
            val guardFreeCallTime = msg.optInt("free_video_time") // 守护
            val superFreeVideoTime = msg.optInt("super_free_video_time")
            val giftDivideRate = msg.optDouble("gift_divide_rate")
            val mountData = msg.optJSONObject("mount")
            if (mountData != null) {
                val gson = Gson()
                val mount = gson.fromJson(mountData.toString(), EventMount::class.java)
                viewModel?.eventMount?.postValue(mount)
            }
            if (isFinishing) {
                return
            }
            if (result == 1) {
                // The server call id must be stored before joinChannelWithKey, because
                // joinRtcChannel uses call.callId as the channel name.
                setFreeTime(guardFreeCallTime, superFreeVideoTime)
                call!!.callId = callId
                if (AppUser.getInstance().user.sex == 2) {
                    // For sex 2 the price label shows the per-minute income from calcGiftPrice;
                    // other users keep the anchor price set in initView.
                    findViewById<TextView>(R.id.tv_price).text =
                            String.format(getString(R.string.minute_price), calcGiftPrice(giftDivideRate).toString())
                }
                joinChannelWithKey(channelKey)
                findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                playRingtone()
                // Starts the no-answer loop; the handler reposts itself every second until
                // callConnected turns true.
                uiHandler!!.sendEmptyMessage(CALL_END_NO_RESPOND)

                setFollowIcon(isConcern)
            }
        }

        // Receiver-side result; unlike onCall it marks the call connected at once and starts the
        // timer and keep-alive without waiting for onUserJoined.
        override fun onAnswer(result: Int, msg: JSONObject) {
            val channelKey = msg.optString("channelKey")
            val isConcern = msg.optInt("is_concern")
            val guardFreeCallTime = msg.optInt("free_video_time")
            val superFreeVideoTime = msg.optInt("super_free_video_time")
            val giftDivideRate = msg.optDouble("gift_divide_rate")
            if (isFinishing) {
                return
            }
            if (result == 1) {// success
                setFreeTime(guardFreeCallTime, superFreeVideoTime)
                if (AppUser.getInstance().user.sex == 2) {
                    findViewById<TextView>(R.id.tv_price).text =
                            String.format(getString(R.string.minute_price), calcGiftPrice(giftDivideRate).toString())
                }

                callConnected = true
                joinChannelWithKey(channelKey)
                val statusMsg = getString(R.string.on_calling)
                setStatusText(statusMsg)
                telnetEngine!!.startTimer()
                telnetEngine!!.answerAlive()
                findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE

                // Both hang-up locks close here; hangupAllowed reopens after 3000 ms, while
                // canHangUp reopens only in onTimeCount once 60 seconds have passed for sex 2.
                hangupAllowed = false
                canHangUp = false
                val ivCancel = findViewById<ImageView>(R.id.iv_cancel)

                ivCancel.postDelayed({ hangupAllowed = true }, 3000)

                setFollowIcon(isConcern)
            }
        }

        override fun onStart() {}

        // Example: guard 120 s and duke 300 s gives freeTimeTotal 120. At count 120 the countdown
        // hits 0, freeTimeUsed becomes 120 and setFreeTime(0, 300) sets the total to 300; at count
        // 125 the adjusted count is 5 and the countdown is 295.
        override fun onTimeCount(timeCount: Int) {
            var count = timeCount
            findViewById<TextView>(R.id.tv_time).text = formatCallTime(count)
            // After one minute, sex 2 users lose the "cannot hang up" tip and may end the call.
            if (AppUser.getInstance().user.sex == 2 && count >= 60) {
                findViewById<TextView>(R.id.tv_hang_off_tips).visibility = View.GONE
                canHangUp = true
            }

            //显示剩余免费时间
            if (freeTimeUsed > 0) {
                count -= freeTimeUsed
            }
            // Remaining free seconds in the current phase; zero or negative means the phase has
            // ended.
            val countDownTime = freeTimeTotal - count
            if (countDownTime > 0) {
                val userInfo = AppUser.getInstance().userInfo

                // warn when the duke free time is about to run out
                if (beComeNobleFragment == null) {
                    if (userInfo != null) {
                        if (userInfo.sex == 1) {
                            // Fires when exactly 5 seconds of duke time remain, or on any tick
                            // while dukeFreeTime is between 1 and 4, once per screen. It is skipped
                            // entirely once beComeNobleFragment is set.
                            if (freeCallTimeUpFragment == null && (dukeFreeTime > 0 && countDownTime == 5 || dukeFreeTime > 0 && dukeFreeTime < 5)) {
                                freeCallTimeUpFragment = FreeCallTimeUpFragment.newInstance(call!!.callId.toString(), FreeCallTimeUpFragment.FREE_TYPE_DUKE, this@AudioChatViewActivity)
                                DialogFragmentHelper.showDialogFragment(supportFragmentManager, freeCallTimeUpFragment)
                            }
                        }
                    }
                }
            } else {
                // The phase switch happens only on the tick where the countdown is exactly zero;
                // negative values afterwards change nothing.
                if (countDownTime == 0) {
                    guardCountdownLayout?.visibility = View.GONE
                    if (guardFreeTime > 0) {
                        freeTimeUsed = guardFreeTime
                        guardFreeTime = 0
                        //公爵是否还有赠送的时间
                        if (dukeFreeTime > 0) {
                            setFreeTime(guardFreeTime, dukeFreeTime)
                        }
                    } else if (dukeFreeTime > 0) {
                        dukeFreeTime = 0
                    }
                }
            }


        }

        override fun onPollingResume() {}

        override fun onHangup(result: JSONObject?, desc: String?) {
            if (isFinishing) {
                return
            }
            onHangupResult(result, desc)
        }

        override fun onTimeout() {
            finish()
        }

        override fun onPollingTimeout() {
            ApplicationUtil.showToast(this@AudioChatViewActivity.baseContext, R.string.network_busy)
        }

        override fun onGuide() {
            callConnected = false
            val intent = Intent()
            intent.putExtra("guide", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Pads each part to two digits: 125 gives "02:05". Minutes are not wrapped into hours, so 3700
     * gives "61:40".
     */
    private fun formatCallTime(timeInterval: Int): String {
        val min = timeInterval / 60
        val second = timeInterval % 60
        val minuteStr = "" + min
        val secondStr = "" + second
        return (if (min < 10) "0$min" else minuteStr) + ":" + if (second < 10) "0$second" else secondStr
    }

    /**
     * Runs from onDestroy to refresh the cached super_free_video_time after a call may have used
     * some of it; failed or non-200 replies leave the cached value unchanged.
     */
    private fun freshSuperFreeTime() {
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(success: Boolean, response: JSONObject?) {
                if (!success || response == null || response.optInt("code") != 200) {
                    return
                }
                val msg = (if (response != null) response.optJSONObject("data") else null)!!.optJSONObject("msg")
                AppUser.getInstance().user.super_free_video_time = msg.optInt("super_free_video_time")
            }
        })

    }

    /**
     * Packs the remote user's profile for the local chat log; Integer.parseInt throws if aVideo.id
     * is not numeric.
     */
    private fun buildChatUser(): ChatUser {
        val user = ChatUser()
        user.mId = Integer.parseInt(call!!.aVideo.id)
        user.mUserType = 0
        user.mEnable = true
        user.mVideoPrice = call!!.aVideo.videoPrice
        user.mAudioPrice = call!!.aVideo.audioPrice
        user.mNickname = call!!.aVideo.name
        user.mHeadImageUrl = call!!.aVideo.avatar
        user.mLevel = call!!.aVideo.level
        return user
    }


    /**
     * Computes audioPrice / 100 × divideRate rounded to two decimals, half up: audioPrice 200 and
     * rate 0.5 give 1.0. A missing rate arrives from optDouble as NaN and yields 0.0.
     */
    private fun calcGiftPrice(divideRate: Double): Double {
        val audioPrice = AppUser.getInstance().user.audioPrice.toDouble()
        return BigDecimal(if (divideRate.isNaN()) 0.0 else audioPrice / 100 * divideRate).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    /**
     * Shows the server desc as a toast either way, but marks the user as followed only when
     * data.result is 1; a missing data or result key throws and is caught, so the icon stays
     * unchanged.
     */
    private fun onFollowResult(success: Boolean, json: JSONObject?) {
        if (!success) {
            ApplicationUtil.showToast(this, resources.getString(R.string.network_err))
        } else {
            try {
                ApplicationUtil.showToast(this, json?.optString("desc", resources.getString(R.string.network_err)))
                var result = false
                if (json != null) {
                    val jsonData = json.getJSONObject("data")
                    if (jsonData != null && jsonData.getInt("result") == 1) {
                        result = true
                    }
                }
                if (result) {
                    setFollowIcon(1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    private fun hidePresentPanel() {
        if (findViewById<PresentPanel>(R.id.panel) != null) {
            if (panelShowing) {
                findViewById<PresentPanel>(R.id.panel).hidePanel()
            }
        }
    }

    /**
     * Runs only after microphone permission is granted. When a VIP dialog is needed, it only rings
     * and never calls or answers; otherwise the caller dials and the receiver answers by call id.
     */
    private fun startCall() {
        initRtcAndTelnet()
        if (!CommonUtils.needVipDialog()) {
            if (!call!!.isReceiver) {
                telnetEngine!!.call()
            } else {
                telnetEngine!!.answer(call!!.callId)
            }
        } else {
            playRingtone()
        }
    }

    /**
     * Must complete before any rtcEngine!! use; a failure is rethrown as a RuntimeException
     * carrying the stack trace, so the screen cannot continue without an engine.
     */
    private fun initRtcAndTelnet() {
        try {
            rtcEventHandler = IRtcEngineEventWeakHandler(this)
            rtcEngine = RtcEngine.create(applicationContext, "11111111111111111111111111111111", rtcEventHandler!!.eventHandler)
            telnetEngine = ITelnetEngine.ITelnetEngineBuilder.create(this, call, telnetCallback)
        } catch (e: Exception) {
            throw RuntimeException(
                    """
    NEED TO check rtc sdk init fatal error
    ${Log.getStackTraceString(e)}
""".trimIndent()
            )
        }

    }

    private fun joinRtcChannel(channelKey: String) {
        // Joins the channel named by the call id, with the local user id as this side's RTC uid.
        rtcEngine!!.joinChannel(channelKey, "" + call!!.callId, "Extra Optional Data", AppUser.getInstance().user.id)
    }

    /**
     * Opens the membership screen with source 46 and the anchor id, using a different entry point
     * depending on isHasVip, then hides the gift panel.
     */
    private fun goToMembership() {
        if (ApplicationUtil.isHasVip(this, 46)) {
            val rechargeBundle = Bundle()
            rechargeBundle.putInt("INDEX", 1)
            rechargeBundle.putInt(MembershipActivity.ORDER_FROM_TYPE, 46)
            rechargeBundle.putInt(MembershipActivity.ORDER_ROBOT_ID, Integer.parseInt(call!!.aVideo.id))
            ApplicationUtil.jumpToActivity(this, MembershipActivity::class.java, rechargeBundle)
        } else {
            ApplicationUtil.goToMembershipActivity(this, 46, Integer.parseInt(call!!.aVideo.id))
        }
        hidePresentPanel()
    }

    private fun leaveRtcChannel() {
        rtcEngine!!.leaveChannel()
    }

    /**
     * Item index 1 is "recharge now"; choosing "think" only closes the dialog.
     */
    private fun showRechargeDialog(desc: String?) {
        val dia = ThemeDialog(this).setMessageTips(desc).setItems(arrayOf(getString(R.string.think), getString(R.string.recharge_now)))
        dia.setOnActionClickListener { which ->
            if (which == 1) {
                goToMembership()
            }
        }.show()
    }

    /**
     * Objects that fail to parse are skipped, a null array gives null and an empty array gives an
     * empty list; missing fields fall back to the opt* defaults.
     */
    private fun parsePresents(array: JSONArray?): List<Present>? {
        if (array == null) {
            return null
        }
        val present_list = mutableListOf<Present>()
        val total = array.length()
        for (i in 0 until total) {
            val obj = array.optJSONObject(i)
            if (obj != null) {
                val present_item = Present()
                present_item.id = obj.optInt("id")
                present_item.name = obj.optString("name")
                present_item.price = obj.optInt("price")
                present_item.img = obj.optString("img")
                present_item.effect_url = obj.optString("effect_url")
                present_item.diamondPrice = obj.optString("diamond_price")
                present_list.add(present_item)
            }
        }
        return present_list
    }

    private fun togglePresentPanel() {
        if (presentAdapter == null) {
            loadGiftList()
        } else {
            updatePresentPanel()
        }
    }

    /**
     * startCall is reached only from the granted callback, so a denied permission leaves the
     * engines uncreated and telnetEngine null.
     */
    private fun requestAudioPermission() {
        PermissionUtils.reqAudioPermission(this, object : PermissionUtils.OnPermissionResultListener() {
            override fun onGrated(context: Context, permissions: List<String>) {
                super.onGrated(context, permissions)
                startCall()
            }


        })
    }

    /**
     * The loading dialog is created once and reused. On success the panel is filled, this activity
     * becomes its listener and the panel is shown; any failure along the nested checks ends in a
     * toast with the server desc or the network error text.
     */
    private fun loadGiftList() {
        if (loadingDialog == null) {
            loadingDialog = CircleLoadingDialog(this)
            loadingDialog!!.setCancelable(false)
        }
        loadingDialog!!.show()
        AppAsyncHttpHelper.httpsGet("/app/paycall/gift_list.php", null, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(success: Boolean, response: JSONObject?) {
                loadingDialog!!.dismiss()
                if (!success) {
                    ApplicationUtil.showToast(this@AudioChatViewActivity, resources.getString(R.string.network_err))
                } else {
                    var result = false
                    if (response != null && response.optInt("code") == 200) {
                        val data = response.optJSONObject("data")
                        if (data != null && data.optInt("result") == 1) {
                            val array = data.optJSONArray("msg")
                            if (array != null) {
                                val presentList = parsePresents(array)
                                if (presentList != null && presentList.size > 0) {
                                    val frame = findViewById<PresentFrameLayout>(R.id.frame)
                                    frame.linkUser(AppUser.getInstance().user.nickName)
                                    presentAdapter = PresentAdapter(this@AudioChatViewActivity, presentList)
                                    findViewById<PresentPanel>(R.id.panel).initData(presentAdapter)
                                    findViewById<PresentPanel>(R.id.panel).setOnItemClickListener(this@AudioChatViewActivity)
                                    updatePresentPanel()
                                    result = true
                                }
                            }
                        }
                    }
                    if (!result) {
                        val desc = response?.optString("desc", resources.getString(R.string.network_err))
                        ApplicationUtil.showToast(this@AudioChatViewActivity, desc)
                    }
                }
            }
        })
    }

    /**
     * Follows the remote user; the loading dialog is dismissed before the result is handled.
     */
    private fun requestFollow() {
        val params = AsyncHttpHelper.RequestParams()
        params.put("uid", AppUser.getInstance().user.id.toString())
        params.put("user_id", call!!.aVideo.id)
        params.put("action", "concern")
        ApplicationUtil.createLoadingDialog(this).show()
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(success: Boolean, response: JSONObject?) {
                ApplicationUtil.dismissLoadingDialog()
                onFollowResult(success, response)
            }
        })
    }

    private fun setFollowIcon(isLiked: Int) {
        // 0 means not followed and any other value means followed; onClick sends a follow request
        // only while this is 0.
        isConcern = isLiked
        if (findViewById<ImageView>(R.id.iv_follow) != null) {
            if (isLiked == 0) {
                findViewById<ImageView>(R.id.iv_follow).setImageResource(R.drawable.btn_add_follow)
            } else {
                findViewById<ImageView>(R.id.iv_follow).setImageResource(R.drawable.btn_followed)
            }
        }
    }

    /**
     * Turning the speaker off sets playback volume to 0 and routes audio to the earpiece; on
     * restores 100 and the speakerphone. The button is disabled while the state changes.
     */
    private fun setSpeakerState(off: Boolean) {
        val iv_speaker = findViewById<ImageView>(R.id.iv_speaker)
        iv_speaker.isClickable = false
        speakerOff = off
        if (speakerOff) {
            rtcEngine!!.adjustPlaybackSignalVolume(0)
            findViewById<ImageView>(R.id.iv_speaker).setBackgroundResource(R.drawable.ic_speaker_off)
            rtcEngine!!.setEnableSpeakerphone(false)
        } else {
            rtcEngine!!.adjustPlaybackSignalVolume(100)
            findViewById<ImageView>(R.id.iv_speaker).setBackgroundResource(R.drawable.ic_speaker_on)
            rtcEngine!!.setEnableSpeakerphone(true)
        }
        iv_speaker.isClickable = true
    }

    /**
     * Video is disabled and audio enabled before joining, so the channel is joined in audio-only
     * mode.
     */
    private fun joinChannelWithKey(channelKey: String) {
        enableAudioOnly()
        joinRtcChannel(channelKey)
    }

    private fun enableAudioOnly() {
        rtcEngine!!.disableVideo()
        rtcEngine!!.enableAudio()
    }

    /**
     * If a live SubscribeMemberActivity is in the app's activity stack, the payment summary is not
     * opened. A null result just closes the screen; otherwise the channel is left, the billing
     * fields are bundled and the call duration is logged as sent by the caller.
     */
    private fun onHangupResult(result: JSONObject?, desc: String?) {
        var top_audiochat = true
        for (item in LokApp.getInstance().activityStack) {
            if (item is SubscribeMemberActivity && !item.isFinishing) {
                top_audiochat = false
            }
        }
        if (result == null) {
            finish()
            return
        }
        leaveRtcChannel()

        val nickName = call!!.aVideo.name
        val callId = call!!.callId
        val avatar = call!!.aVideo.avatar
        val totalTime = result.optInt("total_time")
        val priceS = result.optInt("price")
        val amountS = result.optInt("amount")
        val accountS = result.optInt("account")
        val presentS = result.optInt("gift_amount")
        val paymentExtras = Bundle()
        paymentExtras.putString("nickName", nickName)
        paymentExtras.putString("anchorId", call!!.aVideo.id)
        paymentExtras.putInt("callId", callId)
        paymentExtras.putString("avatar", avatar)
        paymentExtras.putInt("totalTime", totalTime)
        paymentExtras.putInt("priceS", priceS)
        paymentExtras.putInt("amountS", amountS)
        paymentExtras.putInt("accountS", accountS)
        paymentExtras.putInt("presentS", presentS)
        paymentExtras.putString("desc", desc)
        paymentExtras.putBoolean("is_free", isFreeCall)
        paymentExtras.putInt("isConcern", isConcern)

        val msgTime = String.format(this@AudioChatViewActivity.getString(R.string.audio_time), TimeUtil.formatTotalView(totalTime))
        insertLocalMessage(msgTime, !call!!.isReceiver)
        if (top_audiochat) {
            ApplicationUtil.jumpToActivity(this@AudioChatViewActivity, PaymentActivity::class.java, paymentExtras)
        }
        // The screen is closed by removing it from the app's activity stack rather than by calling
        // finish here.
        LokApp.getInstance().removeActivity(this@AudioChatViewActivity)
    }

    private fun setStatusText(text: String) {
        findViewById<TextView>(R.id.tv_status).text = text
        findViewById<TextView>(R.id.tv_status).visibility = View.VISIBLE
    }

    /**
     * Loops the bundled ring sound until releaseRingtone; an IOException is only logged and the
     * call carries on without a ring.
     */
    private fun playRingtone() {
        mediaPlayer = MediaPlayer()
        try {
            val assetFileDescriptor = assets.openFd("ring_pure_music.amr")
            mediaPlayer!!.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
            assetFileDescriptor.close()
            mediaPlayer!!.prepare()
            mediaPlayer!!.isLooping = true
            mediaPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Safe to call repeatedly, since the player is nulled after release.
     */
    private fun releaseRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    private fun updatePresentPanel() {
        if (findViewById<PresentPanel>(R.id.panel) != null) {

            if (panelShowing) {
                findViewById<PresentPanel>(R.id.panel).hidePanel()
            } else {
                findViewById<PresentPanel>(R.id.panel).showPanel()
            }
        }
    }

    /**
     * Wires click listeners, reads the call and fills in the avatar, name and price. The cast of
     * the intent extra throws if PARAM_CALL is missing, so the screen cannot start without a Call.
     */
    private fun initView() {

        guardCountdownLayout = findViewById(com.zenvoza.meet.R.id.rl_guard_call_countdown)

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_microphone).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_speaker).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_follow).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_video_call_charge).setOnClickListener(this)
        // The video-call upgrade button is shown only to sex 1 users, and only when userInfo is
        // loaded.
        val userInfo = AppUser.getInstance().userInfo
        if (userInfo != null) {
            findViewById<TextView>(R.id.tv_video_call_charge).visibility =
                    if (userInfo.sex == 1) View.VISIBLE else View.GONE
        }
        findViewById<ImageView>(R.id.iv_present).setOnClickListener(this)
        isFreeCall = intent.getBooleanExtra("is_free", false)

        isFreeCall = CommonUtil.haveFreeCall()

        call = intent.getSerializableExtra(PARAM_CALL) as Call
        if (call != null) {
            executor = Executor.ExecutorBuilder().build(this, this, findViewById(R.id.frame))
            // The blurred background is loaded after the first layout pass, when the view has its
            // size; the listener removes itself so it runs once.
            findViewById<ImageView>(R.id.iv_big).viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        @Suppress("DEPRECATION")
                        override fun onGlobalLayout() {
                            ImageHelper.loadBlurImage(call!!.aVideo.avatar, findViewById(R.id.iv_big), 5, R.drawable.bg_app)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                findViewById<ImageView>(R.id.iv_big).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            } else {
                                findViewById<ImageView>(R.id.iv_big).viewTreeObserver.removeGlobalOnLayoutListener(this)
                            }
                        }
                    })
            val defaultAvatarId = if (call!!.aVideo.sex == 2) R.drawable.ic_head_female else R.drawable.ic_head_male
            ImageHelper.loadCircleImage(call!!.aVideo.avatar, findViewById(R.id.iv_small), defaultAvatarId)
            findViewById<TextView>(R.id.tv_name).text = call!!.aVideo.name
            if (AppUser.getInstance().user.sex == 2) { // the present button is hidden for sex 2
                findViewById<ImageView>(R.id.iv_present).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tv_price).text =
                        String.format(getString(R.string.anchor_info_price), "" + call!!.aVideo.audioPrice)
            }
            findViewById<RelativeLayout>(R.id.layout_payment).visibility = View.GONE
        }
        // The free countdown starts at zero and is shown only for a free call and a sex 1 user;
        // setFreeTime may change its visibility later.
        findViewById<CountdownView>(R.id.countdown_view)?.setTime(0)
        findViewById<LinearLayout>(R.id.ll_count_down)?.visibility = if (isFreeCall && AppUser.getInstance().user.sex == 1) View.VISIBLE else View.GONE
        addMountFragment()
    }

    private fun addMountFragment() {
        mountAnimFragment = MountAnimFragment.newInstance()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the fragment be added even if the state has already been
        // saved.
        fragmentTransaction.add(R.id.driveFrame, mountAnimFragment!!, MountAnimFragment::class.java.name)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Leaves the channel and destroys the RTC engine before closing; rtcEngine is nulled so
     * onDestroy does not destroy it again.
     */
    override fun finish() {
        if (call != null && !call!!.isReceiver && !call!!.isFromGroup) {

        }
        if (rtcEngine != null) {
            leaveRtcChannel()
            RtcEngine.destroy()
            rtcEngine = null
        }


        super.finish()
    }


    /**
     * Adds the message to the open chat only when that chat is with this call's remote user, and
     * always saves it to the local chat log.
     */
    fun insertLocalMessage(message: String?, isMine: Boolean) {
        if (LokApp.getInstance().chatActivity != null && LokApp.getInstance().chatActivity.isCurrTarget(Integer.parseInt(call!!.aVideo.id))) {
            LokApp.getInstance().chatActivity.insertAudioMsg(message, isMine, -1)
        }

        ChatManager.asyncSaveAVideoLog(AppUser.getInstance().user.id, buildChatUser(), message, isMine, -1)
    }

    override fun onCharge() {
        goToMembership()
    }

    /**
     * Cancel is refused while the sex-specific lock is closed. A connected call only disables the
     * button and waits for the server's hangup result; an unconnected call closes at once and logs
     * a cancel. uiHangup is sent in both cases.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            com.zenvoza.meet.R.id.iv_cancel -> {
                if (AppUser.getInstance().user.sex == 2 && !canHangUp) {
                    ApplicationUtil.showToast(this, R.string.handup_tips)
                    return
                }
                if (AppUser.getInstance().user.sex == 1 && !hangupAllowed) {
                    return
                }
                releaseRingtone()
                if (callConnected) {
                    findViewById<ImageView>(R.id.iv_cancel).isClickable = false
                } else {
                    finish()
                    insertLocalMessage(getString(R.string.has_cancle), true)
                }
                telnetEngine?.uiHangup()
            }
            // The mute flag flips, is pushed to the engine and the icon follows it; nothing
            // happens before the engine exists.
            com.zenvoza.meet.R.id.iv_microphone -> {
                if (rtcEngine != null) {
                    findViewById<ImageView>(R.id.iv_microphone).isClickable = false
                    micMuted = !micMuted
                    rtcEngine!!.muteLocalAudioStream(micMuted)
                    if (micMuted) {
                        findViewById<ImageView>(R.id.iv_microphone).setBackgroundResource(R.drawable.ic_microphone_off)
                    } else {
                        findViewById<ImageView>(R.id.iv_microphone).setBackgroundResource(R.drawable.ic_microphone_on)
                    }
                    findViewById<ImageView>(R.id.iv_microphone).isClickable = true
                }
            }
            com.zenvoza.meet.R.id.iv_speaker -> if (rtcEngine != null) {
                setSpeakerState(!speakerOff)
            }
            com.zenvoza.meet.R.id.iv_present -> togglePresentPanel()
            // Opens the membership screen with source 6 for the remote user's id; the button is
            // visible only to sex 1.
            com.zenvoza.meet.R.id.tv_video_call_charge -> ApplicationUtil.goToMembershipActivity(this, 6,
                    call!!.aVideo.id.toInt())
            com.zenvoza.meet.R.id.iv_follow -> if (isConcern == 0) {
                requestFollow()
            }
        }
    }

    /**
     * For sex 2 only, each combo adds price × count to comboGiftTotal.
     */
    override fun onComboStart(present: Present) {
        if (AppUser.getInstance().user.sex == 2) {
            val price = present.price
            val count = present.count
            comboGiftTotal += price * count
            val commission = calcGiftPrice(comboGiftTotal.toDouble())
            val out = DecimalFormat("0.00").format(commission)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must come before setContentView, and the window flags let the call
        // screen appear over the lock screen and keep it awake.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_audio_online)
        // The view model is created before initView, and checkVip runs after it because isFreeCall
        // is set there.
        viewModel = ViewModelProvider(this).get(AudioChatViewViewModel::class.java)
        initView()
        viewModel?.checkVip(isFreeCall)

        // Permission is requested before the observers are registered; startCall runs from the
        // permission callback.
        requestAudioPermission()
        viewModel?.eventMount?.observe(this, Observer { newMount ->
            newMount?.let {
                mountAnimFragment?.addMountDataFocus(it)
            }
        })

        // When the view model asks for a VIP prompt, the subscribe screen opens with source 5.
        viewModel?.showVipDialog?.observe(this, Observer { shouldShow ->
            if (shouldShow) {
                ApplicationUtil.goToSubscribeActivity(this, 5)
            }
        })
        ChatManager.getEventMount()
    }

    /**
     * Releases the ringtone, RTC engine, signaling engine and gift receiver, then clears pending
     * handler messages so the no-answer loop stops, and finally refreshes free-time data from the
     * server.
     */
    override fun onDestroy() {
        super.onDestroy()
        SVGAUtils.getInstance().clear()
        releaseRingtone()
        if (rtcEngine != null) {
            leaveRtcChannel()
            RtcEngine.destroy()
            rtcEngine = null
        }
        if (telnetEngine != null) {
            ITelnetEngine.ITelnetEngineBuilder.destroy()
            telnetEngine = null
        }
        if (presentReceiver != null) {
            unregisterReceiver(presentReceiver)
            presentReceiver = null
        }
        if (uiHandler != null) {
            uiHandler!!.removeCallbacksAndMessages(null)
            uiHandler = null
        }
        freshSuperFreeTime()
    }

    override fun onHideEnd() {
        panelShowing = false
        findViewById<LinearLayout>(R.id.layout_icons).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
    }

    /**
     * Refetches my_info first so the balance is current, then compares it with price × count
     * before sending. Example: balance 100 and a 30-gold gift ×3 costs 90, so the send proceeds.
     */
    override fun onPresent(gift: Present) {
        if (callNotStarted) {
            ApplicationUtil.showToast(this, R.string.need_start_chat)
            return
        }

        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
            override fun onHttpListener(success: Boolean, response: JSONObject?) {
                if (!success || response == null || response.optInt("code") != 200) {
                    return
                }

                val data = response.optJSONObject("data")
                if (data.optInt("result") != 1) {
                    return
                }
                val msg = data.optJSONObject("msg")
                val goldStr = msg.optString("gift_count")
                try {
                    val gold = Integer.parseInt(goldStr)
                    AppUser.getInstance().user.setGiftCount(gold)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // check if gold is enough
                val text = findViewById<TextView>(R.id.tv_time).text.toString()
                val parts = text.split(":".toRegex()).toTypedArray()
                val balance = AppUser.getInstance().user.getGiftCount()
                val costGold = gift.price * gift.count
                Integer.parseInt(parts[0])
                call!!.aVideo.videoPrice

                if (balance < costGold) {
                    ApplicationUtil.showToast(this@AudioChatViewActivity, R.string.need_more_gold)
                    return
                }

                // Checked after the balance refresh, so only the first send whose refresh returns
                // goes through while a request is pending.
                if (sendingGift) {
                    return
                }
                sendingGift = true

                val params = AsyncHttpHelper.RequestParams()
                params.put("user_id", call!!.aVideo.id)
                params.put("gid", gift.id.toString() + "")
                params.put("num", gift.count.toString() + "")
                params.put("call_id", callId.toString() + "")
                AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift.php", params, object : AsyncHttpHelper.OnHttpListener<JSONObject> {
                    override fun onHttpListener(success: Boolean, response: JSONObject?) {
                        sendingGift = false
                        if (!success) {
                            ApplicationUtil.showToast(this@AudioChatViewActivity, resources.getString(R.string.network_err))
                        } else {
                            if (response != null && response.optInt("code") == 200) {
                                FirstChatGiftManager.getInstance().addSendGiftId("" + call!!.aVideo.id)
                                val dataJsonObject = response.optJSONObject("data")

                                // 添加到礼物动画队列中
                                SVGAUtils.getInstance().addGiftData(gift, findViewById<SVGAImageView>(R.id.svga_super_gift), this@AudioChatViewActivity)
                                if (dataJsonObject != null) {
                                    val paySuccess = dataJsonObject.optInt("result")
                                    // Result 1 deducts the cost locally, adds it to
                                    // comboGiftTotal, plays the gift and updates the panel balance
                                    // and log; result 3 offers a recharge; any other outcome falls
                                    // through to the toast below.
                                    if (paySuccess == 1) {
                                        AppUser.getInstance().user.setGiftCount(balance - costGold)
                                        comboGiftTotal += costGold
                                        if (executor != null) {
                                            executor!!.execute(gift)
                                        }
                                        if (findViewById<PresentPanel>(R.id.panel) != null) {
                                            findViewById<PresentPanel>(R.id.panel).setBalance(AppUser.getInstance().user.getGiftCount())
                                        }
                                        if (findViewById<Logger>(R.id.logger) != null) {
                                            findViewById<Logger>(R.id.logger).log(AppUser.getInstance().user.name, gift)
                                        }
                                        findViewById<PresentPanel>(R.id.panel).refreshBackpackGift(gift)
                                        return
                                    } else if (paySuccess == 3) {
                                        val desc = response.optString("desc")
                                        showRechargeDialog(desc)
                                        return
                                    }
                                }
                            }
                            ApplicationUtil.showToast(this@AudioChatViewActivity,
                                    response?.optString("desc", resources.getString(R.string.network_err)))
                        }
                    }
                })
            }
        })
    }

    /**
     * Refreshes the panel balance and hides the call controls and timer while the panel is open;
     * onHideEnd restores them.
     */
    override fun onShowStart() {
        panelShowing = true
        if (findViewById<PresentPanel>(R.id.panel) != null) {
            findViewById<PresentPanel>(R.id.panel).setBalance(AppUser.getInstance().user.getGiftCount())
        }
        findViewById<LinearLayout>(R.id.layout_icons).visibility = View.GONE
        findViewById<TextView>(R.id.tv_time).visibility = View.GONE
    }

    /**
     * Guard time wins when both are set: (120, 300) gives 120 and (0, 300) gives 300. With both
     * zero, freeTimeTotal keeps its previous value.
     */
    fun setFreeTime(guardFreeTime: Int, dukeFreeTime: Int) {
        AppLog.i("aaa", "guardFreeTime:$guardFreeTime")
        AppLog.i("aaa", "superFreeVideoTime:$dukeFreeTime")
        this.guardFreeTime = guardFreeTime
        this.dukeFreeTime = dukeFreeTime

        if (guardFreeTime > 0) {
            freeTimeTotal = guardFreeTime
        } else if (dukeFreeTime > 0) {
            freeTimeTotal = dukeFreeTime
        }
        findViewById<LinearLayout>(R.id.ll_count_down).visibility = if (AppUser.getInstance().user.sex == 1 && freeTimeTotal > 0) View.VISIBLE else View.GONE
    }

    /**
     * Read and incremented by AudioChatActivityHandler for each no-answer tick.
     */
    fun getNoRespondCount(): Int {
        return noRespondCount
    }

    fun setNoRespondCount(noRespondCount: Int) {
        this.noRespondCount = noRespondCount
    }

    override fun onCallContinue(freeType: Int) {

    }

    /**
     * Holds the activity weakly so the engine's callbacks do not keep a closed screen alive; each
     * callback moves to the UI thread before touching views.
     */
    private class IRtcEngineEventWeakHandler(context: AudioChatViewActivity) {
        private val activityRef: WeakReference<AudioChatViewActivity> = WeakReference(context)

        val eventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
            override fun onError(err: Int) {
                super.onError(err)
            }

            // Once local audio starts flowing, the speakerphone is switched on by default.
            override fun onFirstLocalAudioFrame(elapsed: Int) {
                super.onFirstLocalAudioFrame(elapsed)
                val activity = activityRef.get()
                activity?.runOnUiThread { if (activity.rtcEngine != null) activity.setSpeakerState(false) }
            }

            // Confirms the call to the signaling server once, on the first remote audio; isRoger
            // stops repeat confirmations.
            override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
                val activity = activityRef.get() ?: return
                activity.runOnUiThread {
                    if (!activity.telnetEngine!!.isRoger) {
                        val statusMsg = activity.getString(R.string.on_calling)
                        activity.setStatusText(statusMsg)
                        activity.telnetEngine!!.roger()
                    }
                }
            }

            // Every join locks hang-up for 3 seconds, but the block under callNotStarted runs only
            // for the first join: it stops the ring, starts the timer and, for sex 2, shows the
            // tip and registers the gift receiver.
            override fun onUserJoined(uid: Int, elapsed: Int) {
                val activity = activityRef.get() ?: return
                activity.runOnUiThread {
                    activity.callConnected = true
                    activity.canHangUp = false
                    activity.hangupAllowed = false
                    activity.findViewById<ImageView>(R.id.iv_cancel).postDelayed({ activity.hangupAllowed = true }, 3000)
                    if (activity.callNotStarted) {
                        activity.callNotStarted = false
                        if (AppUser.getInstance().user.sex == 2) {
                            activity.telnetEngine!!.resetTimer()
                        }
                        activity.releaseRingtone()
                        val statusMsg = activity.getString(R.string.on_calling)
                        activity.setStatusText(statusMsg)
                        activity.telnetEngine!!.startTimer()
                        if (AppUser.getInstance().user.sex == 2) {
                            activity.findViewById<TextView>(R.id.tv_hang_off_tips).visibility = View.VISIBLE

                            // The receiver is registered at most once; onDestroy unregisters it.
                            if (activity.presentReceiver == null) {
                                activity.presentReceiver = PresentReceiver()
                                activity.presentReceiver!!.setOnReceiveListener(activity.onReceiveListener)
                                val intentFilter = IntentFilter("com.info.liao.present")
                                // Not exported on every Android version: this receiver only
                                // takes broadcasts from within the app.
                                ContextCompat.registerReceiver(activity, activity.presentReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
                                val frame = activity.findViewById<PresentFrameLayout>(R.id.frame)
                                frame.linkUser(activity.call!!.aVideo.name)
                            }
                        }
                        if (activity.call!!.isReceiver) {
                        } else {
                            activity.telnetEngine!!.launchAlive()
                        }
                    }

                    // Runs on every join, so a rejoin restarts the countdown from the full
                    // freeTimeTotal.
                    if ((activity.isFreeCall || activity.freeTimeTotal > 0) && AppUser.getInstance().user.sex == 1) {
                        AnimatorUtils.getAlphaAnim(activity.findViewById<CountdownView>(R.id.countdown_view)).start()
                        AnimatorUtils.getScaleAnim(activity.findViewById<CountdownView>(R.id.countdown_view)).start()
                        activity.findViewById<CountdownView>(R.id.countdown_view)!!.startCountDown(activity.freeTimeTotal * 1000L, countDownListener
                        )
                    }
                }
            }

            // Only logs the remaining time; finishing the countdown does nothing here.
            private val countDownListener = object : CountdownView.CountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    Log.e("millisUntilFinished", "" + millisUntilFinished / 100)
                }

                override fun onFinish() {
                }
            }
        }
    }

    /**
     * Created during field initialization, so it binds to the UI thread's looper and its ticks run
     * there.
     */
    private class AudioChatActivityHandler(activity: AudioChatViewActivity) : Handler() {
        private val activityRef: WeakReference<AudioChatViewActivity>

        init {
            activityRef = WeakReference(activity)
        }

        /**
         * While unconnected, each tick increments the count and reposts itself one second later;
         * the tick where the count is already 65, about 65 seconds after onCall, closes the
         * screen.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            when (msg.what) {
                AudioChatViewActivity.CALL_END_NO_RESPOND ->
                    if (!activity.callConnected) {
                        if (activity.getNoRespondCount() >= 65) {
                            activity.finish()
                        }
                        activity.setNoRespondCount(activity.getNoRespondCount() + 1)
                        sendEmptyMessageDelayed(AudioChatViewActivity.CALL_END_NO_RESPOND, 1000)
                    }
            }
        }
    }

    companion object {
        const val CALL_END_NO_RESPOND = 131
        const val PARAM_CALL = "CALL"

        /**
         * requestCode is passed to startActivityForResult.
         */
        @JvmStatic
        fun startForResult(activity: Activity?, call: Call?, requestCode: Int) {
            if (activity == null) {
                return
            }
            val bundle = Bundle()
            bundle.putSerializable(PARAM_CALL, call)
            val intent = Intent(activity, AudioChatViewActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
