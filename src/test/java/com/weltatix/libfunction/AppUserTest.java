/*
 * Checks that AppUser persists users through SharedPrefencesUtils. After the in-memory user is
 * cleared and isLogin is set, a saved user is read back through getUser. Repeated saves build an
 * account_history JSON array that keeps one entry per uid.
 */
package com.weltatix.libfunction;

import static org.junit.Assert.assertEquals;

import com.cj.lib.app.app.App;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.weltatix.libfunction.beans.User;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppUserTest {
    @Before
    public void initLog() {
        XLog.init(LogLevel.ALL);
    }

    private static User user(int id, String password) {
        User user = new User();
        user.setId(id);
        user.setPassword(password);
        user.setNickName("user" + id);
        return user;
    }

    @Test
    public void aLoggedInUserIsRestoredFromTheSavedSession() {
        AppUser.getInstance().setUser(user(7, "pw"));
        AppUser.getInstance().saveUser();
        SharedPrefencesUtils.putBoolean("isLogin", true);

        // With the in-memory user cleared, the id and nickname checked below can only come from
        // what saveUser stored.
        AppUser.getInstance().setUser(null);
        User restored = AppUser.getInstance().getUser();
        assertEquals(7, restored.getId());
        assertEquals("user7", restored.getNickName());
    }

    @Test
    public void accountHistoryKeepsOneEntryPerUidWithTheLatestPassword() throws Exception {
        // Saves uid 7, then 8, then 7 again with password c. The expected array [8, 7] shows that
        // a re-saved uid loses its old entry, moves to the end and keeps only its latest password.
        AppUser.getInstance().setUser(null);
        AppUser.getInstance().setUser(user(7, "a"));
        AppUser.getInstance().saveUser();
        AppUser.getInstance().setUser(user(8, "b"));
        AppUser.getInstance().saveUser();
        AppUser.getInstance().setUser(user(7, "c"));
        AppUser.getInstance().saveUser();

        JSONArray history = new JSONArray(SharedPrefencesUtils.getString("account_history", "[]"));
        assertEquals(2, history.length());
        assertEquals(8, history.getJSONObject(0).getInt("uid"));
        assertEquals(7, history.getJSONObject(1).getInt("uid"));
        assertEquals("c", history.getJSONObject(1).getString("password"));
    }
}
