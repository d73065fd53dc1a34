/*
 * Shows a ranked list of fans. The first three positions get a medal background, a medal icon and
 * light text. Every later position shows its 1-based rank number on no background, with dark text.
 * Each bind also loads the avatar through GlideUtil, writes the ID and nickname, and draws a level
 * badge from RankHelper. Both style branches set every view property they touch, so a recycled
 * holder moving between top-three and ordinary positions keeps no stale styling.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.TopFansBean;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.RankHelper;

import java.util.List;

public class TopFansAdapter extends RecyclerView.Adapter< TopFansAdapter.TopFansHolder> {

    private Context context;
    private List<TopFansBean> users;

    public TopFansAdapter(Context context, List<TopFansBean> users){
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(TopFansHolder holder, int position) {
        // Returns early when the list is null or shorter than the position, leaving the recycled
        // row's old content.
        if(users == null || users.size() <= position){
            return;
        }

        TopFansBean user = users.get(position);
        // A null entry is skipped the same way.
        if(user == null){
            return;
        }

        GlideUtil.loadCircleImage(holder.avatar, user.getHead_image(), R.drawable.ic_head_male);

        // Styling depends only on adapter position, so the list must already be sorted by rank.
        if(position < 3){
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.GONE);
            holder.nickname.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.idText.setTextColor(ContextCompat.getColor(context, R.color.cccffffff));
            // Each of positions 0, 1 and 2 has its own matching background and icon pair.
            if(position == 0){
                holder.background.setImageResource(R.drawable.bg_top_fans_first);
                holder.numIcon.setImageResource(R.drawable.ic_top_fans_first);
            }else if(position == 1){
                holder.background.setImageResource(R.drawable.bg_top_fans_second);
                holder.numIcon.setImageResource(R.drawable.ic_top_fans_second);
            }else if(position == 2){
                holder.background.setImageResource(R.drawable.bg_top_fans_third);
                holder.numIcon.setImageResource(R.drawable.ic_top_fans_third);
            }
        }else{
            holder.numIcon.setVisibility(View.GONE);
            holder.numText.setVisibility(View.VISIBLE);
            // Clears any medal background a recycled holder may still carry from a top-three row.
            holder.background.setImageDrawable(null);
            // Ranks are 1-based: position 3 shows "4".
            holder.numText.setText("" + (position + 1));
            holder.nickname.setTextColor(ContextCompat.getColor(context, R.color.c262626));
            holder.idText.setTextColor(ContextCompat.getColor(context, R.color.c66000000));
        }

        // The ID prefix is a fixed literal, not a string resource.
        holder.idText.setText("ID : " + user.getUser_id());
        holder.nickname.setText(user.getNickname());

        try {
            // A null or non-numeric level makes parseInt throw. The catch below then skips the
            // badge, so the badge keeps whatever the recycled holder last showed.
            int level = Integer.parseInt(user.getLevel());
            int rankIcon = RankHelper.getHelper().getRankIconBy(level, 1);

            //level大于等于10之后，字体偏右处理
            holder.rankLevel.setPadding(0,0, (level >= 10 ? ApplicationUtil.dip2px(4) : ApplicationUtil.dip2px(6.5f)), 0);

            // The background comes from RankHelper for this level, and the level number is drawn
            // on top of it as text.
            holder.rankLevel.setBackgroundResource(rankIcon);
            holder.rankLevel.setText("" + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TopFansHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching; RecyclerView adds the row itself.
        return new TopFansHolder(LayoutInflater.from(context).inflate(R.layout.item_top_fans, parent, false));
    }

    /**
     * Caches the row's seven child views. The avatar id comes from com.zenvoza.meet.R, while the
     * others come from this app's R.
     */
    class TopFansHolder extends RecyclerView.ViewHolder{
        ImageView background;
        ImageView numIcon;
        TextView numText;
        ImageView avatar;
        TextView nickname;
        TextView idText;
        TextView rankLevel;

        public TopFansHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.imgv_background);
            numIcon = itemView.findViewById(R.id.iv_num);
            numText = itemView.findViewById(R.id.tv_num);
            avatar = itemView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
            nickname = itemView.findViewById(R.id.tv_nickname);
            idText = itemView.findViewById(R.id.tv_id);
            rankLevel = itemView.findViewById(R.id.tv_rank_level);
        }
    }
}
