/*
 * Binds paged video items to a list and keeps a preload queue filled in the direction of
 * scrolling. Each bind compares its position with lastPosition, queues the bound item and up to
 * four neighbours on the side being approached, then loads a blurred or plain thumbnail. Detaching
 * a row drops its URL from the queue.
 */
package com.synenix.xy.adatper;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.util.PreloadManager;
import com.synenix.xy.util.VideoManager;

import java.util.List;

public class RecyclerPageAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    /**
     * Layout position of the previous bind; a smaller new position means the list is moving up.
     */
    private int lastPosition;
    public RecyclerPageAdapter(int layoutResId, @Nullable List<VideoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoModel item) {
        boolean isUp;
        if (holder.getLayoutPosition() < lastPosition) {
            isUp = true;
        } else {
            isUp = false;
        }
        lastPosition = holder.getLayoutPosition();

        // i starts at 0, so the bound item itself is queued too. Example: a bind at 7 after 9
        // queues 7, 6, 5, 4, 3; getItemOrNull gives null past either end of the data, so those
        // indices are skipped.
        if (isUp) {
            for (int i = 0; i < 5; i++) {
                int Index = holder.getLayoutPosition() - i;
                VideoModel model = getItemOrNull(Index);
                if (Index > -1 && model != null && !TextUtils.isEmpty(model.getUrl())) {
                    PreloadManager.getInstance(holder.itemView.getContext()).addPreloadTask(model.getUrl(), Index);
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                int Index = holder.getLayoutPosition() + i;
                VideoModel model = getItemOrNull(Index);
                if (Index < getItemCount() && model != null && !TextUtils.isEmpty(model.getUrl())) {
                    PreloadManager.getInstance(holder.itemView.getContext()).addPreloadTask(model.getUrl(), Index);
                }
            }
        }

        // Blurred only when the item is not marked shown, the user has no VIP and the video has
        // not been played; failing any one gives the plain thumbnail.
        if (item.getIs_show() == 0 && AppUser.getInstance().getUser().getVip()==0 && !VideoManager.getInstance().hasPlayed(item.getId())){
            GlideUtil.loadBlurImage((ImageView) holder.getView(R.id.thumb), item.getFirst_photo(),
                    10, 2, R.drawable.ic_common_video_default);
        }else {
            GlideUtil.loadImage((ImageView) holder.getView(R.id.thumb), item.getFirst_photo(), R.drawable.ic_common_video_default);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getLayoutPosition();
        // Only positions below the data count are looked up before the item's preload task is
        // removed.
        if (position < getDefItemCount()) {
            VideoModel item = getItemOrNull(holder.getLayoutPosition());
            if (item != null) {
                PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(item.getUrl());
            }
        }

    }

}
