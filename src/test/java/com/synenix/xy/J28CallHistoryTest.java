/*
 * Places a video call and hangs it up at once through the app's own HTTP helper, then opens the
 * call log and checks the list row at position 1 for that call. The hang-up is sent from inside
 * the call response's callback because it needs the call_id the server returns.
 */
package com.synenix.xy;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.activity.CallLogActivity;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J28CallHistoryTest {
    @Test
    public void endedVideoCallShowsInHistory() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // A video call to Amira that Omar hangs up before she answers, with the calls the call engine makes.
        AsyncHttpHelper.RequestParams call = new AsyncHttpHelper.RequestParams();
        call.put("user_id", "1001");
        call.put("type", "1");
        AppAsyncHttpHelper.httpsGet("/app/paycall/call.php", call, (ok, response) -> {
            AsyncHttpHelper.RequestParams hangUp = new AsyncHttpHelper.RequestParams();
            // The call_id is read from the response's "data" object, and the hang-up sends that
            // id.
            hangUp.put("call_id", response.optJSONObject("data").optString("call_id"));
            AppAsyncHttpHelper.httpsGet("/app/paycall/hang_up.php", hangUp, (ok2, response2) -> { });
        });
        // Waits until the hang-up has reached the server before the log is opened.
        assertTrue(AppDriver.idleUntil(() -> !server.received("/app/paycall/hang_up.php").isEmpty()));

        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) log.findViewById(R.id.ptr_call_list)).getRefreshableView();
        // The log is expected to hold two entries, and the call is read from position 1.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
        List<String> row = AppDriver.texts(list.getAdapter().getView(1, null, list));
        // The duration is "00:00" because the call was never answered; the row's texts are used as
        // the failure message.
        assertTrue(row.toString(), row.containsAll(List.of("Amira", "1001", log.getString(R.string.video_call), "00:00")));
    }
}
