package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.AlbumUser;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class VerifyAlbumAdapter extends BaseAdapter {
    private Context context;
    private List<AlbumUser> users;
    private int mode;

    /**
     * Number of visible tiles; never above 7. Written only by getCount.
     */
    private int count = 0;
    /**
     * Used with the constant 7 to turn a tile position into a list index: itemTotal - 7 +
     * position. When there are fewer than 7 users it is set to 7 so that the offset becomes zero.
     */
    private int itemTotal = 0;

    private DeleteAlbumItemListener itemListener;

    public VerifyAlbumAdapter(Context context, List<AlbumUser> users, int mode) {
        this.context = context;
        this.users = users;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // With 10 users: count = 7 and itemTotal = 10, so tiles 1–6 map to list indexes 4–9, the
        // last six entries. With 4 users: count = 4 and itemTotal = 7, so the offset is 0 and
        // tiles map directly to indexes 0–3.
        if (users.size() >= 7) {
            count = 7;
            itemTotal = users.size();
        } else {
            count = users.size();
            itemTotal = 7;
        }

        return count;
    }

    public void setAlbumUserList(List<AlbumUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw list element at this position, without the offset that getView applies.
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VerifyAlbumItemHolder holder;

        if (convertView == null) {
            holder = new VerifyAlbumItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_album_item,
                    parent, false);
            holder.sizeLayout = convertView.findViewById(R.id.rl_album_size);
            holder.picture = convertView.findViewById(R.id.img_album_item_pic);
            holder.deleteLayout = convertView.findViewById(R.id.rl_delete);
            holder.statusText = convertView.findViewById(R.id.tv_album_item_status);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the tile position set at bind time, and the same offset as
                    // getView turns it back into a list index. With 10 users, tapping tile 3
                    // reports index 6.
                    itemListener.deleteAlbumItem(itemTotal - 7 + (Integer) v.getTag());
                }
            });
            AbsListView.LayoutParams lp =
                    (AbsListView.LayoutParams) convertView.getLayoutParams();
            // Four square tiles per row after 15dp of margin on each side, minus 9 px. If
            // dip2px(30) returned 90, a 1080 px screen gives 990 / 4 = 247 (integer division)
            // minus 9, which is 238 px.
            lp.width =
                    (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(2 * 15)) / 4
                            - 9;
            lp.height =
                    (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(2 * 15)) / 4
                            - 9;
            holder.sizeLayout.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (VerifyAlbumItemHolder) convertView.getTag();
        }
        // The status label is hidden on every bind, so a recycled view never keeps a visible
        // label.
        holder.statusText.setVisibility(View.GONE);
        holder.deleteLayout.setTag(position);
        // Position 0 always shows the add icon and no delete button. Because of this, list index 0
        // is never shown when there are fewer than 7 users.
        if (position == 0) {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.picture.setImageResource(R.drawable.ic_album_add);
        } else {
            if (mode == -1 || mode == 2) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

            // Uses the itemTotal set by the latest getCount call; if the list changed without a
            // count refresh, this index can point past the end.
            String uri = users.get(itemTotal - 7 + position).getThumb();
            ImageHelper.loadRoundImage(uri, holder.picture, 0, R.drawable.ic_album_default_small);

        }
        return convertView;
    }

    static class VerifyAlbumItemHolder {
        public RelativeLayout sizeLayout;
        public ImageView picture;
        public RelativeLayout deleteLayout;
        public TextView statusText;
    }

    public void setOnDeleteAlbumItemListener(DeleteAlbumItemListener mDeleteItemListener) {
        this.itemListener = mDeleteItemListener;
    }

    public interface DeleteAlbumItemListener {
        public void deleteAlbumItem(int position);
    }
}
