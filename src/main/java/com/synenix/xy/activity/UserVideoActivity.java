/*
 * Profile page for one user: a header shows their avatar and nickname, and a VideoFragment fills
 * R.id.content. start() packs a serializable UserCallBean into the intent under
 * "param_user_details_info", and onCreate reads it back. onCreate then sets up the status bar,
 * reads callBean, calls initView and replaces the fragment, in that order. The report button opens
 * a bottom popup with the user's id, name and image. tryVideoChat first checks whether a call is
 * already in progress, then passes the user's details to CallUtils.goVideoChat. A result with
 * request code 53 forwards a follow flag to the fragment.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.lib.app.util.GlideUtil;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.fragment.VideoFragment;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.widget.MyBottomListPopupView;
import com.lxj.xpopup.XPopup;

public class UserVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null when the intent has no extras, so every reader checks it before use.
     */
    private UserCallBean callBean;
    private ImageView reportImageView;
    private VideoFragment videoFragment;

    private View statusBarView;
    private ImageView headImageView;
    private TextView titleTextView;

    /**
     * The from value is passed through to GuideUtil; tryVideoChat passes 1 when the callee is
     * reported offline.
     */
    private void showVideoGuide(int from) {
        if(callBean != null){
            GuideUtil guideUtil = new GuideUtil(this, FunctionUtils.getCall(1, callBean.getUserInfo()).getAVideo(), from);
            guideUtil.showGuideDialog(false);
        }
    }

    private void initView() {
        headImageView = findViewById(R.id.imgv_head);
        titleTextView = findViewById(com.weltatix.game.R.id.tv_title);
        reportImageView = findViewById(R.id.imgv_report);
        reportImageView.setOnClickListener(this);

        // Without user info the header image and title are left untouched rather than throwing.
        if(callBean != null && callBean.getUserInfo() != null){
            GlideUtil.loadCircleImage(this, callBean.getUserInfo().getHead_image(), headImageView, R.drawable.ic_head_loading, R.drawable.ic_head_loading);
            titleTextView.setText(callBean.getUserInfo().getNickname());
        }

        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_report:
                // The popup needs the id, nickname and image, so missing data shows the data_error
                // toast instead.
                if(callBean == null || callBean.getUserInfo() == null){
                    ApplicationUtil.showToast(UserVideoActivity.this, getResources().getString(R.string.data_error));
                    return;
                }

                MyBottomListPopupView bottomListPopupView = new MyBottomListPopupView(UserVideoActivity.this);
                bottomListPopupView.setUserId(callBean.getUserInfo().getId());
                bottomListPopupView.setUserName(callBean.getUserInfo().getNickname());
                bottomListPopupView.setImgUrl(callBean.getUserInfo().getHead_image());
                new XPopup.Builder(UserVideoActivity.this).asCustom(bottomListPopupView).show();
                break;
            case R.id.btn_video:
                tryVideoChat();
                break;
            case com.weltatix.game.R.id.header_img_btn_back:
                LokApp.getInstance().removeActivity(UserVideoActivity.this);
                break;
            default:
                break;
        }
    }

    public static void start(Context context, UserCallBean userCallBean) {
        // A null context returns silently and no activity is launched.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserVideoActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one onCreate uses to read the bean back.
        bundle.putSerializable("param_user_details_info", userCallBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 53 that carry data are handled; "TAG_FOLLOW" defaults to
        // false when absent.
        if(requestCode != 53 || data == null){
            return;
        }

        boolean isFollow = data.getBooleanExtra("TAG_FOLLOW", false);
        // The fragment is created in onCreate, but this guard avoids a crash if a result arrives
        // without it.
        if(videoFragment != null){
            videoFragment.refreshData(isFollow);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_album);
        // initStatusBarColor returns 0, so setCustomStatusBar runs, and the status bar is then set
        // to dark mode.
        if (initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();

        StatusBarUtil.setStatusBarDarkMode(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            callBean = (UserCallBean) extras.getSerializable("param_user_details_info");
        }
        // initView runs after callBean is read because it fills the header from it.
        initView();
        // callBean may be null here, and it is passed to the fragment as is.
        videoFragment = VideoFragment.newInstance(callBean);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, videoFragment).commit();
    }

    //返回0时使用自定义（沉浸式）状态栏
    public int initStatusBarColor() {
        return 0;
    }

    /**
     * 设置自定义状态栏（沉浸式状态栏）
     */
    public void setCustomStatusBar() {
        //设置浸入式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The placeholder is looked up here because initView does not bind it.
            statusBarView = findViewById(R.id.v_status_bar);

            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();

            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    public void tryVideoChat() {
        // The in-call check runs only when the main activity and its chat manager exist; otherwise
        // the code goes straight to placing the call.
        if (LokApp.getInstance().getMainActivity() != null && LokApp.getInstance().getMainActivity().getChatManager() != null) {
            if (CallStatusManager.getInstance().isCurrentCalling()) {
                ApplicationUtil.showToast(UserVideoActivity.this, getResources().getString(R.string.currently_calling));
                return;
            }
        }
        if(callBean != null && callBean.getUserInfo() != null){
            // Passes the call info from FunctionUtils.getCall(1, …), the video price, the user id
            // and status, and an is_supreme == 1 flag; the literals 6 and 1 are passed unchanged.
            CallUtils.goVideoChat(
                    UserVideoActivity.this,
                    FunctionUtils.getCall(1, callBean.getUserInfo()),
                    false,
                    callBean.getUserInfo().getVideo_price(),
                    6,
                    callBean.getUserInfo().getId(),
                    callBean.getUserInfo().getStatus(),
                    1,
                    callBean.getUserInfo().getIs_supreme() == 1,
                    new VideoChatListener() {
                        @Override
                        public void notOnline() {
                            // An offline callee triggers the video guide dialog with from set to
                            // 1.
                            showVideoGuide(1);
                        }

                        @Override
                        public void notIdentity() {

                        }
                    });
        }else {
            // Missing call data ends with the data_error toast, and no call is attempted.
            ApplicationUtil.showToast(UserVideoActivity.this, getResources().getString(R.string.data_error));
        }
    }
}
