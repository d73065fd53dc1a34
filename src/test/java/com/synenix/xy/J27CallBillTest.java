/*
 * Checks the bill screen that ends a call. It is opened directly with the extras the call screen
 * passes, after a real call row is created on the stub server so the follow and rating requests
 * refer to a call id the server knows. The test then taps follow and submit, and reads the follows
 * and evaluations tables to confirm what was stored.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.synenix.xy.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J27CallBillTest {
    @Test
    public void userFollowsAndRatesHostOnTheBill() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        J24VideoCallTest.home(server, 1101);
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        // The follows count is a baseline, so the follow is checked as exactly one new row.
        int callId = J24VideoCallTest.num(J24VideoCallTest.lastCall(server), "id"), follows = server.rows("follows").size();
        // The bill as the call screen opens it after the hang-up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("nickName", "Amira")
                .putExtra("anchorId", "1001").putExtra("callId", callId).putExtra("totalTime", 65).putExtra("priceS", 60)
                .putExtra("amountS", 120).putExtra("accountS", 380).putExtra("isConcern", 0);
        PaymentActivity bill = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertTrue(AppDriver.texts(bill.getWindow().getDecorView()).containsAll(java.util.List.of("Call duration: 01:05", "Spend gold: 120", "Friendly")));
        AppDriver.touch(bill.findViewById(R.id.iv_follow));
        // rows() can throw, so any exception counts as "not yet" and polling continues.
        assertTrue(AppDriver.idleUntil(() -> {
            try {
                return server.rows("follows").size() == follows + 1;
            } catch (Exception e) {
                return false;
            }
        }));
        AppDriver.touch(bill.findViewById(R.id.tv_commit));
        // Submitting the rating finishes the activity, so finishing marks the end of the submit.
        assertTrue(AppDriver.idleUntil(bill::isFinishing));
        Map<String, Object> rating = server.rows("evaluations").get(server.rows("evaluations").size() - 1);
        assertEquals(1001, J24VideoCallTest.num(rating, "to"));
        assertEquals(callId, J24VideoCallTest.num(rating, "call_id"));
        // eId is a comma-separated list of the chosen tag ids, and two are expected.
        assertEquals(2, String.valueOf(rating.get("eId")).split(",").length);
    }
}
