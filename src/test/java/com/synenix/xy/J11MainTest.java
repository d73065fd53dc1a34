package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.fragment.HomeFragment;
import com.synenix.xy.fragment.MainRankFragment;
import com.synenix.xy.fragment.MessageFragment;
import com.synenix.xy.widget.RecommendHostPopupView;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J11MainTest {
    @Test
    public void signedInUserSeesHomeHostsAndSwitchesTabs() throws Exception {
        StubServer server = AppDriver.server();
        signIn(server, 1101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> shown(main, HomeFragment.class)));
        ViewGroup content = main.findViewById(android.R.id.content);
        View[] popup = new View[1];
        assertTrue(AppDriver.idleUntil(() -> (popup[0] = find(content, RecommendHostPopupView.class)) != null
                && AppDriver.texts(popup[0]).contains("Amira")));
        popup[0].findViewById(R.id.tv_layout_recommend_host_pop_closed).performClick();
        assertTrue(AppDriver.idleUntil(() -> find(content, RecommendHostPopupView.class) == null));
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(1101)));
        main.findViewById(R.id.rl_mail).performClick();
        assertTrue(AppDriver.idleUntil(() -> shown(main, MessageFragment.class) && !shown(main, HomeFragment.class)));
        assertEquals(2, main.getIndex());
        main.findViewById(R.id.rl_rank).performClick();
        assertTrue(AppDriver.idleUntil(() -> shown(main, MainRankFragment.class)));
        assertEquals(5, main.getIndex());
    }

    static void signIn(StubServer server, int uid) throws Exception {
        JSONObject data = new JSONObject().put("result", 1).put("msg", new JSONObject(new Gson().toJson(server.loginAs(uid))));
        AppUser.getInstance().parseUser(data);
        AppUser.getInstance().saveUser();
        AppUser.getInstance().setLogin(true);
        assertNotNull(AppUser.getInstance().getUser().getSessionId());
    }

    private static boolean shown(MainActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
