/*
 * Keeps a started service in the foreground with an ongoing notification, and start launches it.
 * On API 18 and above, onCreate also starts InnerService, which posts a foreground notification of
 * its own and then stops itself. Both classes build the notification the same way, under ID 1 on
 * API 26+ and NOTIFICATION_ID below that. Binding to DaemonService is not supported.
 */
package com.synenix.xy.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class DaemonService extends Service {
    /**
     * 通知ID
     */
    public static final int NOTIFICATION_ID = 0x00000011;

    public DaemonService() {
    }

    public static void start(Context context) {
        context.startService(new Intent(context, DaemonService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service is only usable through startService, as start
        // does.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("***", "DaemonService onCreate");
        // Below API 18 only the notification is posted, while from 18 up InnerService is started
        // first. startService is asynchronous, so InnerService's onCreate runs after this method
        // returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForegroundNotification();
        } else {
            startService(new Intent(this, InnerService.class));
            startForegroundNotification();
        }
    }

    private void startForegroundNotification() {

        // NotificationManager accepts re-creating the channel with the same ID on each call, and
        // both classes use this same channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0开始要求设置channel,否则无法显示通知
            String NOTIFICATION_CHANNEL_ID = "CHANNEL_ONE_ID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifiCation", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            }
            // The content intent wraps an empty Intent. A mutability flag such as FLAG_IMMUTABLE
            // is required for PendingIntents from API 31.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }
            // FLAG_NO_CLEAR stops the user from clearing the notification, and startForeground
            // ties it to this service's lifetime.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(1, notification);
        } else {
            // Below API 26 an empty Notification is used with NOTIFICATION_ID, 0x11 (17), rather
            // than ID 1.
            startForeground(NOTIFICATION_ID, new Notification());
        }
    }

    /**
     * 内部Service
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            // Returns null, so binding yields no interface, whereas DaemonService throws.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.e("***", "DaemonService InnerService onCreate");
            // Posts under the same ID 1 as DaemonService on API 26+, then stopSelf ends this
            // service right away.
            startForegroundNotification();
            stopSelf();
        }

        private void startForegroundNotification() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android 8.0开始要求设置channel,否则无法显示通知
                String NOTIFICATION_CHANNEL_ID = "CHANNEL_ONE_ID";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NotifiCation", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                }
                builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = builder.build();
                } else {
                    notification = builder.getNotification();
                }
                notification.flags |= Notification.FLAG_NO_CLEAR;
                startForeground(1, notification);
            } else {
                startForeground(NOTIFICATION_ID, new Notification());
            }
        }
    }
}
