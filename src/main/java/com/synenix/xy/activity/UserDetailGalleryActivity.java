/*
 * Vertically paged photo gallery of one user's album, with a header and buttons for report,
 * follow, chat and video call. initData reads the album list, the Call target and the UserCallBean
 * from Intent extras, then opens the pager at a 1-based "position". Whenever a page becomes
 * current, handleRecommendedItem checks whether that photo is marked recommended. For a verified
 * viewer it then either sends a viewer without noble status to subscribe, or charges for the photo
 * through chargeForAlbumItem. A successful charge clears the photo's recommended flag in the
 * shared albumList, refreshes the adapter and posts a MediaUpdateEvent. onBackPressed then returns
 * that possibly changed list to the caller under "resultAlbum".
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.interfaces.IBaseListener;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.UserDetailsGalleryAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.events.MediaUpdateEvent;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.CommonUtils;
import com.synenix.xy.util.FollowManager;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.MyBottomListPopupView;
import com.synenix.xy.widget.viewpager.VerticalViewPager;
import com.lxj.xpopup.XPopup;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserDetailGalleryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Follow type sent with the follow request made from this screen.
     */
    private final String concernType = "concern";

    private VerticalViewPager viewPager;
    private UserDetailsGalleryAdapter adapter;
    private TextView pageText;

    private ImageView backButton;
    private ImageView reportButton;
    private TextView titleText;

    private ImageView headImage;
    private ImageView followButton;
    private ImageView chatButton;
    private SVGAImageView videoButton;
    private SVGAImageView freeVideoView;

    /**
     * Shared by the adapter, the page label and the back result, so flags cleared after a charge
     * are what the caller receives.
     */
    private List<AlbumRobot> albumList;
    /**
     * Supplies the user id for charges and for the membership screen, plus the video info for the
     * guide; read from the "call_target" extra.
     */
    private Call callTarget;
    private UserCallBean userCall;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_gallery);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public int initStatusBarColor() {
        // Returns a resource color. initView calls tintStatusBar when this int is nonzero, and
        // setCustomStatusBar when it is zero.
        return getResources().getColor(R.color.transparent);
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        viewPager = (VerticalViewPager) findViewById(R.id.vp_gallery);
        pageText = (TextView) findViewById(R.id.tv_photo_page);
        backButton = (ImageView) findViewById(R.id.imgv_back);
        reportButton = (ImageView) findViewById(R.id.imgv_report);
        titleText = (TextView) findViewById(com.weltatix.game.R.id.tv_title);

        headImage = (ImageView) findViewById(R.id.imgv_head);
        followButton = (ImageView) findViewById(R.id.imgv_follow);
        chatButton = (ImageView) findViewById(R.id.imgv_chat);
        videoButton = (SVGAImageView) findViewById(R.id.svga_video);
        freeVideoView = (SVGAImageView) findViewById(com.zenvoza.meet.R.id.svga_free);

        backButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        // Free-video badge and video button visibility are set once here from current app state
        // and are not refreshed later.
        freeVideoView.setVisibility(ApplicationUtil.isFreeVideoCount() ? View.VISIBLE : View.GONE);
        videoButton.setVisibility(PreferenceHelper.getInstance().hasVerify() ? View.VISIBLE : View.GONE);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected gets a 0-based index, so index 4 shows "5/n". Selecting a page is
                // also what triggers the recommended-photo check for it.
                pageText.setText((position + 1) + "/" + albumList.size());
                AlbumRobot albumRobot = albumList.get(position);
                handleRecommendedItem(albumRobot);
                AppLog.i("aaa","getIs_recommend:"+albumRobot.getIs_recommend());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //顶部延伸到状态栏
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    private void handleRecommendedItem(AlbumRobot albumRobot){
        // Acts only for a non-null photo with is_recommend == 1 and a verified viewer. A viewer
        // whose noble value is 0 is sent to goToSubscribeActivity with argument 20 instead of
        // being charged.
        if(albumRobot != null && PreferenceHelper.getInstance().hasVerify() && albumRobot.getIs_recommend() == 1){
            if (AppUser.getInstance().getUser().getNoble() == 0) {
                ApplicationUtil.goToSubscribeActivity(this, 20);
            } else {
                chargeForAlbumItem(albumRobot);
            }
        }
    }

    private void chargeForAlbumItem(AlbumRobot albumRobot){
        if(albumRobot == null)return;
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // The charge targets the gallery owner from callTarget, sends the photo's id as extend,
        // and takes the amount from PreferenceHelper's photo gift count, sent as a string.
        params.put("user_id", callTarget.getAVideo().getId());
        params.put("sub_type", "42");
        params.put("money", PreferenceHelper.getInstance().getPhotoGiftCount() + "");
        params.put("extend", String.valueOf(albumRobot.getId()));
        AppAsyncHttpHelper.httpsPost("/app/paycall/charge.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                AppLog.i("aaa","CHARGE:"+result);
                // A transport failure shows a network error. A response code other than 200 shows
                // the server's desc, or the network error text when desc is absent.
                if (!success) {
                    ApplicationUtil.showToast(UserDetailGalleryActivity.this, getResources().getString(R.string.network_err));
                } else {
                    if (result.optInt("code") != 200) {
                        ApplicationUtil.showToast(UserDetailGalleryActivity.this, result.optString("desc", getResources().getString(R.string.network_err)));
                        return;
                    }
                    // Branches on data.result: 1 or 8 unlock the photo locally, 6 opens the
                    // membership screen for this user, 2 shows the account dialog, and any other
                    // value shows desc.
                    int sendResult = result.optJSONObject("data").optInt("result");
                    if (sendResult == 1 || sendResult == 8) {
                        albumRobot.setIs_recommend(0);
                        adapter.notifyDataSetChanged();
                        // is_recommend is cleared before notifyDataSetChanged so the adapter
                        // redraws the photo unlocked. The event tells other listeners which media
                        // id changed.
                        EventBus.getDefault().post(new MediaUpdateEvent(albumRobot.getId(),0,0));
                    } else if (sendResult == 6) {
                        ApplicationUtil.goToMembershipActivity(UserDetailGalleryActivity.this, 19, Integer.parseInt(callTarget.getAVideo().getId()), true);
                    } else if (sendResult == 2) {
                        LokApp.getInstance().showAccountDialog();
                    } else {
                        ApplicationUtil.showToast(UserDetailGalleryActivity.this, result.optString("desc", getResources().getString(R.string.network_err)));
                    }
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        albumList = (List<AlbumRobot>) intent.getSerializableExtra("album");
        callTarget = (Call) intent.getSerializableExtra("call_target");
        userCall = (UserCallBean) intent.getSerializableExtra("param_user_details_info");
        pageText.setText(position + "/" + albumList.size());

        adapter = new UserDetailsGalleryAdapter(UserDetailGalleryActivity.this, albumList);
        viewPager.setAdapter(adapter);
        // Converts the 1-based extra to a pager index: 3 gives index 2, matching the "3/n" label
        // set above. A value of 0 or a missing extra is clamped to index 0.
        int pos = position - 1;
        pos = pos < 0 ? 0 : pos;
        viewPager.setCurrentItem(pos);
        // When starting on the first page, the recommended check runs directly here rather than
        // being left to the page-change listener.
        if(pos == 0){
            handleRecommendedItem(albumList != null && albumList.size() > 0 ? albumList.get(0) : null);
        }
        if (userCall != null && userCall.getUserInfo() != null) {
            titleText.setText(userCall.getUserInfo().getNickname());
            ImageHelper.loadCircleImage(userCall.getUserInfo().getHead_image(), headImage, R.drawable.ic_head_female);
            // The follow button shows only if the server reports no follow (is_concern == 0) and
            // FollowManager has no local record of following this id.
            followButton.setVisibility(userCall.getUserInfo().getIs_concern() == 0 && !FollowManager.getInstance().isFollowed(String.valueOf(userCall.getUserInfo().getId()))? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works only above API 19. The LinearLayout cast requires statusBarView's parent to be a
     * LinearLayout, and the view is sized to the status bar height before content is made to
     * extend under the bar.
     */
    public void setCustomStatusBar() {
        //判断SDK版本号和当前版本是否大于19
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //获取StatusBar的高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            //设置statusBarView高度为StatusBar高度，并且是show状态
            statusBarView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = statusBarHeight;
            statusBarView.requestLayout();
            //app全屏显示，内容延伸到StatusBar的位置
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        Bundle res=new Bundle();
        AppLog.i("aaa","setResult--->"+albumList.toString());
        res.putSerializable("resultAlbum",(Serializable)albumList);
        data.putExtras(res);
        setResult(RESULT_OK,data);
        LokApp.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgv_back:
                // Finishes directly, without the result that onBackPressed sets.
                finish();
                break;
            case R.id.imgv_report:
                if (userCall == null || userCall.getUserInfo() == null) {
                    ApplicationUtil.showToast(this, getResources().getString(R.string.data_error));
                } else {
                    MyBottomListPopupView bottomListPopupView = new MyBottomListPopupView(this);
                    bottomListPopupView.setUserId(userCall.getUserInfo().getId());
                    bottomListPopupView.setUserName(userCall.getUserInfo().getNickname());
                    bottomListPopupView.setImgUrl(userCall.getUserInfo().getHead_image());
                    new XPopup.Builder(this).asCustom(bottomListPopupView).show();
                }
                break;
            case R.id.imgv_follow:
                if (userCall != null && userCall.getUserInfo() != null) {
                    // Following yourself is refused with a toast; the check compares user ids.
                    if (userCall.getUserInfo().getId() == AppUser.getInstance().getUser().getId()) {
                        ApplicationUtil.showToast(this, R.string.can_not_follow_self);
                        return;
                    }
                    CommonUtils.follow(this, String.valueOf(userCall.getUserInfo().getId()), String.valueOf(AppUser.getInstance().getUser().getId()), concernType, 2, new IBaseListener<Integer>() {
                        @Override
                        public void onSuccess(Integer followType) {
                            // Only followType 1 hides the button. INVISIBLE keeps its space in the
                            // layout so the neighbouring views do not shift.
                            if(followType == 1){
                                followButton.setVisibility(View.INVISIBLE);
                            }
                        }
                        @Override
                        public void onFail(int errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case R.id.imgv_chat:
                if (userCall != null && userCall.getUserInfo() != null) {
                    FunctionUtils.gotoMessage(this, userCall.getUserInfo());
                }
                break;
            case R.id.svga_video:
                tryVideoChat();
                break;
        }
    }

    public void tryVideoChat() {
        // A call in progress blocks a new one only when the main activity and its chat manager
        // both exist.
        if (LokApp.getInstance().getMainActivity() != null && LokApp.getInstance().getMainActivity().getChatManager() != null && CallStatusManager.getInstance().isCurrentCalling()) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.currently_calling));
        } else if (userCall != null && userCall.getUserInfo() != null) {
            // When the callee is offline, notOnline shows the video guide; notIdentity does
            // nothing.
            CallUtils.goVideoChat(this, FunctionUtils.getCall(1, userCall.getUserInfo()), false, userCall.getUserInfo().getVideo_price(), 6, userCall.getUserInfo().getId(), userCall.getUserInfo().getStatus(), 1, userCall.getUserInfo().getIs_supreme() == 1, new VideoChatListener() {
                @Override
                public void notOnline() {
                    showVideoGuide(1);
                }

                @Override
                public void notIdentity() {

                }
            });
        } else {
            ApplicationUtil.showToast(this, getResources().getString(R.string.data_error));
        }
    }

    private void showVideoGuide(int type){
        // Builds the guide from callTarget's video info rather than from userCall.
        new GuideUtil(UserDetailGalleryActivity.this, callTarget.getAVideo(), type).showGuideDialog(false);
    }
}
