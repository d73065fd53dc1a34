/*
 * Lists the current user's album in a grid and uploads new photos one at a time. loadAlbum fetches
 * the photos and a limit from photos.php, and onAlbumLoaded builds albumUsers with a placeholder
 * at index 0 that opens the image picker. Picked or intent-supplied images wait in selectedMedia
 * as a queue; each step sends the first entry with a compressed path to ActivityHandler.
 * uploadImage then gets a token, uploads the file through QiNiuManager and records the returned
 * path with an insert request. onImageUploaded adds the new photo after the placeholder and
 * dequeues the next one, so uploads run strictly in sequence.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.synenix.xy.R;
import com.synenix.xy.adatper.AlbumAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.AlbumUser;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.util.AlbumUtils;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.QiNiuManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action value for fetching the album; insertAction is the value sent when adding a photo.
     */
    public static final String ACTION_VIEW = "view";
    private final String insertAction = "insert";
    private View statusBarView;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;
    private GridView gridView;
    /**
     * Queue of picked images not yet uploaded. Entries are removed as they are dispatched, and
     * those without a compressed path are dropped.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private ActivityHandler handler;
    /**
     * Index 0 always holds a blank placeholder for the add tile, and real photos start at index 1.
     * Null until the first successful load.
     */
    private List<AlbumUser> albumUsers;

    private AlbumAdapter adapter;

    /**
     * Taken from the server's limit_count; stays 0 if that key is absent, because optInt defaults
     * to 0.
     */
    private int maxImageCount;

    /**
     * Position 0 opens the picker. Any other position opens GalleryActivity at that photo, shifted
     * by one to skip the placeholder, under request code 20.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                // The size includes the placeholder. With a limit of 9 and 5 photos, size is 6, so
                // the picker allows min(6, 9 - 6 + 1) = 4 images.
                if (albumUsers.size() > maxImageCount) {
                    // With a limit of 9 and 9 photos the size is 10, which exceeds the limit, so
                    // the picker never opens. At 8 photos the size is 9 and the picker allows
                    // min(6, 1) = 1 image.
                    ApplicationUtil.showToast(AlbumActivity.this, getResources().getString(R.string.max_image_count));
                } else {
                    AlbumUtils.showPictureSelector4ImageCompress(AlbumActivity.this, Math.min(6, maxImageCount - albumUsers.size() + 1), new OnResultCallbackListener<LocalMedia>() {

                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // A new pick replaces anything still queued from before. Only the
                            // first usable entry is dispatched now; the rest wait for
                            // onImageUploaded.
                            selectedMedia.clear();
                            selectedMedia.addAll(result);

                            // Entries with an empty compressed path are removed and skipped. The
                            // loop stops after sending one path, so each pass starts at most one
                            // upload.
                            for (Iterator<LocalMedia> iter = selectedMedia.iterator(); iter.hasNext();) {
                                LocalMedia media = iter.next();
                                String path = media.getCompressPath();
                                if (!TextUtils.isEmpty(path)) {
                                    handler.obtainMessage(ActivityHandler.UPLOAD_IMAGE, path).sendToTarget();
                                    iter.remove();
                                    break;
                                } else {
                                    iter.remove();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                }
            } else {
                Intent intent = new Intent(AlbumActivity.this, GalleryActivity.class);
                intent.putExtra("position", position - 1);
                // The whole list, placeholder included, is passed as Serializable, so every
                // AlbumUser in it must be serializable at runtime.
                intent.putExtra("album", (Serializable) albumUsers);
                startActivityForResult(intent, 20);
            }

        }
    };

    /**
     * On a transport failure or a non-200 code this only shows a toast. Otherwise it rebuilds the
     * list and adapter from data.msg and resumes the upload queue.
     */
    private void onAlbumLoaded(boolean success, JSONObject data) {
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (data.optInt("code") != 200) {
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            // A missing data object throws JSONException, which ends in the catch with a
            // network_err toast.
            maxImageCount = data.getJSONObject("data").optInt("limit_count");
            JSONArray array = data.getJSONObject("data").optJSONArray("msg");
            List<AlbumUser> users = new ArrayList<>();
            // The placeholder goes in first so server entries begin at index 1, matching the
            // position - 1 mapping in the click listener.
            users.add(0, new AlbumUser());

            if (array != null && array.length() != 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    AlbumUser user = new AlbumUser();
                    JSONObject object = array.getJSONObject(i);
                    // getString throws if any field is missing. That aborts the whole list before
                    // the adapter is replaced, so the grid keeps its previous content. The uid
                    // comes from the local user, not the response.
                    user.setId(object.getString("id"));
                    user.setUid(String.valueOf(AppUser.getInstance().getUser().getId()));
                    user.setName(object.getString("name"));
                    user.setPath(object.getString("path"));
                    user.setThumb(object.getString("thumb"));
                    user.setCtime(object.getString("ctime"));
                    user.setHits(object.getString("hits"));
                    user.setStatus(object.getString("status"));
                    users.add(user);
                }
            }

            albumUsers = users;
            adapter = new AlbumAdapter(this, albumUsers);
            gridView.setAdapter(adapter);

            // Queued images start uploading only after the album has loaded, because
            // onImageUploaded inserts into albumUsers and needs that list to exist. Images passed
            // in through the localMedia extra are sent from here.
            if (selectedMedia.size() > 0) {
                for (Iterator<LocalMedia> iter = selectedMedia.iterator(); iter.hasNext();) {
                    LocalMedia media = iter.next();
                    String path = media.getCompressPath();
                    if (!TextUtils.isEmpty(path)) {
                        handler.obtainMessage(ActivityHandler.UPLOAD_IMAGE, path).sendToTarget();
                        iter.remove();
                        break;
                    } else {
                        iter.remove();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
        }
    }

    /**
     * Handles the insert response. data.result must be 1; any other value, or a missing one, shows
     * upload_image_fail and returns.
     */
    private void onImageUploaded(boolean success, JSONObject data) {
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (data.optInt("code") != 200) {
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            JSONObject msg = data.getJSONObject("data");
            final int result = msg.optInt("result", -1);
            if (result != 1) { // 保存相册失败
                ApplicationUtil.showToast(AlbumActivity.this, getString(R.string.upload_image_fail));
                return;
            }
            // The new entry is built from the returned msg object with status "1"; missing fields
            // become empty strings through optString.
            final JSONObject object = msg.getJSONObject("msg");
            AlbumUser user = new AlbumUser();
            user.setUid(String.valueOf(AppUser.getInstance().getUser().getId()));
            user.setStatus("1");
            user.setId(object.optString("id", ""));
            user.setThumb(object.optString("thumb", ""));
            user.setPath(object.optString("path", ""));
            // Inserting at 1 puts the newest photo right after the placeholder tile.
            albumUsers.add(1, user);
            adapter.notifyDataSetChanged();

            // Dequeues the next image, chaining uploads one after another until the queue is
            // empty.
            if (selectedMedia.size() > 0) {
                for (Iterator<LocalMedia> iter = selectedMedia.iterator(); iter.hasNext();) {
                    LocalMedia media = iter.next();
                    String path = media.getCompressPath();
                    if (!TextUtils.isEmpty(path)) {
                        handler.obtainMessage(ActivityHandler.UPLOAD_IMAGE, path).sendToTarget();
                        iter.remove();
                        break;
                    } else {
                        iter.remove();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the album with action view and shows a loading dialog that onAlbumLoaded dismisses
     * in every case.
     */
    private void loadAlbum() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("action", ACTION_VIEW);
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/user/photos.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                onAlbumLoaded(isSuccess, jsonObject);
            }
        });
    }

    /**
     * Chains three steps: request an upload token, upload the file under photos with it, then post
     * the returned path with action insert and the session id. The loading dialog shown here is
     * dismissed in onImageUploaded or uploadFail.
     */
    private void uploadImage(final String imagePath) {
        try {
            ApplicationUtil.createLoadingDialog(this).show();

            QiNiuManager.getInstance().token(this, new QiNiuManager.TokenCallBack() {
                @Override
                public void tokenSuccess(String token) {
                    QiNiuManager.getInstance().uploadPic(token, "photos", imagePath, new QiNiuManager.UploadCallBack() {
                        @Override
                        public void uploadSuccess(String path) {
                            AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                            params.put("uid", "" + AppUser.getInstance().getUser().getId());
                            params.put("session_id", PayConfig.getSESSION_ID());
                            params.put("action", insertAction);
                            params.put("image_url", path);

                            AppAsyncHttpHelper.httpsPost("/app/user/photos.php", params,
                                    new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                                        @Override
                                        public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                                            onImageUploaded(isSuccess, jsonObject);
                                        }
                                    });
                        }

                        @Override
                        public void uploadFail(int status, String msg) {
                            ApplicationUtil.dismissLoadingDialog();
                            // The upload error text is shown as given. Remaining queued images
                            // stay in selectedMedia until the next album load dispatches them or a
                            // new pick replaces them.
                            ApplicationUtil.showToast(AlbumActivity.this, msg);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        headerLayout = findViewById(R.id.rl_header);
        backButton = findViewById(R.id.header_img_btn_back);
        titleView = findViewById(R.id.header_tv_title);
        gridView = findViewById(R.id.grid_view_album);

        titleView.setText(R.string.my_album);

        backButton.setOnClickListener(this);

        gridView.setOnItemClickListener(itemClickListener);
        if(initStatusBarColor() != 0){
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        }else{
            setCustomStatusBar();
        }
        // Dark status-bar mode is applied after whichever of the two status-bar branches ran.
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 is the GalleryActivity launch. Any result other than RESULT_OK reloads the
        // album, while RESULT_OK leaves the grid as it is.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
            } else {
                loadAlbum();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_img_btn_back://返回
                LokApp.getInstance().removeActivity(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        pageName = getString(R.string.photo);

        // The handler must exist before loadAlbum, since onAlbumLoaded dispatches queued uploads
        // through it.
        handler = new ActivityHandler(this);

        // Images handed in through the localMedia extra are queued here and start uploading once
        // loadAlbum succeeds.
        if (getIntent() != null && getIntent().hasExtra("localMedia")) {
            selectedMedia.clear();
            selectedMedia.addAll(getIntent().<LocalMedia>getParcelableArrayListExtra("localMedia"));
        }

        initView();
        loadAlbum();
    }

    /**
     * 自定义设置状态栏颜色,沉浸式状态栏
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Above KITKAT the placeholder status-bar view is shown and sized to the status-bar
            // height before the bar is made immersive.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    /**
     * 状态栏颜色
     */
    public int initStatusBarColor(){
        // Returning 0 makes initView take the setCustomStatusBar branch.
        return 0;
    }

    /**
     * Holds the activity through a weak reference so queued messages do not keep it alive.
     * Messages are dropped once it is collected or finishing. It is created in onCreate, so it
     * runs on the main thread's looper.
     */
    private static class ActivityHandler extends Handler {

        /**
         * Message what for an upload; obj carries the compressed file path as a String.
         */
        public static final int UPLOAD_IMAGE = 111;
        private final WeakReference<AlbumActivity> activityRef;

        public ActivityHandler(AlbumActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlbumActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case UPLOAD_IMAGE:
                    activity.uploadImage((String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
