/*
 * Binds a list of AlbumRobot items into square grid cells, each showing the item's thumb and a
 * lock icon, and hands cell taps to an AlbumCallBack. The list is held by reference and read on
 * every count and bind, and a null list shows no cells. Whether a thumb is blurred and locked
 * depends on both PreferenceHelper's hasVerify() and the item's is_recommend flag.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;

import java.util.List;

public class UserAlbumAdapter extends RecyclerView.Adapter<UserAlbumAdapter.AlbumViewHolder> {

    private Context context;
    private List<AlbumRobot> albums;
    private AlbumCallBack callBack;

    public UserAlbumAdapter(Context context, List<AlbumRobot> albums, AlbumCallBack callBack) {
        this.context = context;
        this.albums = albums;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, final int position) {
        // Out-of-range positions and null items return early, leaving the recycled cell's previous
        // image, lock and click listener in place.
        if (albums == null || albums.size() <= position)
            return;

        final AlbumRobot album = albums.get(position);
        if (album == null)
            return;

        // The cast requires the RecyclerView to use a GridLayoutManager. Two columns share the
        // screen width less 24dp, and height equals width: on a 1080px screen where 24dp is 72px,
        // each cell is (1080 - 72) / 2 = 504px square.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder
                .container.getLayoutParams();
        layoutParams.width = (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(24)) / 2;
        layoutParams.height = layoutParams.width;
        holder.container.setLayoutParams(layoutParams);
        // The listener reports the position captured at this bind, not the adapter's current
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(album, position);
                }
            }
        });
        // A nonzero is_recommend blurs the thumb (arguments 8 and 3) and shows the lock only when
        // hasVerify() is true; otherwise every thumb loads unblurred with the lock hidden.
        if (PreferenceHelper.getInstance().hasVerify()) {
            if (album.getIs_recommend() == 0) {
                GlideUtil.loadImage(holder.pic, album.getThumb(), R.drawable.ic_common_image_default);
                holder.lock.setVisibility(View.GONE);
            } else {
                GlideUtil.loadBlurImage(holder.pic, album.getThumb(), 8, 3, R.drawable.ic_common_image_default);
                holder.lock.setVisibility(View.VISIBLE);
            }
        } else {
            GlideUtil.loadImage(holder.pic, album.getThumb(), R.drawable.ic_common_image_default);
            holder.lock.setVisibility(View.GONE);
        }

    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_details_album, parent, false));
    }


    class AlbumViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView pic, lock;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_album);
            pic = (ImageView) itemView.findViewById(R.id.img_album_item_pic);
            lock = (ImageView)itemView.findViewById(R.id.imgv_lock);
        }
    }
    public interface AlbumCallBack {
        void onItemClick(AlbumRobot album, int position);
    }


}
