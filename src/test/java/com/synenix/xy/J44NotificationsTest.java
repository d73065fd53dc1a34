/*
 * Checks how an incoming video call is shown while the app is in the background. The host 1001
 * signs in, and the test confirms the message and video-call notification channels exist. It
 * brings Main up until the server sees the user online, then sends it to the background. A call
 * from user 1101 must then raise the call notification on the video channel with the caller's
 * name. Sending the notification's first action must move the server's call to status 3 and remove
 * the notification.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.util.NotificationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J44NotificationsTest {
    @Test
    public void callWhileInBackgroundNotifiesAndRefuseActionRefuses() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(NotificationUtils.CHANNEL_MESSAGE));
        assertNotNull(nm.getNotificationChannel(NotificationUtils.CHANNEL_VIDEO_CALL));
        // The controller is built step by step and kept, so the same screen can later be paused
        // and stopped. Unlike setup(), this chain does not call visible().
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(1001)));
        // Pausing and stopping Main before the call arrives is what puts the app in the
        // background.
        home.pause().stop();
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        Notification[] shown = new Notification[1];
        assertTrue(AppDriver.idleUntil(() -> (shown[0] = shadowOf(nm).getNotification(NotificationUtils.CALL_NOTIFY_ID)) != null));
        assertEquals(NotificationUtils.CHANNEL_VIDEO_CALL, shown[0].getChannelId());
        // The title must be the caller's name as the server holds it for uid 1101.
        assertEquals("Omar", shadowOf(shown[0]).getContentTitle().toString());
        // The first action's PendingIntent is sent directly, as tapping that button would do.
        shown[0].actions[0].actionIntent.send();
        // The wait polls the server's most recent call until its status number reads 3.
        assertTrue(AppDriver.idleUntil(() -> J24VideoCallTest.num(J24VideoCallTest.lastCall(server), "status") == 3));
        // After the action, the notification under the call ID must be gone from the manager.
        assertEquals(null, shadowOf(nm).getNotification(NotificationUtils.CALL_NOTIFY_ID));
    }
}
