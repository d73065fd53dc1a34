/*
 * Helpers that feed the chat and call screens and send fire-and-forget reports to the backend.
 * getCall builds a Call for a user profile. The gotoMessage overloads all end in the full-argument
 * version, which finds or creates a ChatUser in the main activity's chat manager and opens
 * ChatActivity with it as JSON. sayHiMsg sends a greeting through the server. Only on a confirmed
 * result does it add a local copy to the chat manager, the open chat screen and a per-user
 * preference flag. The adjustReport and uploadUserBehavior methods post tracking data and ignore
 * the response.
 */
package com.synenix.xy.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.LibFunctionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cj.lib.app.interfaces.IBaseListener;
import com.google.gson.Gson;
import com.synenix.xy.R;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.UserDetailsInfo;
import com.synenix.xy.bean.UserHome;

import org.json.JSONObject;

public class FunctionUtils {
    //Adjust上报事件
    public static void adjustReport(String event_token) {
        // Passes an empty payWay, so the full overload sends only report_type and skips every
        // payment field.
        adjustReport(event_token, "", 0.0, "", "");
    }

    /**
     * Returns an empty Call with no fields set when info is null, so callers always get a non-null
     * object.
     */
    public static Call getCall(int type, UserDetailsInfo info) {
        Call call = new Call();
        if (info != null) {
            AVideo aVideo = new AVideo();
            aVideo.setName(info.getNickname());
            aVideo.setId(String.valueOf(info.getId()));
            aVideo.setAvatar(info.getHead_image());
            aVideo.setLevel(info.getLevel());
            // When the current user's sex code is 2, the card gets sex 1 and the current user's
            // own prices; otherwise it gets sex 2 and the other user's prices.
            if (AppUser.getInstance().getUser().getSex() == 2) {
                // 价格取自己的视频价格和语音价格
                aVideo.setSex(1);
                aVideo.setVideoPrice(AppUser.getInstance().getUser().getVideoPrice());
                aVideo.setAudioPrice(AppUser.getInstance().getUser().getAudioPrice());
            } else {
                // 价格取对方的视频价格和语音价格
                aVideo.setSex(2);
                aVideo.setVideoPrice(info.getVideo_price());
                aVideo.setAudioPrice(info.getAudio_price());
            }
            // Fixed starting values for every call built here: call id -1, mass 0, receiver flag
            // false.
            call.setCallId(-1);
            call.setCallMass(0);
            call.setAVideo(aVideo);
            call.setReceiver(false);
            call.setFreeVideo(info.getFree_video_count());
            call.setType(type);
        }
        return call;
    }

    /**
     * Delegates unchanged to the library helper.
     */
    public static int getRandomDefaultHeadImage(int defaultImage) {
        return LibFunctionUtils.getRandomDefaultHeadImage(defaultImage);
    }

    //跳转到聊天页面
    public static void gotoMessage(Context activity, UserDetailsInfo info) {
        // Navigation needs the main activity, because the chat manager that stores chat targets
        // hangs off it.
        if (LokApp.getInstance().getMainActivity() == null || activity == null || info == null) {
            return;
        }
        // The enabled flag comes from is_identity when the current user's sex code is 1, and from
        // enable_call otherwise; is_supreme is turned into a boolean by comparing it with 1.
        gotoMessage(activity,
                info.getId(),
                info.getHead_image(),
                info.getUser_type(),
                info.getNickname(),
                info.getVideo_price(),
                info.getAudio_price(),
                info.getLevel(),
                ((AppUser.getInstance().getUser().getSex() == 1) ? (info.getIs_identity() == 1) : (info.getEnable_call() == 1)),
                info.getNoble(),
                info.getIs_supreme() == 1
               );
    }

