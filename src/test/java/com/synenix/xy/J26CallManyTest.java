/*
 * Covers a host calling many users at once through CallUtils.startCallMany, with type "2" for
 * voice and "1" for video, and a user answering by calling her back. Each test signs in as a host,
 * opens the home screen, starts the mass call and takes the screen it opened. userCallsBack then
 * places the return call through the stub server, waits until the host side has answered it, and
 * joins the channel with a second engine. The tests check prices, timers, status, a gift, the
 * rank, follow, hang-up and billing against server state, and one test shows host 1004 being
 * stopped before any mass call is sent.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synenix.xy.activity.AudioCallActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.PaymentActivity;
import com.synenix.xy.activity.VideoCallActivity;
import com.synenix.xy.util.CallUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J26CallManyTest {
    @Test
    public void hostVoiceCallsManyUserCallsBackHostAnswers() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        MainActivity main = J24VideoCallTest.home(server, 1001);
        // Baselines taken before acting, so the checks below compare deltas rather than absolute
        // counts.
        int masses = server.received("/app/paycall/call_mass.php").size(), diamonds = J24VideoCallTest.num(server.user(1001), "diamond");
        CallUtils.startCallMany(main, "2");
        AudioCallActivity wait = J24VideoCallTest.started(main, AudioCallActivity.class);
        // Exactly one new call_mass request.
        assertEquals(masses + 1, server.received("/app/paycall/call_mass.php").size());
        // the waiting screen asks her voice price a minute
        String price = String.format(wait.getString(R.string.minute_price), "30");
        assertEquals(price, ((TextView) AppDriver.shown(wait.findViewById(R.id.tv_before_price))).getText().toString());
        Map<String, Object> mass = J24VideoCallTest.lastCall(server);
        assertEquals(1101, J24VideoCallTest.num(mass, "to"));
        // Shows that the newest call row, addressed to user 1101, carries the mass-call flag set
        // to 1.
        assertEquals(1, J24VideoCallTest.num(mass, "call_mass"));
        // Omar answers the invitation by calling the host back; his stand-in engine joins the voice channel.
        String callId = userCallsBack(server, "2");
        // "00:01" on tv_time means the connected call's timer has started, which only happens
        // after the answer and the channel join.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(wait.findViewById(R.id.tv_time)).contains("00:01")));
        // Once connected, tv_price repeats the exact text the waiting screen showed.
        assertEquals(price, ((TextView) wait.findViewById(R.id.tv_price)).getText().toString());
        server.requestAs(1101, "/app/paycall/hang_up.php", Map.of("user_id", "1001", "call_id", callId));
        // Six seconds of main-looper time let the delayed end-of-call step open the bill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        PaymentActivity bill = J24VideoCallTest.started(wait, PaymentActivity.class);
        assertTrue(AppDriver.texts(bill.getWindow().getDecorView()).contains("Call ID: " + callId));
        // The host is credited 30 diamonds for the one billed voice minute.
        assertEquals(diamonds + 30, J24VideoCallTest.num(server.user(1001), "diamond"));
    }

    @Test
    public void hostVoiceCallsManyStatusReadsInACallOnceTheUserIsHeard() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        MainActivity main = J24VideoCallTest.home(server, 1001);
        CallUtils.startCallMany(main, "2");
        AudioCallActivity wait = J24VideoCallTest.started(main, AudioCallActivity.class);
        userCallsBack(server, "2");
        // his first voice frame is the call's roger: the status then reads "In a call"
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(wait.findViewById(com.zenvoza.meet.R.id.tv_status)).contains(wait.getString(R.string.on_calling))));
    }

    @Test
    public void hostVideoCallsManyUserCallsBackHostSeesHerShare() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        MainActivity main = J24VideoCallTest.home(server, 1001);
        CallUtils.startCallMany(main, "1");
        VideoCallActivity wait = J24VideoCallTest.started(main, VideoCallActivity.class);
        // The video waiting price is a leading space, then "60", then the minute_price1 suffix.
        assertEquals(" 60" + wait.getString(R.string.minute_price1), ((TextView) wait.findViewById(R.id.tv_before_price)).getText().toString());
        String callId = userCallsBack(server, "1");
        // Her price a minute times her share (answer.php's gift_divide_rate): 60 diamonds. (The call's own timer, not the waiting one.)
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(wait.findViewById(R.id.tv_time)).contains("00:01")));
        assertEquals(" 60" + wait.getString(R.string.minute_price1), ((TextView) wait.findViewById(R.id.tv_price)).getText().toString());
        // Omar sends her a rose: the gift marquee (fetched 7.5 s after the call joins) shows the line, and her income's rank shows him first
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1001", "gid", "1", "num", "1", "call_id", callId));
        // Eight seconds covers the 7.5 s delay before the marquee fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The expected marquee line comes from the same HTML resource, with its tags stripped
        // through Html.fromHtml(...).toString(), so only plain text is compared.
        String line = Html.fromHtml(wait.getString(R.string.text_present_trumpet, "Omar", "Amira", "Rose", "1")).toString();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(wait.findViewById(R.id.marqueeView)).contains(line)));
        AppDriver.touch(wait.findViewById(R.id.tv_present_income));
        View rank = AppDriver.dialog(wait, "RANK").getView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rank.findViewById(R.id.vp)).size() >= 2));
        // The first two texts in the rank pager are the position "1" and the sender's name.
        assertEquals(List.of("1", "Omar"), AppDriver.texts(rank.findViewById(R.id.vp)).subList(0, 2));
        // she follows him from the call screen, and hangs up once the first minute has passed
        assertTrue(AppDriver.texts(wait.getWindow().getDecorView()).containsAll(List.of("Omar", "Follow")));
        AppDriver.touch(wait.findViewById(R.id.tv_concern));
        // The follow request has to name user 1101 as user_id.
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/follow.php").stream().anyMatch(p -> "1101".equals(p.get("user_id")))));
        // 61 s pushes the call past its first minute, after which the hang-off tip is no longer
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(J11MainScreenTest.until(() -> !wait.findViewById(R.id.tv_hang_off_tips).isShown()));
        int hangUps = server.received("/app/paycall/hang_up.php").size();
        AppDriver.touch(wait.findViewById(R.id.iv_cancel));
        // One tap on cancel must send exactly one more hang_up request.
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/paycall/hang_up.php").size() == hangUps + 1));
    }

    @Test
    public void hostWithNoVideoIsAskedToPublishOneFirst() throws Exception {
        StubServer server = AppDriver.signIn(1004);
        MainActivity main = J24VideoCallTest.home(server, 1004);
        int masses = server.received("/app/paycall/call_mass.php").size();
        CallUtils.startCallMany(main, "1");
        ViewGroup screen = main.findViewById(android.R.id.content);
        // The publish prompt is taken as the newest child added to the content frame.
        View tips = screen.getChildAt(screen.getChildCount() - 1);
        assertEquals(main.getString(R.string.post_video_tips_content), ((TextView) tips.findViewById(R.id.tv_layout_open_function_tips_pop_content)).getText().toString());
        assertEquals(main.getString(R.string.publish), ((TextView) tips.findViewById(R.id.tv_layout_open_function_tips_pop_enable)).getText().toString());
        // An unchanged count shows that no mass call went out for host 1004.
        assertEquals(masses, server.received("/app/paycall/call_mass.php").size());
    }

    /** Omar calls the host back (type 1 video, 2 voice); once she answers, his stand-in engine joins the channel. */
    private static String userCallsBack(StubServer server, String type) throws Exception {
        // User 1101 calls host 1001 with the given type.
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", type));
        String callId = String.valueOf(J24VideoCallTest.lastCall(server).get("id"));
        // Status 1 on the newest call row means the host's waiting screen has answered it.
        assertTrue(AppDriver.idleUntil(() -> J24VideoCallTest.num(J24VideoCallTest.lastCall(server), "status") == 1));
        // Joins channel "call<id>" as uid 1101, the same channel name the host's screen uses.
        RtcEngine.create(RuntimeEnvironment.getApplication(), "user", new IRtcEngineEventHandler() { }).joinChannel("call" + callId, callId, "", 1101);
        return callId;
    }
}
