/*
 * Shows recommended hosts in a centered popup, three at a time, and lets the user greet them or
 * start a video call. addDatas stores the full list, fills the first page and reports the shown
 * host ids to the recommend_anchor endpoint. Each "more" click moves pageOffset through allHosts,
 * wraps back to the start, and stops reporting after that. The grid adapter is built in onCreate
 * over shownHosts, so every page change clears and refills that same list before notifying the
 * adapter. Chat actions open ChatActivity with the host serialized as JSON, switch MainActivity to
 * fragment 2 and dismiss; the SVGA view also greets the other shown hosts through sayHi.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synenix.xy.R;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.adatper.RecommendHostAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendHostPopupView extends CenterPopupView implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RecommendHostAdapter adapter;
    /**
     * Backing list of the adapter, given to it in onCreate. It holds the current page of at most
     * three hosts and is refilled in place rather than replaced.
     */
    private List<UserHome> shownHosts = new ArrayList<>();
    /**
     * Full list from the last addDatas call; each page is a slice of it.
     */
    private List<UserHome> allHosts = new ArrayList<>();
    private TextView moreText, closeText;
    private SVGAImageView svgaView;
    /**
     * Index in allHosts of the first host not yet shown on the current pass; it equals
     * allHosts.size() after the last page.
     */
    private int pageOffset;
    /**
     * Set once paging wraps back to the start; from then on "more" pages are shown without
     * reporting ids. addDatas does not clear it.
     */
    boolean wrapped;

    public RecommendHostPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_recommend_host_pop;
    }

    /**
     * Replaces all hosts and shows the first page. It calls notifyDataSetChanged on the adapter
     * created in onCreate, so it must run after the popup has been created. Example: with 5 hosts,
     * hosts 0 to 2 are shown, anchor_id becomes "id0,id1,id2" and pageOffset becomes 3.
     */
    public void addDatas(List<UserHome> data) {
        allHosts.clear();
        allHosts.addAll(data);
        int count = Math.min(3, allHosts.size());
        StringBuilder sb = new StringBuilder();
        shownHosts.clear();
        for (int i = 0; i < count; i++) {
            // shownHosts is cleared before the first page is added.
            shownHosts.add(allHosts.get(i));
            // The comma goes before every id except the first, giving a comma-separated list with
            // no leading separator.
            if (i > 0) {
                sb.append(",").append(allHosts.get(i).getId());
            } else {
                sb.append(allHosts.get(i).getId());
            }
        }
        adapter.notifyDataSetChanged();
        // The next page starts after what was just shown. With fewer than three hosts this already
        // equals allHosts.size(), so the first "more" click wraps.
        pageOffset = shownHosts.size();

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("anchor_id", sb.toString());
        // Reports the shown ids for the current user; the null listener means the response is
        // ignored.
        AppAsyncHttpHelper.httpsGet("/app/index/recommend_anchor.php", params, null);
    }

    @Override
    protected int getMaxWidth() {
        int maxWidth = popupInfo.maxWidth;
        // A maxWidth of 0 in the popup info is treated as unset, giving the app width less the
        // dip2px(36) margin.
        return maxWidth == 0 ? XPopupUtils.getAppWidth(getContext()) - ApplicationUtil.dip2px(36) : maxWidth;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_layout_recommend_host_pop_more) {
            // After the last page, paging restarts at index 0 and wrapped is set. Example with 7
            // hosts: offsets go 3, 6, then 7 after a one-host page (index 6), then wrap to 0. With
            // no hosts at all, 0 equals the size, so wrapped is set and an empty page is shown.
            if (pageOffset == allHosts.size()) {
                pageOffset = 0;
                wrapped = true;
            }
            // Upper bound of this page, clamped so that the final page can hold fewer than three
            // hosts.
            int count = Math.min(pageOffset + 3, allHosts.size());
            shownHosts.clear();
            StringBuilder sb = new StringBuilder();
            for (int i = pageOffset; i < count; i++) {
                shownHosts.add(allHosts.get(i));
                // Ids are only collected before the first wrap, so pages shown again are not
                // reported again.
                if (!wrapped) {
                    if (i > pageOffset) {
                        sb.append(",").append(allHosts.get(i).getId());
                    } else {
                        sb.append(allHosts.get(i).getId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Advances by the number of hosts actually shown, so after a short final page
            // pageOffset equals allHosts.size() and the next click wraps.
            pageOffset += shownHosts.size();

            if (!wrapped) {
                AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                params.put("uid", "" + AppUser.getInstance().getUser().getId());
                params.put("anchor_id", sb.toString());
                AppAsyncHttpHelper.httpsGet("/app/index/recommend_anchor.php", params, null);
            }
        } else if (v.getId() == R.id.tv_layout_recommend_host_pop_closed) {
            dismiss();
        } else if (v.getId() == R.id.svga_layout_recommend_host_pop) {
            // On an empty page this click does nothing and the popup stays open.
            if (shownHosts.size() > 0) {
                if (shownHosts.size() > 1) {
                    // Greets every shown host except the first; the first is opened in chat
                    // instead. sayHi skips hosts that are already flagged as greeted.
                    for (int i = 1; i < shownHosts.size(); i++) {
                        sayHi(shownHosts.get(i));
                    }
                }
                // Reuses the chat manager's existing entry for this host when there is one;
                // otherwise builds a minimal ChatUser from the host's avatar, id and nickname. A
                // non-numeric id makes Integer.parseInt throw NumberFormatException.
                ChatUser target = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(Integer.parseInt(shownHosts.get(0).getId()));
                if (target == null) {
                    target = new ChatUser();
                    target.mHeadImageUrl = shownHosts.get(0).getHead_image();
                    target.mId = Integer.parseInt(shownHosts.get(0).getId());
                    target.mNickname = shownHosts.get(0).getNickname();
                }
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                String jsonTarget = gson.toJson(target);
                // ChatActivity receives the target as Gson JSON under jsonChatTarget, with
                // isFreeMsg set to true.
                bundle.putBoolean("isFreeMsg", true);
                bundle.putString("jsonChatTarget", jsonTarget);
                ApplicationUtil.jumpToActivity(getContext(), ChatActivity.class, bundle);
                MainActivity activity = LokApp.getInstance().getMainActivity();
                // The switch to fragment 2 is skipped when getMainActivity returns null.
                if (activity != null) {
                    activity.setFragmentSelection(2);
                }
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views come from layout_recommend_host_pop, and all three clickable ones route to
        // onClick.
        recyclerView = findViewById(R.id.rv_layout_recommend_host_pop);
        moreText = findViewById(R.id.tv_layout_recommend_host_pop_more);
        closeText = findViewById(R.id.tv_layout_recommend_host_pop_closed);
        svgaView = findViewById(R.id.svga_layout_recommend_host_pop);
        svgaView.setOnClickListener(this);
        closeText.setOnClickListener(this);
        moreText.setOnClickListener(this);

        // The adapter shares shownHosts, so onClick and addDatas change what it shows by editing
        // that list.
        adapter = new RecommendHostAdapter(R.layout.item_recommend_host, shownHosts);
        adapter.setmOnChildClickListener(new RecommendHostAdapter.OnChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The "hi" child opens the chat for the host at this position, the same way the
                // SVGA click does for the first host, but sends no greeting.
                if (view.getId() == R.id.tv_item_recommend_host_hi) {
                    ChatUser target = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(Integer.parseInt(shownHosts.get(position).getId()));
                    if (target == null) {
                        target = new ChatUser();
                        target.mHeadImageUrl = shownHosts.get(position).getHead_image();
                        target.mId = Integer.parseInt(shownHosts.get(position).getId());
                        target.mNickname = shownHosts.get(position).getNickname();
                    }
                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    String jsonTarget = gson.toJson(target);
                    bundle.putBoolean("isFreeMsg", true);
                    bundle.putString("jsonChatTarget", jsonTarget);
                    ApplicationUtil.jumpToActivity(getContext(), ChatActivity.class, bundle);
                    MainActivity activity = LokApp.getInstance().getMainActivity();
                    if (activity != null) {
                        activity.setFragmentSelection(2);
                    }
                    dismiss();
                } else if (view.getId() == R.id.tv_item_recommend_host_video) {
                    // The video call starts only if ApplicationUtil.isVideoChat allows it, but the
                    // popup is dismissed either way.
                    if (ApplicationUtil.isVideoChat(getContext(), 6)) {
                        startVideoChat(shownHosts.get(position));
                    }
                    dismiss();
                }
            }
        });
        // Three-column vertical grid, so a full page of three hosts fits one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts an outgoing video call to the anchor and ignores a null anchor. It passes the
     * anchor's video price, its numeric id and whether getIs_supreme() is 1.
     */
    private void startVideoChat(UserHome anchor) {
        if (anchor == null)
            return;
        CallUtils.goVideoChat(getContext(), buildCall(anchor, 1), false,
                anchor.getVideo_price(), 6,
                Integer.parseInt(anchor.getId()),
                1, 1, anchor.getIs_supreme() == 1, null);
    }

    /**
     * Builds the outgoing Call with callId -1, as a non-receiver, of the given type. It wraps an
     * AVideo carrying the anchor's name, id, avatar and level.
     */
    private Call buildCall(UserHome anchor, int callType) {
        AVideo aVideo = new AVideo();
        aVideo.setName(anchor.getNickname());
        aVideo.setId(anchor.getId());
        aVideo.setAvatar(anchor.getHead_image());
        aVideo.setLevel(anchor.getLevel());
        // If the current user's sex code is 2, the AVideo gets sex 1 and the current user's own
        // video and audio prices. Otherwise it gets sex 2 and the anchor's prices.
        if (AppUser.getInstance().getUser().getSex() == 2) {
            aVideo.setSex(1);
            aVideo.setVideoPrice(AppUser.getInstance().getUser().getVideoPrice());
            aVideo.setAudioPrice(AppUser.getInstance().getUser().getAudioPrice());
        } else {
            aVideo.setSex(2);
            aVideo.setVideoPrice(anchor.getVideo_price());
            aVideo.setAudioPrice(anchor.getAudio_price());
        }

        Call call = new Call();
        call.setCallId(-1);
        call.setCallMass(0);
        call.setAVideo(aVideo);
        call.setReceiver(false);
        call.setType(callType);
        return call;
    }

    /**
     * Sends a free greeting message to one host and, on success, mirrors it into the local chat
     * state. A per-user SPUtils file named uid + "free_msg" holds a "say_hi" + id flag, and a host
     * already flagged is skipped.
     */
    private void sayHi(UserHome chatTarget) {
        if (SPUtils.getInstance(AppUser.getInstance().getUid() + "free_msg").getBoolean("say_hi" + chatTarget.getId())) return;
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUid());
        params.put("type", "4");
        params.put("user_id", "" + chatTarget.getId());
        params.put("msg_type", "2");
        params.put("content", getContext().getString(R.string.say_hi_tips_msg));
        params.put("sid", "-1");
        params.put("sids", "");
        params.put("operate_type", "0");
        params.put("is_free", "1");

        // The request carries type 4, msg_type 2, sid -1 and is_free 1, with the localized
        // greeting text as content.
        AppAsyncHttpHelper.httpsGet("/app/mailbox/send_message.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                // A network failure or a non-200 code shows a toast and stops; the server's desc
                // field is preferred over the generic error text.
                ApplicationUtil.dismissLoadingDialog();
                if (!success) {
                    ApplicationUtil.showToast(getContext(), getResources().getString(R.string.network_err));
                    return;
                }
                int code = data.optInt("code");
                if (code != 200) {
                    ApplicationUtil.showToast(getContext(), data.optString("desc", getResources().getString(R.string.network_err)));
                    return;
                }

                // Only a data object with result 1 counts as sent. Anything else returns silently
                // without setting the flag, so the greeting can be tried again later.
                JSONObject jsonData = data.optJSONObject("data");
                if (jsonData == null) return;
                int result = jsonData.optInt("result");
                if (result != 1) return;
                if (LokApp.getInstance().getMainActivity() == null) return;
                ChatUser target = LokApp.getInstance().getMainActivity().getChatManager().getChatTarget(Integer.parseInt(chatTarget.getId()));
                if (target == null) {
                    target = new ChatUser();
                    target.mHeadImageUrl = chatTarget.getHead_image();
                    target.mId = Integer.parseInt(chatTarget.getId());
                    target.mUserType = chatTarget.getUser_type();
                    target.mNickname = chatTarget.getNickname();
                }
                target.mVideoPrice = chatTarget.getVideo_price();
                target.mAudioPrice = chatTarget.getAudio_price();
                target.mLevel = chatTarget.getLevel();
                // When the current user's sex code is 1, the target is marked enabled with sex 2.
                if (AppUser.getInstance().getUser().getSex() == 1) {
                    target.mEnable = true;
                    target.sex = 2;
                }
                target.mNoble = chatTarget.getNoble();

                if (LokApp.getInstance().getMainActivity().getChatManager() == null) {
                    return;
                }
                // Local copy of the greeting: content type 1, marked as sent by this user,
                // timestamped now.
                ChatMessage chatMessage = new ChatMessage(Integer.parseInt(chatTarget.getId()));
                chatMessage.mContent = getContext().getString(R.string.say_hi_tips_msg);
                chatMessage.mContentType = 1;
                chatMessage.mVoiceTime = 0;
                chatMessage.mPhotoType = 0;
                chatMessage.mTime = System.currentTimeMillis();
                chatMessage.mIsMine = true;

                target.mMsgList.add(chatMessage);

                // The message is pushed into the open ChatActivity only when that activity is
                // showing this host. After that, the target is upserted and its last message
                // saved.
                if (LokApp.getInstance().getChatActivity() != null && LokApp.getInstance().getChatActivity().isCurrTarget(Integer.parseInt(chatTarget.getId())))
                    LokApp.getInstance().getChatActivity().addMessage(chatMessage);
                LokApp.getInstance().getMainActivity().getChatManager().upsertChatTarget(target);
                LokApp.getInstance().getMainActivity().getChatManager().asyncSaveTargetLastMessage(target);

                // The flag is written last, only after the local chat state has been updated.
                SPUtils.getInstance(AppUser.getInstance().getUid() + "free_msg").put("say_hi" + chatTarget.getId(), true);
            }
        });
    }
}
