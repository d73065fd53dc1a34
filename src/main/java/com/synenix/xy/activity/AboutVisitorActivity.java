/*
 * Lists the users who visited the current user's profile in a pull-to-refresh grid and shows the
 * user's avatar with its review status. Visitors are paged through /app/user/visitor_list.php
 * using the shared pageIndex counter; the avatar comes from /app/user/head_image.php. Pull-down
 * resets pageIndex to 1, pull-up increments it, and a failed response steps it back so the same
 * page is requested again. Each response adds to the visitors list the adapter displays, clearing
 * it only for page 1 and dropping blocked users. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and any BlockBean event closes it.
 */
package com.synenix.xy.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.VisitorAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.VisitorUser;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutVisitorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The one-based page last requested. Both refresh directions and the reload branch set it
     * before calling loadVisitors, and handleVisitorResponse reads it to decide whether to clear
     * the list.
     */
    private int pageIndex = 1;
    private RelativeLayout headerLayout;
    private LinearLayout visitorContainer;
    private TextView greetingText;
    private TextView visitorCountText;
    private PullToRefreshGridView visitorGridView;
    private VisitorAdapter visitorAdapter;
    /**
     * The same list instance the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<VisitorUser> visitors;
    private ImageView backButton;
    private TextView titleView;// 标题
    private ImageView avatarImage;
    private TextView avatarStatusText;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_visitor);
        pageName = getString(R.string.last_visitor);
        initView();

        try {
            // The isRegistered check keeps the activity from registering twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        headerLayout = findViewById(com.weltatix.game.R.id.rl_header);
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        avatarImage = findViewById(R.id.img_header);
        avatarStatusText = findViewById(com.zenvoza.meet.R.id.tv_avatar_status);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        visitorContainer = (LinearLayout) findViewById(R.id.ll_visitor_container);
        greetingText = findViewById(R.id.tv_hi_user);
        visitorCountText = findViewById(R.id.tv_visitor_num);
        visitorGridView = findViewById(R.id.grid_view_visitors);

        backButton.setOnClickListener(this);
        titleView.setText(R.string.my_visitor);
        greetingText.setText("Hi，" + AppUser.getInstance().getUser().getNickName());

        // 如果没有访问信息不展示头部
        visitorContainer.setVisibility(View.GONE);

        visitors = new ArrayList<>();
        visitorAdapter = new VisitorAdapter(this, visitors);
        // A transparent selector removes the default highlight on pressed grid cells.
        visitorGridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        visitorGridView.setAdapter(visitorAdapter);

        visitorGridView.setOnItemClickListener(itemClickListener);

        // 获取数据
        loadVisitors(String.valueOf(pageIndex));

        // 设置刷新加载更多
        visitorGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page 1 makes handleVisitorResponse clear the list before adding to it.
                pageIndex = 1;
                loadVisitors(String.valueOf(pageIndex));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // If this page fails, handleVisitorResponse decrements pageIndex again. For
                // example, a failed request for page 3 leaves pageIndex at 2, so the next pull-up
                // asks for page 3 again.
                pageIndex++;
                loadVisitors(String.valueOf(pageIndex));
            }
        });
        loadHeadImage();
    }

    /**
     * Sends the current user's id and the page number as parameters and forwards the reply to
     * handleVisitorResponse.
     */
    private void loadVisitors(String page) {

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser()
                .getId()));
        params.put("page", page);

        AppAsyncHttpHelper.httpsGet("/app/user/visitor_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean isOK, JSONObject jsonObject) {
                handleVisitorResponse(isOK, jsonObject);
            }
        });
    }

    /**
     * Success needs both isOK and code 200. visit_time in data is stored on AppUser, and the list
     * is read from data.msg, with total as the overall count and data as this page's entries. When
     * total is 0 nothing is added, but the header container is still shown.
     */
    private void handleVisitorResponse(boolean isOK, JSONObject jsonObject) {
        AppLog.i("aaa", "ABOUT_VISITOR:" + jsonObject);
        // Ends the pull-to-refresh spinner first, whatever the outcome.
        visitorGridView.onRefreshComplete();
        if (isOK
                && jsonObject.optInt("code") == 200) {
            JSONObject data;
            try {
                int visitTime = jsonObject.getJSONObject("data").getInt("visit_time");
                AppUser.getInstance().setVisitTime(visitTime);
                data = jsonObject.getJSONObject("data").getJSONObject("msg");
                JSONArray dataArray = data.optJSONArray("data");
                int total = data.optInt("total");
                if (total > 0 && data != null) {
                    showVisitorCount(total);
                    // Gson maps each array entry to a VisitorUser through the TypeToken's generic
                    // list type.
                    List<VisitorUser> tempList = new Gson().fromJson(dataArray.toString(),
                            new TypeToken<List<VisitorUser>>() {
                            }.getType());
                    // Page 1 replaces the list and later pages append to it. Page 1 with 20
                    // entries followed by page 2 with 20 gives 40 rows, minus any blocked ids.
                    if (pageIndex == 1) {
                        visitors.clear();
                    }
                    for (int i = 0; i < tempList.size(); i++) {
                        // Blocked visitors are skipped, but they still count in the total shown
                        // above.
                        if (!BlockManager.getInstance().isBlocked(tempList.get(i).getId())) {
                            visitors.add(tempList.get(i));
                        }
                    }
                    visitorAdapter.notifyDataSetChanged();
                }
                visitorContainer.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();

            }

        } else {
            // Undoes a pull-up's increment so pageIndex stays at the last page that loaded; page 1
            // is not decremented.
            if (pageIndex > 1) {
                pageIndex--;
            }
            visitorContainer.setVisibility(View.GONE);
        }
    }

    private void showVisitorCount(int totalCnt) {
        // visitor_count is a format string that takes the total as its argument.
        String visitorText = String.format(getString(R.string.visitor_count), totalCnt);
        visitorCountText.setText(visitorText);
    }

    /**
     * Requests the avatar URL and review status with no parameters. A result of 2 in data shows
     * the account dialog. The avatar loads as a circle with a default image chosen by sex: 1 gives
     * the male head, and any other value the female one.
     */
    private void loadHeadImage() {
        AppAsyncHttpHelper.httpsGet("/app/user/head_image.php", null,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isOK, JSONObject jsonObject) {
                        AppLog.i("aaa", "HEAD_IMAGE:" + jsonObject);
                        if (isOK && jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");

                            int respCode = data.optInt("result");
                            if (respCode == 2) {
                                LokApp.getInstance().showAccountDialog();
                            }
                            JSONObject msgObj = data.optJSONObject("msg");
                            String headImageStatus = msgObj.optString("head_image_status");
                            String headImageNew = msgObj.optString("head_image_new");
                            int defHead = AppUser.getInstance().getUser().getSex() == 1
                                    ? R.drawable.ic_head_male : R.drawable.ic_head_female;
                            ImageHelper.loadCircleImage(headImageNew, avatarImage, defHead);
                            // "1" shows the reviewing label and "2" the failed label. "0" and "3"
                            // hide it, and any other value leaves it as it was.
                            switch (headImageStatus) {
                                case "0":
                                    avatarStatusText.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    avatarStatusText.setText(R.string.examing1);
                                    avatarStatusText.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    avatarStatusText.setText(R.string.exam_fail);
                                    avatarStatusText.setVisibility(View.VISIBLE);
                                    break;
                                case "3":
                                    avatarStatusText.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter maps the grid position to a visitor id, which is passed to
            // UserDetailsActivity under USER_ID.
            openUserDetails(visitorAdapter.getVisitorId(position));
        }
    };


    private void openUserDetails(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        ApplicationUtil.jumpToActivity(AboutVisitorActivity.this,
                UserDetailsActivity.class, bundle);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reload restarts from page 1, which clears the list on success.
        if (id == R.id.btn_reload) {
            pageIndex = 1;
            loadVisitors(String.valueOf(pageIndex));
        } else if (id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(AboutVisitorActivity.this);
        } else if (id == com.zenvoza.meet.R.id.header_tv_confirm) {
            // Confirm opens the membership page with the arguments 1 and 0.
            ApplicationUtil.goToMembershipActivity(AboutVisitorActivity.this,
                    1, 0);
        }
    }

    /**
     * Closes the page on any block change, so the list is not left showing a user who may now be
     * blocked.
     */
    @Subscribe
    public void onEventBlockChange(BlockBean blockBean) {
        finish();
    }

    /**
     * Applies only above KitKat. The placeholder view is shown at the status bar height and the
     * bar is made immersive; the cast requires the placeholder's parent to be a LinearLayout.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            // 自定义的状态栏高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0F);
        }
    }

    /**
     * Returns 0 here, so onCreate takes the setCustomStatusBar branch unless a subclass overrides
     * it.
     */
    public int initStatusBarColor() {
        return 0;
    }
}
