/*
 * Fills a ListView with guard records, reusing row views through a holder kept in each view's tag.
 * On each bind the guard's status picks one of two layouts: both parties' avatars side by side, or
 * a single party's avatar, name and level badge. Both layouts show the same formatted gold value.
 * Which party is shown, and which profile an avatar tap opens, depend on guardMode and on the
 * signed-in user's sex from AppUser.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.bean.Guard;
import com.synenix.xy.databinding.ActivityMyGuardItemBinding;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.RankHelper;
import com.synenix.xy.widget.RoundRectLayout;

import java.util.List;

public class MyGuardAdapter extends BaseAdapter {

    private Context context;
    private List<Guard> guards;
    /**
     * Compared with "1" in bind and onAvatarClick; the only constructor overwrites this "0"
     * default.
     */
    private String guardMode = "0";

    public MyGuardAdapter(Context context, List<Guard> guards,String guardMode) {
        this.context = context;
        this.guards = guards;
        this.guardMode = guardMode;
    }

    @Override
    public int getCount() {
        return guards != null ? guards.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return guards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The guard's own id is used as the row id.
        return guards.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Guard guard = guards.get(i);
        GuardViewHolder holder = null;
        // The view is inflated through data binding only to take its root; the binding object is
        // not kept, and the holder finds its views by id. Recycled views reuse the holder stored
        // in their tag.
        if (view == null) {
            ActivityMyGuardItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.activity_my_guard_item, viewGroup, false);
            view = binding.getRoot();
            holder = new GuardViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GuardViewHolder) view.getTag();
        }
        holder.bind(guard);
        return view;
    }

    private class GuardViewHolder {

        private RelativeLayout contentLayout;
        private ImageView headOne;
        private ImageView headTwo;
        private ImageView headThree;
        private TextView goldText;
        private TextView nameText;
        private TextView levelText;

        private Guard guard;
        private RoundRectLayout roundLayout;
        private TextView goldText2;

        public GuardViewHolder(View view) {
            roundLayout = view.findViewById(R.id.guard_item1);
            contentLayout = view.findViewById(R.id.guard_item2);
            headOne = view.findViewById(R.id.head1);
            headTwo = view.findViewById(R.id.head2);
            headThree = view.findViewById(R.id.head3);
            goldText = view.findViewById(R.id.txt_guard_value);
            nameText = view.findViewById(R.id.text_name);
            levelText = view.findViewById(R.id.text_level);
            goldText2 = view.findViewById(R.id.txt_guard_value2);
            // The tags 1 to 3 let the one shared listener tell the three avatars apart.
            headOne.setTag(1);
            headTwo.setTag(2);
            headThree.setTag(3);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAvatarClick(view);
                }
            };
            headOne.setOnClickListener(onClickListener);
            headTwo.setOnClickListener(onClickListener);
            headThree.setOnClickListener(onClickListener);
        }

        private void onAvatarClick(View view) {
            int position = (int) view.getTag();
            User user = AppUser.getInstance().getUser();
            // In guardMode "1" a tap on the third avatar does nothing.
            if (guardMode.equals("1")&&position == 3){
                return;
            }
            // Apart from the check above, the tapped avatar does not change the target: a current
            // user with sex 1 opens anchor_info's profile with the anchor's sex, and anyone else
            // opens user_info's profile with sex 1.
            if (user.getSex() == 1) {
                UserDetailsActivity.start(MyGuardAdapter.this.context, this.guard.getAnchor_info().getId(), this.guard.getAnchor_info().getSex());
            } else {
                UserDetailsActivity.start(MyGuardAdapter.this.context, this.guard.getUser_info().getId(), 1);
            }
        }

        public void bind(Guard guard) {
            // Kept on the holder so that a later avatar tap uses the guard this row currently
            // shows.
            this.guard = guard;
            User user = AppUser.getInstance().getUser();
            // Status 1 shows the rounded layout, with user_info in the first head and anchor_info
            // in the second; any other status shows the content layout with a single party in the
            // third head.
            if (this.guard.getStatus() == 1) {
                roundLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                roundLayout.setCornerRadius(10);
                ImageHelper.loadCircleImage(this.guard.getUser_info().getHead_image(), headOne, R.drawable.ic_head_male);
                ImageHelper.loadCircleImage(this.guard.getAnchor_info().getHead_image(), headTwo, R.drawable.ic_head_female);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                roundLayout.setVisibility(View.GONE);
                String name;
                String level;
                int sex;
               // guardMode "1" or a current user with sex 2 shows user_info, ranked with sex 1;
               // any other case shows anchor_info, ranked with sex 2.
               if (guardMode.equals("1")||user.getSex()==2){
                    level = this.guard.getUser_info().getLevel();
                    sex = 1;
                    ImageHelper.loadCircleImage(this.guard.getUser_info().getHead_image(), headThree, R.drawable.ic_head_male);
                    name = this.guard.getUser_info().getNickname();
                }else {
                    level = this.guard.getAnchor_info().getLevel();
                    sex = 2;
                    ImageHelper.loadCircleImage(this.guard.getAnchor_info().getHead_image(), headThree, R.drawable.ic_head_female);
                    name = this.guard.getAnchor_info().getNickname();
                }
                nameText.setText(name);
                // The level string must parse as an integer or Integer.parseInt throws
                // NumberFormatException; the same string is then shown as badge text over the icon
                // RankHelper picks.
                int icon = RankHelper.getHelper().getRankIconBy(Integer.parseInt(level), sex);
                levelText.setBackgroundResource(icon);
                levelText.setText(level);
            }
            // The gold string is parsed to an int, formatted into text_guard_value and set on both
            // gold views whatever the status, so whichever layout is visible shows it.
            String text = String.format(context.getResources().getString(R.string.text_guard_value), Integer.parseInt(this.guard.getGold()));
            goldText.setText(text);
            goldText2.setText(text);
        }
    }
}
