/*
 * Runs the screen for an audio call that waits for someone to pick it up, then carries it through
 * talking to settlement. While waiting, a self-reposting handler counts seconds, polls the
 * recipient count every 10 s and plays a looping ringtone. A CallReceiver broadcast carrying a
 * Call of type 2 triggers answerCall on the telnet engine, and its onAnswer result joins the
 * RtcEngine channel. When the remote user joins, the waiting timer stops, the calling layout
 * slides in, the telnet timer starts and hang-up stays locked until 60 s have been counted. A
 * hangup result leaves the channel, opens PaymentActivity and logs the call in chat.
 */
package com.synenix.xy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.ChatManager;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.receiver.CallReceiver;
import com.synenix.xy.receiver.HomeKeyListener;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ITelnetEngine;
import com.synenix.xy.util.ITelnetEventCallback;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.TimeUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Holds the call state in plain fields shared by the receiver, telnet and RTC callbacks; all of
 * them end up on the UI thread, either through runOnUiThread or through the handler.
 */
public class AudioCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The before* views belong to the waiting layout and the others to the calling layout; all are
     * bound once in initView.
     */
    private ImageView bigAvatar, cancelButton, beforeCancelButton, smallAvatar, microphoneButton,
            speakerButton, placeholderImage;

    private TextView peopleCountText, beforePriceText, beforeTimeText, nameText, priceText,
            statusText, timeText, hangOffTipsText;

    private RelativeLayout beforeLayout, callingLayout, connectingLayout, paymentLayout;

    /**
     * Created in onCreate through initMedia and set to null after RtcEngine.destroy in finish or
     * onDestroy, so code that can run after teardown checks it for null first.
     */
    private RtcEngine rtcEngine;
    /**
     * Keeps the engine's event handler and its weak activity link together for as long as the
     * activity lives.
     */
    private RtcHolder rtcHolder;
    /**
     * Null until the first answerCall, then reused for every later answer; it is destroyed in
     * onDestroy.
     */
    private ITelnetEngine telnetEngine;
    /**
     * Exists only between onResume and onPause, so the home key ends the call only while the
     * screen is in front.
     */
    private HomeKeyListener homeKeyListener;

    /**
     * Null when no ringtone is playing; stopRingtone releases it and resets it to null.
     */
    private MediaPlayer ringPlayer;
    /**
     * Set by callListener when a call is accepted; handleHangup, bindCallInfo and the chat log all
     * read the peer from it.
     */
    private Call currentCall;
    private CallReceiver callReceiver;
    private TimerHandler timerHandler;

    /**
     * Starts true and is cleared by the first onUserJoined, so later joins do not re-run the
     * switch to the calling layout.
     */
    private boolean waitingForJoin = true;
    /**
     * Set when a broadcast call is accepted so further broadcasts are ignored; busy (101) and
     * reject (102) errors clear it so a later call can be answered.
     */
    private boolean callPending = false;
    private boolean microphoneMuted = false;
    private boolean speakerMuted = false;

    /**
     * 0 means the peer is not followed, and followUser runs only then; onAnswer sets it from
     * is_concern and a successful follow sets it to 1, and it is passed on to PaymentActivity as
     * isConcern.
     */
    private int concernState;
    /**
     * Counted up by TimerHandler once per second from onCreate until the remote user joins.
     */
    private int elapsedSeconds = 0;
    /**
     * Starts true, turns false once the call is answered or the remote user joins, and turns true
     * again when the telnet timer reports 60 s; the before-cancel click reads it for users whose
     * sex is 2.
     */
    private boolean hangUpAllowed = true;

    /**
     * Static, so it is shared by every instance. It is set by the telnet onStart and cleared after
     * hangup or at destroy, and while it is true the 10 s count poll is skipped.
     */
    private static boolean callStarted = false;

    /**
     * Accepts only the first non-null call of type 2 that arrives while none is pending; it stores
     * the call and answers it at once.
     */
    private CallReceiver.OnCallListener callListener = new CallReceiver.OnCallListener() {

        @Override
        public void onReceived(Call call) {
            if (call != null && call.getType() == 2 && !callPending) {
                callPending = true;
                currentCall = call;
                answerCall();
            }
        }

    };

    /**
     * Server-side call events; every handler that changes the UI returns early once the activity
     * is finishing.
     */
    private final ITelnetEventCallback telnetCallback = new ITelnetEventCallback() {

        @Override
        public void onTimeCount(int seconds) {
            // The telnet timer reports the talk time, e.g. 75 is shown as "01:15".
            timeText.setText(formatTime(seconds));
            // From 60 s on, each tick unlocks hang-up again: the tip is hidden and the cancel
            // button is re-enabled with its active drawable.
            if (seconds >= 60) {
                hangUpAllowed = true;
                hangOffTipsText.setVisibility(View.GONE);
                cancelButton.setEnabled(true);
                cancelButton.setBackgroundResource(com.synenix.xy.R.drawable.btn_guaduan);
            }
        }

        @Override
        public void onStart() {
            callStarted = true;
        }

        @Override
        public void onAnswer(int result, JSONObject data) {
            String channelKey = data.optString("channelKey");
            int isConcern = data.optInt("is_concern");
            double rate = data.optDouble("gift_divide_rate");
            if (isFinishing())
                return;
            // A result of 1 means the answer was accepted; the ringtone stops, the RTC channel is
            // joined with the server's channelKey and hang-up is locked until the telnet timer
            // reaches 60 s.
            if (result == 1) {
                hangUpAllowed = false;
                stopRingtone();
                joinChannel(channelKey);
                telnetEngine.answerAlive();
                setConcernState(isConcern);
            }
        }

        @Override
        public void onHangup(JSONObject data, String desc) {
            String msg = "onHangup: result=" + data;
            if (isFinishing())
                return;
            // Settlement happens first, then the shared flag is cleared so the next instance's
            // waiting poll can run again.
            handleHangup(data, desc);
            callStarted = false;
        }

        @Override
        public void onError(int type, String desc) {
            String msg = "onError: type=" + type + ",content=" + desc;
            if (isFinishing())
                return;
            // Each error code shows desc as a toast after the case runs; 100 leaves the RTC
            // channel and re-enables cancel, 101 and 102 free callListener for another call, and
            // 103 and 104 close the screen.
            switch (type) {
                case 100: //timeout dial
                    leaveChannel();
                    cancelButton.setEnabled(true);
                    break;
                case 101: //busy
                    callPending = false;
                    break;
                case 102: //reject receivePath
                    callPending = false;
                    break;
                case 103: //timeout answer
                    finish();
                    break;
                case 104: //accept lose efficacy
                    finish();
                    break;
                default:
            }
            ApplicationUtil.showToast(AudioCallActivity.this, desc);
        }

        @Override
        public void onPollingTimeout() {
            ApplicationUtil.showToast(getBaseContext(), com.synenix.xy.R.string.network_busy);
        }

        // These events need no handling on this screen.
        @Override
        public void onCall(int status, JSONObject audioObj) {
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onGuide() {
        }

        @Override
        public void onPollingResume() {
        }

    };

    /**
     * Sends the mass-call reject request on every exit, then tears down the RTC engine; rtcEngine
     * is set to null here so onDestroy does not leave or destroy it a second time.
     */
    @Override
    public void finish() {
        //mass call reject
        sendMassCallReject();
        if (currentCall != null) {
            LokApp.getInstance().getChatActivity();
            AppUser.getInstance().getUser().getId();
            ChatUser user = new ChatUser();
            user.mId = Integer.parseInt(currentCall.getAVideo().getId());
            user.mUserType = 0;
            user.mEnable = true;
            user.mVideoPrice = currentCall.getAVideo().getVideoPrice();
            user.mAudioPrice = currentCall.getAVideo().getAudioPrice();
            user.mNickname = currentCall.getAVideo().getName();
            user.mHeadImageUrl = currentCall.getAVideo().getAvatar();
            user.mLevel = currentCall.getAVideo().getLevel();

        }
        if (rtcEngine != null) {
            leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        super.finish();
    }

    /**
     * requestWindowFeature runs before super.onCreate and setContentView because Android rejects
     * window feature requests once content has been added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        pageName = getString(com.synenix.xy.R.string.audio_group);
        // Full screen and keep the screen on during the call
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.synenix.xy.R.layout.activity_audio_call);
        // initView also starts the waiting timer, the RTC engine and the ringtone, so they all run
        // from the first frame.
        initView();
    }

    /**
     * Every step checks for null, so this is harmless after finish has already released the
     * engine; callStarted is cleared because the static flag would otherwise carry over to the
     * next call screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        callStarted = false;
        stopRingtone();
        if (rtcEngine != null) {
            leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        if (telnetEngine != null) {
            ITelnetEngine.ITelnetEngineBuilder.destroy();
            telnetEngine = null;
        }
    }

    /**
     * Unregisters the call broadcast, so calls broadcast while the screen is paused are not
     * answered; onResume registers it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (callReceiver != null) {
            unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        if (homeKeyListener != null) {
            homeKeyListener.stopWatch();
            homeKeyListener = null;
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; the null checks stop
     * duplicate registration when onResume runs again without an onPause in between.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
            callReceiver.setOnCallListener(callListener);
            IntentFilter filter = new IntentFilter("com.info.liao.call");
            androidx.core.content.ContextCompat.registerReceiver(this, callReceiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Leaving with the home key shows a notice and ends the call through finish.
        if (homeKeyListener == null) {
            homeKeyListener = new HomeKeyListener(this);
            homeKeyListener.setListener(new HomeKeyListener.OnHomePressedListener() {

                @Override
                public void onPressed() {
                    ApplicationUtil.showToastCenter(AudioCallActivity.this,
                            getString(com.synenix.xy.R.string.backgroud_tips_audio));
                    finish();
                }

                @Override
                public void onLongPressed() {
                    // Do nothing
                }

            });
            homeKeyListener.startWatch();
        }
    }

    /**
     * Left empty so the back key cannot leave the screen; exits go through the cancel buttons, the
     * home key or the server events.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive.
     */
    private static class TimerHandler extends Handler {

        private final WeakReference<AudioCallActivity> activityRef;

        public TimerHandler(AudioCallActivity context) {
            activityRef = new WeakReference<AudioCallActivity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final AudioCallActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Message 121 is one waiting-timer tick; it reposts itself every 1000 ms until
            // onUserJoined removes it or the activity is finishing, in which case the early return
            // skips the repost.
            switch (msg.what) {
                case 121:
                    activity.elapsedSeconds++;
                    // Polls the recipient count on ticks 10, 20, 30 and so on, but only while no
                    // call has started.
                    if (activity.elapsedSeconds > 0 && activity.elapsedSeconds % 10 == 0 && !AudioCallActivity.callStarted)// 10s轮询
                    {
                        activity.requestCallMass(activity);
                    }
                    activity.beforeTimeText.setText(activity.formatTime(activity.elapsedSeconds));
                    //60秒之后可主动挂断
                    if (activity.elapsedSeconds > 60) {
                        activity.findViewById(com.zenvoza.meet.R.id.iv_before_cancel).setClickable(true);
                        activity.beforeCancelButton.setBackgroundResource(com.synenix.xy.R.drawable.btn_guaduan);
                    }
                    sendEmptyMessageDelayed(121, 1000);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The RTC SDK calls these handlers off the UI thread, so each one fetches the activity through
     * the weak reference and posts its work with runOnUiThread.
     */
    private static class RtcHolder {
        private IRtcEngineEventHandler engineHandler;
        private WeakReference<AudioCallActivity> engineActivity;

        public RtcHolder(final AudioCallActivity activity) {
            engineActivity = new WeakReference<AudioCallActivity>(activity);
            engineHandler = new IRtcEngineEventHandler() {

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    Log.e("***", "onUserJoined, uid: " + uid);
                    final AudioCallActivity activity = engineActivity.get();
                    if (activity == null)
                        return;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.waitingForJoin) {
                                activity.waitingForJoin = false;
                                activity.hangUpAllowed = false;
                                activity.stopRingtone();
                                activity.timerHandler.removeMessages(121);
                                activity.bindCallInfo();
                                activity.telnetEngine.startTimer();
                                activity.telnetEngine.removeTimeoutMessage();
                                activity.cancelButton.setEnabled(false);
                                activity.cancelButton.setBackgroundResource(com.synenix.xy.R.drawable.ic_dial_cancel_disable);
                            }
                        }
                    });
                }

                @Override
                public void onFirstLocalAudioFrame(int elapsed) {
                    super.onFirstLocalAudioFrame(elapsed);
                    final AudioCallActivity activity = engineActivity.get();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.rtcEngine == null) return;
                            activity.applySpeakerState(false);
                        }
                    });
                }

                @Override
                public void onFirstRemoteAudioFrame(int uid, int elapsed) {
                    final AudioCallActivity activity = engineActivity.get();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.telnetEngine.isRoger()) return;
                            activity.setStatusText(activity.getString(com.synenix.xy.R.string.on_calling));
                            activity.telnetEngine.roger();
                        }
                    });
                }

                @Override
                public void onError(int err) {
                    super.onError(err);
                    String msg = "onError: err=" + err;
                }

            };
        }
    }

    /**
     * Binds the views, disables the waiting cancel button until the timer unlocks it, and fills
     * the waiting texts from the intent extras.
     */
    private void initView() {
        bigAvatar = findViewById(com.zenvoza.meet.R.id.iv_big);
        beforeLayout = findViewById(com.zenvoza.meet.R.id.layout_before);
        beforePriceText = findViewById(com.zenvoza.meet.R.id.tv_before_price);
        peopleCountText = findViewById(com.zenvoza.meet.R.id.tv_people);
        beforeTimeText = findViewById(com.zenvoza.meet.R.id.tv_before_time);
        callingLayout = findViewById(com.synenix.xy.R.id.layout_calling);
        connectingLayout = findViewById(com.synenix.xy.R.id.layout_connecting);
        paymentLayout = findViewById(com.zenvoza.meet.R.id.layout_payment);
        smallAvatar = findViewById(com.zenvoza.meet.R.id.iv_small);
        nameText = findViewById(com.weltatix.game.R.id.tv_name);
        priceText = findViewById(com.zenvoza.meet.R.id.tv_price);
        statusText = findViewById(com.zenvoza.meet.R.id.tv_status);
        timeText = findViewById(com.zenvoza.meet.R.id.tv_time);
        hangOffTipsText = findViewById(com.zenvoza.meet.R.id.tv_hang_off_tips);
        cancelButton = findViewById(com.zenvoza.meet.R.id.iv_cancel);
        beforeCancelButton = this.findViewById(com.zenvoza.meet.R.id.iv_before_cancel);
        microphoneButton = findViewById(com.zenvoza.meet.R.id.iv_microphone);
        speakerButton = findViewById(com.zenvoza.meet.R.id.iv_speaker);
        beforeCancelButton.setOnClickListener(this);
        beforeCancelButton.setClickable(false);
        cancelButton.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        timerHandler = new TimerHandler(this);
        // The first tick runs at once and counts 1, so the waiting time starts at "00:01".
        timerHandler.sendEmptyMessage(121);
        // receive_num falls back to 0 when the extra is missing; a missing PRICE extra becomes a
        // null string argument to format.
        peopleCountText.setText(String.format(getString(com.synenix.xy.R.string.push_audio_count), getIntent().getIntExtra("receive_num", 0)));
        beforePriceText.setText(String.format(getString(com.synenix.xy.R.string.minute_price), getIntent().getStringExtra("PRICE")));
        initMedia();
        // The blur is loaded after layout so the view has its final size; the listener removes
        // itself so it runs only once, using the old method name below Jelly Bean.
        bigAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ImageHelper.loadBlurImage(
                        AppUser.getInstance().getUser().getHead_image(),
                        bigAvatar, 5, com.synenix.xy.R.drawable.bg_app);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bigAvatar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    bigAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The follow, commit and mute handlers are reached only when their views are wired to this
        // listener.
        if (id == com.synenix.xy.R.id.tv_commit) {
            finish();

        } else if (id == com.zenvoza.meet.R.id.iv_cancel) {
            cancelButton.setEnabled(false);
            setStatusText(getString(com.synenix.xy.R.string.handuping));
            telnetEngine.uiHangup();
        } else if (id == com.zenvoza.meet.R.id.iv_before_cancel) {
            // Only users whose sex is 2 are held back by hangUpAllowed; everyone else leaves at
            // once through finish.
            if (AppUser.getInstance().getUser().getSex() == 2 && !hangUpAllowed) {//female
                ApplicationUtil.showToast(this, com.synenix.xy.R.string.handup_tips);
                return;
            }
            finish();
        } else if (id == com.zenvoza.meet.R.id.iv_follow) {
            if (concernState == 0)
                followUser();

        } else if (id == com.zenvoza.meet.R.id.iv_microphone) {
            // The button is unclickable while the engine call runs, then its drawable is switched
            // to match the new mute state.
            if (rtcEngine != null) {
                microphoneButton.setClickable(false);
                microphoneMuted = !microphoneMuted;
                rtcEngine.muteLocalAudioStream(microphoneMuted);
                if (microphoneMuted) {
                    microphoneButton.setBackgroundResource(com.synenix.xy.R.drawable.ic_microphone_off);
                } else {
                    microphoneButton.setBackgroundResource(com.synenix.xy.R.drawable.ic_microphone_on);
                }
                microphoneButton.setClickable(true);
            }

        } else if (id == com.zenvoza.meet.R.id.iv_speaker) {
            if (rtcEngine != null) {
                // Passes the opposite of the current state, so each tap toggles the speaker.
                applySpeakerState(!speakerMuted);
            }

        }
    }

    /**
     * Releasing and setting the player to null lets onAnswer, onUserJoined and onDestroy all call
     * this without double-releasing it.
     */
    private void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * The engine is built once with the current call and callback and then reused; the server's
     * reply arrives through telnetCallback.onAnswer.
     */
    private void answerCall() {
        if (telnetEngine == null) {
            telnetEngine = ITelnetEngine.ITelnetEngineBuilder.create(this, currentCall, telnetCallback);
        }
        telnetEngine.answer(currentCall.getCallId());
    }

    /**
     * Slides the waiting layout down by its own height over 350 ms, then hides it and starts
     * showCallingLayout, so the two animations run one after the other.
     */
    private void hideBeforeLayout() {
        int translationY = beforeLayout.getHeight();
        ObjectAnimator translation = ObjectAnimator.ofFloat(beforeLayout, "translationY",
                0, translationY);
        translation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                beforeLayout.setVisibility(View.GONE);
                showCallingLayout();
            }

        });
        translation.setDuration(350L);
        translation.start();
    }

    /**
     * Starts one layout height below its place and slides up to 0, becoming visible when the
     * animation starts.
     */
    private void showCallingLayout() {
        int translationY = callingLayout.getHeight();
        ObjectAnimator translation = ObjectAnimator.ofFloat(callingLayout, "translationY",
                translationY, 0);
        translation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                callingLayout.setVisibility(View.VISIBLE);
            }

        });
        translation.setDuration(350L);
        translation.start();
    }

    /**
     * Shows a loading dialog that the callback dismisses before handling the result.
     */
    private void followUser() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("user_id", currentCall.getAVideo().getId());
        params.put("action", "concern");
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject jsonData) {
                        ApplicationUtil.dismissLoadingDialog();
                        handleFollowResult(isSuccess, jsonData);
                    }

                });
    }

    /**
     * Pads minutes and seconds to two digits without capping minutes, e.g. 605 gives "10:05" and
     * 6000 gives "100:00".
     */
    private String formatTime(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        String minStr = min + "";
        String secStr = sec + "";
        return (min < 10 ? "0" + minStr : minStr) + ":" + (sec < 10 ? "0" + secStr : secStr);
    }

    /**
     * Copies the peer's id, prices, name, avatar and level from the current call into a ChatUser
     * with user type 0, for the chat log.
     */
    private ChatUser buildChatUser() {
        ChatUser user = new ChatUser();
        user.mId = Integer.parseInt(currentCall.getAVideo().getId());
        user.mUserType = 0;
        user.mEnable = true;
        user.mVideoPrice = currentCall.getAVideo().getVideoPrice();
        user.mAudioPrice = currentCall.getAVideo().getAudioPrice();
        user.mNickname = currentCall.getAVideo().getName();
        user.mHeadImageUrl = currentCall.getAVideo().getAvatar();
        user.mLevel = currentCall.getAVideo().getLevel();
        return user;
    }

    /**
     * Sends the request and ignores its reply, so finish does not wait for the server.
     */
    private void sendMassCallReject() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("type", "2");
        AppAsyncHttpHelper.httpsGet("/app/user/call_mass_reject.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject jsonData) {

                    }
                });
    }

    /**
     * Shows the server's desc, or the network error text when desc is absent; a missing data
     * object or result field throws, which is caught and printed, leaving concernState unchanged.
     */
    private void handleFollowResult(boolean isSuccess, JSONObject json) {
        if (!isSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(com.synenix.xy.R.string.network_err));
            return;
        }
        try {
            ApplicationUtil.showToast(this, json.optString("desc", getResources().getString(com.synenix.xy.R.string.network_err)));
            int result = json.getJSONObject("data").getInt("result");
            if (result == 1) {
                setConcernState(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine must exist before configureAudio uses it; the ringtone starts last.
     */
    private void initMedia() {
        createRtcEngine();
        configureAudio();
        playRingtone();
    }

    /**
     * Any failure to create the engine is rethrown as a RuntimeException carrying the stack trace,
     * which stops onCreate.
     */
    private void createRtcEngine() {
        try {
            rtcHolder = new RtcHolder(this);
            rtcEngine = RtcEngine.create(getApplicationContext(), "11111111111111111111111111111111", rtcHolder.engineHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void joinChannel(String channelName) {
        // RtcEngine takes the first argument as the token and the second as the channel name, so
        // the server's channelKey is the token and the call id names the channel; the user's id is
        // the RTC uid.
        rtcEngine.joinChannel(channelName, currentCall.getCallId() + "", "Extra Optional Data", AppUser.getInstance().getUser().getId());
    }

    private void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    /**
     * Shows the peer's blurred and circular avatar, using the female default drawable when sex is
     * 2, and copies the waiting price text before sliding the layouts.
     */
    private void bindCallInfo() {
        ImageHelper.loadBlurImage(currentCall.getAVideo().getAvatar(), bigAvatar, 5, com.synenix.xy.R.drawable.bg_app);
        int sex = currentCall.getAVideo().getSex();
        int defaultAvatar = sex == 2 ? com.synenix.xy.R.drawable.ic_head_female : com.synenix.xy.R.drawable.ic_head_male;
        ImageHelper.loadCircleImage(currentCall.getAVideo().getAvatar(), smallAvatar, defaultAvatar);
        nameText.setText(currentCall.getAVideo().getName());
        priceText.setText(beforePriceText.getText().toString());
        hideBeforeLayout();
    }

    private void setConcernState(int concernState) {
        this.concernState = concernState;
    }

    /**
     * Muted sets playback volume 0 and routes audio away from the speakerphone; not muted sets
     * volume 100 and turns the speakerphone on. The button is unclickable while this runs.
     */
    private void applySpeakerState(boolean muted) {
        speakerButton.setClickable(false);
        speakerMuted = muted;
        if (muted) {
            rtcEngine.adjustPlaybackSignalVolume(0);
            speakerButton.setBackgroundResource(com.synenix.xy.R.drawable.ic_speaker_off);
            rtcEngine.setEnableSpeakerphone(false);
        } else {
            rtcEngine.adjustPlaybackSignalVolume(100);
            speakerButton.setBackgroundResource(com.synenix.xy.R.drawable.ic_speaker_on);
            rtcEngine.setEnableSpeakerphone(true);
        }
        speakerButton.setClickable(true);
    }

    /**
     * The engine runs audio only, with speakerphone as the default route before any channel is
     * joined.
     */
    private void configureAudio() {
        rtcEngine.disableVideo();
        rtcEngine.enableAudio();
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
    }

    private void handleHangup(JSONObject data, String desc) {
        // Without settlement data the screen just closes.
        if (data == null) {
            finish();
            return;
        }
        // Collects the peer and the server's totals (time, price, amount, account, gift amount)
        // into extras for PaymentActivity, removes this activity from the app's list and writes
        // the call length into the chat log.
        leaveChannel();
        String nickName = currentCall.getAVideo().getName();
        String anchorId = currentCall.getAVideo().getId();
        int callId = currentCall.getCallId();
        String avatar = currentCall.getAVideo().getAvatar();
        int totalTime = data.optInt("total_time");
        int price = data.optInt("price");
        int amount = data.optInt("amount");
        int account = data.optInt("account");
        int present = data.optInt("gift_amount");
        Bundle extras = new Bundle();
        extras.putString("nickName", nickName);
        extras.putString("anchorId", anchorId);
        extras.putInt("callId", callId);
        extras.putString("avatar", avatar);
        extras.putInt("totalTime", totalTime);
        extras.putInt("priceS", price);
        extras.putInt("amountS", amount);
        extras.putInt("accountS", account);
        extras.putInt("presentS", present);
        extras.putString("desc", desc);
        extras.putInt("isConcern", concernState);
        ApplicationUtil.jumpToActivity(this, PaymentActivity.class, extras);
        LokApp.getInstance().removeActivity(this);
        insertLocalMessage(String.format(getString(com.synenix.xy.R.string.audio_time),
                TimeUtil.formatTotalView(totalTime)), !currentCall.isReceiver());
    }

    private void setStatusText(String text) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(text);
    }

    /**
     * On a success with code 200, the count shown on the waiting screen is replaced by
     * data.msg.receive_num.
     */
    private void requestCallMass(final Context context) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("type", "1");
        params.put("is_vip", "1");
        AppAsyncHttpHelper.httpsGet("/app/paycall/call_mass.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean isSuccess, JSONObject jsonData) {
                if (isSuccess && jsonData.optInt("code") == 200) {
                    AppLog.i("aaa", "CALL_MASS:" + jsonData);
                    int receiveNum = jsonData.optJSONObject("data").optJSONObject("msg").optInt("receive_num");
                    peopleCountText.setText(String.format(getString(com.synenix.xy.R.string.push_audio_count), receiveNum));
                }
            }
        });
    }

    /**
     * Plays the bundled ringtone in a loop; an IOException is only printed, so the waiting screen
     * carries on without sound.
     */
    private void playRingtone() {
        ringPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fileDescriptor = this.getAssets().openFd("ring_pure_music.amr");
            ringPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            ringPlayer.prepare();
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the message to the open chat only when it shows this same peer, and always saves it to
     * the chat log with the peer built from the current call.
     */
    public void insertLocalMessage(String msg, boolean is_me) {
        if (LokApp.getInstance().getChatActivity() != null && LokApp.getInstance().getChatActivity().isCurrTarget(Integer.parseInt(currentCall.getAVideo().getId()))) {//如果在当前窗口
            LokApp.getInstance().getChatActivity().insertAudioMsg(msg, is_me, -1);
        }
        ChatManager.asyncSaveAVideoLog(AppUser.getInstance().getUser().getId(), buildChatUser(), msg, is_me, -1);
    }

}
