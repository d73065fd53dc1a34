/*
 * Runs one Robolectric test of a chat with host 1002 while the main screen stays open, checking
 * each send against the stub server's messages table. The main looper's frames are paused, so
 * waits go through until(), which moves the clock a frame on each turn. The test first checks the
 * chat's layout. It then sends a free greeting, a text that costs 10 gold and a preset phrase. A
 * reply pushed from 1002 must show as the fourth chat row and in the main screen's mail list with
 * no unread count. row() binds a fresh view holder, and shows() checks that a text is really on
 * screen and not merely present in the view tree.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SayHiTipsPopup;
import com.synenix.xy.bean.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J23ChatTest {
    private static List<Map<String, Object>> messages(StubServer server) {
        // StubServer.rows throws a checked exception, which is wrapped so this helper can be
        // called from inside a lambda.
        try {
            return server.rows("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object last(StubServer server, String key) {
        List<Map<String, Object>> m = messages(server);
        // Gives null when no message exists yet, so polling waits can call it before the first
        // send and simply go on waiting.
        return m.isEmpty() ? null : m.get(m.size() - 1).get(key);
    }

    private static int gold(StubServer server) {
        // The signed-in user 1101's gift_count is the gold balance that text sends are charged
        // against.
        return ((Number) server.user(1101).get("gift_count")).intValue();
    }

    /** Waits as AppDriver.idleUntil does, moving the clock a frame each turn: the main screen's frames only run so. */
    private static boolean until(java.util.function.BooleanSupplier condition) {
        return AppDriver.idleUntil(() -> {
            // Advances the paused main looper by 20 ms per check, so posted frames and delayed
            // tasks such as the tip's 2 s close can run.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The row the chat list shows at that position. */
    @SuppressWarnings("unchecked")
    private static android.view.View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Builds and binds a new holder instead of reading a laid-out child, so any adapter
        // position can be inspected even when it is not on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Whether the view shows this text in a laid-out, visible text view. */
    private static boolean shows(android.view.View view, String text) {
        // A view that is hidden or has zero width or height is treated as not showing. This
        // rejects text that exists in the tree but is never drawn.
        if (view.getVisibility() != android.view.View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // contentEquals compares the characters of the CharSequence, so styled or span-carrying
        // text still matches a plain String.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        // The instanceof test in the loop condition makes a plain view skip the loop and return
        // false.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sayHiTextPhraseAndPushedReplyShowInChatAndList() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The main screen's endless animations would keep the looper busy: frames run only when the clock is moved.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(until(() -> server.isOnline(1101)));
        ChatUser host = new ChatUser();
        host.mId = 1002;
        host.mNickname = "Layla";
        host.sex = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("jsonChatTarget", new Gson().toJson(host));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Takes the balance after the chat opens, so the charges below are measured from this
        // point.
        int gold = gold(server);
        // The message list fills the middle, above the input row, and the input row's controls show.
        RecyclerView rv = chat.findViewById(R.id.ptr_chat_list);
        android.view.View input = chat.findViewById(R.id.rl_chat_bottom);
        assertTrue(until(() -> rv.getHeight() > 0 && input.getHeight() > 0));
        int[] listAt = new int[2];
        int[] inputAt = new int[2];
        rv.getLocationInWindow(listAt);
        input.getLocationInWindow(inputAt);
        // The list's bottom edge, its window y plus its height, must not run below the top of the
        // input row.
        assertTrue(listAt[1] + rv.getHeight() <= inputAt[1]);
        assertTrue(chat.findViewById(R.id.et_chat_act_edit_msg).getWidth() > 0);
        assertTrue(shows(chat.findViewById(R.id.ll_bottom_tab), chat.getString(R.string.video_call)));
        assertTrue(shows(input, chat.getString(R.string.send)));

        // Sending the greeting creates a stored message with the say_hi_tips_msg text.
        AppDriver.touch(chat.findViewById(R.id.iv_activity_chat_say_hi));
        assertTrue(until(() -> chat.getString(R.string.say_hi_tips_msg).equals(last(server, "content"))));
        // The greeting does not cost any gold.
        assertEquals(gold, gold(server));
        // the greeting's tip lies over the chat until it closes itself 2 s later: the user goes on after it
        android.view.ViewGroup content = chat.findViewById(android.R.id.content);
        // The tip is added as the last child of the content view, and its removal shows it closed
        // itself.
        assertTrue(until(() -> content.getChildAt(content.getChildCount() - 1) instanceof SayHiTipsPopup));
        // The test then waits for that last child to change before typing.
        assertTrue(until(() -> !(content.getChildAt(content.getChildCount() - 1) instanceof SayHiTipsPopup)));

        ((EditText) chat.findViewById(R.id.et_chat_act_edit_msg)).setText("Hello Layla");
        AppDriver.touch(chat.findViewById(R.id.btn_chat_msg_send));
        assertTrue(until(() -> "Hello Layla".equals(last(server, "content"))));
        assertEquals(1002, ((Number) last(server, "to")).intValue());
        assertEquals(1, ((Number) last(server, "content_type")).intValue());
        // A typed text costs 10 gold: a balance of 100 becomes 90.
        assertEquals(gold - 10, gold(server));
        assertTrue(until(() -> shows(rv, "Hello Layla")));

        AppDriver.touch(chat.findViewById(R.id.btn_model));
        assertTrue(until(() -> chat.findViewById(R.id.tv_model_text1).getWidth() > 0));
        // Picking the first preset phrase sends R.string.default_char_model as a message.
        AppDriver.touch(chat.findViewById(R.id.tv_model_text1));
        assertTrue(until(() -> chat.getString(R.string.default_char_model).equals(last(server, "content"))));

        // the app lists the phrase once its send is answered: before Layla's reply comes
        assertTrue(until(() -> rv.getAdapter().getItemCount() == 3));
        // Layla's chat screen answers with a text (ChatActivity.sendParams): it shows as a text bubble.
        server.requestAs(1002, "/app/mailbox/send_message.php", Map.of("user_id", "1101", "type", "4", "msg_type", "2", "content_type", "1", "content", "Hi Omar"));
        // The greeting, the text and the phrase make three rows, and the reply pushed as 1002
        // makes a fourth, so the reply sits at index 3.
        assertTrue(until(() -> rv.getAdapter().getItemCount() == 4));
        assertTrue(AppDriver.texts(row(rv, 3)).contains("Hi Omar"));
        // Switches the still-running main screen to its mail tab, which builds lv_mail.
        main.findViewById(R.id.rl_mail).performClick();
        assertTrue(until(() -> main.findViewById(R.id.lv_mail) != null));
        ListView list = main.findViewById(R.id.lv_mail);
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
        // The single row names the host and previews her latest message.
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).containsAll(List.of("Layla", "Hi Omar")));
        // The reply arrived while the chat was open, so the host's target has no unread messages.
        assertEquals(0, main.getChatManager().getChatTarget(1002).mUnreadNum);
    }
}
