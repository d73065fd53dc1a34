/*
 * Renders grid cells of VideoModel entries for a profile or home screen, chosen by the from value
 * fixed at construction. Each cell shows the click count, author head image and nickname, the
 * duration, and a cover image. The cover is blurred behind a lock icon only when the video has not
 * been played, its is_show is 0 and the current user's noble value is 0. formatSeconds turns a
 * second count into mm:ss or hh:mm:ss text.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.util.VideoManager;
import com.synenix.xy.widget.RoundImageView;

import java.util.List;
import java.util.Locale;

public class ProfileVideoAdapter extends CommonBaseAdapter<VideoModel> {

    /**
     * Values for the constructor's from argument; only FROM_PROFILE lets the checking overlay
     * appear.
     */
    public static final int FROM_PROFILE = 0;
    public static final int FROM_HOME = 1;

    private int from;

    public ProfileVideoAdapter(List<VideoModel> lists, Context context,int from) {
        super(lists, context);
        this.from = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A position outside the list skips binding and returns convertView as given, which may be
        // null.
        if(data != null && data.size() > position){
            VideoModel videoModel = data.get(position);
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_video_profile, null);
            RoundImageView ivVideoProfile = ViewHolder.get(convertView, R.id.iv_video_profile);
            TextView tvVideoLikeCount = ViewHolder.get(convertView, R.id.tv_like_count);
            TextView tvVideoDuration = ViewHolder.get(convertView, R.id.tv_item_video_duration);
            TextView tvVideoNickname = ViewHolder.get(convertView, R.id.tv_item_video_profile_nickname);
            ImageView ivVideoHead = ViewHolder.get(convertView, R.id.iv_item_video_profile_head);
            ImageView ivVideoLock = ViewHolder.get(convertView, R.id.iv_item_video_profile_lock);


            tvVideoLikeCount.setText(videoModel.getClick() + "");

            RelativeLayout rlVideoChecking = ViewHolder.get(convertView, R.id.rl_video_checking);
            // Hidden by default so home cells never show it; on the profile screen it shows for
            // any status other than 1.
            rlVideoChecking.setVisibility(View.GONE);
            if(from == FROM_PROFILE){
                rlVideoChecking.setVisibility(videoModel.getStatus() == 1 ? View.GONE : View.VISIBLE);
            }

            //视频头像,昵称,时长
            GlideUtil.loadImage(ivVideoHead,videoModel.getHead_image());
            tvVideoNickname.setText(videoModel.getNickname());
            // A duration of zero or less hides the label; formatSeconds would return "00:00" for
            // it anyway.
            tvVideoDuration.setVisibility(videoModel.getDuration() > 0 ? View.VISIBLE : View.GONE);
            tvVideoDuration.setText(formatSeconds((long)videoModel.getDuration()));

            // The played check comes first, so a video already played is never blurred or locked,
            // whatever its is_show or the user's noble value.
            if(VideoManager.getInstance().hasPlayed(videoModel.getId())){
                ivVideoLock.setVisibility(View.GONE);
                GlideUtil.loadImage(ivVideoProfile,videoModel.getFirst_photo(),R.drawable.ic_common_video_default);
            }else{
                if(videoModel.getIs_show() == 0 &&
                        AppUser.getInstance().getUser().getNoble() == 0){
                    ivVideoLock.setVisibility(View.VISIBLE);
                    GlideUtil.loadBlurImage(ivVideoProfile,videoModel.getFirst_photo(),10,2,R.drawable.ic_common_video_default);
                }else{
                    ivVideoLock.setVisibility(View.GONE);
                    GlideUtil.loadImage(ivVideoProfile,videoModel.getFirst_photo(),R.drawable.ic_common_video_default);
                }
            }

        }


        return convertView;
    }

    public static String formatSeconds(long duration){
        // Examples: 45 gives "00:45", 125 gives "02:05", and 3725 gives 1 hour, (125) / 60 = 2
        // minutes and 5 seconds, so "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
        if(duration <= 0){
            return "00:00";
        }
        if(duration < 60){
            return String.format(Locale.getDefault(),"00:%02d",duration % 60);
        }
        if(duration < 3600){
            return String.format(Locale.getDefault(),"%02d:%02d",duration / 60,duration % 60);
        }
        return String.format(Locale.getDefault(),"%02d:%02d:%02d",duration / 3600,(duration % 3600) / 60,duration % 60);
    }
}
