/*
 * Binds a list of video records to grid cells, sizing each cell to half the screen width and
 * reporting taps through the callback interface supplied at construction. For each bound row, the
 * cover image and lock icon are chosen in order. A video that VideoManager reports as already
 * played always shows a sharp cover with no lock. Otherwise an is_show value of 0 gives a blurred
 * cover with the lock visible, and any other value gives a sharp cover.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.VideoManager;
import com.synenix.xy.widget.RoundImageView;

import java.util.List;

public class UserVideoAdapter extends RecyclerView.Adapter<UserVideoAdapter.UserVideoViewHolder> {

    /**
     * Held by reference, so edits to this list must be followed by a notify call on the adapter
     * before the RecyclerView sees them.
     */
    private List<VideoModel> videos;
    private Context context;
    private VideoCallBack callBack;

    public UserVideoAdapter(Context context, List<VideoModel> videos, VideoCallBack callBack) {
        this.context = context;
        this.videos = videos;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public void onBindViewHolder(final UserVideoViewHolder holder, final int position) {
        // Returns early if the list is null or shorter than expected, leaving the recycled cell
        // with whatever it showed before.
        if (videos == null || videos.size() <= position) {
            return;
        }
        final VideoModel video = videos.get(position);
        if (video == null) {
            return;
        }
        // The cast assumes the RecyclerView uses a GridLayoutManager (or a manager producing
        // compatible params); any other manager would throw a ClassCastException here.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.frame
                .getLayoutParams();
        // Two columns share the screen width after 24dp of horizontal spacing is removed. For
        // example, if dip2px(24) returned 72, a 1080 px screen gives (1080 - 72) / 2 = 504 px per
        // cell.
        int width = (ApplicationUtil.getScreenWidth(context) - ApplicationUtil.dip2px(24)) / 2;
        int height = ApplicationUtil.dip2px(224);
        lp.width = width;
        lp.height = height;
        holder.frame.setLayoutParams(lp);
        // The listener captures the position and model from this bind, so a tap always reports the
        // row as it was when last bound.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onItemClick(video, position);
                }
            }
        });
        // Concatenating with an empty string turns the numeric click count into text, so setText
        // does not treat it as a resource id.
        holder.likeCount.setText(video.getClick() + "");
        // The played check comes first, so a played video is never blurred or locked, whatever its
        // is_show value.
        if (VideoManager.getInstance().hasPlayed(video.getId())) {
            GlideUtil.loadImage(holder.profileImage, video.getFirst_photo(),
                    R.drawable.ic_common_video_default);
            holder.lockImage.setVisibility(View.GONE);
        } else {
            if (video.getIs_show() == 0) {
                // The two numbers are passed straight to GlideUtil's blur loader, and the default
                // drawable covers loading and failure.
                GlideUtil.loadBlurImage(holder.profileImage, video.getFirst_photo(), 10, 2,
                        R.drawable.ic_common_video_default);
                holder.lockImage.setVisibility(View.VISIBLE);
            } else {
                GlideUtil.loadImage(holder.profileImage, video.getFirst_photo(),
                        R.drawable.ic_common_video_default);
                holder.lockImage.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public UserVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserVideoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_video_details, parent, false));
    }

    class UserVideoViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView profileImage;
        public TextView likeCount;
        public RelativeLayout frame;
        public ImageView lockImage;

        public UserVideoViewHolder(View view) {
            super(view);
            frame = view.findViewById(R.id.rlyt_frame);
            profileImage = view.findViewById(R.id.iv_video_profile);
            likeCount = view.findViewById(R.id.tv_like_count);
            lockImage = view.findViewById(R.id.imgv_lock);
        }
    }

    public interface VideoCallBack {
        void onItemClick(VideoModel video, int position);
    }
}
