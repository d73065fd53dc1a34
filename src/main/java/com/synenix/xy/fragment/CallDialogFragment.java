/*
 * Shows an incoming-call banner at the top of the screen for a Call given through setCall and
 * reports the outcome through a CallDialogListener. On creation it fills in the caller details,
 * may start vibrating, and schedules a 60-second timeout. Hanging up or timing out refuses the
 * call and, for type-1 calls, records a chat message before dismissing. Accepting or tapping the
 * banner opens RingRingActivity instead. dismiss and onRemove both run clear, which stops the
 * vibration and drops the pending timeout. setCall and setListener have to be called before the
 * view is created.
 */
package com.synenix.xy.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.VibratorHandler;
import com.cj.lib.app.util.GlideUtil;
import com.google.gson.Gson;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.common.BaseDialogFragment;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.WebSocketUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CallDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument key read in onViewCreated; the no-argument newInstance sets it to true.
     */
    public static final String IS_NEED_VIBRATOR = "is_need_vibrator";

    private CallDialogListener listener;
    private Call call;
    private ChatUser chatUser;
    private RelativeLayout bottomContent;
    private ImageView headImage, hungUpView, acceptView;
    private TextView nameView, ageView, contentView;
    private boolean needVibrator;
    private VibratorHandler vibratorHandler;
    private TimeoutHandler timeoutHandler;

    public interface CallDialogListener {
        void onCancelClick();
        void onSureClick();
    }

    /**
     * If the activity is gone, the message is ignored. what 1 is the timeout that onViewCreated
     * posts 60 seconds ahead.
     */
    private class TimeoutHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public TimeoutHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();

            if(activity == null)
                return;

            // The timeout follows the same path as hang-up, but passes overtime 1 and dismisses
            // before telling the listener.
            if(msg.what == 1) {
                refuse(1);

                if(call != null && call.getType() == 1)
                    sendCallMessage(activity.getString(R.string.send_video_request));

                dismiss();

                if(listener != null)
                    listener.onCancelClick();
            }
        }
    }

    /**
     * The pending timeout is removed so it cannot fire after dismissal. Nulling both fields makes
     * a repeated call do nothing.
     */
    private void clear() {
        if(needVibrator) {
            if (vibratorHandler != null) {
                vibratorHandler.stopVibrate();
                vibratorHandler = null;
            }
        }

        if(timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    /**
     * Built once from the call's AVideo and then cached. It needs call to be set, and parseInt
     * throws if the id is not numeric.
     */
    private ChatUser createChatUser() {
        if(chatUser == null) {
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
     * The second AVideo null check repeats the one above.
     */
    private void updateCallInfo() {
        if(call == null || call.getAVideo() == null)
            return;

        AVideo video = call.getAVideo();
        if (video == null)
            return;

        // Sex 1 picks the male placeholder and badge; any other value picks the female ones.
        int placeImageId = video.getSex() == 1 ? R.drawable.ic_head_male : R.drawable.ic_head_female;
        GlideUtil.loadCircleBorderImage(headImage, video.getAvatar(), R.dimen.dimend_1,
                R.color.white, placeImageId);
        nameView.setText(video.getName());
        ageView.setBackgroundResource(video.getSex() == 1 ?
                R.drawable.ic_male : R.drawable.ic_female);
        ageView.setText(String.valueOf(video.getAge()));
        contentView.setText(call.getCallText());
    }

    /**
     * Adds content to the caller's chat as a received message of content type 11. It uses the
     * stored chat target if one exists, otherwise the cached user. If the chat screen is open on
     * this target the message goes straight to it; otherwise the unread count goes up. It then
     * saves the target and notifies the main activity.
     */
    private void sendCallMessage(String content) {
        MainActivity activity = LokApp.getInstance().getMainActivity();
        if (activity == null)
            return;

        ChatManager chatManager = activity.getChatManager();
        if (chatManager == null)
            return;

        int targetId = createChatUser().mId;

        ChatMessage message = new ChatMessage(targetId);
        message.mIsMine = false;
        message.mTime = System.currentTimeMillis();
        message.mContent = content;
        message.mContentType = 11;

        // This local chatUser hides the field of the same name; the field supplies the id for the
        // lookup.
        ChatUser chatUser = chatManager.getChatTarget(this.chatUser.mId);

        if(chatUser == null)
            chatUser = createChatUser();

        chatUser.mMsgList.add(message);

        if(LokApp.getInstance().getChatActivity() != null &&
                LokApp.getInstance().getChatActivity().isCurrTarget(targetId)) {
            // update chat activity
            LokApp.getInstance().getChatActivity().addMessage(message);
        } else
            chatUser.mUnreadNum++;

        chatManager.upsertChatTarget(chatUser);
        chatManager.asyncSaveTargetLastMessage(chatUser);

        // update main activity
        Message msg = new Message();
        // The main activity handler receives what 5 with the chat user serialised to JSON.
        msg.what = 5;
        Gson gson = new Gson();
        msg.obj = gson.toJson(chatUser);
        chatManager.getHandler().sendMessage(msg);
    }

    /**
     * The calling flag is cleared only while the main activity exists.
     */
    private void markCallEnded() {
        MainActivity mainActivity = LokApp.getInstance().getMainActivity();
        if(mainActivity == null)
            return;

        CallStatusManager.getInstance().setCurringCalling(false);
    }

    /**
     * Sends the caller id, call type, call id and overtime flag (0 from hang-up, 1 from timeout)
     * as a GET request; the response is only logged.
     */
    private void requestRefuse(int overTime) {
        if(call == null)
            return;

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("user_id", call.getAVideo().getId());
        params.put("type", call.getType() + "");
        params.put("call_id", call.getCallId() + "");
        params.put("overtime", overTime + "");

        AppAsyncHttpHelper.httpsGet("/app/paycall/refuse.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean success, JSONObject msg) {
                        AppLog.i("aaa", "ANSWER_REFUSE:" + msg);
                    }
                });
    }

    @Override
    @Nullable
    public View _onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_call, container, false);
    }

    @Override
    public void dismiss() {
        // clear runs after the dialog closes, so vibration and the timeout stop on every dismiss.
        super.dismiss();
        clear();
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored, including accept.
        if(listener == null)
            return;

        switch (v.getId()) {
            case R.id.imgv_hung_up:
                // The call is refused before the null check below; refuse itself does nothing when
                // call is null.
                refuse(0);

                if(call == null) {
                    dismiss();
                    listener.onCancelClick();
                    return;
                }

                if(call.getType() == 1)
                    sendCallMessage(getString(R.string.send_video_request));

                listener.onCancelClick();
                dismiss();

                break;

            case R.id.imgv_accept:
                // The listener hears onSureClick before RingRingActivity starts, and the calling
                // flag is cleared only after dismissing.
                listener.onSureClick();
                RingRingActivity.startActivity(getActivityExp(), call);
                dismiss();
                markCallEnded();
                break;

            case R.id.llyt_bottom_content:
                // Tapping the banner opens the call screen like accept, but onSureClick is not
                // sent.
                RingRingActivity.startActivity(getActivityExp(), call);
                dismiss();
                markCallEnded();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops vibration and the timeout without dismissing the dialog.
     */
    public void onRemove() {
        clear();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Makes the window full width at the top with a transparent background. The dim comes from
        // getDimAmount, which returns 0 here.
        if(getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = getDimAmount();
            lp.windowAnimations = R.style.CallDialogFragment;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is non-null only when the fragment comes from newInstance.
        needVibrator = getArguments().getBoolean(IS_NEED_VIBRATOR);
        timeoutHandler = new TimeoutHandler(getActivityExp());
        headImage = (ImageView) view.findViewById(R.id.imgv_head);
        nameView = (TextView) view.findViewById(com.weltatix.game.R.id.tv_name);
        ageView = (TextView) view.findViewById(R.id.tv_age);
        contentView = (TextView) view.findViewById(com.weltatix.game.R.id.tv_content);
        bottomContent = (RelativeLayout) view.findViewById(R.id.llyt_bottom_content);
        hungUpView = (ImageView) view.findViewById(R.id.imgv_hung_up);
        acceptView = (ImageView) view.findViewById(R.id.imgv_accept);

        hungUpView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        bottomContent.setOnClickListener(this);
        // Posts the timeout 60 × 1000 = 60000 ms ahead; clear removes it if the dialog closes
        // first.
        timeoutHandler.sendEmptyMessageDelayed(1, 60 * 1000);
        // Reads call, so if setCall has not been made the views stay blank.
        updateCallInfo();

        if(needVibrator) {
            vibratorHandler = new VibratorHandler(getActivityExp());
            vibratorHandler.startVibrate();
        }
    }

    /**
     * Group calls are rejected over the web socket and other calls over HTTP. Both then clear the
     * calling flag and record the hang-up time for the caller id.
     */
    public void refuse(int overTime) {
        if(call == null)
            return;

        if(call.isFromGroup()) {
            WebSocketUtil.getInstance().sendReject(call.getAVideo().getId());
        } else {
            requestRefuse(overTime);
        }

        markCallEnded();
        ShareDataManager.getInstance().setHangupTime(call.getAVideo().getId());
    }

    @Override
    protected boolean isNotFocusable() {
        return true;
    }

    protected float getDimAmount() {
        return 0f;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setListener(CallDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The default instance vibrates.
     */
    public static CallDialogFragment newInstance() {
        return newInstance(true);
    }

    public static CallDialogFragment newInstance(boolean isNeedVibrator) {
        Bundle args = new Bundle();
        CallDialogFragment fragment = new CallDialogFragment();
        args.putBoolean(IS_NEED_VIBRATOR, isNeedVibrator);
        fragment.setArguments(args);
        return fragment;
    }
}
