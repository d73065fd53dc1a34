/*
 * Hosts DynamicLeftFragment to page through a list of VideoModel items that is passed in
 * serialized form with a start position. When a user's JSON profile is passed too, its fields are
 * copied onto every model before the fragment is built. The screen stays on while shown, finishes
 * on any BlockBean event from EventBus, and on back returns either the current follow state or the
 * fragment's possibly changed list. The static start methods refuse to open when the tapped
 * video's anchor is blocked.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.fragment.DynamicLeftFragment;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.FollowManager;
import com.synenix.xy.util.FragmentUtil;
import com.zenvoza.meet.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicVideoActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start, onCreate and onBackPressed; TAG_LIST is also the key of
     * the returned result list.
     */
    public static final String TAG_LIST = "TAG_LIST";
    public static final String TAG_POSITION = "TAG_POSITION";
    public static final String TAG_USER_INFO = "TAG_USER_INFO";
    public static final String TAG_FOLLOW = "TAG_FOLLOW";
    public static final String TAG_FROM = "TAG_FROM";
    public static final int REQUEST_CODE = 1;
    private View statusBarView;
    private DynamicLeftFragment leftFragment;

    // 用户详情信息
    private String userInfo;
    /**
     * From TAG_FROM, or 2 when that extra is absent; passed on to the fragment.
     */
    private int from;
    /**
     * From TAG_FORBID_HEAD, or 1 when that extra is absent.
     */
    private int forbidHead;
    private boolean follow;
    private String anchorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 一直亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.synenix.xy.R.layout.activity_dynamic_video);
        // Index into modelList of the video to show first; defaults to 0.
        int position = getIntent().getIntExtra(TAG_POSITION, 0);
        // Unchecked cast of the serialized list. The list must have been put into the intent as a
        // Serializable, as start does.
        List<VideoModel> modelList = (List<VideoModel>) getIntent().getSerializableExtra(TAG_LIST);
        // 应用用户数据
        applyUserInfo(modelList);
        // After recreation the FragmentManager has already restored the fragment into
        // fl_container, so it is looked up there instead of being added a second time.
        if (savedInstanceState != null) {
            leftFragment = (DynamicLeftFragment) getSupportFragmentManager().findFragmentById(com.synenix.xy.R.id.fl_container);
        } else {
            leftFragment = DynamicLeftFragment.newInstance(from, modelList, position, userInfo, forbidHead);
            FragmentUtil.addFragment(this, leftFragment, com.synenix.xy.R.id.fl_container);
        }
        // 状态栏
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用用户数据
     */
    private void applyUserInfo(List<VideoModel> modelList) {
        // These three extras are read even when no profile is passed, so from and forbidHead
        // always get a value.
        this.forbidHead = getIntent().getIntExtra("TAG_FORBID_HEAD", 1);
        this.userInfo = getIntent().getStringExtra(TAG_USER_INFO);
        this.from = getIntent().getIntExtra(TAG_FROM, 2);
        // Without a profile, the models are left as received, follow stays false and anchorId
        // stays null.
        if (TextUtils.isEmpty(userInfo)) {
            return;
        }
        this.follow = getIntent().getBooleanExtra(TAG_FOLLOW, false);
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            String headImage = jsonObject.optString("head_image");
            String nickName = jsonObject.optString("nickname");
            String signature = jsonObject.optString("signature");
            anchorId = jsonObject.optString("id");
            // -1 marks a missing is_identity or status. A missing video_price, level or is_supreme
            // becomes 0.
            int isAuth = jsonObject.optInt("is_identity", -1);
            int price = jsonObject.optInt("video_price");
            int onLine = jsonObject.optInt("status", -1);
            int level = jsonObject.optInt("level");
            int isSupreme = jsonObject.optInt("is_supreme");
            // Every model gets the same profile fields. Numbers are stored as strings where the
            // setter takes one, for example a price of 30 becomes "30", and the follow flag
            // becomes 1 or 0.
            for (VideoModel videoModel : modelList) {
                videoModel.setHead_image(headImage);
                videoModel.setNickname(nickName);
                videoModel.setSignature(signature);
                videoModel.setAnchor_id(anchorId);
                videoModel.setIs_identity(isAuth);
                videoModel.setVideo_price("" + price);
                videoModel.setStatus(onLine);
                videoModel.setLevel("" + level);
                videoModel.setIs_follow(follow ? 1 : 0);
                videoModel.setIs_supreme(isSupreme);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens without a profile: not following, from 0 (so TAG_FROM is left out and onCreate falls
     * back to 2), and forbidHead 0.
     */
    public static void start(Activity activity, List<VideoModel> modelList, int position) {
        start(activity, modelList, position, "", false, 0, 0);
    }

    public static void start(Activity activity, List<VideoModel> modelList, int position, String userInfo, boolean isFollow, int from, int forbidHead) {
        // position must be a valid index into modelList, or get throws before anything is
        // launched.
        final String anchorId = modelList.get(position).getAnchor_id();
        // A blocked anchor makes the call return silently with no screen opened.
        if (BlockManager.getInstance().isBlocked(anchorId))
            return;
        Intent intent = new Intent(activity, DynamicVideoActivity.class);
        intent.putExtra(TAG_LIST, (Serializable) modelList);
        intent.putExtra(TAG_POSITION, position);
        intent.putExtra(TAG_USER_INFO, userInfo);
        intent.putExtra(TAG_FOLLOW, isFollow);
        intent.putExtra("TAG_FORBID_HEAD", forbidHead);
        // from 0 means not set, so the extra is left out and the default of 2 applies.
        if (from != 0)
            intent.putExtra(TAG_FROM, from);
        // The caller receives the result in onActivityResult with request code 53.
        activity.startActivityForResult(intent, 53);
    }

    private void initStatusBar() {
        statusBarView = findViewById(R.id.status_bar_view);
        // Tints only when the transparent colour resource resolves to a non-zero value; otherwise
        // the spacer view is sized.
        if (initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    public int initStatusBarColor() {
        return getResources().getColor(com.synenix.xy.R.color.transparent);
    }

    public void setCustomStatusBar() {
        int height;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = height;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the profile extra again from the intent, which gives the same value applyUserInfo
        // used.
        final String userInfo = getIntent().getStringExtra(DynamicVideoActivity.TAG_USER_INFO);
        if (!TextUtils.isEmpty(userInfo)) {
            Intent intent = new Intent(this, UserDetailsActivity.class);
            // The follow state is queried from FollowManager at exit, so a follow change made
            // while watching is reported back; anchorId comes from the profile.
            intent.putExtra(TAG_FOLLOW, FollowManager.getInstance().isFollowed(anchorId));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            // Without a profile, the caller gets the fragment's current list back so it can pick
            // up changes made while paging.
            intent.putExtra(TAG_LIST, (Serializable) leftFragment.getModelList());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Any BlockBean event closes the screen, whichever user the block concerns.
     */
    @Subscribe
    public void onEventBlockChange(BlockBean blockBean) {
        finish();
    }
}
