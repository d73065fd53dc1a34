/*
 * Runs the incoming-call ring screen. It reads a Call from the launching intent, shows the
 * caller's avatar, name and invite text, and plays a looping ringtone and vibration while the
 * screen is resumed; some video calls also show a muted, looping preview video. A CallTimerHandler
 * adds trailing dots to the invite text every second and refuses the call after 60 seconds.
 * Accepting passes checks on sex value, free calls, VIP, price and native libraries before it
 * opens the audio or video chat screen. Refusing or timing out notifies the server, records the
 * hangup time and may add a local chat message.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.GlideUtil;
import com.google.gson.Gson;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.EventMount;
import com.synenix.xy.bean.events.FreeVideoCountEvent;
import com.synenix.xy.fragment.MountAnimFragment;
import com.synenix.xy.fragment.RechargeFragment;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CommonUtils;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.NotificationUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.SoPatchManager;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.widget.recyclerpage.CacheVideoView;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * Registered in initView as the click listener for the accept, refuse and free-video views.
 * onCreate must call initView before initData, because initData writes into the views that
 * initView looks up.
 */
public class RingRingActivity extends BaseActivity implements View.OnClickListener {
    private CacheVideoView videoView;
    private MediaPlayer ringPlayer;
    private ImageView bigImage;
    private ImageView smallAvatar;
    private TextView nameText;
    private TextView typeText;
    private TextView acceptText;
    private View nobleCircle;
    private ImageView crownImage;
    private TextView freeTipsText;
    /**
     * Chooses how many dots follow the invite text: tickCount % 3 of 0, 1 or 2 gives one, two or
     * three dots.
     */
    private int tickCount = 0;
    /**
     * Created only in initData when the intent carries a call, so it stays null when no call was
     * passed.
     */
    private CallTimerHandler timerHandler;
    private Call call;
    /**
     * Base invite text, chosen in initData from the call type; the timer handler adds the dots
     * after it.
     */
    private String inviteText;
    private RingRingViewModel viewModel;

    /**
     * Added in initView; the LiveData observer set up in onCreate passes each non-null EventMount
     * to this fragment.
     */
    private MountAnimFragment mountFragment = null;
    private RelativeLayout freeVideoLayout;
    private SVGAImageView freeSvga;

