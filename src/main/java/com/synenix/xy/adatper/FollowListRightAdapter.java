/*
 * Binds followed-user rows and lets the user follow a listed person from each row's action button.
 * getView fills each recycled row from the inherited followUserList. For users not yet followed,
 * it stores the FollowUser in the button tag and attaches clickListener. clickListener reads that
 * tag and calls toggleFollow, which sends a follow request and hands the reply to
 * handleFollowResult. A successful reply updates the button's label and background, the user's
 * is_concern flag and FollowManager's set of followed ids, so the next tap on the same button
 * sends the opposite action.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.bean.FollowUser;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FollowManager;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.UserBehaviorScriptManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowListRightAdapter extends FollowListBaseAdapter {

    /**
     * Values for the request's action parameter: concernAction follows and cancelAction unfollows.
     */
    private final String concernAction = "concern";
    private final String cancelAction = "cancel";

    /**
     * One listener is shared by every row, so it depends on the button's tag holding the
     * FollowUser, which getView sets only on rows whose user is not yet followed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FollowUser user = (FollowUser) v.getTag();
            TextView textView = (TextView) v;
            toggleFollow(user, textView);
        }
    };


    public FollowListRightAdapter(Context context, List<FollowUser> followUserList) {
        super(context, followUserList);
    }

    /**
     * An empty or follow button label means "not followed" and sends the concern action; any other label
     * sends cancel. The loading dialog is shown before the request and dismissed in the callback
     * whether or not the request succeeds.
     */
    private void toggleFollow(FollowUser user, TextView view) {

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("user_id", user.getId());
        params.put("action", view.getText().equals("") || view.getText().toString().equals(context.getString(R.string.follow_him)) ? concernAction : cancelAction);
        ApplicationUtil.createLoadingDialog(context).show();
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject data) {
                ApplicationUtil.dismissLoadingDialog();
                handleFollowResult(isSuccess, data, view, user);
            }
        });

    }

    /**
     * Codes 400 and 500 show a toast, with the server's desc text or a network error. Only code
     * 200 with data.result equal to 1 changes anything; any other code or result leaves the row as
     * it was. A missing code reads as 0 through optInt.
     */
    private void handleFollowResult(boolean isSuccess, JSONObject data, TextView view, FollowUser user) {
        if (!isSuccess) {
            ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
            return;
        }
        int code = data.optInt("code");
        if (code == 400) {
            ApplicationUtil.showToast(context, data.optString("desc", ""));
        } else if (code == 500) {
            ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
        } else {
            try {
                if (code == 200) {
                    JSONObject attiObj = data.getJSONObject("data");
                    int result = attiObj.getInt("result");
                    if (result == 1) {
                        // The label still shows what was tapped, so it tells which action just
                        // succeeded: an empty or follow label means a follow, and the followed
                        // label means an unfollow.
                        if (view.getText().equals("") || view.getText().toString().equals(context.getString(R.string.follow_him))) {
                            view.setText(R.string.followed);
                            view.setBackgroundResource(R.drawable.bg_pink_stroke);
                            user.setIs_concern(1);
                            ApplicationUtil.showToast(context, R.string.you_follow_success);
                            // The user id must be numeric text here, because it is parsed to int
                            // for UserBehaviorScriptManager, while FollowManager gets the string
                            // form.
                            UserBehaviorScriptManager.getInstance().addAnchorId(Integer.parseInt(user.getId()));
                            FollowManager.getInstance().addFollowUserId(user.getId());
                        } else {
                            // Empty text makes the next tap send concern again, as toggleFollow
                            // treats an empty label as not followed.
                            view.setText("");
                            view.setBackgroundResource(R.drawable.bg_mine_follow);
                            user.setIs_concern(0);
                            ApplicationUtil.showToast(context, R.string.you_cancle_follow);
                            FollowManager.getInstance().removeFollowUserId(user.getId());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and cached in the row's tag, and
        // recycled rows reuse them.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_follow_list_items, parent, false);
            viewHolder.photo = (ImageView) view.findViewById(R.id.img_follow_photo);
            viewHolder.nick = (TextView) view.findViewById(R.id.tv_follow_nick);
            viewHolder.age = (TextView) view.findViewById(R.id.tv_follow_age);
            viewHolder.country = view.findViewById(R.id.tv_country);
            viewHolder.action = (TextView) view.findViewById(R.id.tv_follow_action);
            viewHolder.action.setOnClickListener(clickListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (followUserList.size() > 0) {
            FollowUser user = followUserList.get(position);
            // The placeholder avatar follows the signed-in user's sex, not the listed user's: 1
            // picks the female head.
            int defaultImg = AppUser.getInstance().getUser().getSex() == 1 ? R.drawable.ic_head_female : R.drawable.ic_head_male;
            ImageHelper.loadCircleImage(user.getHead_image(), viewHolder.photo, defaultImg);
            viewHolder.nick.setText(user.getNickname());
            viewHolder.age.setText(String.format(context.getString(R.string.age_count), user.getAge()));
            viewHolder.country.setText(user.getCountry());
            // Followed rows get no listener, so their button does nothing. Unfollowed rows get the
            // user tag and the listener, and only they are marked selected.
            if (user.getIs_concern() == 1) {

                viewHolder.action.setText(R.string.followed);
                viewHolder.action.setOnClickListener(null);
                viewHolder.action.setSelected(false);
            } else {
                viewHolder.action.setText(R.string.follow_him);
                viewHolder.action.setTag(user);
                viewHolder.action.setOnClickListener(clickListener);
                viewHolder.action.setSelected(true);
            }
        }
        return view;
    }
}
