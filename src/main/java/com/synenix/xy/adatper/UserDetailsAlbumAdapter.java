/*
 * Feeds a plain grid of album thumbnails from a list of UserDetailsAlbumBean, blurring items whose
 * is_recommend is nonzero and showing a lock on them. getView inflates a cell only when no
 * convertView is offered, and otherwise reuses the AlbumItemHolder stored in the view's tag.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.UserDetailsAlbumBean;

import java.util.List;

public class UserDetailsAlbumAdapter extends BaseAdapter {

    private Context context;
    private List<UserDetailsAlbumBean> albums;

    public UserDetailsAlbumAdapter(Context context, List<UserDetailsAlbumBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean, so callers that need the bean must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AlbumItemHolder holder;
        // The holder is stored as the view's tag on inflation so recycled views skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new AlbumItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_user_album, parent, false);
            holder.photo = (ImageView) view.findViewById(R.id.imgv_photo);
            holder.lock = (ImageView) view.findViewById(R.id.imgv_lock);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AlbumItemHolder) view.getTag();
        }
        UserDetailsAlbumBean album = albums.get(position);
        if (album != null) {
            // Unlike UserAlbumAdapter, no hasVerify() check applies here, and blurring uses the
            // arguments 5 and 2.
            if (album.getIs_recommend() == 0) {
                GlideUtil.loadImage(holder.photo, album.getThumb(), R.drawable.ic_common_image_default);
                holder.lock.setVisibility(View.GONE);
            } else {
                GlideUtil.loadBlurImage(holder.photo, album.getThumb(), 5, 2, R.drawable.ic_common_image_default);
                holder.lock.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    static class AlbumItemHolder {
        public ImageView photo, lock;
    }
}
