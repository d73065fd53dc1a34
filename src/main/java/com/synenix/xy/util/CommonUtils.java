/*
 * Helpers for following and calling. follow sends a follow or unfollow request, and on a confirmed
 * reply it updates local follow lists, calls the listener and posts an AttendStatusEvent. canCall
 * and needVipDialog read the logged-in user from AppUser.
 */
package com.synenix.xy.util;

import android.content.Context;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.interfaces.IBaseListener;
import com.synenix.xy.R;
import com.synenix.xy.bean.events.AttendStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommonUtils {

    public static void follow(Context context, String userId, String uid, String action, int position, IBaseListener<Integer> listener) {
        if (context == null) {
            return;
        }
        // userId is compared as a string with the logged-in user's id, so following yourself stops
        // here with a toast and no request.
        if (userId.equals(String.valueOf(AppUser.getInstance().getUser().getId()))) {
            ApplicationUtil.showToast(context, R.string.can_not_follow_self);
            return;
        }

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", uid);
        params.put("user_id", userId);
        params.put("action", action);
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                if (!success) {
                    ApplicationUtil.showToast(context, context != null ? context.getResources().getString(R.string.network_err) : "");
                    return;
                }
                // A null reply is treated like code 500. Any other code, or a 200 without
                // data.result 1, ends silently with no toast or callback.
                int code = object != null ? object.optInt("code") : 500;
                if (code == 400) {
                    ApplicationUtil.showToast(context, object != null ? object.optString("desc", "") : "");
                } else if (code == 500) {
                    ApplicationUtil.showToast(context, context != null ? context.getResources().getString(R.string.network_err) : "");
                } else if (code == 200 && object != null && object.optJSONObject("data") != null && object.optJSONObject("data").optInt("result") == 1) {
                    //是否关注
                    if ("concern".equals(action)) {
                        // Only action "concern" is treated as a follow, and any other value takes
                        // the unfollow branch. userId must be numeric, or Integer.parseInt throws.
                        // The listener gets 1 or 0, and the event carries the same value with the
                        // caller's position.
                        ApplicationUtil.showToast(context, R.string.you_follow_success);
                        //将关注主播加入列表
                        UserBehaviorScriptManager.getInstance().addAnchorId(Integer.parseInt(userId));
                        FollowManager.getInstance().addFollowUserId(userId);
                        if (listener != null) {
                            listener.onSuccess(1);
                        }
                        EventBus.getDefault().post(new AttendStatusEvent(userId, 1, position));
                    } else {
                        FollowManager.getInstance().removeFollowUserId(userId + "");
                        if (listener != null) {
                            listener.onSuccess(0);
                        }
                        EventBus.getDefault().post(new AttendStatusEvent(userId, 0, position));
                    }
                }
            }
        });
    }

    /**
     * 是否有资格通话
     */
    public static boolean canCall(Context context, int vipLevel, int corrValue) {
        // Sex 2 may always call. Sex 1 needs a free video count, or a gift ratio of at least 0.5
        // together with VIP at vipLevel; any other sex is refused. The float cast avoids integer
        // division: 3 gifts over corrValue 6 gives 0.5 and passes, while 2 gives 0.33 and fails.
        // corrValue 0 gives Infinity, which passes, or NaN with 0 gifts, which fails.
        User user = AppUser.getInstance().getUser();
        float giftCount = (float) user.getGiftCount();
        float count = giftCount / corrValue;
        if (user.getSex() == 2) {
            return true;
        } else if (user.getSex() == 1
                && (ApplicationUtil.isFreeVideoCount() || (count >= 0.5 && ApplicationUtil.isHasVip(context, vipLevel)))) {
            return true;
        }
        return false;
    }

    public static boolean needVipDialog() {
        User user = AppUser.getInstance().getUser();
        if (user == null) {
            return false;
        }
        // A null user never triggers the dialog. Otherwise it needs sex 1, getCallForceVip at 1,
        // noble 0 and no free video count.
        return (user.getSex() == 1 && PreferenceHelper.getInstance().getCallForceVip() == 1 && user.getNoble() == 0 && !ApplicationUtil.isFreeVideoCount());
    }
}
