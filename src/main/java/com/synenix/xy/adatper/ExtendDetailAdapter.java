/*
 * Lists Invite records in item_invite rows showing a circular avatar, the nickname, a total-extend
 * value and a total-amount value. Row views are cached in a ViewHolder stored as the tag. The view
 * ids come from both this module's R and com.zenvoza.meet.R.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.Invite;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.MultiPackgeUtil;

import java.util.List;

public class ExtendDetailAdapter extends BaseAdapter {

    private class ViewHolder {
        private ImageView avatar;
        private TextView nickname, gold, amount;
    }

    private LayoutInflater inflater;
    private List<Invite> invites;

    public ExtendDetailAdapter(Context context, List<Invite> invites) {
        this.invites = invites;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown; getItem still indexes the list
        // directly.
        return invites != null ? invites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return invites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_invite, parent, false);
            holder = new ViewHolder();
            // These ids come from com.zenvoza.meet.R. The item_invite layout must contain views
            // with these ids, or the holder fields stay null.
            holder.avatar = convertView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
            holder.nickname = convertView.findViewById(R.id.tv_nickname);
            holder.gold = convertView.findViewById(com.zenvoza.meet.R.id.tv_gold);
            holder.amount = convertView.findViewById(R.id.tv_draw);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rows are filled only when the list has entries. With zero entries getCount is zero,
        // and the list asks for no rows.
        if (getCount() > 0) {
            Invite invite = invites.get(position);
            // The avatar is loaded as a circle, with the male head drawable as placeholder while
            // loading.
            ImageHelper.loadCircleImage(invite.getHead_image(), holder.avatar, R.drawable.ic_head_male);
            holder.nickname.setText(invite.getNickname());
            if (MultiPackgeUtil.isYuebei()) {
                holder.gold.setText(invite.getTotal_extend());
            } else {
                holder.gold.setText(invite.getTotal_extend());
            }
            holder.amount.setText(invite.getTotal_amount());
        }
        return convertView;
    }
}
