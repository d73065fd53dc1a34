/*
 * Shows a grid of video thumbnail bitmaps, where the first slot is always an "add" tile and the
 * other slots show the matching bitmap with a play icon. Tile sizes are set once when a view is
 * inflated, and the state that changes per bind is the tile position stored in the delete button's
 * tag. Delete buttons appear only for modes -1 and 2, and a tap reports the tile position straight
 * to the registered listener, which is also the index in the thumbnail list.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;

import java.util.List;

public class VerifyVideoAdapter extends BaseAdapter {
    private Context context;
    private List<Bitmap> thumbnails;
    private DeleteVideoItemListener itemListener;
    private int mode;

    public VerifyVideoAdapter(Context context, List<Bitmap> thumbnails, int mode) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Every list element gets a tile, including element 0, whose bitmap is never drawn because
        // position 0 shows the add icon instead.
        return thumbnails.size();
    }

    @Override
    public Object getItem(int position) {
        return thumbnails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VerifyVideoItemHolder holder;

        if (convertView == null) {
            holder = new VerifyVideoItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_video_thumb_item,
                    parent, false);
            holder.sizeLayout = convertView.findViewById(R.id.rl_video_size);
            holder.thumbImage = convertView.findViewById(R.id.iv_video_thumb);
            holder.playIcon = convertView.findViewById(R.id.iv_play);
            holder.deleteLayout = convertView.findViewById(R.id.rl_delete);
            // The listener is attached only when the view is first created; it reads the position
            // each bind stores in the tag.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.deleteVideoItem((Integer) v.getTag());
                }
            });
            AbsListView.LayoutParams lp =
                    (AbsListView.LayoutParams) convertView.getLayoutParams();
            // The same four-across square sizing as the album grid: (screen width − 30dp) / 4 − 9
            // px, with integer division.
            lp.width =
                    (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(2 * 15)) / 4
                            - 9;
            lp.height =
                    (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(2 * 15)) / 4
                            - 9;

            holder.sizeLayout.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (VerifyVideoItemHolder) convertView.getTag();
        }

        // The tag is refreshed on every bind, including for recycled views, so the shared click
        // listener reads the current position.
        holder.deleteLayout.setTag(position);
        // Both the delete button and the play icon are hidden here. Otherwise a recycled thumbnail
        // view would show them on the add tile.
        if (position == 0) {
            holder.thumbImage.setImageResource(R.drawable.ic_album_add);
            holder.deleteLayout.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches, so a recycled view cannot keep a delete button
            // from a bind in another mode.
            if (mode == -1 || mode == 2) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

            holder.thumbImage.setImageBitmap(thumbnails.get(position));
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class VerifyVideoItemHolder {
        public RelativeLayout sizeLayout;
        public ImageView thumbImage;
        public ImageView playIcon;
        public RelativeLayout deleteLayout;
    }

    public void setOnDeleteVideoItemListener(DeleteVideoItemListener mDeleteItemListener) {
        this.itemListener = mDeleteItemListener;
    }

    public interface DeleteVideoItemListener {
        public void deleteVideoItem(int position);
    }
}
