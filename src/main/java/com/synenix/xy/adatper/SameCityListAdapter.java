/*
 * Shows a ListView of nearby users and starts audio, video, message and profile flows from each
 * row. getView picks one of two row layouts by the signed-in user's sex, caches its views in a
 * SameCityViewHolder, marks where rows of list_type 0 give way to other rows, and binds click
 * listeners that route to onAudioChatClick, onVideoChatClick, FunctionUtils.gotoMessage or the
 * profile page. Both call flows build a Call through buildCall and fall back to a guide dialog
 * when the peer is not online. stopPlayVoice resets the voice playback state held in the adapter's
 * fields.
 */
package com.synenix.xy.adatper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.activity.AudioChatViewActivity;
import com.synenix.xy.activity.BindPhoneActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.SoPatchManager;
import com.synenix.xy.widget.RoundImageView;
import com.synenix.xy.widget.ThemeDialog;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class SameCityListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and start activities; the audio call flow casts it to Activity, so it
     * must be one.
     */
    private Context context;

    /**
     * Kept by reference; getCount calls size() on it, so it must not be null.
     */
    private List<UserHome> users;

    /**
     * Set through setHasLocation; read on each bind to show or hide the distance view.
     */
    private boolean hasLocation;

    public SameCityListAdapter(Context context, List<UserHome> users, OnVoiceClickListener onVoiceClick, FragmentManager fm) {
        this.context = context;
        this.users = users;
    }

    /**
     * For sex 1 the checks run in order: forced-VIP rule, balance against the peer's audio price,
     * peer online, native library check, then the call screen; any failed check opens another page
     * or dialog and stops. Other users need a bound phone, then identity status 1, then the
     * library check.
     */
    private void onAudioChatClick(UserHome user) {
        int sex = AppUser.getInstance().getUser().getSex();

        if(sex == 1){
            // All three conditions must hold to send the user to the subscribe page; a noble value
            // other than 0 skips it.
            if(AppUser.getInstance().getUser().getRegisterCallForceVip() == 1
                    && PreferenceHelper.getInstance().getCallForceVip()==1
                    && AppUser.getInstance().getUser().getNoble() == 0){
                ApplicationUtil.goToSubscribeActivity(context, 5);
                return;
            }
            // The cast makes the division floating-point: 30 gifts against an audio price of 100
            // gives 0.3, below 0.5, so the membership page opens instead of a call. parseInt
            // throws if the peer id is not numeric.
            float durationRate = (float) AppUser.getInstance().getUser().getGiftCount() / user.getAudio_price();
            if (durationRate < 0.5) {
                ApplicationUtil.goToMembershipActivity(context, 6, Integer.parseInt(user.getId()), true);
            } else if("1".equals(user.getOnline())){
                // When dynamic library loading is on but the ABI directory fails its check, a
                // dialog is shown and no call starts.
                if (SoPatchManager.soDynamicLoadEnable()            // 动态更新，先检查so
                        && !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                    SoPatchManager.showForePatchSoDialog((Activity) context);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("CALL", buildCall(user, 2));
                // The Call travels as a Serializable extra under "CALL"; the screen is started for
                // result with request code 51, so the hosting Activity's onActivityResult sees the
                // outcome.
                Intent intent = new Intent(context, AudioChatViewActivity.class);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 51);
            } else {
                // An offline peer gets the guide dialog built from the same Call data instead of a
                // call.
                showGuide(user, 2);
            }
        }else{
            // isBinding() is compared with the string "1"; any other value, null included, sends
            // the user to phone binding.
            if("1".equals(AppUser.getInstance().getUser().isBinding())){
                if(AppUser.getInstance().getUser().is_identity()==1){
                    if (SoPatchManager.soDynamicLoadEnable()            // 动态更新，先检查so
                            && !SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                        SoPatchManager.showForePatchSoDialog((Activity) context);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CALL", buildCall(user, 2));
                    // Unlike the sex-1 branch, this starts the call screen without a request code
                    // and without checking whether the peer is online.
                    ApplicationUtil.jumpToActivity(context, AudioChatViewActivity.class, bundle);
                }else{
                    showAuthDialog(context.getString(R.string.can_not_audio_chat));
                }
            }else{
                ApplicationUtil.jumpToActivity(context, BindPhoneActivity.class,null);
            }
        }
    }

    /**
     * Fills AVideo with the peer's name, id, avatar and level. If the signed-in user has sex 2,
     * the peer is recorded as sex 1 and the prices come from the signed-in user's own settings;
     * otherwise the peer is recorded as sex 2 and the peer's prices are used. A null user yields a
     * bare Call.
     */
    private Call buildCall(UserHome user, int type) {
        if (user == null) {
            return new Call();
        }

        AVideo aVideo = new AVideo();
        aVideo.setName(user.getNickname());
        aVideo.setId(user.getId());
        aVideo.setAvatar(user.getHead_image());
        aVideo.setLevel(user.getLevel());
        if (AppUser.getInstance().getUser().getSex() == 2) {
            aVideo.setSex(1);
            aVideo.setVideoPrice(AppUser.getInstance().getUser().getVideoPrice());
            aVideo.setAudioPrice(AppUser.getInstance().getUser().getAudioPrice());
        } else {
            aVideo.setSex(2);
            aVideo.setVideoPrice(user.getVideo_price());
            aVideo.setAudioPrice(user.getAudio_price());
        }

        // Fixed values for a call placed from this list: id -1, mass 0, receiver false; only the
        // type and the free-video count vary.
        Call call = new Call();
        call.setCallId(-1);
        call.setCallMass(0);
        call.setAVideo(aVideo);
        call.setReceiver(false);
        call.setType(type);

        call.setFreeVideo(user.getFree_video_count());
        return call;
    }

    /**
     * Builds a Call only to reuse its AVideo; type is passed through to GuideUtil unchanged.
     */
    private void showGuide(UserHome user, int type) {
        Call videoCall = buildCall(user, type);
        new GuideUtil(context, videoCall.getAVideo(), type).showGuideDialog(false);
    }

    private void showAuthDialog(String tipMessage){
        ThemeDialog themeDialog = new ThemeDialog(context);
        // Items are ordered cancel then authenticate, so index 1 is the only one that acts; index
        // 0 does nothing here.
        themeDialog.setMessageTips(tipMessage).setItems(new String[]{context.getString(R.string.cancel), context.getString(R.string.go_anthentication)});
        themeDialog.setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
            @Override
            public void onActionClick(int index) {
                if (index == 1) {
                    ApplicationUtil.goToMembershipActivity(context, 0, 0);
                }
            }
        });
        themeDialog.show();
    }

    /**
     * Hands the checks and the call screen to CallUtils.goVideoChat with the peer's video price,
     * the numeric peer id and 1 or 0 for online; parseInt throws if the id is not numeric.
     * notOnline shows the guide, while notIdentity does nothing.
     */
    private void onVideoChatClick(UserHome user) {
        if (user != null) {
            Call videoCall = buildCall(user, 1);
            CallUtils.goVideoChat(context, videoCall, false, user.getVideo_price(), 6,
                    Integer.parseInt(user.getId()), "1".equals(user.getOnline()) ? 1 : 0, 1, new VideoChatListener() {
                        @Override
                        public void notOnline() {
                            showGuide(user, 1);
                        }

                        @Override
                        public void notIdentity() {

                        }
                    });
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SameCityViewHolder holder;
        // The layout is chosen only when a view is inflated, so a recycled view assumes the user's
        // sex has not changed since it was created.
        int sex = AppUser.getInstance().getUser().getSex();
        if (convertView == null) {
            holder = new SameCityViewHolder();
            // Sex 1 gets the female-items layout with signature, distance and voice views; the
            // other layout fills noble, status, country and chat views. The holder fields of the
            // layout not inflated stay null.
            if(sex == 1){
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_left_female_items, parent, false);
                holder.voiceLayout = convertView.findViewById(R.id.rl_voice);
                holder.voiceIconView = convertView.findViewById(R.id.iv_voice);
                holder.voiceTimeView = convertView.findViewById(R.id.tv_voice_time);
                holder.signatureView = convertView.findViewById(R.id.tv_signature);
                holder.nearbyBase = convertView.findViewById(R.id.ll_home_nearby_base);
                holder.distanceView = convertView.findViewById(R.id.tv_distance);
                holder.chatIcon = convertView.findViewById(R.id.iv_chat);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_left_male_items, parent, false);
                holder.nobleIcon = convertView.findViewById(R.id.iv_ic_home_noble);
                holder.nobleStroke = convertView.findViewById(R.id.v_noble_stroke);
                holder.statusView = convertView.findViewById(R.id.v_status);
                holder.statusText = convertView.findViewById(R.id.tv_status);
                holder.countryText = convertView.findViewById(R.id.tv_country);
                holder.countryIcon = convertView.findViewById(R.id.imgv_country);
                holder.locationIcon = convertView.findViewById(R.id.imgv_location);
                holder.distanceTextMale = convertView.findViewById(R.id.tv_distance);
                holder.chatButton = convertView.findViewById(R.id.imgv_chat);
                holder.frameLayout = convertView.findViewById(R.id.llyt_frame);
            }
            // Looked up in either layout; findViewById returns null for an id the inflated layout
            // lacks.
            holder.vipIcon = convertView.findViewById(R.id.iv_vip);
            holder.headImage = convertView.findViewById(R.id.iv_home_left_head);
            holder.nameView = convertView.findViewById(R.id.tv_home_left_name);
            holder.bgView = convertView.findViewById(R.id.view_bg);
            holder.audioButton = convertView.findViewById(R.id.iv_home_left_audio);
            holder.videoButton = convertView.findViewById(R.id.iv_home_left_video);
            holder.noSameHeader = convertView.findViewById(R.id.ll_no_same_header);
            holder.noSameFooter = convertView.findViewById(R.id.ll_no_same_footer);
            holder.rootView = convertView.findViewById(R.id.rl_root);
            holder.freeVideoView = convertView.findViewById(R.id.svga_user_free);
            convertView.setTag(holder);
        } else {
            holder = (SameCityViewHolder) convertView.getTag();
        }
        // Guards the lookup; with an empty list getCount is already 0.
        if(users.size()>0){
            final UserHome user = users.get(position);

            // The header appears only on the first row and only when the list starts with a
            // non-zero list_type; types 1, 1 show it on position 0.
            if (position == 0 && user.getList_type() != 0) {
                holder.noSameHeader.setVisibility(View.VISIBLE);
            } else {
                holder.noSameHeader.setVisibility(View.GONE);
            }
            // The footer marks the last type-0 row before a non-zero row: types 0, 0, 1 put it on
            // position 1. The bound check keeps position + 1 inside the list.
            if ((position+1) < users.size() && user.getList_type() == 0 && users.get(position+1).getList_type() !=0) {
                holder.noSameFooter.setVisibility(View.VISIBLE);
            } else {
                holder.noSameFooter.setVisibility(View.GONE);
            }

            if(sex == 1){
                ImageHelper.loadImageSafe(user.getHead_image(),holder.headImage,R.drawable.bg_home_place_holder);
                ImageHelper.loadImage("http://cdn.example/banner/vip.png",holder.vipIcon, R.drawable.ic_nearby_vip);

                // A signature raises nearbyBase's top margin to 38dp, none gives 28dp; the other
                // margins are kept and the params are written back so the change applies.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.nearbyBase.getLayoutParams();
                String signature = user.getSignature();
                if(!TextUtils.isEmpty(signature)){
                    holder.signatureView.setText(signature);
                    holder.signatureView.setMaxLines(1);
                    holder.signatureView.setMaxEms(10);
                    // valueOf("END") resolves to TruncateAt.END, so the signature is one line cut
                    // with an ellipsis.
                    holder.signatureView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    holder.signatureView.setVisibility(View.VISIBLE);
                    layoutParams.setMargins(layoutParams.leftMargin, ApplicationUtil.dip2px(38),
                            layoutParams.rightMargin, layoutParams.bottomMargin);
                }else{
                    holder.signatureView.setVisibility(View.GONE);
                    layoutParams.setMargins(layoutParams.leftMargin, ApplicationUtil.dip2px(28),
                            layoutParams.rightMargin, layoutParams.bottomMargin);
                }
                holder.nearbyBase.setLayoutParams(layoutParams);
            }else{
                if(user.getNoble()== 0){
                    holder.nobleIcon.setVisibility(View.GONE);
                    holder.nobleStroke.setVisibility(View.GONE);
                }else{
                    holder.nobleIcon.setVisibility(View.VISIBLE);
                    holder.nobleStroke.setVisibility(View.VISIBLE);
                }

                // Rounds the avatar corners by 10dp converted to pixels.
                holder.headImage.setRectAdius(ApplicationUtil.dip2px(10));
                ImageHelper.loadImageSafe(user.getHead_image(),holder.headImage,R.drawable.header_list_defualt);
                holder.freeVideoView.setVisibility(ApplicationUtil.isAnchorShowFreeCount(user.getFree_video_count()) ? View.VISIBLE : View.GONE);
                // online "0" and "1" both get dotResIds[1] and differ only in label; any other
                // value, null included, gets dotResIds[2] and the busy text.
                if ("0".equals(user.getOnline())) {
                    //不忙
                    holder.statusView.setBackgroundResource(dotResIds[1]);
                    holder.statusText.setText(R.string.can_message);
                } else if ("1".equals(user.getOnline())) {
                    //不忙
                    holder.statusView.setBackgroundResource(dotResIds[1]);
                    holder.statusText.setText(R.string.can_video);
                } else {
                    //忙
                    holder.statusView.setBackgroundResource(dotResIds[2]);
                    holder.statusText.setText(R.string.busy);
                }

                GlideUtil.loadImage(holder.countryIcon,user.getCountry_url(),R.drawable.ic_user_details_country_default);
                // The country name is capped through getMaxString with a limit of 16.
                holder.countryText.setText(ApplicationUtil.getMaxString(user.getCountry(), 16));
            }

            // !!!! 统一设置 昵称、 距离、
            holder.nameView.setText(user.getNickname());
            // distanceView exists only in the sex-1 layout, hence the null checks; the male
            // layout's distanceTextMale is not touched here.
            if (hasLocation) {
                if (null != holder.distanceView) {
                    holder.distanceView.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != holder.distanceView) {
                    holder.distanceView.setVisibility(View.GONE);
                }
            }

            // frameLayout exists only in the male layout; in the other it is null and rows have no
            // profile click.
            if(holder.frameLayout != null){
                holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetailsActivity.start(context, user.getId(), user.getSex());
                    }
                });
            }
            // Listeners capture this bind's final user and are replaced on every bind, so recycled
            // rows act on the user they now show.
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAudioChatClick(user);
                }
            });
            holder.videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoChatClick(user);
                }
            });
            // only the male item layout has this button
            if (holder.chatButton != null) {
                holder.chatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FunctionUtils.gotoMessage(context, user);
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * Holds views from both row layouts; fields belonging to the layout not inflated stay null.
     */
    class SameCityViewHolder {

        public RoundImageView headImage;

        public TextView nameView;

        public View bgView;

        public RelativeLayout voiceLayout;

        public ImageView voiceIconView;

        public TextView voiceTimeView;

        public TextView signatureView;

        public LinearLayout nearbyBase;

        public TextView distanceView;

        public ImageView chatIcon;

        public ImageButton audioButton;

        public ImageView videoButton;

        public View rootView;

        public LinearLayout noSameHeader;

        public LinearLayout noSameFooter;

        private ImageView nobleIcon;

        private View nobleStroke;

        private ImageView vipIcon;

        public SVGAImageView freeVideoView;

        private View statusView;

        private TextView statusText;

        private TextView countryText;
        private ImageView countryIcon;

        private ImageView locationIcon;

        private TextView distanceTextMale;

        private ImageView chatButton;

        public LinearLayout frameLayout;
    }

    /**
     * Affects rows bound after the call; rows already shown keep their distance visibility until
     * rebound.
     */
    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    /**
     * Voice playback state shared with stopPlayVoice, which releases and resets it.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;
    private VoicePlayTask voiceTask;
    private ImageView voiceIcon;
    private TextView voiceTime;

    /**
     * Callback that receives the row position of a voice tap.
     */
    public interface OnVoiceClickListener {

        void onVoiceClick(int position);
    }

    private class VoicePlayTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }

    /**
     * Each step is null-checked and mediaPlayer is set to null after release, so repeated calls,
     * or calls with nothing playing, release nothing twice.
     */
    public void stopPlayVoice() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != voiceAnimation && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        if (null != voiceIcon) {
            // Restores the icon to ic_same_city_voice_03 and shows the duration text again.
            voiceIcon.setImageResource(R.drawable.ic_same_city_voice_03);
        }
        if (null != voiceTime) {
            voiceTime.setVisibility(View.VISIBLE);
        }
        // cancel(true) lets the task's background thread be interrupted.
        if (null != voiceTask && !voiceTask.isCancelled()) {
            voiceTask.cancel(true);
        }
    }

    /**
     * Status dot backgrounds indexed by getView: 1 for online "0" or "1", 2 for any other value;
     * index 0 is not chosen there.
     */
    private final int[] dotResIds = {R.drawable.white_dot, R.drawable.green_dot, R.drawable.msg_dot};
}