    /**
     * commitAllowingStateLoss lets the add go through even after the activity state has been
     * saved, instead of throwing.
     */
    private void addMountFragment() {
        mountFragment = MountAnimFragment.newInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.driveFrame, mountFragment, MountAnimFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lazily built copy of the caller, cached by getCallerUser.
     */
    private ChatUser chatUser;

    /**
     * Built once from the call's AVideo and returned unchanged after that. parseInt throws
     * NumberFormatException if the id string is not numeric.
     */
    private ChatUser getCallerUser() {
        if (chatUser == null) {
            chatUser = new ChatUser();
            chatUser.mId = Integer.parseInt(call.getAVideo().getId());
            chatUser.mUserType = 0;
            chatUser.mEnable = true;
            chatUser.mVideoPrice = call.getAVideo().getVideoPrice();
            chatUser.mAudioPrice = call.getAVideo().getAudioPrice();
            chatUser.mNickname = call.getAVideo().getName();
            chatUser.mHeadImageUrl = call.getAVideo().getAvatar();
            chatUser.mLevel = call.getAVideo().getLevel();
        }
        return chatUser;
    }

    /**
     * Adds an incoming message of content type 11 to the caller's chat thread. It returns silently
     * when MainActivity or its ChatManager is missing. If the open chat screen already shows this
     * caller, the message is added there directly; otherwise the thread's unread count goes up.
     * The thread is then upserted, its last message is saved, and it is sent to the ChatManager
     * handler.
     */
    private void addLocalMessage(String content) {
        MainActivity mainActivity = LokApp.getInstance().getMainActivity();
        if (mainActivity == null){
            return;
        }
        ChatManager chatManager = mainActivity.getChatManager();
        if (chatManager == null){
            return;
        }

        int showId = getCallerUser().mId;

        //添加自己聊天界面的对话框
        ChatMessage msg = new ChatMessage(showId);
        msg.mIsMine = false;
        msg.mTime = System.currentTimeMillis();
        msg.mContent = content;
        msg.mContentType = 11;
        // chatUser is set here because getCallerUser ran on the line above. A thread that is not
        // yet known falls back to the freshly built caller user.
        ChatUser chatTarget = chatManager.getChatTarget(chatUser.mId);
        if (chatTarget == null) {
            chatTarget = getCallerUser();
        }
        chatTarget.mMsgList.add(msg);
        if (LokApp.getInstance().getChatActivity() != null && LokApp.getInstance().getChatActivity().isCurrTarget(showId)) {
            LokApp.getInstance().getChatActivity().addMessage(msg);
        } else {
            chatTarget.mUnreadNum++;
        }
        chatManager.upsertChatTarget(chatTarget);
        chatManager.asyncSaveTargetLastMessage(chatTarget);
        // what = 5 with the thread serialized by Gson; the ChatManager handler decides what
        // happens with it.
        Message message = new Message();
        message.what = 5;
        message.obj = new Gson().toJson(chatTarget);
        chatManager.getHandler().sendMessage(message);

    }

    /**
     * Clears the current-calling flag only when MainActivity and its ChatManager both exist;
     * otherwise the flag is left as it is.
     */
    private void resetCallingStatus(){

        MainActivity mainActivity = LokApp.getInstance().getMainActivity();
        if (mainActivity == null){
            return;
        }
        if (mainActivity.getChatManager() == null){
            return;
        }
        CallStatusManager.getInstance().setCurringCalling(false);

    }

    /**
     * A null or empty URL returns early and leaves the big image as the background. The big image
     * is hidden only once the player reports STATE_PLAYING, so it covers the view until playback
     * actually starts.
     */
    private void playVideoUrl(String videoUrl){
        if (TextUtils.isEmpty(videoUrl)){
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoView.setUrl(videoUrl);
        videoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case BaseVideoView.STATE_PLAYING: {
                        bigImage.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        });
        videoView.setMute(true);
        videoView.setLooping(true);
        videoView.start();
    }

    /**
     * Static, and holds the activity only through a WeakReference, so delayed messages do not keep
     * a destroyed activity alive. Each message checks the reference and is dropped once the
     * activity is gone.
     */
    private static final class CallTimerHandler extends Handler {
        private WeakReference<RingRingActivity> activityRef;

        public CallTimerHandler(RingRingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RingRingActivity ctx = activityRef.get();
            if (ctx == null) {
                return;
            }

            switch (msg.what) {
                // Posted once from initData with a 60000 ms delay. It refuses with overtime 1,
                // finishes, and for type 1 calls adds the local message.
                case 123: {
                    // ringing timed out
                    ctx.rejectCall(1);
                    ctx.finish();

                    if (ctx.call.getType() == 1) {
                        ctx.addLocalMessage(ctx.getString(R.string.send_video_request));
                    }
                }
                break;

                // Reposts itself every 1000 ms until removeCallbacksAndMessages clears the queue.
                // For example, tickCount 4 gives 4 % 3 = 1, so two dots are shown.
                case 124: {
                    switch (ctx.tickCount % 3) {
                        case 0: {
                            ctx.typeText.setText(ctx.inviteText + ".");
                        }
                        break;

                        case 1: {
                            ctx.typeText.setText(ctx.inviteText + "..");
                        }
                        break;

                        case 2: {
                            ctx.typeText.setText(ctx.inviteText + "...");
                        }
                        break;
                    }
                    ctx.tickCount++;
                    sendEmptyMessageDelayed(124, 1000);
                }
                break;
            }
        }
    }

    /**
     * overtime is 1 when the ring times out and 0 when the user refuses or the price is zero.
     * Group calls are rejected over the websocket with type 3 when the call's reject type is 3 and
     * type 2 otherwise, and ignore overtime. All other calls go through the HTTP refuse request.
     * The hangup time is recorded in both cases.
     */
    private void rejectCall(int overtime) {
        if (call.isFromGroup()) {
            WebSocketUtil.getInstance().sendReject(call.getAVideo().getId(),
                    call.getRejectType() == 3 ? 3 : 2);
        } else {
            sendRefuseRequest(overtime);
        }
        ShareDataManager.getInstance().setHangupTime(call.getAVideo().getId());

    }

    /**
     * Acts only for a local user with sex value 2 and a call whose freeVideo value means the free
     * count should be shown. It also needs the stored alert text to be non-empty; otherwise the
     * tap does nothing.
     */
    private void showRechargeDialog() {

        if (AppUser.getInstance().getUser().getSex() != 2) {
            return;
        }
        if (ApplicationUtil.isAnchorShowFreeCount(call.getFreeVideo())) {
            if (!TextUtils.isEmpty(ShareDataManager.getInstance().getCallHostAlertText())) {
                RechargeFragment fragment = RechargeFragment.newInstance(ShareDataManager.getInstance().getCallHostAlertText(), null);
                DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), fragment);
            }
        }

    }

    /**
     * witchGuide is 1 after a video call result and 2 after an audio call result.
     */
    private void showGuide(int witchGuide) {
        GuideUtil guideUtils = new GuideUtil(RingRingActivity.this, call.getAVideo(), witchGuide);
        guideUtils.showGuideDialog(true);
    }

    /**
     * Sends the caller id, call type, call id and overtime. The response is only logged, so the
     * screen goes on the same way whether the request succeeds or fails.
     */
    private void sendRefuseRequest(int overtime) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("user_id", call.getAVideo().getId());
        params.put("type", "" + call.getType());
        params.put("call_id", "" + call.getCallId());
        params.put("overtime", "" + overtime);
        AppAsyncHttpHelper.httpsGet("/app/paycall/refuse.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                AppLog.i("aaa", "ANSWER_REFUSE:" + response);
            }
        });
    }

    /**
     * The call and the is_free flag go in the extras. The request code lets onActivityResult
     * choose which guide to show.
     */
    private void startCallActivity(Class<?> dst, int requesCode, boolean freeCall) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CALL", call);
        bundle.putBoolean("is_free", freeCall);
        Intent intent = new Intent(this, dst);
        intent.putExtras(bundle);
        startActivityForResult(intent, requesCode);
    }

    /**
     * Returns early when a player is already playing, so repeated onResume calls do not stack
     * players. On an IOException the trace is printed and the screen stays silent, but the player
     * is still stored, so stopRingtone will release it.
     */
    private void startRingtone() {
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            return;
        }
        ringPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = this.getAssets().openFd("ring_tone.ogg");
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            ringPlayer.prepare();
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and clears it, so the next onResume builds a new player.
     */
    private void stopRingtone() {
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * A missing CALL extra finishes the screen and skips everything else here, including creating
     * the timer.
     */
    private void initData() {
        call = (Call) getIntent().getSerializableExtra("CALL");
        if (call == null) {
            finish();
        } else {
            int defaultAvatar = call.getAVideo().getSex() == 2 ?
                    R.drawable.ic_head_female : R.drawable.ic_head_male;
            ImageHelper.loadCircleImage(call.getAVideo().getAvatar(), smallAvatar, defaultAvatar);
            nameText.setText(call.getAVideo().getName());

            // The noble ring and crown appear only when the local user's sex value is 2 and the
            // call has noble set to 1.
            if (AppUser.getInstance().getUser().getSex() == 2 && call.getNoble() == 1) {
                nobleCircle.setBackgroundResource(R.drawable.stroke_cycle_noble_2dp);
                crownImage.setVisibility(View.VISIBLE);
            } else {
                nobleCircle.setBackgroundResource(R.drawable.stroke_cycle_rank_2);
                crownImage.setVisibility(View.GONE);
            }

            // Type 2 is audio and shows the static avatar. Every other type takes the video
            // branch, which sets the video icon on the accept button.
            if (call.getType() == 2) {
                inviteText = getString(R.string.audio_invite);
                videoView.setVisibility(View.INVISIBLE);
                ImageHelper.loadImageSafeNoAnimation(call.getAVideo().getAvatar(), bigImage, R.drawable.bg_app);
            } else {
                // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set
                // first; without them the icon would not be drawn.
                Drawable drw = getResources().getDrawable(R.drawable.btn_jt_video);
                drw.setBounds(0, 0, drw.getMinimumWidth(), drw.getMinimumHeight());
                acceptText.setCompoundDrawables(null, drw, null, null);
                inviteText = getString(R.string.video_invite);
                final String videoUrl = call.getAVideo().getVideoUrl();
                // Only users with sex value 1 get the preview video; everyone else sees the static
                // avatar.
                if (AppUser.getInstance().getUser().getSex() == 1) {
                    //未拉取用户数据返回之前使用缓存的url
                    GlideUtil.loadImage(bigImage, call.getAVideo().getAvatar(), R.drawable.bg_app);
                    // When the call carries no cached video URL, the URL is fetched from
                    // user_info. The fetched URL is played only on a response with code 200,
                    // and only while the ring is still up.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        playVideoUrl(videoUrl);
                    }else{
                        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
                        params.put("user_id", call.getAVideo().getId());
                        AppAsyncHttpHelper.httpsGet("/app/index/user_info.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                            @Override
                            public void onHttpListener(boolean success, JSONObject response) {
                                // The response can arrive after the screen has closed; returning
                                // here keeps released views from being touched.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                // A null response or any code other than 200 leaves the avatar in
                                // place. optString returns an empty string when video_url is
                                // missing, and playVideoUrl then returns without doing anything.
                                if (response != null && response.optInt("code") == 200) {
                                    JSONObject data = response.optJSONObject("data");
                                    String videoUrl = data.optString("video_url");
                                    playVideoUrl(videoUrl);
                                }
                            }
                        });
                    }
                }else {
                    videoView.setVisibility(View.INVISIBLE);
                    ImageHelper.loadImageSafeNoAnimation(call.getAVideo().getAvatar(), bigImage, R.drawable.bg_app);
                }

            }

            typeText.setText(inviteText);
            freeVideoLayout.setVisibility(ApplicationUtil.isAnchorShowFreeCount(call.getFreeVideo()) ? View.VISIBLE : View.GONE);

            // The timeout fires after 60 * 1000 = 60000 ms, while the dot animation starts at once
            // through message 124.
            timerHandler = new CallTimerHandler(this);
            timerHandler.sendEmptyMessageDelayed(123, 60 * 1000);
            timerHandler.sendEmptyMessage(124);
        }
    }

    /**
     * Besides looking up the views, this sets up the free-call badge and tips, the click
     * listeners, the avatar's top margin and the mount fragment.
     */
    private void initView() {
        videoView = findViewById(R.id.video_view);
        bigImage = findViewById(com.zenvoza.meet.R.id.iv_big);
        smallAvatar = findViewById(com.zenvoza.meet.R.id.iv_small);
        nameText = findViewById(com.weltatix.game.R.id.tv_name);
        typeText = findViewById(R.id.tv_type);
        freeVideoLayout = findViewById(com.zenvoza.meet.R.id.rlyt_free_video);
        acceptText = findViewById(R.id.tv_accept);
        nobleCircle = findViewById(R.id.v_noble_circle);
        crownImage = findViewById(com.zenvoza.meet.R.id.iv_crown);
        freeTipsText = findViewById(R.id.tv_free_call_tips);
        freeSvga = findViewById(com.zenvoza.meet.R.id.svga_free);

        freeSvga.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
        acceptText.setOnClickListener(this);
        freeVideoLayout.setOnClickListener(this);
        findViewById(R.id.tv_refuse).setOnClickListener(this);

        //use the statusbar height to set the margtopN value
        int statusBarHeight = ApplicationUtil.dip2px(20);
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found; in that case the 20dp fallback
        // is kept.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallAvatar.getLayoutParams();
        // The avatar's top margin becomes the status bar height plus 17dp, so it sits below the
        // status bar in fullscreen mode.
        lp.setMargins(lp.leftMargin, statusBarHeight + ApplicationUtil.dip2px(17), lp.rightMargin, lp.bottomMargin);
        smallAvatar.setLayoutParams(lp);

        if (ApplicationUtil.isFreeVideoCount()) {
            freeTipsText.setVisibility(View.VISIBLE);
            // Formats the stored free-video time into the string resource and renders it as HTML.
            freeTipsText.setText(Html.fromHtml(getResources().getString(R.string.free_time_duration, PreferenceHelper.getInstance().getFreeVideoTime())));
        } else {
            freeTipsText.setVisibility(View.GONE);
        }

        addMountFragment();
    }

    /**
     * A null context or null call does nothing. FLAG_ACTIVITY_NEW_TASK is needed so the screen can
     * also be started from a context that is not an Activity.
     */
    public static void startActivity(Context ctx, Call call) {
        if (call == null || ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, RingRingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CALL", call);
        ctx.startActivity(intent);
    }

    /**
     * Only call types 1 and 2 are handled; any other type returns and leaves the accept button
     * unclickable. Users with sex value 1 go through the free, VIP, price and balance checks; all
     * other users go straight to the native library check.
     */
    private void acceptCall() {
        Class dst;
        int requestCode;
        int price;
        if (call.getType() == 2) {
            dst = AudioChatViewActivity.class;
            requestCode = 51;
            price = call.getAVideo().getAudioPrice();
        } else if (call.getType() == 1) {
            dst = VideoChatViewActivity.class;
            requestCode = 50;
            price = call.getAVideo().getVideoPrice();
        } else {
            return;
        }

        if (AppUser.getInstance().getUser().getSex() == 1) {
            // When the user has a free video flag of 1, the call starts as free without any VIP or
            // price check.
            if (AppUser.getInstance().getUser().getFreeVideo() == 1) {
                //只要有免费次数就一直用
                // use free duration
                timerHandler.removeCallbacksAndMessages(null);
                startCallActivity(dst, requestCode, true);
                finish();
                return;
            }

            // All four conditions must hold to send the user to the subscribe page. The accept
            // button is made clickable again so the user can try again afterwards.
            if (AppUser.getInstance().getUser().getRegisterCallForceVip() == 1
                    && !ApplicationUtil.isFreeVideoCount()
                    && PreferenceHelper.getInstance().getCallForceVip() == 1
                    && AppUser.getInstance().getUser().getNoble() == 0){
                String hintText = getString(call.getType() == 1 ?
                        R.string.hint_vip_for_video_chat : R.string.hint_vip_for_audio_chat);
                ApplicationUtil.goToSubscribeActivity(this, 5);
                ApplicationUtil.showToast(this, hintText);
                acceptText.setClickable(true);
                return;
            }
            // A zero or negative price ends the ring: a toast is shown and the call is refused
            // with overtime 0.
            if (price <= 0) {
                ApplicationUtil.showToast(this, R.string.has_handup);
                timerHandler.removeCallbacksAndMessages(null);
                rejectCall(0);
                finish();
            } else {
                AppUser.getInstance().getUser().getGiftCount();
                // If canCall fails for this price, the membership page opens with the caller id,
                // and accept is made clickable again.
                if (!CommonUtils.canCall(this, 6, price)) {
                    ApplicationUtil.goToMembershipActivity(this, 6,
                            Integer.parseInt(call.getAVideo().getId()), true);
                    acceptText.setClickable(true);
                } else {

                    // When dynamic native library loading is on and the ABI path check fails, the
                    // patch dialog is shown and the ring keeps going, without accept being made
                    // clickable again.
                    if (SoPatchManager.soDynamicLoadEnable()){
                        if (!SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())){
                            SoPatchManager.showForePatchSoDialog(this);
                            return;
                        }
                    }

                    // Pending messages are cleared before leaving, so the 60 second timeout cannot
                    // refuse a call that was accepted.
                    timerHandler.removeCallbacksAndMessages(null);
                    startCallActivity(dst, requestCode, false);
                    finish();
                }
            }
        } else {
            if (SoPatchManager.soDynamicLoadEnable()){
                if (!SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())){
                    SoPatchManager.showForePatchSoDialog(this);
                    return;
                }
            }
            timerHandler.removeCallbacksAndMessages(null);
            startCallActivity(dst, requestCode, false);
            finish();
        }
    }

    /**
     * Requires a non-null call, so it must not be called after initData finished the screen for a
     * missing extra.
     */
    public int getCallId() {
        return call.getCallId();
    }

    public String getTargetId() {
        return call.getAVideo().getId();
    }

    /**
     * Codes 50 and 51 match the request codes used in acceptCall. Each case acts only on RESULT_OK
     * with a guide extra that is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 50: {
                if (resultCode == RESULT_OK && data != null) {
                    boolean showVideoGuide = data.getBooleanExtra("guide", false);
                    if (showVideoGuide) {
                        showGuide(1);
                    }
                }
            }
            break;

            case 51: {
                if (resultCode == RESULT_OK && data != null) {
                    boolean showAudioGuide = data.getBooleanExtra("guide", false);
                    if (showAudioGuide) {
                        showGuide(2);
                    }
                }
            }
            break;

            case 52: {
                if (resultCode == RESULT_OK && data != null) {
                    boolean showGiftView = data.getBooleanExtra("guide", false);
                    if (showGiftView) {
                        ApplicationUtil.showToast(getApplicationContext(), R.string.anchor_busy);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The button is disabled against double taps and the timers are cancelled before the
            // refusal is sent with overtime 0. Then the pending mount is cleared and the calling
            // flag is reset.
            case R.id.tv_refuse: {
                findViewById(R.id.tv_refuse).setClickable(false);
                timerHandler.removeCallbacksAndMessages(null);
                rejectCall(0);

                if (call.getType() == 1) {
                    addLocalMessage(getString(R.string.send_video_request));
                }
                ChatManager.setEventMount(null);

                resetCallingStatus();

                finish();
            }
            break;

            case R.id.tv_accept: {
                // Accept is disabled before acceptCall so repeated taps are ignored. endCalling
                // runs after acceptCall whichever branch acceptCall took.
                if (ApplicationUtil.isVideoChat(this, 6)) {
                    acceptText.setClickable(false);
                    acceptCall();
                    CallStatusManager.getInstance().endCalling();
                }
            }
            break;

            case com.zenvoza.meet.R.id.rlyt_free_video: {
                showRechargeDialog();
                break;
            }
        }
    }

    /**
     * EventBus registration is wrapped in a try because register throws if this subscriber is
     * already registered. The window flags let the ring screen turn the display on and appear over
     * the lock screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            boolean isReg = EventBus.getDefault().isRegistered(this);
            EventBus.getDefault().register(this);
            NotificationUtils.cleanNotification();
        } catch (Exception e){
            e.printStackTrace();
        }
        pageName = getString(R.string.ringring_page);
        // keep screen on, show when locked, turn screen on, dismiss keyguard
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        viewModel = new ViewModelProvider(this).get(RingRingViewModel.class);

        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().setAttributes(attributes);

        setContentView(R.layout.activity_ring_ring);
        initView();
        initData();

        // Non-null EventMount values go to the mount fragment. The setValue below reaches this
        // observer once the activity has started.
        viewModel.getEventMount().observe(this, new Observer<EventMount>() {
            @Override
            public void onChanged(EventMount eventMount) {
                if (eventMount != null){
                    mountFragment.addMountDataFocus(eventMount);
                }
            }
        });

        EventMount eventMount = ChatManager.getEventMount();
        viewModel.getEventMount().setValue(eventMount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            boolean isReg = EventBus.getDefault().isRegistered(this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (videoView != null) {
            videoView.release();
        }
        // A ring screen closed from outside (the caller hung up) must not time out later and refuse an ended call.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Delivered on the main thread, so the badge view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeVideoCountUpdate(FreeVideoCountEvent e){
        if (freeSvga != null){
            freeSvga.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ringtone, vibration and preview video are tied to visibility: they stop when the screen is
     * paused and start again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRingtone();
        NotificationUtils.stopVibrate();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRingtone();
        NotificationUtils.startVibrate();
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Back presses are ignored, so the ring can only end through accept, refuse, the timeout or
     * being closed from outside.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
