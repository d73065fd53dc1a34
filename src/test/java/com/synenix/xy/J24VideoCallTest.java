/*
 * Runs Robolectric tests of paid video calls and a file checksum against the stub server, where
 * requestAs plays the other user's side. home() opens the main screen and waits for the new
 * session and the socket, and started() finds and builds the next screen of a given class. The
 * first test follows a call from ring to accept, talk, hang-up and bill, and checks the gold and
 * diamonds moved. Other tests cover a hang-up while ringing, a refusal, an unanswered call and a
 * refusal before the caller's video is known. server.ringMillis and the server's user map are
 * changed in place and reset in finally blocks, so later tests see the usual state.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cj.lib.app.util.AppUtil;
import com.google.gson.Gson;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.PaymentActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.Session;
import com.synenix.xy.widget.recyclerpage.CacheVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import xyz.doikki.videoplayer.player.BaseVideoView;

@RunWith(RobolectricTestRunner.class)
public class J24VideoCallTest {
    static int num(Map<String, Object> m, String key) {
        // Server rows hold numbers of any Number type, so they are compared through intValue.
        return ((Number) m.get(key)).intValue();
    }

    /** The signed-in home screen (not laid out: its match animation never ends), with its session loaded, online on the socket. */
    static MainActivity home(StubServer server, int uid) {
        // Every media source gets an empty MediaInfo, so shadowed players can prepare any URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Camera and microphone are granted up front, so call screens do not stop on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Keeps the current session so the wait below can tell when session.php has replaced it.
        Session before = Session.Intance;
        // The lifecycle stops at resume and skips visible(), so the home screen is never laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
        // an earlier test's socket settings let the app's start go online before session.php answers
        assertTrue(AppDriver.idleUntil(() -> Session.Intance != before && server.isOnline(uid)));
        return main;
    }

    /** The screen of that class the app starts next (other intents, e.g. the permission page, are passed over). */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        AppDriver.idleUntil(() -> {
            // Drains started intents from the activity and then from the application. Each intent
            // that does not match is consumed and dropped, so later calls will not see it.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null || (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Gives null when no intent for the class arrived before the wait ended. Otherwise the
        // screen is built from the found intent and taken through setup().
        return found[0] == null ? null : Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    static Map<String, Object> lastCall(StubServer server) {
        try {
            List<Map<String, Object>> calls = server.rows("calls");
            // An empty calls table makes get(-1) throw, and that is rethrown as
            // IllegalStateException.
            return calls.get(calls.size() - 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void userCallsHostWhoAcceptsTalksAndHangsUp() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        MainActivity main = home(server, 1001);
        // Baselines: user 1101 pays in gift_count and user 1001 earns in diamond.
        int gold = num(server.user(1101), "gift_count"), diamonds = num(server.user(1001), "diamond");
        // User 1101 places a call of type 1 to the signed-in user 1001, and the server pushes it
        // to the app.
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        RingRingActivity ring = started(main, RingRingActivity.class);
        assertTrue(AppDriver.texts(ring.getWindow().getDecorView()).contains("Omar"));
        AppDriver.touch(ring.findViewById(R.id.tv_accept));
        VideoChatViewActivity talk = started(ring, VideoChatViewActivity.class);
        // Status 1 is what the server records once the callee has accepted.
        assertTrue(AppDriver.idleUntil(() -> num(lastCall(server), "status") == 1));
        // The talk timer must reach 00:01 before hanging up.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(talk.getWindow().getDecorView()).contains("00:01")));
        AppDriver.touch(talk.findViewById(R.id.iv_cancel));
        PaymentActivity bill = started(talk, PaymentActivity.class);
        // Hanging up leaves status 2, and the bill screen opens.
        assertEquals(2, num(lastCall(server), "status"));
        assertEquals(gold - 60, num(server.user(1101), "gift_count"));
        // The 60 taken from the caller's gold equal the 60 diamonds the callee gains.
        assertEquals(diamonds + 60, num(server.user(1001), "diamond"));
        List<String> shown = AppDriver.texts(bill.getWindow().getDecorView());
        // On failure the message lists every shown text. The bill must show the server's call id
        // and the new diamond total, with a leading space.
        assertTrue(shown.toString(), shown.contains("Call ID: " + lastCall(server).get("id")) && shown.contains(" " + (diamonds + 60)));
    }

    /** The chat screen with that user, opened from the message list. */
    static ChatActivity chat(int uid, String name) {
        ChatUser target = new ChatUser();
        target.mId = uid;
        target.mNickname = name;
        // Only id and nickname go into the chat target's JSON.
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("jsonChatTarget", new Gson().toJson(target))).setup().get();
    }

    @Test
    public void callerHangsUpWhileHostRingsThenCallsOverHerChatScreen() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        MainActivity main = home(server, 1001);
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        RingRingActivity ring = started(main, RingRingActivity.class);
        // The caller hangs up on the call the server just recorded, before the ring screen is
        // answered.
        server.requestAs(1101, "/app/paycall/hang_up.php", Map.of("user_id", "1001", "call_id", String.valueOf(lastCall(server).get("id"))));
        assertTrue(AppDriver.idleUntil(ring::isFinishing));
        // The ring screen closes with the has_handup toast.
        assertEquals(ring.getString(R.string.has_handup), ShadowToast.getTextOfLatestToast());
        assertEquals(2, num(lastCall(server), "status"));
        // Over her chat screen the next call shows as the call dialog, with the caller's name and age.
        ChatActivity chat = chat(1101, "Omar");
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        // The call reaches the open chat screen as its mCallDialog, which shows the caller's name
        // and 30.
        assertTrue(AppDriver.texts(AppDriver.dialog(chat, "mCallDialog").getView()).containsAll(List.of("Omar", "30")));
    }

    @Test
    public void callerStopsWaitingWhenHostRefusesOrNeverAnswers() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        home(server, 1101);
        // Signed in as 1101 this time, so the app is now the caller to 1001.
        ChatActivity chat = chat(1001, "Amira");
        AppDriver.touch(chat.findViewById(R.id.btn_video));
        VideoChatViewActivity talk = started(chat, VideoChatViewActivity.class);
        // The screen's call id must be set and equal the server's newest call, which shows the
        // call request has been answered.
        assertTrue(AppDriver.idleUntil(() -> talk.getCall().getCallId() > 0 && talk.getCall().getCallId() == num(lastCall(server), "id")));
        assertEquals(1001, num(lastCall(server), "to"));
        // The callee refuses that call id, and the caller's talk screen must close with
        // has_refuse.
        server.requestAs(1001, "/app/paycall/refuse.php", Map.of("user_id", "1101", "call_id", String.valueOf(lastCall(server).get("id"))));
        assertTrue(AppDriver.idleUntil(talk::isFinishing));
        assertEquals(talk.getString(R.string.has_refuse), ShadowToast.getTextOfLatestToast());
        // Amira's phone is off: the call ends on the server when her ring screen would have given up.
        server.ringMillis = 1000;
        // With ringMillis at 1000 the server stops ringing after one second. The unanswered call
        // ends with status 3, and the talk screen closes.
        try {
            AppDriver.touch(chat.findViewById(R.id.btn_video));
            VideoChatViewActivity again = started(chat, VideoChatViewActivity.class);
            assertTrue(AppDriver.idleUntil(again::isFinishing));
            assertEquals(3, num(lastCall(server), "status"));
        } finally {
            // the class's other calls (on the same server) ring as long as the app's ring screen waits
            server.ringMillis = 60 * 1000;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ringRefusedBeforeTheCallersVideoArrivesPlaysNothing() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        MainActivity main = home(server, 1101);
        server.requestAs(1001, "/app/paycall/call.php", Map.of("user_id", "1101", "type", "1"));
        // the call came without a video of hers, so his ring asks user_info for the one she has
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field users = state.getType().getDeclaredField("users");
        users.setAccessible(true);
        Map<String, Object> amira = ((Map<Integer, Map<String, Object>>) users.get(state.get(server))).get(1001);
        amira.put("video_url", server.getFileDomain() + "/amira.mp4");
        try {
            // Requests counted before the ring, so the wait below detects the user_info request
            // this ring makes.
            int asked = server.received("/app/index/user_info.php").size();
            // he refuses at once, before the answer comes
            Intent[] rings = new Intent[1];
            // Only intents started from the main screen are read here, and the first one for
            // RingRingActivity is kept.
            assertTrue(AppDriver.idleUntil(() -> (rings[0] = shadowOf(main).getNextStartedActivity()) != null
                    && rings[0].getComponent() != null && rings[0].getComponent().getClassName().equals(RingRingActivity.class.getName())));
            // The ring screen is taken only to resume, without setup's visible step, and the
            // refusal comes straight after.
            RingRingActivity ring = Robolectric.buildActivity(RingRingActivity.class, rings[0]).create().start().resume().get();
            ring.findViewById(R.id.tv_refuse).performClick();
            // The user_info request still reaches the server after the refusal, so its answer
            // arrives once the ring is already refused.
            assertTrue(AppDriver.idleUntil(() -> server.received("/app/index/user_info.php").size() > asked));
            J29GoldRechargeTest.settle(1000);
            // Even after a second for that answer, the ring's video view must still be idle and
            // never start playing.
            assertEquals(BaseVideoView.STATE_IDLE, ((CacheVideoView) ring.findViewById(R.id.video_view)).getCurrentPlayState());
        } finally {
            // Removing the key restores user 1001's row for the class's other tests.
            amira.remove("video_url");
        }
    }

    @Test
    public void fileMd5KeepsItsLeadingZeroLikeMd5() throws Exception {
        // the call's native library patch is checked file by file against the server's 32-character md5s
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lib.so");
        Files.write(file.toPath(), "a".getBytes("UTF-8"));
        // The digest of "a" begins with a 0 digit. A hex conversion that dropped leading zeros
        // would give 31 characters and fail this comparison.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AppUtil.getFileMd5(file));
        // The file digest must match AppUtil.md5 on the same content.
        assertEquals(AppUtil.md5("a"), AppUtil.getFileMd5(file));
    }
}
