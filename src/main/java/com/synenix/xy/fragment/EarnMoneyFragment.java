/*
 * Shows and edits a user's paid-call settings: accepting video and audio calls, call prices, the
 * trusteeship (auto-reply) mode, tasks, and publishing a video or photos. onViewCreated binds the
 * views, asks the server for the trusteeship status and whether to prompt for it, and onResume
 * reloads earnings and tasks. Server responses fill the fields that the click handlers later read,
 * such as the cooldowns, accept flags, identity flag and price list. EarnMoneyHandler counts the
 * two call cooldowns down once a second (messages 100 and 200) and repeats the auto-reply fetch
 * (message 300) while trusteeship is on. onDestroy clears every queued message and unregisters
 * from EventBus.
 */
package com.synenix.xy.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.activity.AlbumActivity;
import com.synenix.xy.activity.AudioModelActivity;
import com.synenix.xy.activity.BeautyActivity;
import com.synenix.xy.activity.ChatModelActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MineVideosActivity;
import com.synenix.xy.activity.ModifyChargesActivity;
import com.synenix.xy.activity.TaskActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChargePriceBean;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.TaskModel;
import com.synenix.xy.bean.events.TaskEvent;
import com.synenix.xy.util.AlbumUtils;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.TaskManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnMoneyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Type code sent to accept_switch.php for video; audio uses the literal 2 both in onClick and
     * in toggleAcceptStatus.
     */
    public static final int VIDEO_TYPE = 1;
    /**
     * Action value that changes the trusteeship status; "select" is the other value and only
     * queries it.
     */
    public static final String ACTION_UPDATE = "update";
    /**
     * Seconds left before another video call is allowed, computed as again_call_video_time minus
     * now_time from the earnings response; the handler lowers it by one each second and any
     * positive value blocks handleVideoCallClick.
     */
    private int videoCallCooldown;
    private int audioCallCooldown;

    /**
     * Created in onViewCreated and set to null in onDestroy; every scheduling site checks for null
     * so late network callbacks schedule nothing after destruction.
     */
    private EarnMoneyHandler timerHandler;
    /**
     * Stays null until TaskManager first delivers a list; handleTaskClick opens the task screen
     * only once it is non-null.
     */
    private List<TaskModel> taskList;
    private View taskView;
    private View taskAwardIcon;
    private LinearLayout editPriceLayout;
    private LinearLayout chatModelLayout;
    private LinearLayout audioModelLayout;
    private TextView videoPriceText;
    private TextView audioPriceText;
    private TextView audioTimeText;
    private Switch videoSwitch;
    private Switch audioSwitch;
    private Switch trusteeshipSwitch;
    /**
     * Mirrors the server's accept_video value; flipped only after the server confirms a switch
     * request, so a failed request leaves it unchanged.
     */
    private boolean acceptVideo;
    private boolean acceptAudio;
    /**
     * False until the first earnings response, so call clicks before that go to the membership
     * screen.
     */
    private boolean isIdentityVerified;
    /**
     * Holds the server's auto_reply_status string, "0" or "1"; null until the first successful
     * query, which isAutoReplyOn treats as off.
     */
    private String autoReplyStatus;
    /**
     * The server's anchor_task value; 0 hides the task row.
     */
    private int anchorTaskStatus;
    private ChatManager chatManager;
    private String callVideoProfit;
    private int starRank;
    private String audioGreetingStatus;
    private String audioGreetingUrl;
    private TextView videoCallText;
    private TextView audioCallText;
    /**
     * Rebuilt in place on every earnings response and handed to ModifyChargesActivity; null if the
     * price screen is opened before any response arrives.
     */
    private List<ChargePriceBean> videoPriceList;
    private ImageButton addButton;
    private View statusBarView;

    // 返回自定义的状态栏颜色
    public int initStatusBarColor() {
        // 返回0就是自定义状态栏颜色
        return getResources().getColor(R.color.transparent);
    }


    /**
     * Runs only above KitKat: it sizes the placeholder view to the status bar height and then lets
     * content draw under the status bar, so the placeholder keeps the layout below it clear of the
     * bar.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int heightStatusBar = StatusBarUtil.getStatusBarHeight(getActivityExp());
            //通过获取到状态栏高度动态的设置一个高度给这个view
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = heightStatusBar;
            // The layout params were changed in place, so a new layout pass is needed for the new
            // height to take effect.
            statusBarView.requestLayout();
            //内容显示到状态栏
            StatusBarUtil.immersiveStatusBar(getActivityExp(), 0.0f);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Casts the host to MainActivity, so this fragment only works inside MainActivity; any
        // other host throws ClassCastException here.
        chatManager = ((MainActivity) getActivityExp()).getChatManager();
        statusBarView = view.findViewById(com.zenvoza.meet.R.id.status_bar_view);
        editPriceLayout = view.findViewById(R.id.rl_edit_price);
        chatModelLayout = view.findViewById(R.id.rl_chat_model);
        audioModelLayout = view.findViewById(R.id.rl_audio_model);
        videoPriceText = view.findViewById(R.id.tv_video_price);
        audioPriceText = view.findViewById(R.id.tv_audio_price);
        audioTimeText = view.findViewById(R.id.tv_audio_time);
        videoSwitch = view.findViewById(R.id.iv_video_switch);
        audioSwitch = view.findViewById(R.id.iv_audio_switch);
        videoCallText = view.findViewById(R.id.tv_video_call);
        view.findViewById(R.id.rl_video_call).setOnClickListener(this);
        audioCallText = view.findViewById(R.id.tv_audio_call);
        taskView = view.findViewById(R.id.rl_task);
        taskAwardIcon = view.findViewById(R.id.iv_task_award);
        trusteeshipSwitch = view.findViewById(R.id.sw_trusteeship);
        addButton = view.findViewById(R.id.ib_fragment_earn_money_add);

        trusteeshipSwitch.setOnClickListener(this);
        audioCallText.setOnClickListener(this);
        taskView.setOnClickListener(this);
        editPriceLayout.setOnClickListener(this);
        chatModelLayout.setOnClickListener(this);
        audioModelLayout.setOnClickListener(this);
        videoSwitch.setOnClickListener(this);
        audioSwitch.setOnClickListener(this);
        view.findViewById(R.id.rl_fragment_earn_money_beauty_setting).setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Created before the first requests go out, so their callbacks find a handler when they
        // schedule message 300.
        timerHandler = new EarnMoneyHandler(this);

        // Guarded because EventBus throws if the same subscriber registers twice, and
        // onViewCreated can run again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //沉浸式状态栏
        int statusColor = initStatusBarColor();
        // The custom placeholder branch is taken only when the returned color resolves to 0; any
        // other value tints the bar directly.
        if (statusColor != 0) {
            StatusBarUtil.tintStatusBar(getActivityExp(), statusColor);
        } else {
            setCustomStatusBar();
        }
        //状态栏黑色字体
        StatusBarUtil.setStatusBarDarkMode(getActivityExp());
        // 查询挂机状态
        updateAutoReply("select", "1");
        requestShowAuto();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_video_call:
                handleVideoCallClick();
                break;
            case R.id.tv_audio_call:
                handleAudioCallClick();
                break;
            case R.id.rl_task:
                handleTaskClick();
                break;
            case R.id.ib_fragment_earn_money_add:
                showAddPopup(v);
                break;
            // Sends the opposite of the stored flag as the target state; the flag itself only
            // flips in toggleAcceptStatus after the server reports result 1.
            case R.id.iv_video_switch:
                // 开关状态由按钮自身管理，这里只传递目标状态
                switchAcceptStatus(VIDEO_TYPE, !acceptVideo);
                break;
            case R.id.iv_audio_switch:
                // 开关状态由按钮自身管理，这里只传递目标状态
                switchAcceptStatus(2, !acceptAudio);
                break;
            case R.id.sw_trusteeship:
                // Turns "0" into "1" and anything else, including "1" and a still-null status,
                // into "0".
                updateAutoReply(ACTION_UPDATE, "0".equals(autoReplyStatus) ? "1" : "0");
                break;
            case R.id.rl_edit_price:
                // 编辑价格
                Bundle bundle = new Bundle();
                bundle.putString("call_video_profit", callVideoProfit);
                bundle.putInt("star_rank", starRank);
                bundle.putSerializable("video_prices", (Serializable) videoPriceList);
                ApplicationUtil.jumpToActivity(getContext(), ModifyChargesActivity.class, bundle);
                break;
            case R.id.rl_chat_model:
                ApplicationUtil.jumpToActivity(getContext(), ChatModelActivity.class, null);
                break;
            case R.id.rl_audio_model:
                Bundle audioModelBundle = new Bundle();
                audioModelBundle.putString("audio_greeting_status", audioGreetingStatus);
                audioModelBundle.putString("audio_greeting_url", audioGreetingUrl);
                ApplicationUtil.jumpToActivity(getActivityExp(), AudioModelActivity.class, audioModelBundle);
                break;
            case R.id.rl_fragment_earn_money_beauty_setting:
                //美颜
                ApplicationUtil.jumpToActivity(getActivityExp(), BeautyActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a popup above the add button with two options: pick one video and open
     * MineVideosActivity with its path, or query the user's uploaded photos, pick images up to a
     * computed limit, and open AlbumActivity with them. The popup callback rotates the button icon
     * to -45 degrees on open and back to 0 before dismiss.
     */
    private void showAddPopup(View view) {
        new XPopup.Builder(getContext()).atView(view)
                .offsetY(ApplicationUtil.dip2px(9.0f))
                .popupPosition(PopupPosition.Top)
                .shadowBgColor(Color.parseColor("#14000000"))
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        //展开/关闭图片旋转动画
                        RotateAnimation animation = new RotateAnimation(0f, -45f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        // Fill-after keeps the icon at -45 degrees after the 200 ms animation,
                        // until beforeDismiss rotates it back.
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        addButton.setBackgroundResource(R.drawable.ic_earn_money_add_pressed);
                        addButton.startAnimation(animation);

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {
                        //展开/关闭图片旋转动画
                        RotateAnimation animation = new RotateAnimation(-45f, 0f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        animation.setDuration(200);
                        animation.setFillAfter(true);
                        addButton.setBackgroundResource(R.drawable.ic_earn_money_add_normal);
                        addButton.startAnimation(animation);
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {
                    }
                })
                .asCustom(new AttachPopupView(getActivityExp()) {
                    // Image pick limit for this popup instance; starts at 6 each time showAddPopup
                    // builds a new popup.
                    int maxCount = 6;

                    @Override
                    protected void onCreate() {
                        findViewById(R.id.tv_layout_publish_pop_video).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // Limits the selection to one video, so only the first result's
                                // real path is passed on.
                                AlbumUtils.showPictureSelector4Video(getActivityExp(), 1, new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("video_path", result.get(0).getRealPath());
                                        ApplicationUtil.jumpToActivity(
                                                getActivityExp(),
                                                MineVideosActivity.class,
                                                bundle);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        });

                        findViewById(R.id.tv_layout_publish_pop_album).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // 查询上传图片
                                AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                                params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
                                params.put("action", "view");
                                // The photo query must finish before the picker opens, because the
                                // pick limit depends on how many photos are already uploaded.
                                AppAsyncHttpHelper.httpsGet("/app/user/photos.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                                    @Override
                                    public void onHttpListener(boolean success, JSONObject obj) {

                                        ApplicationUtil.dismissLoadingDialog();
                                        if (success) {
                                            if (obj.optInt("code") == 200) {
                                                try {
                                                    // getJSONObject throws JSONException when "data" is
                                                    // missing; the catch below then swallows it and no
                                                    // picker opens.
                                                    int limitCount = obj.getJSONObject("data").optInt("limit_count");
                                                    JSONArray imgList = obj.getJSONObject("data").optJSONArray("msg");
                                                    if (imgList != null && imgList.length() != 0) {
                                                        // Remaining room capped at 6, e.g. limit_count 9
                                                        // with 5 uploaded gives min(4, 6) = 4, and
                                                        // limit_count 20 with 2 uploaded gives 6; with 9 of
                                                        // 9 uploaded it gives 0. With no uploaded photos
                                                        // maxCount stays 6 whatever limit_count is.
                                                        maxCount = Math.min(limitCount - imgList.length(), 6);
                                                    }
                                                    AlbumUtils.showPictureSelector4ImageCompress(getActivityExp(), maxCount, new OnResultCallbackListener<LocalMedia>() {
                                                        @Override
                                                        public void onResult(ArrayList<LocalMedia> result) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putParcelableArrayList("localMedia", result);
                                                            ApplicationUtil.jumpToActivity(
                                                                    getActivityExp(),
                                                                    AlbumActivity.class,
                                                                    bundle);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // A non-200 code shows the server's desc text, or
                                                // the network error string when desc is absent.
                                                ApplicationUtil.showToast(getContext(), obj.optString("desc", getResources().getString(R.string.network_err)));
                                            }
                                        } else {
                                            ApplicationUtil.showToast(getContext(), getResources().getString(R.string.network_err));
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_publish_pop;
                    }
                }).show();
    }

    /**
     * Requires a bound phone (isBinding "1") and identity value 1, each with its own toast when
     * missing; when both pass but the task list has not loaded yet, the click does nothing.
     */
    private void handleTaskClick() {
        if (AppUser.getInstance().getUser().isBinding().equals("1")) {
            if (AppUser.getInstance().getUser().is_identity() == 1) {
                if (taskList != null) {
                    TaskActivity.start(getContext());
                }
            } else {
                ApplicationUtil.showToast(getActivityExp(), R.string.you_must_authentication);
            }
        } else {
            ApplicationUtil.showToast(getActivityExp(), R.string.you_must_bind_phone);
        }
    }

    /**
     * Unverified users go to the membership screen first; verified users are blocked while the
     * cooldown is positive; otherwise a video call starts with type "1".
     */
    private void handleVideoCallClick() {
        if (!isIdentityVerified) {
            ApplicationUtil.goToMembershipActivity(getContext(), 0, 0);
            return;
        }
        if (videoCallCooldown > 0) {
            ApplicationUtil.showToast(getContext(), R.string.not_time_to_chat);
            return;
        }
        CallUtils.startCallMany(getActivityExp(), "1");
    }

    /**
     * Same checks as the video path but with the audio cooldown, and the call starts with type
     * "2".
     */
    private void handleAudioCallClick() {
        if (!isIdentityVerified) {
            ApplicationUtil.goToMembershipActivity(getContext(), 0, 0);
            return;
        }
        if (audioCallCooldown > 0) {
            ApplicationUtil.showToast(getContext(), R.string.not_time_to_audio_chat);
            return;
        }
        CallUtils.startCallMany(getActivityExp(), "2");
    }

    /**
     * Sends type and status (1 accept, 0 reject) to the server; the loading dialog shown here is
     * dismissed in onAcceptSwitchResult on every path.
     */
    private void switchAcceptStatus(final int type, final boolean isAccept) {
        ApplicationUtil.createLoadingDialog(getActivityExp()).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("type", String.valueOf(type));
        params.put("status", String.valueOf(isAccept ? 1 : 0));
        AppAsyncHttpHelper.httpsGet("/app/paycall/accept_switch.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject obj) {
                onAcceptSwitchResult(isSuccess, obj, type, isAccept);
            }
        });
    }

    /**
     * 更新托管状态和UI
     *
     * @param action 可传入 "update" 或 "select"
     * @param status "0" 关闭托管, "1" 开启托管
     */
    private void updateAutoReply(final String action, final String status) {
        // The same endpoint handles both query and update, and the reply carries the resulting
        // status in either case.
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("action", action);
        params.put("auto_reply_status", status);
        AppAsyncHttpHelper.httpsPost("/app/im/auto_reply.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject obj) {
                Log.e("AUTO_REPLY", obj.toString());
                if (isSuccess) {
                    parseAutoReplyStatus(obj);
                    refreshTrusteeshipSwitch();
                    // Only an update shows the on/off toast; the initial "select" query updates
                    // the switch silently.
                    if (ACTION_UPDATE.equals(action)) {
                        if (getActivityExp() != null) {
                            int titleResId = "0".equals(autoReplyStatus) ? R.string.trusteeship_off : R.string.trusteeship_on;
                            Toast.makeText(getActivityExp(), titleResId, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 开启获取托管内容, 防止重复获取数据
                    if (timerHandler != null && !timerHandler.hasMessages(300)) {
                        fetchAutoReplyContent();
                    }
                } else {
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                }
            }
        });
    }


    /**
     * 获取一次自动回复信息
     */
    private void fetchAutoReplyContent() {
        // This is where the loop ends: once the status is not "1", any pending tick is cancelled
        // and nothing new is scheduled.
        if (!isAutoReplyOn()) {
            if (timerHandler != null && timerHandler.hasMessages(300)) {
                timerHandler.removeMessages(300);
            }
            return;
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        AppLog.i("aaa", "params" + params);
        AppAsyncHttpHelper.httpsGet("/app/mailbox/auto_reply_content.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject obj) {
                handleAutoReplyContent(isSuccess, obj);
                AppLog.i("AUTO_REPLY_CONTENT", "obj" + obj.toString());
            }
        });
    }

    /**
     * Formats seconds as mm:ss, with negative input shown as 00:00. Example: 125 gives minutes 2
     * and seconds 5, so minutesStr "02" and secondsStr "00:05", result "02:05". Minutes are not
     * capped, so 3600 gives "60:00".
     */
    private String formatCountdown(int countdownSeconds) {
        if (countdownSeconds < 0) {
            countdownSeconds = 0;
        }
        int minutes = countdownSeconds / 60;
        int seconds = countdownSeconds % 60;

        String minutesStr = "" + minutes;
        String secondsStr = "00:" + seconds;

        if (minutes < 10) minutesStr = "0" + minutes;

        if (seconds < 10) {
            secondsStr = "00:0" + seconds;
        }

        // substring(2) drops the leading "00" and keeps ":ss", which is appended after the
        // minutes.
        return minutesStr + secondsStr.substring(2);
    }


    /**
     * Removing all messages stops both countdowns and the auto-reply loop, and the null handler
     * makes later network callbacks skip scheduling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_earn_money, container, false);
    }

    /**
     * The dark status-bar text is applied again each time this fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //状态栏黑色字体
            StatusBarUtil.setStatusBarDarkMode(getActivityExp());
        }
    }

    /**
     * Earnings and tasks reload on every resume, including returns from the screens opened from
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadEarningInfo();
        loadTaskList();
    }

    /**
     * 加载个人收入信息
     */
    private void loadEarningInfo() {
        // handleEarningInfo dismisses this dialog on both the failure and success paths.
        ApplicationUtil.createLoadingDialog(getActivityExp()).show();
        AppAsyncHttpHelper.httpsGet("/app/paycall/earning.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject obj) {
                handleEarningInfo(isSuccess, obj);
            }
        });


    }

    /**
     * 刷新托管按钮
     */
    private void refreshTrusteeshipSwitch() {
        // Values other than "0" and "1", such as null, leave the switch as it is.
        if ("0".equals(autoReplyStatus)) {
            trusteeshipSwitch.setChecked(false);
        } else if ("1".equals(autoReplyStatus)) {
            trusteeshipSwitch.setChecked(true);
        }
    }

    /**
     * 处理托管状态查询结果
     */
    private void parseAutoReplyStatus(JSONObject obj) {
        if (obj.optInt("code") != 200) {
            ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
            return;
        }

        try {
            JSONObject dataObj = obj.getJSONObject("data");
            JSONObject msgObj = dataObj.getJSONObject("msg");
            int result = dataObj.optInt("result");

            if (result != 1) {
                ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                return;
            }
            autoReplyStatus = msgObj.getString("auto_reply_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理托管内容
     */
    private void handleAutoReplyContent(boolean success, JSONObject obj) {
        try {
            if (!success || obj.optInt("code") != 200) {
                if (timerHandler != null && !timerHandler.hasMessages(300)) {
                    timerHandler.sendEmptyMessageDelayed(300, 1 * 60 * 1000);
                }
                return;
            }

            JSONObject dataObj = obj.optJSONObject("data");
            int result = dataObj.optInt("result");
            if (result == 1) {
                int timer = dataObj.optInt("timer");
                JSONArray rooms = dataObj.optJSONArray("msg");
                AppLog.i("aaa", "targets:" + rooms);

                if (rooms != null) {
                    for (int i = 0; i < rooms.length(); i++) {
                        JSONObject room = rooms.optJSONObject(i);
                        int userId = room.optInt("id");
                        ChatMessage chatMsg = new ChatMessage(userId);
                        chatMsg.mContent = room.optString("message");
                        // The server time is in seconds and is converted to milliseconds.
                        chatMsg.mTime = room.optLong("time") * 1000;
                        // Auto-replies are stored as sent by this user, already read, and flagged
                        // as automatic.
                        chatMsg.mIsMine = true;
                        chatMsg.mIsRead = 1;
                        chatMsg.mContentType = room.optInt("content_type");
                        chatMsg.mVoiceTime = room.optInt("audio_time");
                        chatMsg.setIsAutoMsg(1);
                        // Without MainActivity this returns at once: the remaining rooms, the list
                        // refresh and the rescheduling are all skipped.
                        if (LokApp.getInstance().getMainActivity() == null) {
                            return;
                        }
                        // An existing chat target is reused so the message is added to its
                        // history; otherwise a new target is built from the room's fields.
                        ChatUser chatUser = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(userId);
                        if (chatUser == null) {
                            chatUser = new ChatUser();
                            chatUser.mId = room.optInt("id");
                            chatUser.mNickname = room.optString("nickname");
                            chatUser.mHeadImageUrl = room.optString("head_image");
                            chatUser.mLevel = room.optInt("level");
                        }
                        chatUser.mMsgList.add(chatMsg);
                        // Each room is upserted and its last message saved; the mail list refresh
                        // and unread count update run once after the loop.
                        chatManager.upsertChatTarget(chatUser, true);
                        chatManager.asyncSaveTargetLastMessage(chatUser);
                    }
                    chatManager.refreshMailList();
                    chatManager.updateTotalUnreadNumBy();
                }
                // E.g. timer 30 schedules the next fetch after 30000 ms; timer 0 schedules
                // nothing, so the loop waits for the next updateAutoReply.
                if (timer > 0 && timerHandler != null && !timerHandler.hasMessages(300)) {
                    timerHandler.sendEmptyMessageDelayed(300, timer * 1000L);
                }
            } else {
                if (timerHandler != null && !timerHandler.hasMessages(300)) {
                    timerHandler.sendEmptyMessageDelayed(300, 1 * 60 * 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理接收状态切换结果
     */
    private void onAcceptSwitchResult(boolean isSuccess, JSONObject obj, int type, boolean isAccept) {
        ApplicationUtil.dismissLoadingDialog();

        if (!isSuccess) {
            ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
            return;
        } else if (obj.optInt("code") == 200) {
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                if (dataObj.optInt("result") == 1) {
                    ApplicationUtil.showToast(getContext(), R.string.edit_settting_success);
                    toggleAcceptStatus(type);
                }
                return;
            }
        }

        ApplicationUtil.showToast(getActivityExp(), obj.optString("desc", getActivityExp().getResources().getString(R.string.network_err)));
    }

    /**
     * 切换接收状态
     */
    private void toggleAcceptStatus(int type) {
        if (type == VIDEO_TYPE) {
            acceptVideo = !acceptVideo;
        } else if (type == 2) {
            acceptAudio = !acceptAudio;
        }
    }


    /**
     * 处理收入信息
     */
    private void handleEarningInfo(boolean success, JSONObject obj) {
        AppLog.i("aaa", "EARNING:" + obj);
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            if (getActivityExp() != null && !getActivityExp().isFinishing()) ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
            return;
        }
        // A detached fragment leaves its fields and views untouched.
        if (isDetached()) {
            return;
        }
        int code = obj.optInt("code");
        if (code == 200) {
            JSONObject dataObj = obj.optJSONObject("data");
            if (dataObj != null) {
                int result = dataObj.optInt("result");
                if (result == 1) {

                    int nowTime = dataObj.optInt("now_time");
                    JSONObject msgObj = dataObj.optJSONObject("msg");
                    if (msgObj != null) {
                        // E.g. again_call_video_time 1000 and now_time 880 give 120 seconds, shown
                        // as "02:00"; a time already passed gives a negative value, which shows
                        // the push text instead.
                        videoCallCooldown = msgObj.optInt("again_call_video_time") - nowTime;
                        audioCallCooldown = msgObj.optInt("again_call_audio_time") - nowTime;

                        int isAcceptVideo = msgObj.optInt("accept_video");
                        acceptVideo = (isAcceptVideo == 1);

                        int isAcceptAudio = msgObj.optInt("accept_audio");
                        acceptAudio = (isAcceptAudio == 1);

                        if (msgObj.optInt("is_identity") == 1) {
                            isIdentityVerified = true;
                        } else {
                            isIdentityVerified = false;
                        }

                        callVideoProfit = msgObj.optString("call_video_profit");
                        starRank = msgObj.optInt("star_rank");
                        // Builds the price line from the white label, two spaces, the profit
                        // rendered by getDiamond in the accent color, and the accent-colored unit.
                        if (getActivityExp() != null && !getActivityExp().isFinishing()) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            SpannableString priceLabel = new SpannableString(
                                    requireActivity().getResources().getString(R.string.txt_talk_price1));
                            priceLabel.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(LokApp.getInstance(), R.color.white)),
                                    0, priceLabel.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ssb.append(priceLabel);
                            ssb.append("  ");
                            ssb.append(ApplicationUtil.getDiamond("  " + msgObj.optString("call_video_profit"),
                                    ContextCompat.getColor(LokApp.getInstance(), R.color.c52FFD5)));

                            SpannableString priceUnit = new SpannableString(
                                    requireActivity().getResources().getString(R.string.txt_talk_price2));
                            priceUnit.setSpan(
                                    new ForegroundColorSpan(ContextCompat.getColor(LokApp.getInstance(), R.color.c52FFD5)),
                                    0, priceUnit.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ssb.append(priceUnit);
                            videoPriceText.setText(ssb);
                        }
                        int videoMaxTime = msgObj.optInt("video_limit_upper");
                        int audioMaxTime = msgObj.optInt("voice_limit_upper");
                        int videoPrice = msgObj.optInt("video_price");
                        int audioPrice = msgObj.optInt("audio_price");
                        audioGreetingStatus = msgObj.optString("audio_greeting_status");
                        audioGreetingUrl = msgObj.optString("audio_greeting_url");
                        anchorTaskStatus = msgObj.optInt("anchor_task");
                        parseVideoPriceList(msgObj);

                        // 更新 Switch 状态
                        videoSwitch.setChecked(acceptVideo);
                        audioSwitch.setChecked(acceptAudio);

                        taskView.setVisibility(anchorTaskStatus == 0 ? View.GONE : View.VISIBLE);


                        if (videoCallCooldown <= 0) {
                            videoCallText.setText(R.string.push);
                        } else {
                            videoCallText.setText(formatCountdown(videoCallCooldown));
                            if (timerHandler != null) {
                                // Removing the pending tick first keeps repeated resumes from
                                // running two countdowns at once, which would lower the value
                                // twice per second.
                                timerHandler.removeMessages(100);
                                timerHandler.sendEmptyMessage(100);
                            }
                        }
                        if (audioCallCooldown <= 0) {
                            audioCallText.setText(R.string.push);
                        } else {
                            audioCallText.setText(formatCountdown(audioCallCooldown));
                            if (timerHandler != null) {
                                timerHandler.removeMessages(200);
                                timerHandler.sendEmptyMessage(200);
                            }
                        }
                    }
                }
            }
        } else {
            if (getActivityExp() == null || getActivityExp().isFinishing()) {
                return;
            }
            // The server's desc is shown as-is, possibly an empty string when it is absent.
            ApplicationUtil.showToast(getContext(), obj.optString("desc"));
        }
    }

    /**
     * Null and "0" both count as off.
     */
    private boolean isAutoReplyOn() {
        return "1".equals(autoReplyStatus);
    }


    /**
     * Any posted TaskEvent reloads the task list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTaskList(TaskEvent event) {
        loadTaskList();
    }

    /**
     * Reuses one list, clearing it each time. An entry is marked selected when its getDiamondStr
     * text equals call_video_profit, e.g. profit "30" selects the entry whose diamond value is 30.
     * Array elements that are not objects are skipped.
     */
    private void parseVideoPriceList(JSONObject msgObj) {
        if (videoPriceList == null) {
            videoPriceList = new ArrayList<>();
        }
        videoPriceList.clear();
        if (msgObj != null) {
            JSONArray arrays = msgObj.optJSONArray("video_price_list");
            String callVideoProfit = msgObj.optString("call_video_profit");
            if (arrays != null && arrays.length() > 0) {
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject jsonObject = arrays.optJSONObject(i);
                    if (jsonObject != null) {
                        ChargePriceBean chargePriceBean = new ChargePriceBean(jsonObject);
                        videoPriceList.add(chargePriceBean);
                        if (callVideoProfit != null && callVideoProfit.equals(String.valueOf(chargePriceBean.getDiamondStr()))) {
                            chargePriceBean.setSelect(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep the
     * fragment alive; once the fragment is collected, messages are ignored.
     */
    private static class EarnMoneyHandler extends Handler {
        private final WeakReference<EarnMoneyFragment> fragmentRef;

        public EarnMoneyHandler(EarnMoneyFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            EarnMoneyFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Each tick lowers the cooldown first, so with 2 seconds left, the response shows
                // "00:02", the immediate tick shows "00:01", then "00:00", and the next tick
                // reaches -1, re-enables the text and shows the push label. The text stays
                // disabled while the countdown runs.
                if (msg.what == 100) {
                    fragment.videoCallCooldown--;
                    if (fragment.videoCallCooldown >= 0) {
                        fragment.videoCallText.setText(fragment.formatCountdown(fragment.videoCallCooldown));
                        sendEmptyMessageDelayed(100, 1000);
                        if (fragment.videoCallText.isEnabled()) {
                            fragment.videoCallText.setEnabled(false);
                        }
                    } else {
                        fragment.videoCallText.setClickable(true);
                        fragment.videoCallText.setEnabled(true);
                        fragment.videoCallText.setText(R.string.push);
                    }
                } else if (msg.what == 200) {
                    fragment.audioCallCooldown--;
                    if (fragment.audioCallCooldown >= 0) {
                        fragment.audioCallText.setText(fragment.formatCountdown(fragment.audioCallCooldown));
                        sendEmptyMessageDelayed(200, 1000);
                        if (fragment.audioCallText.isEnabled()) {
                            fragment.audioCallText.setEnabled(false);
                        }
                    } else {
                        fragment.audioCallText.setClickable(true);
                        fragment.audioCallText.setEnabled(true);
                        fragment.audioCallText.setText(R.string.push);
                    }
                } else if (msg.what == 300) {
                    // Starts the next fetch; handleAutoReplyContent decides whether to schedule
                    // another 300 after it.
                    fragment.fetchAutoReplyContent();
                }
            }
        }
    }


    /**
     * A null list clears MainActivity's task red dot; a non-null list sets the dot from
     * TaskManager's hasReceiveAward.
     */
    private void loadTaskList() {
        TaskManager.getInstance().getTaskList(new TaskManager.TaskListener() {
            @Override
            public void onSuccess(List<TaskModel> list) {
                taskList = list;
                if (taskList != null) {
                    refreshTaskRedDot();
                } else {
                    LokApp.getInstance().getMainActivity().refreshTaskRedDot(false);
                }
            }
        });
    }


    /**
     * Asks the server whether to prompt for trusteeship; the dialog opens only when code is 200,
     * data.result is 1 and msg.show is 1.
     */
    private void requestShowAuto() {
        AppAsyncHttpHelper.httpsPost("/app/im/show_auto.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject obj) {
                Log.e("SHOW_AUTO", obj.toString());
                if (isSuccess) {
                    checkShowAutoReplyResult(obj);
                } else {
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                }
            }
        });
    }

    private void checkShowAutoReplyResult(JSONObject obj) {
        if (obj.optInt("code") != 200) {
            ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
            return;
        }

        try {
            JSONObject dataObj = obj.getJSONObject("data");
            JSONObject msgObj = dataObj.getJSONObject("msg");
            int result = dataObj.optInt("result");

            if (result != 1) {
                ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                return;
            }

            int isShowStatus = msgObj.getInt("show");
            if (isShowStatus == 1) {
                showTrusteeshipDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshTaskRedDot() {
        boolean hasReceiveAward = TaskManager.getInstance().hasReceiveAward();
        LokApp.getInstance().getMainActivity().refreshTaskRedDot(hasReceiveAward);
    }

    /**
     * 弹出托管提示框
     */
    private void showTrusteeshipDialog() {
        // Confirm turns trusteeship on through updateAutoReply, which on success also starts the
        // fetch loop; cancel only closes the dialog.
        final Dialog dialog = new Dialog(getActivityExp(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_trusteeship);
        dialog.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 设置挂机
                updateAutoReply(ACTION_UPDATE, "1");
            }
        });

        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 关闭托管
     */
    public void autoCancleTrusteeship() {
        if (AppUser.getInstance().getUser().getSex() == 2) {
            // 若是开启挂机，则自动关闭
            if ("1".equals(autoReplyStatus)) {
                updateAutoReply(ACTION_UPDATE, "0");
            }
        }
    }

}
