/*
 * Binds followed-user cards on the home screen and wires three actions per card: the card opens
 * the profile, the video button starts a video call and the chat button opens messaging. getView
 * sets the online status text and dot, the country name and flag, and the avatar from each
 * UserHome. For video, buildCall turns the UserHome into an outgoing Call whose AVideo carries
 * name, id, avatar, level, sex and prices, and startVideoChat passes it to CallUtils.goVideoChat.
 * When that reports the user is not online, showGuide opens a guide dialog built from the same
 * call data.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GuideUtil;

import java.util.List;

public class HomeFollowAdapter extends BaseAdapter {
    private Context context;

    private List<UserHome> homes;

    /**
     * getView uses index 1 for the two online states and index 2 for any other state.
     */
    private final int[] dotDrawables = {R.drawable.white_dot, R.drawable.green_dot, R.drawable.msg_dot};

    public HomeFollowAdapter(Context context, List<UserHome> homes) {
        this.context = context;
        this.homes = homes;
    }

    /**
     * A null home gives an empty Call. When the signed-in user's sex is 2, the callee gets sex 1
     * and the signed-in user's own video and audio prices; otherwise the callee gets sex 2 and the
     * listed user's prices. Receiver false marks this side as the one placing the call.
     */
    private Call buildCall(UserHome home, int callType) {
        if (home == null) {
            return new Call();
        }
        AVideo video = new AVideo();
        video.setName(home.getNickname());
        video.setId(home.getId());
        video.setAvatar(home.getHead_image());
        video.setLevel(home.getLevel());
        if (AppUser.getInstance().getUser().getSex() == 2) {
            video.setSex(1);
            video.setVideoPrice(AppUser.getInstance().getUser().getVideoPrice());
            video.setAudioPrice(AppUser.getInstance().getUser().getAudioPrice());
        } else {
            video.setSex(2);
            video.setVideoPrice(home.getVideo_price());
            video.setAudioPrice(home.getAudio_price());
        }
        Call call = new Call();
        call.setCallId(-1);
        call.setCallMass(0);
        call.setAVideo(video);
        call.setReceiver(false);
        call.setType(callType);
        call.setFreeVideo(home.getFree_video_count());
        return call;
    }

    private void showGuide(UserHome home, int callType) {
        // Builds a whole Call only to take its AVideo, and the same callType goes to both the call
        // and the guide.
        GuideUtil guide = new GuideUtil(context, buildCall(home, callType).getAVideo(), callType);
        guide.showGuideDialog(false);
    }

    private void startVideoChat(UserHome home) {
        if (home != null) {
            // The home id must be numeric text, because it is parsed to int. The online flag is
            // sent as 1 only when online equals "1", and as 0 otherwise.
            CallUtils.goVideoChat(this.context, buildCall(home, 1), false, home.getVideo_price(), 6,
                    Integer.parseInt(home.getId()), "1".equals(home.getOnline()) ? 1 :0 ,1, new VideoChatListener() {
                        @Override
                        public void notOnline() {
                            showGuide(home, 1);
                        }

                        @Override
                        public void notIdentity() {

                        }
                    });
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero cards.
        if (homes != null) {
            return homes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        HomeFollowViewHolder viewHolder = null;

        if (view == null) {
            viewHolder = new HomeFollowViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_home_follow_items, parent, false);
            viewHolder.rootLayout = view.findViewById(R.id.rl_inside);
            viewHolder.photoView = view.findViewById(R.id.home_inside_user_photo);
            viewHolder.nameView = view.findViewById(R.id.tv_user_name);
            viewHolder.statusView = view.findViewById(com.zenvoza.meet.R.id.tv_status);
            viewHolder.backgroundView = view.findViewById(R.id.view_bg);
            viewHolder.countryImageView = view.findViewById(R.id.iv_country_img);
            viewHolder.countryNameView = view.findViewById(R.id.tv_country_name);
            viewHolder.chatButton = view.findViewById(R.id.imgv_chat);
            viewHolder.videoButton = view.findViewById(R.id.iv_home_left_video);
            view.setTag(viewHolder);

        } else {
            viewHolder = (HomeFollowViewHolder) view.getTag();
        }

        if (homes.size() > 0) {
            UserHome home = homes.get(position);
            viewHolder.nameView.setText(home.getNickname());
            // An online value of "0" shows can_message and "1" shows can_video, both with the
            // green dot. Any other value, including null, shows busy with the msg dot.
            if ("0".equals(home.getOnline())) {
                viewHolder.backgroundView.setBackgroundResource(dotDrawables[1]);
                viewHolder.statusView.setText(R.string.can_message);
            } else if ("1".equals(home.getOnline())) {
                viewHolder.backgroundView.setBackgroundResource(dotDrawables[1]);
                viewHolder.statusView.setText(R.string.can_video);
            } else {
                viewHolder.backgroundView.setBackgroundResource(dotDrawables[2]);
                viewHolder.statusView.setText(R.string.busy);
            }
            // The country name collapses with GONE when empty, but the flag below uses INVISIBLE
            // and keeps its space.
            if (!TextUtils.isEmpty(home.getCountry())) {
                viewHolder.countryNameView.setText(home.getCountry());
                viewHolder.countryNameView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.countryNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(home.getCountry_url())) {
                GlideUtil.loadImage(viewHolder.countryImageView, home.getCountry_url());
                viewHolder.countryImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.countryImageView.setVisibility(View.INVISIBLE);
            }
            // The placeholder follows the listed user's sex: 2 picks the female head.
            int resid = home.getSex() == 2 ? R.drawable.ic_head_female : R.drawable.ic_head_male;
            GlideUtil.loadCircleImage(viewHolder.photoView, home.getHead_image(), resid);

            // Listeners are replaced on every bind, so a recycled card acts on the UserHome it now
            // shows.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserDetailsActivity.start(HomeFollowAdapter.this.context, home.getId(), home.getSex());
                }
            });

            viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVideoChat(home);
                }
            });

            viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FunctionUtils.gotoMessage(HomeFollowAdapter.this.context, home);
                }
            });
        }
        return view;
    }

    static class HomeFollowViewHolder {
        public ConstraintLayout rootLayout;
        public TextView nameView;
        public ImageView photoView;
        public ImageView countryImageView;
        public TextView countryNameView;
        public View backgroundView;
        public TextView statusView;
        public ImageView chatButton;
        public ImageView videoButton;
    }
}
