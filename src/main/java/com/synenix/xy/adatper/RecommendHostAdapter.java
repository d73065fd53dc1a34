/*
 * Binds UserHome entries in a BaseQuickAdapter list, showing nickname, circular head image, a
 * video button for online hosts, a pair of supreme badges and a preview. When the entry has a url,
 * the preview is a muted looping video, and the head image serves as a cover that is hidden once
 * playback reaches the playing state. Without a url, the preview is the head image alone. The
 * player is released when an item view detaches. Clicks on the video and hi buttons go to one
 * OnChildClickListener along with the holder's current layout position.
 */
package com.synenix.xy.adatper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.recyclerpage.CacheVideoView;

import java.util.List;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class RecommendHostAdapter extends BaseQuickAdapter<UserHome,BaseViewHolder> {


    public RecommendHostAdapter(int layoutResId, @Nullable List<UserHome> data) {
        super(layoutResId, data);
    }

    /**
     * Read during each bind, so it must be set before rows bind for the two buttons to get click
     * handlers.
     */
    OnChildClickListener childClickListener;

    public void setmOnChildClickListener(OnChildClickListener childClickListener){
        this.childClickListener = childClickListener;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, UserHome item) {

        // With no listener at bind time the buttons get no handler, and setting one later has no
        // effect until the row is bound again.
        if(childClickListener != null) {

            helper.getView(R.id.tv_item_recommend_host_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at click time, so it reflects any move of the
                    // row since it was bound.
                    childClickListener.onItemChildClick(RecommendHostAdapter.this, view, helper.getLayoutPosition());
                }
            });

            helper.getView(R.id.tv_item_recommend_host_hi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    childClickListener.onItemChildClick(RecommendHostAdapter.this, view, helper.getLayoutPosition());
                }
            });

        }

        helper.setText(R.id.tv_item_recommend_host_name,item.getNickname());

        // Only the exact string "1" counts as online and shows the video button.
        helper.setVisible(R.id.tv_item_recommend_host_video,item.getOnline().equals("1"));
        // The cover is made visible on each bind because a recycled holder may have hidden it when
        // its earlier video started playing.
        helper.getView(R.id.iv_item_recommend_host).setVisibility(View.VISIBLE);

        // Both badges need is_supreme to be 1 and the stored supreme UI preference to be on.
        helper.setVisible(R.id.v_item_recomend_host_supreme,item.getIs_supreme() == 1 && PreferenceHelper.getInstance().isSupremeUi());
        helper.setVisible(R.id.iv_fragment_home_right_items_right_supreme,item.getIs_supreme() == 1  && PreferenceHelper.getInstance().isSupremeUi());

        GlideUtil.loadCircleImage((ImageView) helper.getView(R.id.iv_item_recommend_host_head),item.getHead_image(),
                R.drawable.ic_head_female);
        if(!TextUtils.isEmpty(item.getUrl())){
            RequestOptions options = GlideUtil.requestOptions(R.drawable.ic_common_video_default);
            // Requests the cover image decoded at 97 by 172 dp converted to pixels.
            options.override(ApplicationUtil.dip2px(97),ApplicationUtil.dip2px(172));
            GlideUtil.loadImage((ImageView) helper.getView(R.id.iv_item_recommend_host),item.getHead_image(),options);

            CacheVideoView videoView = helper.getView(R.id.video_item_recommend_host);
            videoView.setUrl(item.getUrl());
            videoView.setLooping(true);
            videoView.setMute(true);
            // Only the playing state hides the cover; other states leave its visibility as it is.
            videoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {

                @Override
                public void onPlayStateChanged(int playState) {
                    switch (playState) {
                        case BaseVideoView.STATE_PLAYING:
                            helper.getView(R.id.iv_item_recommend_host).setVisibility(View.GONE);
                            break;
                    }
                }
            });
            // Playback starts as soon as the item is bound, so every bound entry with a url plays
            // its video.
            videoView.start();
        }else{
            GlideUtil.loadImage((ImageView) helper.getView(R.id.iv_item_recommend_host),item.getHead_image()
                    ,R.drawable.ic_common_image_default);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Releases the player of every item leaving the window; the cast expects each item layout
        // to contain the CacheVideoView.
        super.onViewDetachedFromWindow(holder);
        ((CacheVideoView)holder.getView(R.id.video_item_recommend_host)).release();
    }

    public interface  OnChildClickListener {

        /**
         * callback method to be invoked when a child view of an item has been clicked
         *
         * @param adapter  The adapter holding the item
         * @param view     The view within the ItemView that was clicked
         * @param position The position of the view in the adapter
         */
        void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position);
    }
}
