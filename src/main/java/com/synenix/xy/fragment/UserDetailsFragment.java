/*
 * Builds the scrollable detail rows for one user's profile from a details JSON string passed in as
 * a UserCallBean, and pages in further evaluation rows from the server on demand. onCreateView
 * reads the arguments, binds views through initViews and restyles them, then builds rows only if
 * the page is already visible. Otherwise setUserVisibleHint builds them the first time the page
 * becomes visible after the views exist. The rows depend on the signed-in user's sex: 1 gets
 * photo, video, intimacy, gift and evaluation rows, and any other value gets signature and detail
 * rows. setData replaces the JSON and rebuilds, while the adapter's load-more hook drives
 * requestEvaluateList through the shared page counter.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.adatper.UserDetailsAdapter;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.UserInfoBean;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDetailsFragment extends BaseFragment {
    private UserDetailsAdapter adapter;
    private EasyRecyclerView recyclerView;
    private View titleView;
    private List<UserInfoBean> infoList;
    private String userDetailsJson;
    private int userId;
    private RelativeLayout frameLayout;
    private UserCallBean callBean;

    /**
     * Next evaluation page to request. It starts at 2 because the first evaluations are taken from
     * user_evaluate in the details JSON, and each result == 1 reply adds one, so requests go 2, 3,
     * 4 and so on.
     */
    private int page = 2;

    /**
     * Stores callBean as a serializable argument under the same key onCreateView reads, so it is
     * available again when the fragment is rebuilt from its arguments.
     */
    public static UserDetailsFragment getInstance(UserCallBean callBean) {
        UserDetailsFragment detailsFragment = new UserDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_user_details_info", callBean);
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_details, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves callBean and userDetailsJson null, so initData throws
            // inside its try and shows no rows.
            UserCallBean serializable = (UserCallBean) arguments.getSerializable("param_user_details_info");
            callBean = serializable;
            if (serializable != null) {
                userDetailsJson = serializable.getData();
            }
        }

        frameLayout = rootView.findViewById(R.id.rlyt_frame);
        initViews(rootView);

        // Runs after initViews because it restyles titleView and recyclerView, which are only
        // bound there.
        adjustLayoutForFemale();

        // visibleToUser may already be true from a setUserVisibleHint call made before the view
        // existed; that call skipped loading, so the load happens here.
        if (visibleToUser) {
            initData();
        }

        return rootView;
    }

    private void adjustLayoutForFemale() {
        // 如果当前用户是女性，调整ui布局
        if (callBean != null && AppUser.getInstance().getUser().getSex() == 2) {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.white));
            recyclerView.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.white));

            titleView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            if (layoutParams != null) {
                // The edited params are set back on the list so the new margins take effect in the
                // next layout pass.
                layoutParams.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.v_title);
        recyclerView = rootView.findViewById(com.zenvoza.meet.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));
        // Marks that the views exist; setUserVisibleHint checks this before calling initData.
        viewInitialized = true;
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each finger lift over the list, asks the host activity to update its app bar
                // state, but only when the host is a UserDetailsActivity.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (getActivityExp() != null && getActivityExp() instanceof UserDetailsActivity) {
                        ((UserDetailsActivity) getActivityExp()).startSetAppBarExpendStatus();
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles touches normally.
                return false;
            }
        });
    }

    /**
     * Rebuilds the adapter and its rows from userDetailsJson. A parse error is swallowed and still
     * marks the data as loaded, so visibility changes will not retry it; only setData does.
     */
    public void initData() {
        try {
            JSONObject userDataJson = new JSONObject(userDetailsJson);
            JSONObject msgJson = userDataJson.optJSONObject("msg");
            // Without a msg object nothing is rebuilt: adapter and infoList keep their previous
            // values and the old rows stay on screen, though dataLoaded is still set below.
            if (msgJson == null) {
                return;
            }
            userId = msgJson.optInt("id");

            // A new adapter is made on every call, so a rebuild drops earlier rows, including
            // evaluation pages already loaded.
            adapter = new UserDetailsAdapter(getActivityExp(), userId, callBean);

            infoList = new ArrayList<>();

            // Sex 1 gets rows of types 1 to 5, with type 5 only when evaluations exist. Any other
            // value gets types 7 and 8.
            if (AppUser.getInstance().getUser().getSex() == 1) {
                // 写实照片
                UserInfoBean infoBean = new UserInfoBean();
                // The photo row carries the whole details JSON, not just msg, along with the
                // photo_num count.
                infoBean.setContent(userDetailsJson);
                infoBean.setNum(msgJson.optInt("photo_num"));
                infoBean.setType(1);
                infoList.add(infoBean);
                // 写实视频
                JSONArray videos = userDataJson.optJSONArray("video_list");
                // A missing array becomes an empty one so each row still gets valid JSON text; the
                // video, intimacy and gift rows are added whether or not their data is present.
                videos = videos == null ? new JSONArray() : videos;
                UserInfoBean videosBean = new UserInfoBean();
                videosBean.setContent(videos.toString());
                videosBean.setNum(msgJson.optInt("video_num"));
                videosBean.setType(2);
                infoList.add(videosBean);
                //亲密榜
                JSONArray userTop = userDataJson.optJSONArray("intimate");
                userTop = userTop == null ? new JSONArray() : userTop;
                UserInfoBean userTopBean = new UserInfoBean();
                userTopBean.setContent(userTop.toString());
                JSONArray evaluate = userDataJson.optJSONArray("evaluate");
                // The evaluate array rides on the same type 3 row as a second content string.
                userTopBean.setContent1((evaluate == null ? new JSONArray() : evaluate).toString()); // 用户标签
                userTopBean.setType(3);
                infoList.add(userTopBean);
                //送礼排行
                JSONObject jsonGift = userDataJson.optJSONObject("gift");
                AppLog.i("aaa", "jsonGift:"+jsonGift);
                UserInfoBean giftBean = new UserInfoBean();
                // A missing gift object is replaced by the text of an empty array, not an empty
                // object.
                giftBean.setContent(jsonGift != null ? jsonGift.toString() : new JSONArray().toString());
                giftBean.setType(4);
                infoList.add(giftBean);
                //用户评价列表
                JSONArray jsonEvaluate = userDataJson.optJSONArray("user_evaluate");
                // The evaluation row and the load-more footer are added only when user_evaluate
                // has at least one item, so with none the list never asks for further pages.
                if (jsonEvaluate != null && jsonEvaluate.length() > 0) {
                    UserInfoBean evaluateBean = new UserInfoBean();
                    jsonEvaluate = jsonEvaluate == null ? new JSONArray() : jsonEvaluate;
                    evaluateBean.setContent(jsonEvaluate.toString());
                    evaluateBean.setType(5);
                    infoList.add(evaluateBean);
                    adapter.setNoMore(R.layout.view_no_more);
                    adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
                        @Override
                        public void onMoreShow() {
                            // Fires when the load-more footer comes into view and requests the
                            // page currently held in page.
                            requestEvaluateList();
                        }

                        @Override
                        public void onMoreClick() {
                        }
                    });
                }
            } else {
                //获取个性签名
                String signature = msgJson.optString("signature");
                UserInfoBean signatureBean = new UserInfoBean();
                signatureBean.setContent(signature);
                signatureBean.setType(7);
                infoList.add(signatureBean);

                UserInfoBean detailsBean = new UserInfoBean();
                detailsBean.setContent(msgJson == null ? new JSONObject().toString() : msgJson.toString());
                detailsBean.setType(8);
                infoList.add(detailsBean);
            }
            recyclerView.setAdapter(adapter);
            adapter.addAll(infoList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dataLoaded = true;
    }

    /**
     * Swaps in new data and rebuilds everything. page goes back to 2, so evaluation paging restarts
     * after the first batch.
     */
    public void setData(String json, UserCallBean callBean) {
        this.userDetailsJson = json;
        this.page = 2;
        this.callBean = callBean;
        initData();
    }

    /**
     * Needs a prior initData that got past the msg check, because infoList and adapter are only
     * created there.
     */
    public void removeAll() {
        infoList.clear();
        adapter.removeAll();
    }

    public void refreshFollow(int type) {
        // adapter stays null until initData gets past the msg check, so earlier calls do nothing.
        if (adapter == null) {
            return;
        }
        if (callBean != null) {
            // Hands the fragment's current callBean to the adapter; setData is what replaces
            // callBean.
            adapter.setCallInfo(callBean);
        }
    }

    public void updateTtile(boolean isShow) {
        // titleView is bound only in onCreateView, so calls made before that do nothing.
        if (titleView != null) {
            titleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    //请求评价列表
    private void requestEvaluateList() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("user_id", userId + "");
        params.put("page", page + "");

        AppAsyncHttpHelper.httpsGet("/app/index/user_evaluate_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject jsonObject) {
                // Ignores replies that arrive after the host activity is gone or finishing.
                if (getActivityExp() == null || getActivityExp().isFinishing()) {
                    return;
                }
                if (!success) {
                    // page is left unchanged on failure, so the next request asks for the same
                    // page again.
                    adapter.pauseMore();
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                    return;
                }
                // A reply whose code is not 200 shows its desc text, falling back to the generic
                // network error string.
                if (jsonObject.optInt("code") != 200) {
                    adapter.pauseMore();
                    ApplicationUtil.showToast(getActivityExp(), jsonObject.optString("desc", getActivityExp().getResources().getString(R.string.network_err)));
                    return;
                }
                JSONObject jsonData = jsonObject.optJSONObject("data");
                // Only result == 1 advances page. A non-empty batch becomes a type 6 row appended
                // below the existing rows, and an empty msg array ends paging with stopMore. For
                // example, page 2 with items adds a row and sets page to 3. Any other result
                // leaves the footer and page as they are.
                if (jsonData.optInt("result") == 1) {
                    page++;
                    JSONArray jsonArray = jsonData.optJSONArray("msg");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        UserInfoBean infoBean = new UserInfoBean();
                        infoBean.setContent(jsonArray.toString());
                        infoBean.setType(6);
                        adapter.add(infoBean);
                    } else {
                        adapter.stopMore();
                    }
                }
            }
        });
    }

    /**
     * These are initialized at construction like any field, all start false, and are shared by
     * onCreateView, initData and setUserVisibleHint.
     */
    private boolean viewInitialized = false;
    private boolean visibleToUser = false;
    private boolean dataLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Loads once per view. After dataLoaded is true, becoming visible again does not rebuild,
        // and setData is the way to reload.
        if (viewInitialized) {
            if (isVisibleToUser) {
                if (!dataLoaded) {
                    initData();
                }
            }
        }
    }
}
