/*
 * Exercises the mount shop against the stub server. It covers listing the two mounts, buying,
 * using, cancelling and renewing one, and opening the send dialog on the follow list. It also
 * covers a day count that costs more gold than the user holds, fetching each mount's animation
 * file, and keeping the buy and send dialogs across activity recreation. Stored state is read back
 * from the goods table and the user rows, so each test checks both the screen and the server data.
 * The first test ends with the buyer calling host 1001 so that his mount is announced on her ring
 * screen.
 */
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
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J32MountShopTest {
    /**
     * Wraps the checked exception from rows so the helper can be called from the condition lambdas
     * below.
     */
    private static List<Map<String, Object>> goods(StubServer server) {
        try {
            return server.rows("goods");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void buyOneDaySportsCarThenUseIt() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        DriveMallActivity mall = Robolectric.buildActivity(DriveMallActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.gvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 2));
        // The first cell lists name, price, day count and the Try button in that order; comparing
        // whole lists also rules out any extra text.
        assertTrue(AppDriver.idleUntil(() -> List.of("Sports car", "100", "1", "Try").equals(AppDriver.texts(grid.getChildAt(0)))));
        // Omar follows Amira: the send-mount dialog's first page lists her row.
        server.requestAs(1101, "/app/user/follow.php", Map.of("user_id", "1001", "action", "concern"));
        AppDriver.touch(mall.findViewById(R.id.tv_give));
        DialogFragment send = AppDriver.dialog(mall, SendDriveDialog.class.getName());
        View follows = send.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FansOrFollowedList).findFirst().get().getView();
        ListView followList = ((PullToRefreshListView) follows.findViewById(R.id.lvDrive)).getRefreshableView();
        // The adapter can be null until the list loads, so it is checked before its count.
        assertTrue(AppDriver.idleUntil(() -> followList.getAdapter() != null && followList.getAdapter().getCount() > 1));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(followList).contains("Amira")));
        AppDriver.touch(send.getView().findViewById(R.id.header_img_btn_back));
        // The send dialog has to be gone before the buy flow starts on the grid underneath it.
        assertTrue(AppDriver.idleUntil(() -> send.getDialog() == null));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.touch(mall.findViewById(R.id.tv_buy));
        AppDriver.touch(AppDriver.dialog(mall, DriveMallDialog.class.getName()).getView().findViewById(R.id.tvConfirm));
        // One goods row means the purchase was stored; mall_id 21 ties it to the first grid item,
        // and gift_count 400 is the balance after its price of 100.
        assertTrue(AppDriver.idleUntil(() -> goods(server).size() == 1));
        assertEquals(21, ((Number) goods(server).get(0).get("mall_id")).intValue());
        assertEquals(400, ((Number) server.user(1101).get("gift_count")).intValue());
        // The client's cached user has to show the new balance as well, not just the server row.
        assertTrue(AppDriver.idleUntil(() -> AppUser.getInstance().getUser().getGiftCount() == 400));

        AppDriver.touch(mall.findViewById(R.id.tvMyDrive));
        Activity mine = AppDriver.next(mall, MyDrivesActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.lvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2));
        // The bought car shows as the second of the list's two children.
        View row = list.getChildAt(1);
        TextView use = row.findViewById(R.id.tvUse);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(row).containsAll(List.of("Sports car", "1", "100", "Use"))));
        // the row's button follows the car's use: Cancel while riding it, Use again once turned off
        AppDriver.touch(use);
        assertTrue(AppDriver.idleUntil(() -> "Cancel".equals(use.getText().toString())));
        // Each press toggles the goods row's use flag, 1 after Use and 0 after Cancel; the third
        // press, through performClick, leaves the car in use for the call at the end.
        assertEquals(1, ((Number) goods(server).get(0).get("use")).intValue());
        AppDriver.touch(use);
        assertTrue(AppDriver.idleUntil(() -> "Use".equals(use.getText().toString())));
        assertEquals(0, ((Number) goods(server).get(0).get("use")).intValue());
        use.performClick();
        assertTrue(AppDriver.idleUntil(() -> "Cancel".equals(use.getText().toString())));
        // buying it again renews the same car: one more day on its countdown, no second row
        long expire = ((Number) goods(server).get(0).get("expire")).longValue();
        // The countdown is read by position as the row's fifth child. A 1-day car shows 23 or 24
        // hours and, after renewal, 47 or 48, depending on the seconds already elapsed.
        TextView countdown = (TextView) ((ViewGroup) row).getChildAt(4);
        assertTrue(countdown.getText().toString().matches("2[34]:\\d\\d:\\d\\d"));
        AppDriver.touch(row.findViewById(R.id.tvBuyAgain));
        AppDriver.touch(AppDriver.dialog((MyDrivesActivity) mine, DriveMallDialog.class.getName()).getView().findViewById(R.id.tvConfirm));
        assertTrue(AppDriver.idleUntil(() -> countdown.getText().toString().matches("4[78]:\\d\\d:\\d\\d")));
        // Renewal charges the same 100 again (400 to 300) and adds 86400 seconds, one day, to the
        // existing expire instead of inserting a second goods row.
        assertEquals(300, ((Number) server.user(1101).get("gift_count")).intValue());
        assertEquals(1, goods(server).size());
        assertEquals(expire + 86400, ((Number) goods(server).get(0).get("expire")).longValue());
        // riding it, Omar calls Amira: her ring screen plays his mount with his name
        AppDriver.signIn(1001);
        MainActivity main = J24VideoCallTest.home(server, 1001);
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1001", "type", "1"));
        RingRingActivity ring = J24VideoCallTest.started(main, RingRingActivity.class);
        // The expected text is built from the app's own mount_enter format with the caller's name
        // and mount, so the check holds whatever the wording of the format.
        assertTrue(AppDriver.idleUntil(() -> ring.getString(R.string.mount_enter, "Omar", "Sports car").equals(((TextView) ring.findViewById(R.id.tv_mount_name)).getText().toString())));
        ring.findViewById(R.id.tv_refuse).performClick();
    }

    @Test
    public void sevenDayYachtBeyondGoldOpensRecharge() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The balance is read before the attempt and must be unchanged at the end, because a
        // purchase beyond it opens MembershipActivity instead of charging.
        int gold = ((Number) server.user(1101).get("gift_count")).intValue();
        DriveMallActivity mall = Robolectric.buildActivity(DriveMallActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.gvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 2));
        // The yacht is the second grid cell and starts at 1 day.
        TextView yachtDays = grid.getChildAt(1).findViewById(R.id.ivDays);
        assertEquals("1", yachtDays.getText().toString());
        AppDriver.touch(yachtDays);
        PopupWindow days = org.robolectric.Shadows.shadowOf(mall.getApplication()).getLatestPopupWindow();
        ViewGroup options = days.getContentView().findViewById(R.id.llItems);
        // The day popup's second option is 7 days at 3500; tapping it has to update both the day
        // text and the price in the cell.
        assertTrue(AppDriver.idleUntil(() -> List.of("7", "3500").equals(AppDriver.texts(options.getChildAt(1)))));
        // the rows (30dp each) fit the popup with its 15dp foot below them
        assertTrue(options.getBottom() < days.getHeight());
        AppDriver.touch(options.getChildAt(1));
        assertTrue(AppDriver.idleUntil(() -> "7".equals(yachtDays.getText().toString())));
        assertEquals(List.of("Yacht", "3500", "7", "Try"), AppDriver.texts(grid.getChildAt(1)));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Clicking the yacht must move the selection off the car, so that the buy dialog acts on
        // the yacht.
        assertTrue(AppDriver.idleUntil(() -> grid.getChildAt(1).isSelected() && !grid.getChildAt(0).isSelected()));
        AppDriver.touch(mall.findViewById(R.id.tv_buy));
        AppDriver.touch(AppDriver.dialog(mall, DriveMallDialog.class.getName()).getView().findViewById(R.id.tvConfirm));
        AppDriver.next(mall, MembershipActivity.class);
        // The last purchase request carries days as the string 7, so the chosen count reached the
        // server even though no gold was taken.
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
            // Each mount's dynamic URL is fetched with the app's own HTTP client;
            // try-with-resources closes the response, and the file must answer 200 with a
            // non-empty body.
            try (Response file = HttpClient.create(10000).getClient().newCall(new Request.Builder().url(mount.getDynamic_url()).build()).execute()) {
                assertEquals(200, file.code());
                assertTrue(file.body().bytes().length > 0);
            }
        }
    }

    @Test
    public void mountDialogsStayThroughARotation() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        server.requestAs(1101, "/app/user/follow.php", Map.of("user_id", "1001", "action", "concern"));
        // Keeping the ActivityController makes recreate possible; after each recreate, shop.get()
        // returns the new activity, so views are looked up again instead of reused.
        ActivityController<DriveMallActivity> shop = Robolectric.buildActivity(DriveMallActivity.class).setup();
        GridView grid = ((PullToRefreshGridView) shop.get().findViewById(R.id.gvDrive)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 2));
        // the phone turns while the buy dialog shows: it comes back with its title
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.touch(shop.get().findViewById(R.id.tv_buy));
        // The title is captured before recreate so that the restored dialog can be compared with
        // it.
        String title = ((TextView) AppDriver.dialog(shop.get(), DriveMallDialog.class.getName()).getView().findViewById(R.id.tvTitle)).getText().toString();
        shop.recreate();
        DialogFragment buy = AppDriver.dialog(shop.get(), DriveMallDialog.class.getName());
        assertEquals(title, ((TextView) buy.getView().findViewById(R.id.tvTitle)).getText().toString());
        // Cancelling the buy dialog leaves only the send dialog open for the second recreate.
        AppDriver.touch(buy.getView().findViewById(R.id.tvCancel));
        // and again while the send dialog shows: it comes back with its follow list
        AppDriver.touch(shop.get().findViewById(R.id.tv_give));
        AppDriver.dialog(shop.get(), SendDriveDialog.class.getName());
        shop.recreate();
        DialogFragment send = AppDriver.dialog(shop.get(), SendDriveDialog.class.getName());
        // The follow list belongs to a child fragment of the dialog, so after recreation it is
        // found among the dialog's child fragments.
        View follows = send.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FansOrFollowedList).findFirst().get().getView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(((PullToRefreshListView) follows.findViewById(R.id.lvDrive)).getRefreshableView()).contains("Amira")));
    }
}
