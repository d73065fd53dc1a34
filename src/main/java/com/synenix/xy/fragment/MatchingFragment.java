/*
 * Runs the random-match screen in one of two modes taken from the "type" argument: TYPE_HOME shows
 * a match button and a free-video badge, and TYPE_MATCHING searches for a partner. On every
 * resume, initData fetches up to 50 users and feeds them to MatchView's animation. In matching
 * mode, startMatching also loops background music and calls requestFreeCall. When a partner is
 * found, requestFreeCall builds a Call, then imageLoader shows the avatar 3 s later and
 * callRunnable opens the video chat 2 s after that. These steps are chained through one shared
 * Handler and the call, headImageUrl, retryCount and requesting fields, and onPause cancels every
 * pending step and stops the music.
 */
package com.synenix.xy.fragment;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.R;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MatchingActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.MatchBean;
import com.synenix.xy.bean.events.FreeVideoCountEvent;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CommonUtils;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.match.MatchView;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MatchingFragment extends BaseMainFragment implements View.OnClickListener {
    // 首页随机匹配
    public static final int TYPE_HOME = 0;
    // 匹配页面
    public static final int TYPE_MATCHING = 1;

    private ImageView targetImage;
    private MatchView matchView;
    private SVGAImageView freeAnim;
    private SVGAImageView matchButtonAnim;

    private TextView bottomTipsText;
    private TextView nameText;
    private SVGAImageView matchMatchAnim;
    private SVGAImageView defaultMatchAnim;
    private View holderView;
    /**
     * Avatar URL of the matched user, written by requestFreeCall and read later by imageLoader; it
     * stays null until a match arrives.
     */
    private String headImageUrl = null;
    /**
     * Match built by requestFreeCall and used by callRunnable; callRunnable does nothing while it
     * is null or has no AVideo.
     */
    private Call call;

    /**
     * Stays at its default of 0 (TYPE_HOME) when the fragment has no arguments, because initViews
     * only overwrites it when a bundle exists.
     */
    private int type;
    /**
     * Counts scheduled retries after empty free-call results; at 3 the next empty result gives up,
     * so there are at most four requests per matching session.
     */
    private int retryCount = 0;
    private MediaPlayer mediaPlayer = null;
    /**
     * Guards requestFreeCall so a second call returns at once while one request is still pending.
     */
    private boolean requesting = false;
    /**
     * Shared list that initData refills and hands to MatchView; clearAnim empties it again.
     */
    private List<MatchBean> matchBeans = new ArrayList<>();

    /**
     * Stores the mode in the arguments bundle so it is still there when the fragment is recreated;
     * initViews reads it back under the same "type" key.
     */
    public static MatchingFragment newInstance(int type) {
        Bundle args = new Bundle();
        MatchingFragment fragment = new MatchingFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before any other method touches the views, because every view field is assigned
     * here; it is called from onCreateView.
     */
    private void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type", TYPE_HOME);
        }

        bottomTipsText = view.findViewById(R.id.tv_bottom_tips);
        nameText = view.findViewById(com.weltatix.game.R.id.tv_name);
        matchMatchAnim = view.findViewById(R.id.svga_match_match);
        defaultMatchAnim = view.findViewById(R.id.svga_match_default);
        freeAnim = view.findViewById(com.zenvoza.meet.R.id.svga_free);
        matchButtonAnim = view.findViewById(com.zenvoza.meet.R.id.svga_match);
        matchButtonAnim.setOnClickListener(this);
        targetImage = view.findViewById(R.id.iv_target);
        holderView = view.findViewById(R.id.v_holder);
        matchView = view.findViewById(R.id.mv);

        bottomTipsText.setVisibility(View.GONE);
        // The greeting text is filled in but hidden at once below, so it only shows if something
        // else makes nameText visible.
        nameText.setText(getResources().getString(R.string.match_matching_hi) + " " + AppUser.getInstance().getUser().getNickName());

        // This cast requires v_holder's parent in fragment_matching to be a RelativeLayout, or it
        // throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holderView.getLayoutParams();
        lp.height = ApplicationUtil.dip2px(80.0F);
        holderView.setLayoutParams(lp);

        nameText.setVisibility(View.GONE);
        if (type == TYPE_HOME) {
            ApplicationUtil.playSvga("anim/bg_match_default.svga", defaultMatchAnim, 0, -1);
            defaultMatchAnim.setVisibility(View.VISIBLE);
            matchMatchAnim.setVisibility(View.GONE);
        } else {
            ApplicationUtil.playSvga("anim/bg_match_match.svga", matchMatchAnim, 0, -1);
            defaultMatchAnim.setVisibility(View.GONE);
            matchMatchAnim.setVisibility(View.VISIBLE);
        }
        // The badge appears only on the home screen and only while ApplicationUtil reports free
        // video calls left.
        freeAnim.setVisibility(type == TYPE_HOME && ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);

        // The match button is shown only on the home screen, and only when the stored match switch
        // equals 1.
        boolean matchDisplay = PreferenceHelper.getInstance().getMatchSwitch() == 1;
        if (type == TYPE_HOME) {
            matchButtonAnim.setVisibility(matchDisplay ? View.VISIBLE : View.GONE);
        } else {
            matchButtonAnim.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. The
     * free-call retries, imageLoader and callRunnable all share it, so one
     * removeCallbacksAndMessages(null) cancels the whole chain.
     */
    Handler handler = new Handler();
    /**
     * Second step of the match sequence: it shows the matched avatar, then schedules callRunnable
     * 2 s later.
     */
    Runnable imageLoader = new Runnable() {
        @Override
        public void run() {
            ImageHelper.loadCircleImage(headImageUrl, targetImage, R.drawable.ic_head_female);
            handler.postDelayed(callRunnable, 2000);
        }
    };

    /**
     * Last step: it hides the tips and starts the video chat if CommonUtils.canCall allows the
     * user to pay the partner's video price, and otherwise opens membership.
     */
    Runnable callRunnable = new Runnable() {
        @Override
        public void run() {
            bottomTipsText.setVisibility(View.GONE);
            if (call != null && call.getAVideo() != null) {
                if (CommonUtils.canCall(getActivityExp(), 48, call.getAVideo().getVideoPrice())) {
                    targetImage.setVisibility(View.GONE);
                    // Loading a null URL resets targetImage to the placeholder, so a later match
                    // does not briefly show the old face.
                    ImageHelper.loadCircleImage(null, targetImage, R.drawable.ic_head_female);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CALL", call);
                    bundle.putBoolean("callFromVideo", true);
                    ApplicationUtil.jumpToActivity(getActivityExp(), VideoChatViewActivity.class, bundle);
                    // Music is stopped only on the call path; on the membership path it keeps
                    // looping until onPause.
                    stopPlayMusic();
                } else {
                    goToMembership();
                }
            }
        }
    };

    /**
     * Starts a free-call lookup. The requesting flag allows only one request in flight and is
     * cleared once any response arrives. A success schedules imageLoader; an empty result
     * retries.
     */
    private void requestFreeCall() {
        if (requesting) {
            return;
        }
        requesting = true;
        AppAsyncHttpHelper.httpsGet("/app/paycall/free.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject data) {
                // Cleared before the null check so that even an empty or failed response lets a
                // later request through.
                requesting = false;
                if (data == null) {
                    return;
                }
                if (isSuccess) {
                    int code = data.optInt("code");
                    if (code == 200) {
                        try {
                            JSONObject dataObj = data.optJSONObject("data");
                            Log.e("aaa", dataObj + "");
                            int total = dataObj.optInt("total");

                            // A total of 0 means nobody is free: it stores 0 under "isFree" and
                            // either retries or gives up.
                            if (total == 0) {
                                SharedPrefencesUtils.putInt("isFree", 0);
                                // For example: empty responses with retryCount 0, 1 and 2 each
                                // schedule a retry 10 s later, and the fourth empty response finds
                                // 3, sends the user to MainActivity and stops the music.
                                if (retryCount == 3) {
                                    ApplicationUtil.jumpToActivity(getActivityExp(), MainActivity.class, null);
                                    ApplicationUtil.showToast(getActivityExp(), R.string.no_matching_data);
                                    stopPlayMusic();
                                } else {
                                    // no free call available yet: retry in 10 seconds
                                    if (handler != null)
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Incremented before the new request so that its
                                                // response sees the updated count.
                                                retryCount++;
                                                requestFreeCall();
                                                ApplicationUtil.showToast(getActivityExp(), R.string.marching_again);
                                            }
                                        }, 10000);
                                }
                                return;
                            }

                            JSONObject listObj = dataObj.optJSONObject("list");
                            // With org.json, optString returns an empty string, not null, when
                            // "head_image" is missing, so imageLoader then gets "" rather than
                            // null.
                            headImageUrl = listObj.optString("head_image");

                            AVideo video = new AVideo();
                            video.setId(listObj.optString("uid"));
                            video.setAvatar(headImageUrl);
                            video.setName(listObj.optString("nickname"));
                            video.setSex(2);
                            video.setVideoPrice(listObj.optInt("video_price"));
                            video.setAudioPrice(listObj.optInt("audio_price"));

                            call = new Call();
                            // optInt turns a numeric string uid such as "123" into 123, but gives
                            // 0 when uid is missing or not numeric.
                            call.setCallId(listObj.optInt("uid"));
                            call.setType(1);
                            call.setCallMass(0);
                            call.setAVideo(video);

                            // Starts the display chain: the avatar appears 3 s after the response
                            // and the call follows 2 s later, about 5 s in all.
                            handler.postDelayed(imageLoader, 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Shows the server's "desc" text when present, and otherwise the generic
                        // network error string.
                        ApplicationUtil.showToast(getActivityExp(), data.optString("desc", getActivityExp().getResources().getString(R.string.network_err)));
                    }
                } else {
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                }
            }
        });
    }

    /**
     * Skipped when the view has not been inflated, so an early response cannot throw on a null
     * matchView.
     */
    private void showMatchList(List<MatchBean> list) {
        if (matchView != null) {
            matchView.setData(list);
            matchView.startAnim();
        }
    }

    private void goToMembership() {
        ApplicationUtil.goToMembershipActivity(getActivityExp(), 48, 0, true);
    }

    /**
     * Makes the tips visible; callRunnable hides them again when the match is acted on.
     */
    private void startMatching() {
        bottomTipsText.setVisibility(View.VISIBLE);
        requestFreeCall();
        startPlayMusic();
    }

    /**
     * Calls stopPlayMusic first so a repeated start never leaks an older player. prepare() runs
     * synchronously, and looping continues until stopPlayMusic is called.
     */
    private void startPlayMusic() {
        AppLog.i("***", "startPlayMusic");
        stopPlayMusic();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor assetFileDescriptor = getActivityExp().getAssets().openFd("matching.mp3");
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            // The descriptor can be closed once setDataSource returns, because the player has
            // already taken the file region it needs.
            assetFileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("***", "prepare() failed");
        }
    }

    private void stopPlayMusic() {
        AppLog.i("***", "stopIpVoiceRing");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 回收动画
     */
    public void clearAnim() {
        // Used on pause, when hidden, and before each refill in initData, so MatchView never
        // animates a stale list over a new one.
        if (matchBeans != null) {
            matchBeans.clear();
        }
        if (matchView != null) {
            matchView.clear();
        }
    }

    @Override
    public void clearMsg() {

    }

    /**
     * Hiding stops the animation. Showing again refetches the list and rechecks the free badge,
     * but only in home mode.
     */
    public void hiddenChanged(boolean hidden) {
        if (hidden) {
            clearAnim();
        } else {
            initData();
            if (type == TYPE_HOME && freeAnim != null) {
                freeAnim.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Asks for 50 users. The view is refreshed only when result is 1 and the array is non-empty,
     * so an empty list keeps the current animation, and a result other than 1 shows the server's
     * desc.
     */
    public void initData() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("count", "50");
        AppAsyncHttpHelper.httpsPost("/app/user/match_user_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject response) {
                if (isSuccess && response.optInt("code") == 200) {
                    JSONObject dataObj = response.optJSONObject("data");
                    String desc = response.optString("desc");
                    if (dataObj.optInt("result") == 1) {
                        JSONArray listObj = dataObj.optJSONArray("data");
                        if (listObj != null && listObj.length() > 0) {
                            if (matchBeans == null) {
                                matchBeans = new ArrayList<>();
                            }
                            matchBeans.clear();
                            // This also empties matchBeans and stops MatchView before the loop
                            // below refills the list and restarts the animation.
                            clearAnim();
                            for (int i = 0; i < listObj.length(); i++) {
                                JSONObject obj = listObj.optJSONObject(i);
                                MatchBean matchBean = new MatchBean(obj);
                                matchBeans.add(matchBean);
                            }
                            showMatchList(matchBeans);
                        }
                    } else {
                        ApplicationUtil.showToast(getActivityExp(), desc);
                    }
                } else {
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                }
            }
        });
    }

    @Override
    public void setLastLoadTime() {

    }

    @Override
    public void autoRefreshList() {

    }

    @Override
    public void activeRefresh() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.zenvoza.meet.R.id.svga_match) {
            // Matching opens either when VIP is not forced (value 0) or when
            // ApplicationUtil.isVideoChat allows it.
            if (PreferenceHelper.getInstance().getCallForceVip() == 0 || ApplicationUtil.isVideoChat(getActivityExp(), 27)) {
                MatchingActivity.start(requireContext(), 0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matching, container, false);
        initViews(view);
        // Guarded because onCreateView can run again for the same instance, and registering twice
        // would throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Removes every pending step, drops the handler, releases the player and the animation, and
     * unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.releaseImageViewRes(targetImage);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopPlayMusic();
        matchView.clear();
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the retry, avatar and call steps, so leaving mid-search never starts a call in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
        stopPlayMusic();
        clearAnim();
    }

    /**
     * Each resume refetches the list. In matching mode it also starts a fresh search, with
     * retryCount carried over from earlier sessions.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (type == TYPE_MATCHING) {
            startMatching();
        } else {
            freeAnim.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void sendRingMsg() {}

    /**
     * Runs on the main thread, so the badge visibility can be changed directly whenever the
     * free-video count changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeVideoCountUpdate(FreeVideoCountEvent event) {
        freeAnim.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
    }
}
