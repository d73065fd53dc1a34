package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.db.manager.GreenDaoManager;
import com.synenix.xy.db.dao.ChatTargetDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J22MessageListTest {
    /** A text as the host's chat screen sends it (ChatActivity.sendParams): send_message.php pushes it to the receiver. */
    private static Object chat(StubServer server, String content) throws Exception {
        return server.requestAs(1002, "/app/mailbox/send_message.php", Map.of("user_id", "1101", "type", "4", "msg_type", "2", "content_type", "1", "content", content));
    }

    private static long targets() {
        return GreenDaoManager.getInstance().getDaoSession().getChatTargetDao().queryBuilder()
                .where(ChatTargetDao.Properties.MUserId.eq(1101)).count();
    }

    /** Waits as AppDriver.idleUntil does, moving the clock a frame each turn: the main screen's frames only run so. */
    private static boolean until(java.util.function.BooleanSupplier condition) {
        return AppDriver.idleUntil(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void pushedMessagesCountUnreadThenIgnoreAllAndClearAll() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The main screen's endless animations would keep the looper busy: frames run only when the clock is moved.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(until(() -> server.isOnline(1101)));
        // the recommended-hosts pop opens over the main screen: the user closes it first
        J11MainScreenTest.closeRecommended(main);
        main.findViewById(R.id.rl_mail).performClick();
        assertTrue(until(() -> main.findViewById(R.id.lv_mail) != null));
        chat(server, "Hi Omar");
        chat(server, "Are you there?");
        ListView list = main.findViewById(R.id.lv_mail);
        // Texts are listed as texts (not as "Mail audio").
        assertTrue(until(() -> list.getAdapter().getCount() == 1
                && AppDriver.texts(list.getAdapter().getView(0, null, list)).containsAll(java.util.List.of("Layla", "Are you there?", "2"))));
        assertTrue(until(() -> targets() == 1));

        AppDriver.touch(main.findViewById(R.id.iv_fragment_message_ignore_unread));
        assertTrue(until(() -> main.findViewById(R.id.tv_ignore) != null));
        main.findViewById(R.id.tv_ignore).performClick();
        assertEquals(0, main.getChatManager().updateTotalUnreadNumBy());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_usermail_unread_num).getVisibility());

        // a finger on the row opens the chat with Layla; a drag to the left swipes the row open to its Delete
        assertTrue(until(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        AppDriver.touch(row);
        ChatActivity chat = AppDriver.next(main, ChatActivity.class);
        assertTrue(until(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("Layla")));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        for (int i = 0; i < 5; i++) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 900 - i * 150, at[1] + row.getHeight() / 2f, 0));
        }
        assertTrue(until(() -> row.findViewById(R.id.swipe_right).getRight() == row.getWidth()));

        AppDriver.touch(main.findViewById(R.id.iv_fragment_message_ignore_unread));
        assertTrue(until(() -> main.findViewById(R.id.tv_clear_all) != null));
        main.findViewById(R.id.tv_clear_all).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(until(() -> targets() == 0));
    }
}
