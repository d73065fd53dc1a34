package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.util.FunctionUtils;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J23ChatTest {
    static MainActivity signIn(StubServer server, int uid) throws Exception {
        JSONObject login = new JSONObject().put("msg", new JSONObject(new Gson().toJson(server.loginAs(uid))));
        AppUser.getInstance().parseUser(login);
        AppUser.getInstance().saveUser();
        AppUser.getInstance().setLogin(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void textIsSentAndStoredOnServer() throws Exception {
        StubServer server = AppDriver.server();
        MainActivity main = signIn(server, 1101);
        FunctionUtils.gotoMessage(main, 1001, "", 1, "Host1", 10, 5, 1, true, 0, false);
        Activity chat = AppDriver.next(main);
        assertEquals(ChatActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.et_chat_act_edit_msg)).setText("hello host");
        chat.findViewById(R.id.btn_chat_msg_send).performClick();
        assertTrue(AppDriver.idleUntil(() -> {
            try {
                List<Map<String, Object>> sent = server.rows("messages");
                return !sent.isEmpty() && "hello host".equals(sent.get(sent.size() - 1).get("content"));
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("hello host")));
    }
}
