/*
 * Runs one voice call end to end under Robolectric: user 1101 opens the audio call screen for host
 * 1001, and the call's state lives in the StubServer that sign-in returns. A second RtcEngine
 * joins the same channel as the host, and the test then checks the timer, the screen layout, the
 * hang-up bill and the gold charged. The steps must run in this order, because each one waits for
 * the server or the main looper to reach the state the step before it set up.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.synenix.xy.activity.AudioChatViewActivity;
import com.synenix.xy.activity.PaymentActivity;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J25AudioCallTest {
    @Test
    public void userCallsHostByVoiceHostAnswersThenHangsUp() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // Gives every data source an empty MediaInfo, so any sound the call screen prepares on
        // ShadowMediaPlayer has media info to load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Granted up front so the screen's microphone permission check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Balance before the call, compared with the balance after billing at the end.
        int gold = J24VideoCallTest.num(server.user(1101), "gift_count");
        // The call the same-city list's voice button builds for an online host.
        AVideo host = new AVideo();
        host.setId("1001");
        host.setName("Amira");
        host.setSex(2);
        host.setAudioPrice(30);
        host.setVideoPrice(60);
        Call call = new Call();
        // A non-positive id means no server call exists yet; the wait below holds until the screen
        // reports a positive id.
        call.setCallId(-1);
        call.setAVideo(host);
        call.setType(2);
        AudioChatViewActivity talk = Robolectric.buildActivity(AudioChatViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioChatViewActivity.class).putExtra("CALL", call)).setup().get();
        // the app has the call's id once the server holds it
        assertTrue(AppDriver.idleUntil(() -> talk.getCallId() > 0 && J24VideoCallTest.num(J24VideoCallTest.lastCall(server), "to") == 1001));
        String callId = String.valueOf(J24VideoCallTest.lastCall(server).get("id"));
        // The host's app answers and joins the voice channel.
        server.requestAs(1001, "/app/paycall/answer.php", Map.of("user_id", "1101", "call_id", callId));
        // Joins channel "call<id>" as uid 1001, so the call screen sees a remote peer and starts
        // its timer.
        RtcEngine.create(RuntimeEnvironment.getApplication(), "host", new IRtcEngineEventHandler() { }).joinChannel("call" + callId, callId, "", 1001);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(talk.getWindow().getDecorView()).contains("00:01")));
        // her name shows at the top, the call controls and the hang-up button at the bottom, apart
        android.view.View top = talk.findViewById(R.id.layout_connecting);
        android.view.View icons = talk.findViewById(R.id.layout_icons);
        android.graphics.Rect name = new android.graphics.Rect();
        android.graphics.Rect controls = new android.graphics.Rect();
        android.graphics.Rect hangUp = new android.graphics.Rect();
        assertTrue(AppDriver.texts(top).contains("Amira"));
        assertTrue(top.getGlobalVisibleRect(name) && icons.getGlobalVisibleRect(controls) && talk.findViewById(R.id.iv_cancel).getGlobalVisibleRect(hangUp));
        // Top-to-bottom order is checked, and touching edges are allowed because of the <=
        // comparisons.
        assertTrue(name.bottom <= controls.top && controls.bottom <= hangUp.top);
        server.requestAs(1001, "/app/paycall/hang_up.php", Map.of("user_id", "1101", "call_id", callId));
        // Advances the main looper 6 s so the screen's delayed end-of-call handling runs and
        // starts the bill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        PaymentActivity bill = J24VideoCallTest.started(talk, PaymentActivity.class);
        // A call of a few seconds is billed as one minute at the audio price of 30, so a balance
        // of 500 would become 470.
        assertEquals(gold - 30, J24VideoCallTest.num(server.user(1101), "gift_count"));
        assertTrue(AppDriver.texts(bill.getWindow().getDecorView()).containsAll(java.util.List.of("Spend gold: 30", (gold - 30) + " gold")));
    }
}
