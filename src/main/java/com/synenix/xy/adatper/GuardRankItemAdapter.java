/*
 * Lists guard-ranking entries from a JSONArray, each pairing an anchor and a user with a score.
 * Each row shows the entry's rank, both avatars, both nicknames and the score. Either avatar opens
 * a profile through openUserDetails, chosen by the signed-in user's sex. The hideOverlay flag
 * given at construction shows or hides the v_hide view on every row.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ImageCircleView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuardRankItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private JSONArray guards;
    private boolean hideOverlay;

    public GuardRankItemAdapter(Context context, JSONArray guards, boolean hideOverlay) {
        this.context = context;
        this.guards = guards;
        inflater = LayoutInflater.from(context);
        this.hideOverlay = hideOverlay;
    }

    @Override
    public int getCount() {
        return guards.length();
    }

    @Override
    public Object getItem(int i) {
        return guards.optJSONObject(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each element must be an object holding a user_info object. Fields read with optString
        // become empty text when absent.
        JSONObject json = guards.optJSONObject(i);
        GuardRankViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_rank_guard, viewGroup, false);
            viewHolder = new GuardRankViewHolder();
            viewHolder.rankView = view.findViewById(R.id.tv_num);
            viewHolder.anchorHeadView = view.findViewById(R.id.iv_anchor_head);
            viewHolder.userHeadView = view.findViewById(R.id.iv_user_head);
            viewHolder.anchorNicknameView = view.findViewById(R.id.tv_anchor_nickname);
            viewHolder.userNicknameView = view.findViewById(R.id.tv_user_nickname);
            viewHolder.guardNumView = view.findViewById(R.id.tv_guard_num);
            viewHolder.hideView = view.findViewById(R.id.v_hide);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GuardRankViewHolder) view.getTag();
        }

        // The rank shown is position plus 4, so the first row reads 4 and the tenth reads 13.
        viewHolder.rankView.setText(String.valueOf(i+4));
        ImageHelper.loadImage(json.optString("head_image"), viewHolder.anchorHeadView, R.drawable.ic_head_female);
        viewHolder.anchorNicknameView.setText(json.optString("nickname"));
        viewHolder.guardNumView.setText(json.optString("score"));
        JSONObject userInfo = json.optJSONObject("user_info");
        ImageHelper.loadImage(userInfo.optString("user_head_image"), viewHolder.userHeadView, R.drawable.ic_head_male);
        viewHolder.userNicknameView.setText(userInfo.optString("user_nickname"));

        // user_id comes from the entry and uid from user_info; both are captured as finals for the
        // click listeners.
        final String userId = json.optString("user_id");
        final String uid = userInfo.optString("uid");

        // Listeners are set on every bind, so a recycled row points at its current entry. A
        // signed-in user of sex 1 opens user_id with sex 2, and anyone else opens uid with sex 1;
        // both avatars behave the same way.
        viewHolder.anchorHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUser.getInstance().getUser().getSex() == 1) {
                    openUserDetails(userId, 2);
                } else {
                    openUserDetails(uid, 1);
                }
            }
        });
        viewHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUser.getInstance().getUser().getSex() == 1) {
                    openUserDetails(userId, 2);
                } else {
                    openUserDetails(uid, 1);
                }
            }
        });

        viewHolder.hideView.setVisibility(hideOverlay == true ? View.VISIBLE : View.GONE);

        return view;
    }

    private void openUserDetails(String userId, int sex) {
        // An empty id, such as an absent JSON field read with optString, opens nothing.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserDetailsActivity.start(context, userId, sex);
    }

    private class GuardRankViewHolder {
        TextView rankView;
        ImageCircleView anchorHeadView;
        ImageCircleView userHeadView;
        TextView anchorNicknameView;
        TextView userNicknameView;
        TextView guardNumView;
        View hideView;
    }
}
