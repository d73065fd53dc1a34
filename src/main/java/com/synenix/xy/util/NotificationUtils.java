/*
 * Shows and clears the incoming-call notification and its looping vibration, creates the message
 * and call notification channels, and sends a refuse request to the server. showCallNotification
 * posts one notification under the fixed CALL_NOTIFY_ID. Its tap, full-screen and accept intents
 * open RingRingActivity with the Call. Dismissal and refuse send package-limited broadcasts with
 * NotificationReceiver's action names, carrying the same Call and id. cleanNotification cancels
 * both the notification and the vibration started with it.
 */
package com.synenix.xy.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.synenix.xy.R;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.receiver.NotificationReceiver;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

public class NotificationUtils {

    public static final String CHANNEL_MESSAGE = "firebase_message";
    public static final String CHANNEL_VIDEO_CALL = "video_call";
    public static final int CALL_NOTIFY_ID = 0x5A11;

    private static NotificationManager manager() {
        return (NotificationManager) LokApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void createChannel(String id, int nameRes, int importance) {
        // Channels exist only from Android 8 on. Creating an existing id again keeps its
        // importance and only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(new NotificationChannel(id, LokApp.getInstance().getString(nameRes), importance));
        }
    }

    public static void createFirebaseChannels() {
        createChannel(CHANNEL_MESSAGE, R.string.notify_channel_message, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void createVideoCallChannels() {
        createChannel(CHANNEL_VIDEO_CALL, R.string.notify_channel_call, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Each request code makes a separate PendingIntent. With FLAG_UPDATE_CURRENT, a later call
     * using the same code replaces the extras, so the newest Call is delivered.
     */
    private static PendingIntent broadcast(String action, Call call, int code) {
        Intent intent = new Intent(action).setPackage(LokApp.getInstance().getPackageName())
                .putExtra("CALL", call).putExtra("notificationId", CALL_NOTIFY_ID);
        return PendingIntent.getBroadcast(LokApp.getInstance(), code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showCallNotification(Call call) {
        Context context = LokApp.getInstance();
        Intent accept = new Intent(context, RingRingActivity.class).putExtra("CALL", call).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE sets the mutability that newer Android versions require a PendingIntent
        // to declare. UPDATE_CURRENT puts in the newest Call.
        PendingIntent acceptIntent = PendingIntent.getActivity(context, 1, accept, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_VIDEO_CALL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(call.getAVideo() == null ? "" : call.getAVideo().getName())
                .setContentText(context.getString(call.getType() == 2 ? R.string.audio_invite : R.string.video_invite))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentIntent(acceptIntent)
                .setFullScreenIntent(acceptIntent, true)
                .setDeleteIntent(broadcast(NotificationReceiver.ACTION_NOTIFY_CLEAN_VIDEO, call, 2))
                .addAction(0, context.getString(R.string.notify_refuse), broadcast(NotificationReceiver.ACTION_NOTIFY_REFUSE_VIDEO, call, 3))
                .addAction(0, context.getString(R.string.notify_accept), acceptIntent);
        // Because the id is fixed, a new call replaces any call notification still showing, and
        // cleanNotification can cancel it without being given an id.
        manager().notify(CALL_NOTIFY_ID, builder.build());
        startVibrate();
    }

    public static void cleanNotification() {
        manager().cancel(CALL_NOTIFY_ID);
        stopVibrate();
    }

    public static void startVibrate() {
        Vibrator vibrator = (Vibrator) LokApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // Waveform of no delay, 800 ms on and 1000 ms off. Repeat index 0 loops the whole pattern
        // until stopVibrate cancels it.
        long[] pattern = {0, 800, 1000};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            vibrator.vibrate(pattern, 0);
        }
    }

    public static void stopVibrate() {
        Vibrator vibrator = (Vibrator) LokApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public static void refuse(Call call, int overtime) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // getAVideo() is used here without a null check, unlike in showCallNotification.
        params.put("user_id", call.getAVideo().getId());
        params.put("type", "" + call.getType());
        params.put("call_id", "" + call.getCallId());
        params.put("overtime", "" + overtime);
        // overtime is sent as given, and the reply is only logged.
        AppAsyncHttpHelper.httpsGet("/app/paycall/refuse.php", params, (success, json) -> AppLog.i("NotificationUtils", "refuse: " + json));
    }
}
