package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.activity.UserAlbumActivity;
import com.synenix.xy.activity.UserDetailGalleryActivity;
import com.synenix.xy.activity.UserVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J15UserProfileTest {
    @Test
    public void openHostProfileFollowAndSayHi() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("USER_ID", "1001");
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Amira")));
        assertTrue(AppDriver.texts(root).contains(page.getString(R.string.user_info_album_title) + "(2)"));
        // her name and the say-hello and call buttons show; the pages (album, videos) end above the buttons
        View bar = page.findViewById(R.id.ll_parent_btn);
        assertTrue(page.findViewById(R.id.tv_user_nick).getWidth() > 0);
        assertTrue(AppDriver.texts(bar).containsAll(List.of(page.getString(R.string.say_hello), page.getString(R.string.video_call))));
        android.graphics.Rect pages = new android.graphics.Rect();
        android.graphics.Rect buttons = new android.graphics.Rect();
        assertTrue(page.findViewById(R.id.vp_user_details).getGlobalVisibleRect(pages) && bar.getGlobalVisibleRect(buttons));
        assertTrue(pages.bottom <= buttons.top);

        page.findViewById(R.id.tv_follow).performClick();
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.tv_follow).isSelected()));
        assertEquals("concern", server.received("/app/user/follow.php").get(0).get("action"));

        page.findViewById(R.id.btn_send_message).performClick();
        assertTrue(AppDriver.idleUntil(() -> messages(server).size() == 1));
        assertEquals(1001, ((Number) messages(server).get(0).get("to")).intValue());
        assertEquals(1, ((Number) messages(server).get(0).get("content_type")).intValue());

        // her album page lists both photos; the second, paid one opens in the gallery
        ((View) J12HomeListsTest.withText(root, page.getString(R.string.user_info_album_title) + "(2)").getParent()).findViewById(R.id.v_close_2_me_click).performClick();
        UserAlbumActivity album = J24VideoCallTest.started(page, UserAlbumActivity.class);
        RecyclerView photos = album.findViewById(R.id.recyclerView);
        assertTrue(drawn(photos, 2));
        photos.getChildAt(1).performClick();
        UserDetailGalleryActivity gallery = J24VideoCallTest.started(album, UserDetailGalleryActivity.class);
        assertTrue(AppDriver.texts(gallery.getWindow().getDecorView()).containsAll(List.of("2/2", "Amira")));
        // her videos page lists her video with its views count
        ((View) J12HomeListsTest.withText(root, page.getString(R.string.user_info_video_title) + "(1)").getParent()).findViewById(R.id.v_close_2_me_click).performClick();
        RecyclerView videos = J24VideoCallTest.started(page, UserVideoActivity.class).findViewById(R.id.recyclerView);
        assertTrue(drawn(videos, 1));
        assertEquals(List.of("0"), AppDriver.texts(videos.getChildAt(0)));
    }

    @Test
    public void callingAnOnlineHostFromHerProfileStartsTheCall() throws Exception {
        StubServer server = AppDriver.server();
        // Omar is a VIP (a paid call needs one): his subscription order is paid.
        Map<?, ?> order = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) server.requestAs(1101, "/app/pay/inner_pay_order.php", Map.of("consume_type", "11"))).get("data")).get("msg");
        assertTrue(server.completeOrder(String.valueOf(order.get("order_id"))));
        AppDriver.signIn(1101);
        // Amira's phone is online: its socket has logged in.
        String session = String.valueOf(server.loginAs(1001).get("session_id"));
        WebSocket amira = new WebSocketFactory().createSocket(server.getWsUrl()).connect();
        amira.sendText("{\"event\":\"login\",\"uid\":1001,\"session_id\":\"" + session + "\"}");
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(1001)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("USER_ID", "1001");
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page.getWindow().getDecorView()).contains("Amira")));
        page.findViewById(R.id.btn_video).performClick();
        VideoChatViewActivity talk = J24VideoCallTest.started(page, VideoChatViewActivity.class);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/paycall/call.php").size() == 1));
        assertEquals(1001, J24VideoCallTest.num(J24VideoCallTest.lastCall(server), "to"));
        assertTrue(AppDriver.texts(talk.getWindow().getDecorView()).contains("Amira"));
        amira.disconnect();
    }

    /** Lets frames pass until the list has drawn this many rows. */
    private static boolean drawn(RecyclerView list, int rows) {
        return AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == rows;
        });
    }

    private static List<Map<String, Object>> messages(StubServer server) {
        try {
            return server.rows("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