    /**
     * Sends the greeting as a GET to the mailbox endpoint and shows a loading dialog that the
     * callback dismisses.
     */
    public static void sayHiMsg(final Context context, final UserDetailsInfo info, final IBaseListener<JSONObject> listener) {
        if (context == null || info == null){
            return;
        }
        ApplicationUtil.createLoadingDialog(context).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUid());
        params.put(
                "type",
                "4");
        params.put(
                "user_id", info.getId() + "");
        params.put("msg_type", "2");
        // The same localized string becomes the local message content below, so the stored copy
        // matches what was sent.
        params.put("content", context.getString(R.string.say_hi_tips_msg));
        params.put(
                "sid",
                "-1");
        params.put(
                "sids",
                "");
        params.put(
                "operate_type", "0");
        params.put("is_free",1+"");
        AppAsyncHttpHelper.httpsGet(
                "/app/mailbox/send_message.php",
                params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject result) {
                        // Dismissed first, so the dialog closes on every outcome, including the
                        // early returns below.
                        ApplicationUtil.dismissLoadingDialog();
                        if (isSuccess && null != context && null != info) {
                            // A non-200 code shows the server's desc text, or the network error
                            // string when desc is missing.
                            if (result.optInt("code") != 200) {
                                ApplicationUtil.showToast(context,
                                        result.optString("desc", context.getResources()
                                                .getString(R.string.network_err)));
                                return;
                            }
							JSONObject data = result.optJSONObject("data");
							// A missing data object or a result other than 1 ends silently: no
							// toast, no local message, no listener call.
							if (data == null)
								return;
							if (data.optInt("result") != 1)
								return;
							if (LokApp.getInstance().getMainActivity() == null || LokApp.getInstance().getMainActivity().getChatManager() == null) {
									return;
							}

                            // 存入此用户到聊天列表
                            ChatUser user = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(info.getId());
                            // Reusing an existing target keeps its message list and identity
                            // fields. A new one gets identity fields from info, and prices, level,
                            // flags and sex are refreshed in both cases.
                            if (user == null) {
                                user = new ChatUser();
                                user.mHeadImageUrl = info.getHead_image();
                                user.mId = info.getId();
                                user.mUserType = info.getUser_type();
                                user.mNickname = info.getNickname();
                            }
                            user.isSupreme = info.getIs_supreme() == 1;
                            user.mVideoPrice = info.getVideo_price();
                            user.mAudioPrice = info.getAudio_price();
                            user.mLevel = info.getLevel();
                            // Same rule as gotoMessage: a current user with sex code 1 gets
                            // enabled from is_identity and target sex 2, anyone else gets
                            // enable_call and sex 1.
                            if (AppUser.getInstance().getUser().getSex() == 1) {
                                user.mEnable = (info.getIs_identity() == 1);
                                user.sex = 2;
                            } else {
                                user.mEnable = (info.getEnable_call() == 1);
                                user.sex = 1;
                            }
                            user.mNoble = info.getNoble();
                            if (LokApp.getInstance().getMainActivity().getChatManager() == null) {
                                return;
                            }

                            // Local echo of the greeting: text type 1, marked as mine, stamped
                            // with the current time.
                            ChatMessage message = new ChatMessage(info.getId());
                            message.mContent = context.getString(R.string.say_hi_tips_msg);
                            message.mContentType = 1;
                            message.mVoiceTime = 0;
                            message.mPhotoType = 0;
                            message.mTime = System.currentTimeMillis();
                            message.mIsMine = true;
                            // Appended before the upsert and save, so the stored target already
                            // holds the greeting as its last message.
                            user.mMsgList.add(message);
                            LokApp.getInstance().getMainActivity().getChatManager().upsertChatTarget(user);
                            LokApp.getInstance().getMainActivity().getChatManager().asyncSaveTargetLastMessage(user);
                            // Preference file is uid plus "free_msg" and the key is "say_hi" plus
                            // the target id; uid 123 and target 45 give file "123free_msg" and key
                            // "say_hi45".
                            SPUtils.getInstance(AppUser.getInstance().getUid()+"free_msg").put("say_hi"+info.getId(),true);
                            // Only pushed into the chat screen when that screen is open on this
                            // same target.
                            if(LokApp.getInstance().getChatActivity()!=null&&LokApp.getInstance().getChatActivity().isCurrTarget(info.getId())){
                                LokApp.getInstance().getChatActivity().addMessage(message);
                            }
                            // The listener is called only when the whole success path has run.
                            if(null!=listener){
                                listener.onSuccess(result);
                            }
                        } else {
                            ApplicationUtil.showToast(context, context.getResources()
                                    .getString(R.string.network_err));
                        }
                    }
                });
    }

    /**
     * The response is ignored; uid comes from the user object's id rather than AppUser.getUid().
     */
    public static void uploadUserBehavior(String targetUserId,String videoId){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        // Each optional id is left out of the request when it is null or empty.
        if (!TextUtils.isEmpty(targetUserId)){
            params.put("user_id", targetUserId);
        }
        if (!TextUtils.isEmpty(videoId)){
            params.put("video_id", videoId);
        }

        AppAsyncHttpHelper.httpsGet(
                "/app/mailbox/video_visit.php",
                params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject result) {
                    }

                });
    }

    /**
     * POSTs one report. The payment fields are added only when payWay is non-empty; money is sent
     * as String.valueOf, so 4.99 becomes "4.99".
     */
    public static void adjustReport(String event_token, String payWay, double money, String
            currency, String transationId) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("report_type", event_token);
        if(!TextUtils.isEmpty(payWay)){
            params.put("payAction", payWay);
            params.put("money", String.valueOf(money));
            params.put("currency", currency);
            params.put("oid", transationId);
        }
        AppAsyncHttpHelper.httpsPost(
                "/api/log/adjust_report",
                params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject result) {
                    }

                });
    }

    /**
     * The string id is parsed to int. A value such as "abc" throws, is caught and logged, and no
     * chat screen opens.
     */
    public static void gotoMessage(Context context, UserHome user) {
        if (LokApp.getInstance().getMainActivity() == null || context == null || user == null) {
            return;
        }
        try {
            gotoMessage(context,
                    Integer.parseInt(user.getId()),
                    user.getHead_image(),
                    user.getUser_type(),
                    user.getNickname(),
                    user.getVideo_price(),
                    user.getAudio_price(),
                    user.getLevel(),
                    ((AppUser.getInstance().getUser().getSex() == 1) ? (user.getIs_identity()
                            == 1) : (user.getEnable_call() == 1)),
                    user.getNoble(),
                    user.getIs_supreme() == 1
                   );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Target of every gotoMessage overload, and the one place ChatActivity is started from here.
     */
    public static void gotoMessage(Context activity,
                                   int id,
                                   String headImage,
                                   int user_type,
                                   String nickName,
                                   int videoPrice,
                                   int audioPrice,
                                   int level,
                                   boolean isIdentity,
                                   int noble,
                                   boolean isSupreme
                                  ) {
        // Silently does nothing without an activity context, the main activity or its chat
        // manager.
        if (LokApp.getInstance().getMainActivity() == null || activity == null
                || LokApp.getInstance().getMainActivity().getChatManager() == null) {
            return;
        }
        // 存入此用户到聊天列表,并打开ChatActivity
        ChatUser user = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(id);
        // Identity fields are filled only for a newly created target. Prices, level, flags and sex
        // overwrite whatever an existing target held.
        if (user == null) {
            user = new ChatUser();
            user.mHeadImageUrl = headImage;
            user.mId = id;
            user.mUserType = user_type;
            user.mNickname = nickName;
        }
        user.mVideoPrice = videoPrice;
        user.mAudioPrice = audioPrice;
        user.mLevel = level;
        // The target's sex code is set to 2 when the current user's code is 1, otherwise to 1.
        if (AppUser.getInstance().getUser().getSex() == 1) {
            user.mEnable = isIdentity;
            user.sex = 2;
        } else {
            user.mEnable = isIdentity;
            user.sex = 1;
        }
        user.mNoble = noble;
        user.isSupreme = isSupreme;
        if (LokApp.getInstance().getMainActivity().getChatManager() == null) {
            return;
        }
        // The chat manager's readThisMail runs for this target before the chat screen opens.
        LokApp.getInstance().getMainActivity().getChatManager().readThisMail(user);
        Bundle bundle = new Bundle();
        // ChatActivity gets the target as Gson JSON under the key jsonChatTarget, so ChatUser's
        // field names form the payload format.
        bundle.putString("jsonChatTarget", new Gson().toJson(user));
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
