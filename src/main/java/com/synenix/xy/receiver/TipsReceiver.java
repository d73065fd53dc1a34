/*
 * Shows a delayed earnings tip dialog. A showtip broadcast posts message 21 with a 5000 ms delay,
 * and a canceltip broadcast clears every pending message and turns the static tipsEnabled flag
 * off. When the message runs with the flag on, the dialog is built on the app's current activity,
 * unless that activity is one of the two membership screens. The dialog appears only for a user
 * whose getSex() returns 2. The flag is static and shared by every receiver instance, while each
 * instance owns its own handler.
 */
package com.synenix.xy.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.R;
import com.synenix.xy.activity.EarnPlanActivity;
import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.lang.ref.WeakReference;

public class TipsReceiver extends BroadcastReceiver {

    /**
     * Static, so a canceltip handled by one receiver instance also suppresses tips pending in
     * another instance's handler.
     */
    private static boolean tipsEnabled = true;

    public interface OnCallListener {
        void onReceived(Call call);
    }

    private TipsHandler handler;

    public TipsReceiver() {
        // The no-argument Handler binds to the looper of the thread that constructs the receiver.
        this.handler = new TipsHandler(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.synenix.xy.showtip".equals(action)) {
                AppLog.i("aaa", "com.synenix.xy.showtip");
                // Earlier pending messages are kept, so each showtip leads to its own dialog
                // attempt 5000 ms after it arrives.
                handler.sendEmptyMessageDelayed(21, 5000);
                tipsEnabled = true;
            } else if ("com.synenix.xy.canceltip".equals(action)) {
                AppLog.i("aaa", "com.synenix.xy.canceltip");
                tipsEnabled = false;
                // A null token removes every pending callback and message on this handler, not
                // only message 21.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    public void setOnCallListener(OnCallListener callListener) {

    }

    private static class TipsHandler extends Handler {
        /**
         * Held weakly, so pending messages are ignored once the receiver has been collected.
         */
        private WeakReference<TipsReceiver> receiverRef;

        public TipsHandler(TipsReceiver receiver) {
            this.receiverRef = new WeakReference<>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TipsReceiver receiver = receiverRef.get();
            if (receiver == null) {
                return;
            }

            // The flag is checked when the message runs, not when it was posted.
            if (msg.what == 21 && tipsEnabled) {
                User user = AppUser.getInstance().getUser();
                boolean isShow = SharedPrefencesUtils.getBoolean(user.getId() + "_IS_SHOW_TIPS", false);
                AppLog.i("aaa", "MSG_SHOW_EARN, flag:" + tipsEnabled);
                // The dialog is attached to whichever activity is current when the message runs,
                // and the same activity is the one used to open EarnPlanActivity.
                Context activity = LokApp.getInstance().currentActivity();
                // The tip is skipped while either membership screen is in front.
                if (activity instanceof SubscribeMemberActivity || activity instanceof MembershipActivity) {
                    AppLog.i("aaa", "MembershipActivity");
                } else {
                    User appUser = AppUser.getInstance().getUser();
                    // Only a user whose getSex() returns 2 sees the dialog.
                    if (appUser.getSex() == 2) {
                        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
                        dialog.setContentView(R.layout.dialog_earn_money_tips);
                        TextView txtGo = dialog.findViewById(R.id.tv_learn_more);
                        txtGo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                ApplicationUtil.jumpToActivity(activity, EarnPlanActivity.class, null);
                            }
                        });

                        // Pulses the button between 100% and 90% of its size around its centre,
                        // 300 ms each way, reversing forever while it is shown.
                        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        sa.setDuration(300);
                        sa.setRepeatCount(Animation.INFINITE);
                        sa.setRepeatMode(Animation.REVERSE);
                        txtGo.startAnimation(sa);
                        dialog.show();
                    }
                }
            }
        }
    }
}
