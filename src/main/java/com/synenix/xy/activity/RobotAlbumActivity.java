/*
 * Shows the photo album of one user passed in as a serialized AVideo extra, and lets the viewer
 * open a chat with that user. initView reads the extra, fills the header and wires the grid; it
 * has to run first because loadAlbum sends the userId it stores. loadAlbum fetches the photo list
 * over HTTPS, and handleAlbumResponse parses it into AlbumRobot items for AlbumRobotAdapter.
 * Tapping a cell gathers the on-screen image views whose item has visible == 1 and opens them in
 * ImageWatcher, which also gets the first chance at back presses. Tapping the header builds a
 * ChatUser, serializes it with Gson and starts ChatActivity.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syririx.widget.ImageWatcher;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.synenix.xy.R;
import com.synenix.xy.adatper.AlbumRobotAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AVideo;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:机器人相册
 */

public class RobotAlbumActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Name and avatar URL copied from the AVideo extra in initView.
     */
    private String userName, avatarUrl;
    private AVideo video;
    private TextView noPhotoView;
    private RelativeLayout layoutUserInfo;
    private GridView albumGrid;
    /**
     * Album owner's id as a string; it is sent as user_id and later parsed with Integer.parseInt
     * in openChat, so it must be numeric there.
     */
    private String userId;
    /**
     * Every parsed item in server order, hidden ones included; this is the adapter's backing list
     * and it is never cleared, so a second response would append to it.
     */
    private List<AlbumRobot> robots = new ArrayList<>();

    private AlbumRobotAdapter albumAdapter;

    /**
     * visibleViews and visibleThumbUrls are rebuilt on every tap and stay index-aligned, so the
     * watcher pairs view i with thumb URL i.
     */
    private List<ImageView> visibleViews = new ArrayList<>();
    /**
     * thumbUrls and visiblePositions are filled during parsing. visiblePositions stores the index
     * in the server's msg array, which still counts entries that were null and skipped.
     */
    private List<String> thumbUrls = new ArrayList<>();
    private List<String> visibleThumbUrls = new ArrayList<>();
    private List<Integer> visiblePositions = new ArrayList<>();

    private ImageWatcher imageWatcher;

    /**
     * 点击照片展示
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                // The tapped cell's robot_img is passed as the image to open first, with the
                // gathered on-screen list as its neighbours.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    collectVisibleImages();
                    imageWatcher.show(
                            (ImageView) view.findViewById(R.id.robot_img),
                            visibleViews,
                            visibleThumbUrls);
                }
            };

    /**
     * index is a child index among the views currently attached to the grid, not an adapter
     * position: after scrolling, child 0 may show item 8.
     */
    private ImageView getRobotImageView(int index) {
        return (ImageView) albumGrid.getChildAt(index).findViewById(R.id.robot_img);
    }

    /**
     * Walks only the attached children, because GridView recycles its views. Each robot_img tag
     * must hold its AlbumRobot, or the cast fails. Items with visible other than 1 are left out,
     * so the lists can be shorter than the child count.
     */
    private void collectVisibleImages() {
        visibleViews.clear();
        visibleThumbUrls.clear();
        int count = albumGrid.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = getRobotImageView(i);
            AlbumRobot robot = (AlbumRobot) imageView.getTag();
            if (robot.getVisible() == 1) {
                visibleViews.add(imageView);
                visibleThumbUrls.add(robot.getThumb());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_album);
        initView();
        // initView leaves video null and calls finish() when the extra is missing. The request is
        // skipped then, but the watcher below is still created.
        if (video != null) {
            loadAlbum();
        }

        imageWatcher = ImageWatcher.Helper.with(this).create();

        AppUser.getInstance().getUser().getVip();
    }

    @Override
    public void onBackPressed() {
        // finish() runs only when the watcher reports that it did not consume the press.
        if (!imageWatcher.handleBackPressed()) {
            finish();
        }
    }

    private void loadAlbum() {
        //加载图片
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // uid is the signed-in user; user_id is the album owner from the extra.
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("user_id", userId);
        AppAsyncHttpHelper.httpsGet("/app/index/photo_view.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                handleAlbumResponse(success, data);
            }
        });
    }

    private void initView() {
        // The extra key "AVideo" must match the key the caller used; a missing or null extra sends
        // control to the finish() branch.
        video = (AVideo) getIntent().getSerializableExtra("AVideo");
        if (video != null) {
            userName = video.getName();
            avatarUrl = video.getAvatar();
            int sex = video.getSex();
            userId = video.getId();

            TextView txName = (TextView) findViewById(com.weltatix.game.R.id.tv_name);
            txName.setText(userName);

            ImageView avatar = (ImageView) findViewById(R.id.imgv_avatar);
            // A sex value of 2 uses the female placeholder; any other value, including 0 for
            // unknown, uses the male one.
            if (sex == 2) {
                ImageHelper.loadCircleImage(avatarUrl, avatar, R.drawable.ic_head_female);
            } else {
                ImageHelper.loadCircleImage(avatarUrl, avatar, R.drawable.ic_head_male);
            }

            layoutUserInfo = (RelativeLayout) findViewById(R.id.ll_userInfo);
            // robot_album is a format string that takes the user name.
            setActivityTitle(String.format(getString(R.string.robot_album), userName));

            albumGrid = (GridView) findViewById(R.id.robot_album);
            albumGrid.setOnItemClickListener(itemClickListener);

            layoutUserInfo.setOnClickListener(this);
            noPhotoView = (TextView) findViewById(R.id.tv_noPhoto);
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userInfo:
                openChat();
                break;
            default:
        }
    }

    /**
     * Reuses the chat manager's existing ChatUser for this id when the main activity exists,
     * otherwise starts from a new one. Either way the fields below are overwritten from the
     * AVideo, on whichever object was returned.
     */
    private void openChat() {
        ChatUser chatTarget = null;
        if (LokApp.getInstance().getMainActivity() != null)
            chatTarget = LokApp.getInstance().getMainActivity().getChatManager()
                    .getChatTarget(Integer.parseInt(userId));
        if (chatTarget == null)
            chatTarget = new ChatUser();
        chatTarget.mId = Integer.parseInt(video.getId());
        chatTarget.mUserType = 0;
        chatTarget.mIsVip = true;
        chatTarget.mEnable = true;
        chatTarget.mVideoPrice = video.getVideoPrice();
        chatTarget.mAudioPrice = video.getAudioPrice();
        chatTarget.mNickname = video.getName();
        chatTarget.mHeadImageUrl = video.getAvatar();

        Bundle bundleTarget = new Bundle();
        Gson gson = new Gson();
        // The target travels as a JSON string under "jsonChatTarget", so ChatActivity must read
        // that key.
        String jsonTarget = gson.toJson(chatTarget);
        bundleTarget.putString("jsonChatTarget", jsonTarget);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtras(bundleTarget);
        startActivity(intent);
    }


    /**
     * Handles three failure levels. On transport failure it shows the error view and the generic
     * toast. On a code other than 200 it shows the error view and the server desc, or the generic
     * text. On a missing data object it shows only the toast. For a msg array whose items have
     * visible 1, 0, 1: robots gets 3 items, thumbUrls 2, and visiblePositions [0, 2].
     */
    private void handleAlbumResponse(boolean success, JSONObject data) {
        setActivityLoading(View.GONE);
        if (!success) {
            setActivityError(View.VISIBLE);
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }

        // optInt yields 0 when "code" is absent, so a reply without a code counts as a failure.
        int resultCode = data.optInt("code");
        if (resultCode != 200) {
            setActivityError(View.VISIBLE);
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        JSONObject object = data.optJSONObject("data");
        if (object == null) {
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        JSONArray array = object.optJSONArray("msg");
        if (array != null && array.length() != 0) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = array.optJSONObject(i);
                // A null entry is skipped, but i still advances, so later positions keep their
                // server indexes.
                if (item != null) {
                    AlbumRobot album = new AlbumRobot();
                    album.setId(item.optInt("id"));
                    album.setPath(item.optString("path"));
                    album.setThumb(item.optString("thumb"));
                    album.setUid(item.optString("uid"));
                    album.setVisible(item.optInt("visible"));
                    if (album.getVisible() == 1) {
                        visiblePositions.add(i);
                        thumbUrls.add(album.getThumb());
                    }
                    robots.add(album);
                }
            }

            // The adapter is built only after every item is added, so the grid renders the full
            // list at once.
            albumAdapter = new AlbumRobotAdapter(this, robots);
            albumGrid.setAdapter(albumAdapter);
        } else {
            // An absent or empty msg array shows the no-photo text instead of a grid.
            noPhotoView.setVisibility(View.VISIBLE);
        }
    }

}
