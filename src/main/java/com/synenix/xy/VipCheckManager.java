/*
 * Fetches the current user's profile and calls the listener when the account has become VIP since
 * the check began. The caller builds it with an activity and a listener, calls checkUserVipStatus,
 * and calls destroy when done. After destroy a late response finds a null listener and does
 * nothing. The VIP flag is read before the request, so a user who was already VIP never triggers
 * the callback. The request also stops if the activity is finishing.
 */
package com.synenix.xy;

import android.app.Activity;

import com.google.gson.Gson;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;

import org.json.JSONObject;

public class VipCheckManager {

    public interface OnVipListener {
        void onVip();
    }

    private Activity activity;
    private OnVipListener listener;

    public VipCheckManager(Activity activity, OnVipListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkUserVipStatus() {
        final boolean wasVip = AppUser.getInstance().getUser().isVip();
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, (isSuccess, result) -> {
            if (listener == null || activity == null || activity.isFinishing() || !isSuccess || result == null || result.optInt("code") != 200) {
                return;
            }
            JSONObject data = result.optJSONObject("data");
            // The profile arrives as a JSON string inside data.msg and is parsed a second time
            // with Gson. Any vip value other than 0 counts as VIP and is copied into the cached
            // user.
            User user = data == null ? null : new Gson().fromJson(data.optString("msg"), User.class);
            if (user != null && user.getVip() != 0 && !wasVip) {
                AppUser.getInstance().getUser().setVip(user.getVip());
                listener.onVip();
            }
        });
    }

    public void destroy() {
        listener = null;
        activity = null;
    }
}
