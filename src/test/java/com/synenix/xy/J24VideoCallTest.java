package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.PaymentActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.activity.VideoChatViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J24VideoCallTest {
    static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }

    /** The signed-in home screen (not laid out: its match animation never ends), online on the socket. */
    static MainActivity home(StubServer server, int uid) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(uid)));
        return main;
    }

    /** The screen of that class the app starts next (other intents, e.g. the permission page, are passed over). */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        AppDriver.idleUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null || (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0] == null ? null : Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    static Map<String, Object> lastCall(StubServer server) {
        try {
            List<Map<String, Object>> calls = server.rows("calls");
            return calls.get(calls.size() - 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void userCallsHostWhoAcceptsTalksAndHangsUp() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        MainActivity main = home(server, 1001);
        int gold = num(server.user(1101), "gift_count"), diamonds = num(server.user(1001), "diamond");
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        RingRingActivity ring = started(main, RingRingActivity.class);
        assertTrue(AppDriver.texts(ring.getWindow().getDecorView()).contains("Omar"));
        ring.findViewById(R.id.tv_accept).performClick();
        VideoChatViewActivity talk = started(ring, VideoChatViewActivity.class);
        assertTrue(AppDriver.idleUntil(() -> num(lastCall(server), "status") == 1));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(talk.getWindow().getDecorView()).contains("00:01")));
        talk.findViewById(R.id.iv_cancel).performClick();
        PaymentActivity bill = started(talk, PaymentActivity.class);
        assertEquals(2, num(lastCall(server), "status"));
        assertEquals(gold - 60, num(server.user(1101), "gift_count"));
        assertEquals(diamonds + 60, num(server.user(1001), "diamond"));
        List<String> shown = AppDriver.texts(bill.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Call ID: " + lastCall(server).get("id")) && shown.contains(" " + (diamonds + 60)));
    }
}
