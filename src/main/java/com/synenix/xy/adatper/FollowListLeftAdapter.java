/*
 * Shows followed-user rows with nickname, age, country and an action button, and lets the user
 * follow an entry from the list. getView marks entries already followed as inactive. For the
 * others it stores the FollowUser in the button's tag and attaches the shared clickListener. A
 * click runs requestFollow, which sends the request behind a loading dialog. onFollowResult then
 * updates the button, the FollowUser and the follow bookkeeping on success, or shows a toast.
 * showOpenVipDialog replaces the base no-op with a two-choice dialog.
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
import com.synenix.xy.util.UserBehaviorScriptManager;
import com.synenix.xy.widget.ThemeDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowListLeftAdapter extends FollowListBaseAdapter {

    /**
     * Holds the most recent dialog from showOpenVipDialog; each call builds a new one.
     */
    private ThemeDialog dialog;

    public FollowListLeftAdapter(Context context, List<FollowUser> followUserList) {
        super(context, followUserList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowListBaseAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new FollowListBaseAdapter.ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_follow_list_items, parent, false);
            holder.photo = (ImageView) convertView.findViewById(R.id.img_follow_photo);
            holder.nick = (TextView)convertView.findViewById(R.id.tv_follow_nick);
            holder.age = (TextView)convertView.findViewById(R.id.tv_follow_age);
            holder.country = (TextView)convertView.findViewById(R.id.tv_country);
            holder.action = (TextView)convertView.findViewById(R.id.tv_follow_action);
            convertView.setTag(holder);
        }else{
            holder = (FollowListBaseAdapter.ViewHolder)convertView.getTag();
        }
        if (followUserList.size()>0) {
            FollowUser followUser = followUserList.get(position);
            int errorImage = R.drawable.ic_head_male;
            if (AppUser.getInstance().getUser().getSex() == 1){
                errorImage = R.drawable.ic_head_female;
            }
            loadFollowPhoto(holder.photo, followUser.getHead_image_status(),followUser.getHead_image(), errorImage);

            holder.nick.setText(followUser.getNickname());
            // The age_count string serves as a format pattern, with the age as its argument.
            holder.age.setText(String.format(context.getString(R.string.age_count), followUser.getAge()));
            holder.country.setText(followUser.getCountry());

            // Both branches set the text, selection state and listener, so a recycled row does not
            // keep another entry's state.
            if (followUser.getIs_concern() == 1){
                holder.action.setText(R.string.followed);
                holder.action.setOnClickListener(null);
                holder.action.setSelected(false);
            }else{
                holder.action.setText(R.string.follow_him);
                // The tag carries the FollowUser to requestFollow and onFollowResult, which read
                // it back from the clicked view.
                holder.action.setTag(followUser);
                holder.action.setSelected(true);
                holder.action.setOnClickListener(clickListener);
            }
        }
        return convertView;
    }


    /**
     * The view's tag must be a FollowUser. Sends a GET with the current user's id as uid, the
     * target as user_id and action "concern". The loading dialog is dismissed in the callback
     * whatever the outcome.
     */
    private void requestFollow(final View view){
        FollowUser user = (FollowUser) view.getTag();
        String actionUserId = user.getId();

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("user_id", actionUserId);
        params.put("action", "concern");

        ApplicationUtil.createLoadingDialog(context).show();
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                ApplicationUtil.dismissLoadingDialog();
                onFollowResult(success, response, view);
            }
        });
    }

    /**
     * The view is switched to followed only when the request succeeded, the JSON code is 200 and
     * data.result is 1. A code of 200 with any other result changes nothing. A missing data object
     * throws a JSONException, which is caught and printed. A code other than 200 shows the
     * server's desc, or network_err when desc is absent.
     */
    private void onFollowResult(boolean success, JSONObject jsonObject, View view){
        if (success) {
            if (jsonObject.optInt("code", -1) == 200) {
                try {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    int result = dataObject.optInt("result", -1);
                    if (result == 1) {
                        view.setOnClickListener(null);
                        ((TextView) view).setText(R.string.followed);
                        view.setSelected(false);
                        FollowUser user = (FollowUser) view.getTag();
                        // Updating the bean makes later binds of this row show it as followed,
                        // without a reload.
                        user.setIs_concern(1);
                        String id = user.getId();
                        // The id is parsed with Integer.parseInt, so a non-numeric id throws
                        // NumberFormatException, which this method does not catch.
                        UserBehaviorScriptManager.getInstance().addAnchorId(Integer.parseInt(id));
                        FollowManager.getInstance().addFollowUserId(id);
                        ApplicationUtil.showToast(context, R.string.follow_success);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ApplicationUtil.showToast(context, jsonObject.optString("desc", context.getResources().getString(R.string.network_err)));
            }
        } else {
            ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before getView
     * can attach it, even though it is declared later in the class.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestFollow(v);

        }
    };

    @Override
    public void showOpenVipDialog(String msgTips){
        dialog = new ThemeDialog(context)
                .setMessageTips(msgTips)
                .setItems(new String[]{context.getString(R.string.think),
                        context.getString(R.string.now_open)})
                .setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
                    @Override
                    public void onActionClick(int postion) {
                        // Index 1 is the second item, now_open, which opens the membership screen;
                        // the other item does nothing here.
                        if (postion == 1) {
                            ApplicationUtil.goToMembershipActivity(context, 8,0);
                        }
                    }
                });
        dialog.show();
    }
}
