/*
 * Static helpers that gate and start voice or video calls and report call events to the server.
 * goVideoChat runs a chain of checks on the current user: sex, VIP flags, the canCall result, gift
 * count, uploaded video, phone binding and identity. A failing check sends the user to a
 * membership, subscription, upload or binding screen. Otherwise it starts VideoChatViewActivity
 * for a result. startCallMany applies the uploaded-video check, then asks the server for a mass
 * call before opening the audio or video call screen. When native libraries load at runtime, each
 * call screen opens only after SoPatchManager's ABI check passes.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.activity.AudioCallActivity;
import com.synenix.xy.activity.BindPhoneActivity;
import com.synenix.xy.activity.MineVideosActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.activity.VideoCallActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Call;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.widget.ThemeDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class CallUtils {

    /**
     * Shows a two-button dialog in which only the second button (index 1) acts, opening the
     * membership screen; nothing is shown without a context.
     */
    private static void showVerifyDialog(Context context, String msgTips) {
        if (null != context) {
            new ThemeDialog(context).setMessageTips(msgTips)
                    .setItems(new String[]{context.getString(R.string.cancel), context.getString(R.string.go_anthentication)})
                    .setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
                        @Override
                        public void onActionClick(int which) {
                            if (which == 1) {
                                ApplicationUtil.goToMembershipActivity(context, 0, 0);
                            }
                        }
                    }).show();
        }
    }

    /**
     * 上报自动呼叫
     */
    public static void autoCall() {
        // Sends only the current user's id; the response is ignored.
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        AppAsyncHttpHelper.httpsGet("/app/paycall/auto_call.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(final boolean isGetData, final JSONObject obj) {

            }
        });
    }

    /**
     * Same as the full overload, with the speaker not muted.
     */
    public static void goVideoChat(Context context, Call call, boolean isVideoMute, int price,
                                   int chatPrice, int isNewUser, int shineStatus, int direct, VideoChatListener videoChatListener) {
        goVideoChat(context, call, isVideoMute, price, chatPrice, isNewUser, shineStatus, direct, false, videoChatListener);
    }

    /**
     * Each gate that fails ends the call, in this order: native library check, then the
     * uploaded-video check for users with sex 2, then the server request.
     */
    public static void startCallMany(Activity hostActivity, String mediaType) {
        if (hostActivity == null) {
            return;
        }

        // When native libraries load at runtime and the ABI directory check fails, a dialog is
        // shown instead of a call.
        if (SoPatchManager.soDynamicLoadEnable()) {
            if (!SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                SoPatchManager.showForePatchSoDialog(hostActivity);
                return;
            }
        }

        if (AppUser.getInstance().getUser().getSex() == 2 && !ShareDataManager.getInstance().isUploadVideo()) {
            // The popup is 83.3% of the app width; Publish opens the video picker and passes the
            // chosen file's real path to MineVideosActivity.
            new XPopup.Builder(hostActivity).maxWidth((int) (0.833F * XPopupUtils.getAppWidth(hostActivity)))
                    .asCustom(new CenterPopupView(hostActivity) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_open_function_tips_pop;
                        }

                        @Override
                        protected void onCreate() {
                            TextView contentTv = (TextView) findViewById(R.id.tv_layout_open_function_tips_pop_content);
                            contentTv.setText(R.string.post_video_tips_content);
                            findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                }
                            });

                            TextView enableTv = (TextView) findViewById(R.id.tv_layout_open_function_tips_pop_enable);
                            enableTv.setText(R.string.publish);
                            enableTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                    AlbumUtils.showPictureSelector4Video(hostActivity, 1, new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            Bundle itemBundle = new Bundle();
                                            // Only the first picked item is passed on.
                                            itemBundle.putSerializable("video_path", result.get(0).getRealPath());
                                            ApplicationUtil.jumpToActivity(hostActivity, MineVideosActivity.class, itemBundle);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            });
                        }
                    }).show();
            return;
        }

        // The loading dialog is dismissed first thing in the response callback, on success and
        // failure alike.
        ApplicationUtil.createLoadingDialog(hostActivity).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("type", mediaType); // 2为语音聊天，其他为视频聊天
        // is_vip is sent as 0 whatever the user's status.
        params.put("is_vip", "0");
        AppAsyncHttpHelper.httpsGet("/app/paycall/call_mass.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(final boolean isGetData, final JSONObject obj) {
                ApplicationUtil.dismissLoadingDialog();
                if (hostActivity != null) {
                    if (!isGetData) {
                        ApplicationUtil.showToast(hostActivity, hostActivity.getResources().getString(R.string.network_err));
                    } else {
                        // Success needs code 200, data.result 1 and a msg object; any other shape
                        // falls through to a toast of the server's desc text.
                        if (200 == obj.optInt("code")) {
                            JSONObject data = obj.optJSONObject("data");
                            if (data != null && 1 == data.optInt("result")) {
                                JSONObject msg = data.optJSONObject("msg");
                                if (msg != null) {
                                    String price = msg.optString("price");
                                    int receive_num = msg.optInt("receive_num");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("PRICE", price);
                                    bundle.putInt("receive_num", receive_num);
                                    // Audio calls get price and receive_num in a Bundle; video
                                    // calls get the same two values through
                                    // VideoCallActivity.start.
                                    if ("2".equals(mediaType)) {
                                        ApplicationUtil.jumpToActivity(hostActivity, AudioCallActivity.class, bundle);
                                    } else {
                                        VideoCallActivity.start(hostActivity, price, receive_num);
                                    }
                                    return;
                                }
                            }
                        }
                        ApplicationUtil.showToast(hostActivity, obj.optString("desc"));
                    }
                }
            }
        });
    }

    /**
     * Posts the given call log text; the response is only written to the log.
     */
    public static void uploadLog(String callInfo) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("log_info", callInfo);
        AppAsyncHttpHelper.httpsPost("/api/log/pay_call_screen", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(final boolean isGetData, final JSONObject obj) {
                AppLog.i("uploadLog", "===================> obj: " + obj);
            }
        });
    }

    public static void goVideoChat(Context context, Call call, boolean isVideoMute, int price,
                                   int chatPrice, int isNewUser, int shineStatus, int direct, boolean isSpeakerMute,
                                   VideoChatListener videoChatListener) {
        // Needs an Activity because the call screen is started for a result; otherwise nothing
        // happens.
        if (call == null || !(context instanceof Activity)) {
            return;
        }
        // Users with sex 1 go through the payment checks below; all other users go through the
        // video, binding and identity checks.
        if (AppUser.getInstance().getUser().getSex() == 1) {
            // All four must hold to force the subscription screen: the forced-VIP flag on the user
            // and in preferences, isFreeVideoCount false, and noble 0.
            if (AppUser.getInstance().getUser().getRegisterCallForceVip() == 1
                    && !ApplicationUtil.isFreeVideoCount()
                    && PreferenceHelper.getInstance().getCallForceVip() == 1
                    && AppUser.getInstance().getUser().getNoble() == 0) {
                SubscribeMemberActivity.start(context, chatPrice, 0, 0);
                ApplicationUtil.showToast(context, context.getResources().getString(R.string.common_need_vip));
                return;
            }
            // A positive price needs canCall to pass; if it fails, the user is sent to membership
            // screen 6.
            if (price > 0) {
                if (!CommonUtils.canCall(context, chatPrice, price)) {
                    ApplicationUtil.goToMembershipActivity(context, 6, isNewUser, true);
                } else {
                    // shineStatus -1 or 0 reports notOnline, and direct other than 1 reports
                    // notIdentity; only shineStatus 1 opens the call, so any other value with
                    // direct 1 does nothing. Listener callbacks are skipped when the listener is
                    // null.
                    if (shineStatus == -1 || shineStatus == 0) {
                        if (videoChatListener != null) {
                            videoChatListener.notOnline();
                        }
                        return;
                    }
                    if (direct != 1) {
                        if (videoChatListener != null) {
                            videoChatListener.notIdentity();
                        }
                        return;
                    }
                    if (shineStatus == 1) {
                        if (SoPatchManager.soDynamicLoadEnable()) {
                            if (!SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                                SoPatchManager.showForePatchSoDialog((Activity) context);
                                return;
                            }
                        }
                        // Request code 50 is what the caller's result handling receives back from
                        // the call screen.
                        VideoChatViewActivity.startForResult((Activity) context, call, 50, isVideoMute, isSpeakerMute);
                    }
                }
            } else if (AppUser.getInstance().getUser().getGiftCount() < 100) {
                // With a price of 0 or less, a gift count under 100 sends the user to membership
                // instead; e.g. 99 is turned away and 100 proceeds.
                ApplicationUtil.goToMembershipActivity(context, 6, isNewUser, true);
            } else {
                if (SoPatchManager.soDynamicLoadEnable()) {
                    if (!SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                        SoPatchManager.showForePatchSoDialog((Activity) context);
                        return;
                    }
                }
                VideoChatViewActivity.startForResult((Activity) context, call, 50, isVideoMute, isSpeakerMute);
            }
        } else {
            if (!ShareDataManager.getInstance().isUploadVideo()) {//没发过视频
                // Same upload prompt as in startCallMany: Publish opens the picker and hands the
                // chosen video to MineVideosActivity.
                new XPopup.Builder(context).maxWidth((int) (0.833F * XPopupUtils.getAppWidth(context)))
                        .asCustom(new CenterPopupView(context) {
                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_open_function_tips_pop;
                            }

                            @Override
                            protected void onCreate() {
                                TextView contentTv = (TextView) findViewById(R.id.tv_layout_open_function_tips_pop_content);
                                contentTv.setText(R.string.post_video_tips_content);
                                findViewById(R.id.tv_layout_open_function_tips_pop_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });

                                TextView enableTv = (TextView) findViewById(R.id.tv_layout_open_function_tips_pop_enable);
                                enableTv.setText(R.string.publish);
                                enableTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        AlbumUtils.showPictureSelector4Video(context, 1, new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                Bundle itemBundle = new Bundle();
                                                itemBundle.putSerializable("video_path", result.get(0).getRealPath());
                                                ApplicationUtil.jumpToActivity(context, MineVideosActivity.class, itemBundle);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                });
                            }
                        }).show();
            } else {
                // Phone binding is checked first (isBinding "1"), then identity 1; unbound users
                // go to BindPhoneActivity, and bound users without identity get the verify dialog.
                if (AppUser.getInstance().getUser().isBinding().equals("1")) {
                    if (AppUser.getInstance().getUser().is_identity() == 1) {
                        if (SoPatchManager.soDynamicLoadEnable()) {
                            if (!SoPatchManager.checkAbiPath(LokApp.getInstance(), LokApp.getInstance().getCustomAbiDir())) {
                                SoPatchManager.showForePatchSoDialog((Activity) context);
                                return;
                            }
                        }
                        VideoChatViewActivity.startForResult((Activity) context, call, 50, isVideoMute, isSpeakerMute);
                    } else {
                        showVerifyDialog(context, context.getString(R.string.can_not_video_without_anthentication));
                    }
                } else {
                    ApplicationUtil.jumpToActivity(context, BindPhoneActivity.class, null);
                }
            }
        }
    }
}
