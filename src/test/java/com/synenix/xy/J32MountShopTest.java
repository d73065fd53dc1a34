package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cj.lib.app.http.HttpClient;
import com.synenix.xy.activity.DriveMallActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.activity.MyDrivesActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.adatper.DriveMallAdapter;
import com.synenix.xy.bean.DriveMall;
import com.synenix.xy.fragment.DriveMallDialog;
import com.synenix.xy.fragment.FansOrFollowedList;
import com.synenix.xy.fragment.SendDriveDialog;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J32MountShopTest {
    private static List<Map<String, Object>> goods(StubServer server) {
        try {
            return server.rows("goods");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void buyOneDaySportsCarThenUseIt() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        DriveMallActivity mall = Robolectric.buildActivity(DriveMallActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.gvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        laidOut(grid);
        assertTrue(AppDriver.idleUntil(() -> List.of("Sports car", "100", "1", "Try").equals(AppDriver.texts(grid.getChildAt(0)))));
        // Omar follows Amira: the send-mount dialog's first page lists her row.
        server.requestAs(1101, "/app/user/follow.php", Map.of("user_id", "1001", "action", "concern"));
        mall.findViewById(R.id.tv_give).performClick();
        DialogFragment send = AppDriver.dialog(mall, SendDriveDialog.class.getName());
        View follows = send.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FansOrFollowedList).findFirst().get().getView();
        ListView followList = ((PullToRefreshListView) follows.findViewById(R.id.lvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> followList.getAdapter() != null && followList.getAdapter().getCount() > 1));
        laidOut(followList);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(followList).contains("Amira")));
        send.getView().findViewById(R.id.header_img_btn_back).performClick();
        assertTrue(AppDriver.idleUntil(() -> send.getDialog() == null));
        grid.performItemClick(null, 0, 0);
        mall.findViewById(R.id.tv_buy).performClick();
        AppDriver.dialog(mall, DriveMallDialog.class.getName()).getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppDriver.idleUntil(() -> goods(server).size() == 1));
        assertEquals(21, ((Number) goods(server).get(0).get("mall_id")).intValue());
        assertEquals(400, ((Number) server.user(1101).get("gift_count")).intValue());
        assertTrue(AppDriver.idleUntil(() -> AppUser.getInstance().getUser().getGiftCount() == 400));

        mall.findViewById(R.id.tvMyDrive).performClick();
        Activity mine = AppDriver.next(mall, MyDrivesActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        laidOut(list);
        View row = list.getChildAt(1);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(row).containsAll(List.of("Sports car", "1", "100", "Use"))));
        row.findViewById(R.id.tvUse).performClick();
        assertTrue(AppDriver.idleUntil(() -> ((Number) goods(server).get(0).get("use")).intValue() == 1));
        // buying it again renews the same car: one more day on it, no second row
        long expire = ((Number) goods(server).get(0).get("expire")).longValue();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tvBuyAgain).performClick();
        AppDriver.dialog((MyDrivesActivity) mine, DriveMallDialog.class.getName()).getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppDriver.idleUntil(() -> ((Number) server.user(1101).get("gift_count")).intValue() == 300));
        assertEquals(1, goods(server).size());
        assertEquals(expire + 86400, ((Number) goods(server).get(0).get("expire")).longValue());
        // riding it, Omar calls Amira: her ring screen plays his mount with his name
        AppDriver.signIn(1001);
        MainActivity main = J24VideoCallTest.home(server, 1001);
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        RingRingActivity ring = J24VideoCallTest.started(main, RingRingActivity.class);
        assertTrue(AppDriver.idleUntil(() -> ring.getString(R.string.mount_enter, "Omar", "Sports car").equals(((TextView) ring.findViewById(R.id.tv_mount_name)).getText().toString())));
        ring.findViewById(R.id.tv_refuse).performClick();
    }

    @Test
    public void sevenDayYachtBeyondGoldOpensRecharge() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        int gold = ((Number) server.user(1101).get("gift_count")).intValue();
        DriveMallActivity mall = Robolectric.buildActivity(DriveMallActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.gvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        laidOut(grid);
        grid.getChildAt(1).findViewById(R.id.ivDays).performClick();
        PopupWindow days = org.robolectric.Shadows.shadowOf(mall.getApplication()).getLatestPopupWindow();
        ViewGroup options = days.getContentView().findViewById(R.id.llItems);
        assertTrue(AppDriver.idleUntil(() -> List.of("7", "3500").equals(AppDriver.texts(options.getChildAt(1)))));
        options.getChildAt(1).performClick();
        grid.performItemClick(null, 1, 1);
        mall.findViewById(R.id.tv_buy).performClick();
        AppDriver.dialog(mall, DriveMallDialog.class.getName()).getView().findViewById(R.id.tvConfirm).performClick();
        AppDriver.next(mall, MembershipActivity.class);
        assertEquals("7", server.received("/app/mall/purchase.php").get(server.received("/app/mall/purchase.php").size() - 1).get("days"));
        assertEquals(gold, ((Number) server.user(1101).get("gift_count")).intValue());
    }

    @Test
    public void mountAnimationsAreOnTheFileHost() throws Exception {
        AppDriver.signIn(1101);
        DriveMallActivity mall = Robolectric.buildActivity(DriveMallActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.gvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // the animation the shop preloads for each mount is a file the file host holds
        for (DriveMall mount : ((DriveMallAdapter) grid.getAdapter()).getData()) {
            try (Response file = HttpClient.create(10000).getClient().newCall(new Request.Builder().url(mount.getDynamic_url()).build()).execute()) {
                assertEquals(200, file.code());
                assertTrue(file.body().bytes().length > 0);
            }
        }
    }
}
