/*
 * Shows an incoming audio or video call as a non-cancellable bottom sheet that plays a looping
 * ringtone and offers accept and refuse. The Call arrives through fragment arguments and is read
 * back in onCreate. It drives the avatar, name, prompt and a one-minute timeout, all set up in
 * onViewCreated. Refuse, a successful accept, a zero price and the timeout each end in dismiss,
 * and onDismiss releases the ringtone. Accepting is gated on membership, balance relative to price
 * and native library support; each failed gate opens a prompt and leaves the call ringing.
 */
package com.synenix.xy.widget;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.common.CommonDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.activity.AudioChatViewActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.SoPatchManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RingRingNotification extends CommonDialogFragment implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView tipsView;
    private MediaPlayer ringPlayer;
    // video/audio info
    private Call call;
    /**
     * Created only when a call is present. It posts the automatic dismiss, and that message is
     * cleared on refuse, on accept, on a zero price and when state is saved.
     */
    private TimeoutHandler timeoutHandler;

    // 调整window的大小
    private void adjustWindowLayout() {
        // Stretches the window to the full display width and pins it to the bottom, keeping its
        // current height.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = dialogWindow.getAttributes().height;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    // 接受通话
    private void acceptCall() {
        if (call != null) {
            Class clazz = null;
            int price = 0;
            // Type 2 means audio and type 1 means video, each with its own price taken from the
            // caller. Any other type makes the tap do nothing.
            if (call.getType() == 2) {
                clazz = AudioChatViewActivity.class;
                price = call.getAVideo().getAudioPrice();
            } else if (call.getType() == 1) {
                clazz = VideoChatViewActivity.class;
                price = call.getAVideo().getVideoPrice();
            } else {
                return;
            }

            // 通话价格为0，通话挂断
            if (price <= 0) {
                ApplicationUtil.showToast(getContext(), R.string.has_handup);
                timeoutHandler.removeCallbacksAndMessages(null);
                dismiss();
                return;
            }

            // 贵族可以接受通话
            if (AppUser.getInstance().getUser().isVip()) {
                // Balance divided by price, as a float. For example, 40 gifts at price 100 gives
                // 0.4, which is below 0.5, so the recharge prompt shows; 50 at price 100 gives
                // exactly 0.5 and passes.
                float useTime = (float)AppUser.getInstance().getUser().getGiftCount() / price;
                if (useTime < 0.5) { // 余额不足，弹出余额不足操作框
                    // The last two arguments become tipsType and productType. The productType, 35
                    // here and 45 in the membership prompt below, is passed to the membership
                    // screen unchanged.
                    showRechargeDialog(getString(R.string.not_gold_to_chat), getString(R.string.recharge_now), 1, 35);
                    return;
                }
                // 检测不支持当前手机的情况，提示降级包
                if (SoPatchManager.soDynamicLoadEnable() &&
                    !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                    SoPatchManager.showForePatchSoDialog(getActivityExp());
                    return;
                }
                // 关闭待办任务
                timeoutHandler.removeCallbacksAndMessages(null);
                Bundle bundle = new Bundle();
                // The chat activity receives the same Call under the CALL key that this fragment's
                // arguments use.
                bundle.putSerializable("CALL", call);
                ApplicationUtil.jumpToActivity(getContext(), clazz, bundle);
                // 关闭接听界面
                dismiss();
            } else { // 弹出贵族充值操作框
                showRechargeDialog(getString(R.string.need_noble_to_chat), getString(R.string.now_open), 0, 45);
            }
        }
    }

    // 充值或开通贵族操作框
    private void showRechargeDialog(String message, String btnText, int tipsType, int productType) {
        // Item 1 is btnText, so only that choice opens the membership screen; item 0 triggers
        // nothing here.
        new ThemeDialog(getContext())
            .setMessageTips(message)
            .setItems(new String[]{getString(R.string.think), btnText})
            .setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
                @Override
                public void onActionClick(int position) {
                    if (position == 1) {
                        // The caller's id string is parsed as an int here, so a non-numeric id
                        // throws NumberFormatException.
                        ApplicationUtil.goToMembershipActivity(getContext(), productType,
                            Integer.parseInt(call.getAVideo().getId()));
                    }
                }
            })
            .show();
    }

    private void startRingtone() {
        // Each call creates a new player. stopRingtone releases it and clears the field.
        ringPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = getActivityExp().getAssets().openFd("ring_tone.ogg");
            // The asset's offset and length are passed because the sound is read from inside the
            // app package. MediaPlayer allows the descriptor to be closed once setDataSource
            // returns, and the finally block does that.
            ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ringPlayer.prepare();
            ringPlayer.setLooping(true);
            ringPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopRingtone() {
        if (ringPlayer != null) {
            // Setting the field to null after release lets repeated dismiss calls reach here
            // without touching a released player.
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * The call travels in the arguments bundle so it survives the fragment being recreated.
     * onCreate reads it back under the same key.
     */
    public static RingRingNotification newInstance(Call call) {
        RingRingNotification ip = new RingRingNotification();
        Bundle args = new Bundle();
        args.putSerializable("CALL", call);
        ip.setArguments(args);
        return ip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ip_voice_accept: {
                acceptCall();
            }
            break;
            case R.id.btn_ip_voice_refuse: {
                // 关闭待办任务
                timeoutHandler.removeCallbacksAndMessages(null);
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        // Back presses and outside taps cannot close the sheet. It ends only through the buttons,
        // the timeout or the zero-price path.
        setCancelable(false);
        if (getArguments() != null) {
            call = (Call)getArguments().getSerializable("CALL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // For a dialog fragment being shown, the dialog already exists when onCreateView runs, so
        // its window can take the animation style here.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_fast_pay);
        View view = inflater.inflate(R.layout.notification_ring_ring, container, false);
        // The avatar id comes from a different R class than the other ids used with this layout.
        avatarView = view.findViewById(com.zenvoza.meet.R.id.iv_avatar);
        nicknameView = view.findViewById(R.id.tv_ip_voice_nickname);
        tipsView = view.findViewById(R.id.tv_ip_voice_tips);
        view.findViewById(R.id.btn_ip_voice_accept).setOnClickListener(this);
        view.findViewById(R.id.btn_ip_voice_refuse).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopRingtone();
        // The ringtone stops before the base class handles the dismissal.
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (timeoutHandler != null) {
            // Dropping the pending timeout keeps the automatic dismiss from running after state
            // has been saved, when a fragment transaction from dismiss would be rejected.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, once the dialog window exists, so the width and bottom gravity are
        // reapplied each time the sheet becomes visible.
        adjustWindowLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (call != null) {
            ImageHelper.loadRoundImage(call.getAVideo().getAvatar(), avatarView, 8, R.drawable.ic_default);
            nicknameView.setText(call.getAVideo().getName());
            startRingtone();

            // Any type other than 1 is worded as audio here, while acceptCall only handles types 1
            // and 2.
            String modeText = getString(call.getType() == 1 ? R.string.video_word : R.string.audio_word);
            tipsView.setText(String.format(getString(R.string.invite_you), modeText));

            timeoutHandler = new TimeoutHandler(this);
            // The handler dismisses on any message regardless of its what value. The delay is
            // 60,000 ms.
            timeoutHandler.sendEmptyMessageDelayed(123, 60 * 1000); // 一分钟后如果没有操作，自动挂断
        }
    }

    /**
     * Holds the fragment weakly so a queued message does not keep a closed fragment alive, and
     * dismisses it only if it is still reachable. Built with the no-argument constructor in
     * onViewCreated, it runs on that thread's looper.
     */
    private static final class TimeoutHandler extends Handler {

        private WeakReference<RingRingNotification> notificationRef;

        public TimeoutHandler(RingRingNotification ring) {
            this.notificationRef = new WeakReference<>(ring);
        }

        @Override
        public void handleMessage(Message msg) {
            if (notificationRef.get() != null) {
                notificationRef.get().dismiss();
            }
        }
    }
}
