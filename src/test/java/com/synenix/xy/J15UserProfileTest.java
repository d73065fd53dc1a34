package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.synenix.xy.activity.ReceivedGiftActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.activity.TopFansActivity;
import com.synenix.xy.activity.UserAlbumActivity;
import com.synenix.xy.activity.UserDetailGalleryActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.activity.UserVideoActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.UserDetailsInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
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

        AppDriver.touch(page.findViewById(R.id.tv_follow));
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.tv_follow).isSelected()));
        assertEquals("concern", server.received("/app/user/follow.php").get(0).get("action"));

        AppDriver.touch(page.findViewById(R.id.btn_send_message));
        assertTrue(AppDriver.idleUntil(() -> rows(server, "messages").size() == 1));
        assertEquals(1001, ((Number) rows(server, "messages").get(0).get("to")).intValue());
        assertEquals(1, ((Number) rows(server, "messages").get(0).get("content_type")).intValue());

        // her videos page lists her video with its views count
        // the row under its title (its clear cover v_close_2_me_click takes the touch), below the header he swipes up
        swipeUp(page);
        AppDriver.touch((View) J12HomeListsTest.withText(root, page.getString(R.string.user_info_video_title) + "(1)").getParent());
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
        AppDriver.touch(page.findViewById(R.id.btn_video));
        VideoChatViewActivity talk = J24VideoCallTest.started(page, VideoChatViewActivity.class);
        // the server notes a request before it answers: wait for the call it stores
        boolean stored = AppDriver.idleUntil(() -> server.received("/app/paycall/call.php").size() == 1 && !rows(server, "calls").isEmpty());
        assertTrue("call.php asked " + server.received("/app/paycall/call.php") + ", calls " + rows(server, "calls") + ", screen " + talk
                + ", his gold " + server.user(1101).get("gift_count") + ", session " + server.user(1101).get("session_id"), stored);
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

    @Test
    @SuppressWarnings("unchecked")
    public void vipUnlocksHerPaidPhotoAndSeesHerFans() throws Exception {
        StubServer server = AppDriver.server();
        // paid photos are for VIPs: Omar's subscription is paid; he has sent Amira a rose; then the app starts
        Map<?, ?> order = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) server.requestAs(1101, "/app/pay/inner_pay_order.php", Map.of("consume_type", "11"))).get("data")).get("msg");
        assertTrue(server.completeOrder(String.valueOf(order.get("order_id"))));
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1001", "gid", "1", "num", "1"));
        // and has called her Funny and Kind
        server.requestAs(1101, "/app/paycall/call_evaluate.php", Map.of("anchor_id", "1001", "eId", "2,3"));
        // (the main screen is not created: its socket would stay signed in for the next test)
        SplashActivity splash = AppDriver.splashSignedIn(1101);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null));
        int gold = ((Number) server.user(1101).get("gift_count")).intValue();
        UserDetailsActivity page = profile();
        assertEquals(View.VISIBLE, lock(page, 1));

        // her album page lists both photos; the second, paid one opens in the gallery, which charges for it once
        AppDriver.touch((View) J12HomeListsTest.withText(page.getWindow().getDecorView(), page.getString(R.string.user_info_album_title) + "(2)").getParent());
        UserAlbumActivity album = J24VideoCallTest.started(page, UserAlbumActivity.class);
        RecyclerView photos = album.findViewById(R.id.recyclerView);
        assertTrue(drawn(photos, 2));
        AppDriver.touch(photos.getChildAt(1));
        UserDetailGalleryActivity gallery = J24VideoCallTest.started(album, UserDetailGalleryActivity.class);
        assertTrue(AppDriver.texts(gallery.getWindow().getDecorView()).containsAll(List.of("2/2", "Amira")));
        assertTrue(AppDriver.idleUntil(() -> ((List<AlbumRobot>) gallery.getIntent().getSerializableExtra("album")).get(1).getIs_recommend() == 0));
        assertEquals(gold - 20, ((Number) server.user(1101).get("gift_count")).intValue());
        gallery.onBackPressed();
        assertEquals(0, ((List<AlbumRobot>) shadowOf(gallery).getResultIntent().getSerializableExtra("resultAlbum")).get(1).getIs_recommend());
        // opened again, her profile shows the photo free; it was charged once
        assertEquals(View.GONE, lock(profile(), 1));
        assertEquals(1, server.received("/app/paycall/charge.php").size());

        // her fans: the week and all-time tabs list Omar
        ((RecyclerView) page.findViewById(com.zenvoza.meet.R.id.recycler_view)).scrollToPosition(2);
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.flyt_contribution) != null));
        // her fans and impressions row shows her one fan's head and her labels, each once
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.flyt_contribution)).getChildCount());
        assertEquals(List.of("Funny", "Kind"), AppDriver.texts(page.findViewById(R.id.llyt_feature)));
        swipeUp(page);
        // her received gifts row (its clear cover v_received_gift_click takes the touch) opens their page
        AppDriver.touch(page.findViewById(R.id.tv_gift_text));
        assertTrue(J24VideoCallTest.started(page, ReceivedGiftActivity.class) != null);
        AppDriver.touch((View) page.findViewById(R.id.flyt_contribution).getParent());
        TopFansActivity fans = J24VideoCallTest.started(page, TopFansActivity.class);
        ViewPager tabs = fans.findViewById(R.id.vp_intimate_rank);
        assertTrue(AppDriver.idleUntil(() -> tabs.getAdapter() != null && tabs.getCurrentItem() == 1));
        for (int tab : new int[]{1, 2}) {
            AppDriver.touch(fans.findViewById(tab == 1 ? R.id.tv_week : R.id.tv_all));
            Fragment shown = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(tab);
            assertTrue(AppDriver.idleUntil(() -> shown.getView() != null && AppDriver.texts(shown.getView()).contains("Omar")));
        }
    }

    /** Amira's profile, once it shows her. */
    private static UserDetailsActivity profile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("USER_ID", "1001");
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page.getWindow().getDecorView()).contains(page.getString(R.string.user_info_album_title) + "(2)")));
        return page;
    }

    /** The visibility of the lock on that photo of the profile's album row. */
    private static int lock(UserDetailsActivity page, int photo) {
        View row = (View) J12HomeListsTest.withText(page.getWindow().getDecorView(), page.getString(R.string.user_info_album_title) + "(2)").getParent();
        GridView grid = row.findViewById(R.id.gv_close_2_me);
        return grid.getAdapter().getView(photo, null, grid).findViewById(R.id.imgv_lock).getVisibility();
    }

    private static List<Map<String, Object>> rows(StubServer server, String name) {
        try {
            return server.rows(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Swipes the profile's header up, as he does to reach the rows under it. */
    private static void swipeUp(UserDetailsActivity page) {
        ((AppBarLayout) page.findViewById(R.id.app_bar)).setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumOpenedOfflineShowsHerFirstPageOnLoadMore() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        UserDetailsInfo amira = new Gson().fromJson("{\"id\":1001,\"nickname\":\"Amira\"}", UserDetailsInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAlbumActivity.class)
                .putExtra("param_user_details_info", new UserCallBean("{\"msg\":{\"id\":\"1001\"}}", amira));
        // her album opens while the network is down: its first load fails
        AsyncHttpHelper.getInstance().setReleaseServerUrl("127.0.0.1:1");
        UserAlbumActivity album = Robolectric.buildActivity(UserAlbumActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = album.findViewById(R.id.refreshLayout);
        assertTrue(AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return album.getString(R.string.network_err).equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None;
        }));
        // back online, he drags the page up for more: her first page, both photos, shows
        AsyncHttpHelper.getInstance().setReleaseServerUrl(server.getServerUrl());
        for (int i = 0; i < 8; i++) {
            refresh.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 540, 1500 - i * 120, 0));
        }
        assertTrue(drawn(album.findViewById(R.id.recyclerView), 2));
    }

    @Test
    public void albumOpensWithoutHerDetails() throws Exception {
        AppDriver.signIn(1101);
        UserDetailsInfo amira = new Gson().fromJson("{\"id\":1001,\"nickname\":\"Amira\"}", UserDetailsInfo.class);
        // started with no user at all, and with details that lack their "msg" part
        for (Intent intent : List.of(new Intent(RuntimeEnvironment.getApplication(), UserAlbumActivity.class),
                new Intent(RuntimeEnvironment.getApplication(), UserAlbumActivity.class).putExtra("param_user_details_info", new UserCallBean("{}", amira)))) {
            UserAlbumActivity album = Robolectric.buildActivity(UserAlbumActivity.class, intent).setup().get();
            assertTrue(album.findViewById(R.id.recyclerView) != null);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingHerAlbumBeforeItsFailedAnswerKeepsTheAppRunning() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        UserDetailsInfo amira = new Gson().fromJson("{\"id\":1001,\"nickname\":\"Amira\"}", UserDetailsInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAlbumActivity.class)
                .putExtra("param_user_details_info", new UserCallBean("{\"msg\":{\"id\":\"1001\"}}", amira));
        // a server that takes the album request and has not answered when he goes back; then the line drops
        int port;
        try (ServerSocket silent = new ServerSocket(0)) {
            port = silent.getLocalPort();
            AsyncHttpHelper.getInstance().setReleaseServerUrl("127.0.0.1:" + port);
            ActivityController<UserAlbumActivity> album = Robolectric.buildActivity(UserAlbumActivity.class, intent).setup();
            SmartRefreshLayout refresh = album.get().findViewById(R.id.refreshLayout);
            assertTrue(AppDriver.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return refresh.getState() == RefreshState.Refreshing;
            }));
            album.pause().stop().destroy();
        }
        AsyncHttpHelper.getInstance().setReleaseServerUrl(server.getServerUrl());
        Field calls = AsyncHttpHelper.class.getDeclaredField("activeCalls");
        calls.setAccessible(true);
        Set<Call> open = (Set<Call>) calls.get(AsyncHttpHelper.getInstance());
        // the failed answer comes back to the closed page
        assertTrue(AppDriver.idleUntil(() -> open.stream().noneMatch(call -> call.request().url().port() == port)));
    }
}
