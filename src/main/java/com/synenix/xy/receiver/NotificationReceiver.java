/*
 * Reacts to notification action broadcasts by first mapping the action string to a flag. Show and
 * hide actions act only for a user whose getSex() returns 2. A show arms a delayed message that
 * stops the WebSocket connection and the muted looping audio, and a hide cancels that message.
 * Clean and refuse actions stop vibration, refuse the included Call and cancel its notification.
 * The MediaPlayer and the Handler are instance fields, so the pending stop and the audio belong to
 * the receiver instance that handled the show.
 */
package com.synenix.xy.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.blankj.utilcode.util.RomUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.NotificationUtils;
import com.synenix.xy.util.WebSocketUtil;

import java.io.IOException;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * 显示消息通知
     */
    public static final String ACTION_NOTIFY_SHOW_MESSAGE = "com.synenix.weltatix.ACTION_NOTIFY_SHOW_MESSAGE";
    public static final String ACTION_NOTIFY_HIDE_MESSAGE = "com.synenix.weltatix.ACTION_NOTIFY_HIDE_MESSAGE";
    /**
     * 接听音视频
     */
    public static final String ACTION_NOTIFY_ACCEPT_VIDEO = "com.synenix.weltatix.ACTION_NOTIFY_ACCEPT_VIDEO";
    // 拒听
    public static final String ACTION_NOTIFY_REFUSE_VIDEO = "com.synenix.weltatix.ACTION_NOTIFY_REFUSE_VIDEO";
    /**
     * 清理音视频通知
     */
    public static final String ACTION_NOTIFY_CLEAN_VIDEO = "com.synenix.weltatix.ACTION_NOTIFY_CLEAN_VIDEO";

    private final String tag = NotificationReceiver.class.getSimpleName();

    private MediaPlayer player;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the receiver. Message
     * 55 is the one this receiver posts on a show and removes on a hide; handling it stops the
     * socket and the audio together.
     */
    private Handler closeSocketHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 55) {
                WebSocketUtil.getInstance().stopConnect();
                stopMatchingMusic();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Call call = null;
        // The Call stays null when the extra is absent, and a null Call makes the clean and refuse
        // branch skip both the refuse and the cancel.
        if (intent.hasExtra("CALL")) {
            call = (Call) intent.getExtras().getSerializable("CALL");
        }
        // Defaults to 0 when the extra is missing or not an int.
        int notificationId = 0;
        if (intent.hasExtra("notificationId")) {
            notificationId = intent.getIntExtra("notificationId", 0);
        }

        String action = intent.getAction();
        int flag = -1;
        // Any action not listed leaves flag at -1, which reaches the default case and does
        // nothing.
        switch (action) {
            case ACTION_NOTIFY_SHOW_MESSAGE:
                flag = 0;
                break;
            case ACTION_NOTIFY_HIDE_MESSAGE:
                flag = 1;
                break;
            case ACTION_NOTIFY_ACCEPT_VIDEO:
                flag = 2;
                break;
            case ACTION_NOTIFY_CLEAN_VIDEO:
                flag = 3;
                break;
            case ACTION_NOTIFY_REFUSE_VIDEO:
                flag = 4;
                break;
        }

        User user;
        switch (flag) {
            case 0:
                user = AppUser.getInstance().getUser();
                // Both message branches act only when a user is present and getSex() returns 2.
                if (user != null && user.getSex() == 2) {
                    // The silent audio is started and stopped only on Samsung ROMs.
                    if (RomUtils.isSamsung()) {
                        startMatchingMusic();
                    }
                    if (closeSocketHandler != null) {
                        // Removing any pending stop first restarts the countdown instead of
                        // stacking messages. With the 600000 ms default, a second show 5 minutes
                        // after the first moves the stop to 10 minutes after the second.
                        if (closeSocketHandler.hasMessages(55)) {
                            closeSocketHandler.removeMessages(55);
                        }
                        // The delay comes from the "close_ws_time" preference and falls back to
                        // 600000 ms, which is 10 minutes.
                        long time = SharedPrefencesUtils.getLong("close_ws_time", 600000L);
                        closeSocketHandler.sendEmptyMessageDelayed(55, time);
                        AppLog.i(tag, "sendEmptyMessageDelayed: SOCKET_STOP --- time: " + time);
                    }
                }
                break;
            case 1:
                user = AppUser.getInstance().getUser();
                if (user != null && user.getSex() == 2) {
                    if (RomUtils.isSamsung()) {
                        stopMatchingMusic();
                    }
                    // A hide cancels the pending stop but leaves the socket and any audio running.
                    if (closeSocketHandler != null && closeSocketHandler.hasMessages(55)) {
                        closeSocketHandler.removeMessages(55);
                        AppLog.i(tag, "removeMessages: SOCKET_STOP");
                    }
                }
                break;
            case 2:
                // Accepting a call needs no handling in this receiver.
                break;
            case 3:
            // Clean and refuse share one path: vibration always stops, while refusing the call
            // with 0 and cancelling the notification need a Call.
            case 4:
                NotificationUtils.stopVibrate();
                if (call != null) {
                    NotificationUtils.refuse(call, 0);
                    nm.cancel(notificationId);
                }
                break;
            default:
                break;
        }
    }

    private void startMatchingMusic() {
        AssetManager assetManager;
        try {
            // Any earlier player is stopped and released first, so at most one loop plays per
            // receiver.
            stopMatchingMusic();
            player = new MediaPlayer();
            assetManager = LokApp.getInstance().getAssets();
            AssetFileDescriptor descriptor = assetManager.openFd("matching.mp3");
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // With both channels at volume 0, the track loops without audible sound.
            player.setVolume(0.0F, 0.0F);
            // prepare() is synchronous, so the player is ready before setLooping and start.
            player.prepare();
            player.setLooping(true);
            player.start();
            AppLog.i(tag, "openAssetMusics---socket");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopMatchingMusic() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                AppLog.i(tag, "stopPlayAudio---socket");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
