/*
 * Binds a RecyclerView of thumbnails whose entries are either Image objects carrying a path or
 * plain strings holding a URL. Each is loaded center-cropped with Glide into the item_log_img
 * view. Taps on a thumbnail report the bound position to the single optional listener set through
 * setOnItemClickListener.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.GlideApp;
import com.synenix.xy.R;
import com.synenix.xy.bean.Image;

import java.util.List;

/**
 * 发布动态时添加图片适配器
 */
public class PostLogImgAdapter<T> extends RecyclerView.Adapter<PostLogImgAdapter.MyViewHolder> {
    private List<T> data;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public PostLogImgAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which reads data directly, is only
        // reached when data is non-null.
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Holders are recycled, so visibility is restored on every bind.
        holder.itemView.setVisibility(View.VISIBLE);
        T item = data.get(position);
        if (item instanceof Image) {//本地图片
            Image image = (Image) item;
            String path = image.getPath();
            if (path.contains("android.resource://")) {
                GlideApp.with(context).load(path).centerCrop().into(holder.image);
            } else {
                GlideApp.with(context).load(path).centerCrop()
                        .error(R.drawable.ic_album_default_small)
                        .placeholder(R.drawable.ic_album_default_small)
                        .into(holder.image);
            }
        } else if (item instanceof String) { //网络图片
            String url = data.get(position).toString();
            GlideApp.with(context).load(url).centerCrop()
                    .error(R.drawable.ic_album_default_small)
                    .placeholder(R.drawable.ic_album_default_small)
                    .into(holder.image);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; the reported position is the one captured when this holder was bound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_log_img,
                parent, false));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public MyViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_log_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
