/*
 * Lists the signed-in user's uploaded videos in a grid, and checks a picked local video before
 * handing it to VideoUploadActivity. onResume fetches the list from the server, and userVideoList
 * then shows either the grid or an empty-state layout; tapping an item opens VideoActivity with
 * the current list. A video arrives either through a "video_path" intent extra, read once in
 * initView, or from the album picker in onClick. Both go through saveVideoPath, which either
 * forwards the file as is or runs compressVideo first and forwards the compressed temporary file.
 * The videoPath field holds the intent path and is cleared once a file has been forwarded.
 */
package com.synenix.xy.activity;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.VideoCompress;
import com.synenix.xy.R;
import com.synenix.xy.adatper.ProfileVideoAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.util.AlbumUtils;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FileUtils;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.widget.CompressProgressDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineVideosActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTV;
    private TextView confirmTV;
    private View statusBarView;

    private GridView videoGV;

    /**
     * Replaced on each successful list response; the item click passes this field, so it matches
     * the adapter built from it.
     */
    private List<VideoModel> videoList;
    private ProfileVideoAdapter videoAdapter;
    private RelativeLayout noVideoLayout;

    private ImageView uploadIV;

    /**
     * Path from the launching intent; set to empty after a file is forwarded to
     * VideoUploadActivity.
     */
    private String videoPath;

    /**
     * Builds a fresh adapter over the current videoList each time, so the grid shows the list just
     * parsed rather than an older one.
     */
    private void initVideoAdapter() {
        videoAdapter = new ProfileVideoAdapter(videoList, MineVideosActivity.this,1);
        videoGV.setAdapter(videoAdapter);
    }

    /**
     * On success it stores data.today_private_video_count in ShareDataManager, parses data.msg
     * into VideoModel objects with Gson, and shows either the grid or the empty layout. On failure
     * it only toasts a network error and leaves the current grid as it is.
     */
    private void userVideoList(final boolean isSuccess, final JSONObject jsonObject) {
        if (isSuccess) {
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray msgArray = data.optJSONArray("msg");
            ShareDataManager.getInstance().setToday_private_video_count(data.optInt("today_private_video_count"));
            videoList = new Gson().fromJson(msgArray.toString(), new TypeToken<List<VideoModel>>() {
            }.getType());
            // A null or an empty parse both show the empty layout, and in that case no new adapter
            // is set.
            if (videoList != null && videoList.size() > 0) {
                videoGV.setVisibility(View.VISIBLE);
                noVideoLayout.setVisibility(View.GONE);
                initVideoAdapter();
            } else {
                videoGV.setVisibility(View.GONE);
                noVideoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ApplicationUtil.showToast(MineVideosActivity.this, getString(R.string.network_err));
        }
    }

    private void requestVideoList(){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // The user id is sent as a string, so the list is always the signed-in user's own videos.
        params.put("user_id",AppUser.getInstance().getUser().getId() + "");
        AppAsyncHttpHelper.httpsGet("/app/mailbox/video_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject json) {
                userVideoList(isSuccess, json);
            }
        });
    }

    /**
     * The checks run in this order: extension, duration, size, bitrate. The first one that fails
     * shows a toast and returns. An empty path, or a video whose duration cannot be read, returns
     * without any message.
     */
    private void saveVideoPath(String videoPath) {

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        File videoFile = new File(videoPath);

        if (videoFile.exists()) {
            //判断视频格式
            String filePostfix = videoFile.getName().substring(videoFile.getName().lastIndexOf(".") + 1, videoFile.getName().length());
            if (!"mp4".equals(filePostfix.toLowerCase())) {
                ApplicationUtil.showToast(this, getString(R.string.only_support_mp4));
                return;
            }

            //判断视频时长
            MediaPlayer player = new MediaPlayer();
            // duration is in milliseconds and is declared outside the try so the bitrate fallback
            // and the upload bundle can use it later.
            int duration = 0;
            try {
                player.setDataSource(videoPath);
                player.prepare();
                duration = player.getDuration();
                AppLog.i("aaa", "duration:" + duration);
                player.release();
                // The accepted range is 5000 ms up to but not including 61000 ms, so a 60.9 s clip
                // passes and a 61.0 s clip is refused.
                if (duration >= 61 * 1000) {
                    ApplicationUtil.showToast(this, getString(R.string.must_within_60s));
                    return;
                } else if (duration < 5 * 1000) {
                    ApplicationUtil.showToast(this, getString(R.string.must_more_than_5s));
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The player is released on both paths: above after reading the duration, and here
                // when setDataSource or prepare throws.
                player.release();
                return;
            }

            // Counts whole mebibytes by integer division: a 49.9 MiB file gives 49 and passes,
            // while 50.0 MiB gives 50 and is refused.
            long fileSize = videoFile.length() / 1024 / 1024;
            if (fileSize >= 50) {
                ApplicationUtil.showToast(this, getResources().getString(R.string.must_within_size));
                return;
            }

            //判断视频比特率
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String rateStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the metadata has no bitrate, it is estimated in bits per second as bytes times
            // 8 times 1000 over milliseconds. A 10 MiB file (10485760 bytes) lasting 20000 ms
            // gives 4194304, inside the accepted range. duration is at least 5000 by this point,
            // so the division is never by zero.
            int rate = rateStr != null ? Integer.parseInt(rateStr) : (int) (videoFile.length() * 8 * 1000 / duration);
            // Accepted bitrates lie strictly between 512000 (500 * 1024) and 25600000 bits per
            // second.
            if (rate >= 25600 * 1000) {
                ApplicationUtil.showToast(this, getResources().getString(R.string.must_within_bit_rate_large));
                return;
            } else if (rate <= 500 * 1024) {
                ApplicationUtil.showToast(this, getResources().getString(R.string.must_within_bit_rate_small));
                return;
            }

            // Only a file under 5 MiB by the integer count and under 1228800 bits per second is
            // forwarded uncompressed. The 10 MiB example above has fileSize 10, so it goes to
            // compressVideo.
            if (fileSize < 5 && rate < 1200 * 1024) {
                Bundle bundle = new Bundle();
                bundle.putString("video_path", videoPath);
                bundle.putBoolean("is_compress", false);
                bundle.putLong("duration", duration);
                ApplicationUtil.jumpToActivity(MineVideosActivity.this, VideoUploadActivity.class, bundle);
                // Clears the field, not the parameter that shadows it.
                this.videoPath = "";
            } else {
                compressVideo(videoPath, duration);
            }

        } else {
            ApplicationUtil.showToast(this, getString(R.string.video_not_local));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_videos);
        pageName = "my video";
        // The permission request is issued before initView, which may at once validate a video
        // passed in the intent.
        PermissionUtils.reqPermission(this,null,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        initView();
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        titleTV = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        confirmTV = findViewById(com.zenvoza.meet.R.id.header_tv_confirm);
        videoGV = findViewById(R.id.gv_mine_video);
        noVideoLayout = findViewById(R.id.rl_no_video);
        uploadIV = findViewById(R.id.iv_upload);
        videoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole current list, the tapped index and the signed-in user's id.
                VideoActivity.start(MineVideosActivity.this, videoList, position, AppUser.getInstance().getUser().getId());
            }
        });

        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        confirmTV.setOnClickListener(this);
        uploadIV.setOnClickListener(this);

        // initStatusBarColor returns 0 in this class, so setCustomStatusBar is the path taken
        // here.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);

        titleTV.setText(R.string.mine_video);
        confirmTV.setText(R.string.upload_video);
        confirmTV.setVisibility(View.VISIBLE);

        // A video handed over by the launching screen is validated at once, before any list has
        // loaded.
        if (getIntent() != null && getIntent().hasExtra("video_path")) {
            videoPath = getIntent().getStringExtra("video_path");
        }

        if (!TextUtils.isEmpty(videoPath)) {
            saveVideoPath(videoPath);
        }
    }

    /**
     * Compresses the video into a new temporary file from videoDir and drives a progress dialog
     * from the listener callbacks. On success the compressed path is forwarded with is_compress
     * true and the duration measured in saveVideoPath. On failure the dialog closes, the temporary
     * output is deleted and no message is shown.
     */
    public void compressVideo(final String videoPath, final long duration) {
        final CompressProgressDialog progressDialog = new CompressProgressDialog(this);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(videoPath)) {

            final String outPath = videoDir();
            VideoCompress.compressVideoLow(videoPath, outPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {

                    AppLog.i("aaa", "onStart:" + format.format(new Date(System.currentTimeMillis())));
                    progressDialog.show();
                }

                @Override
                public void onSuccess() {
                    AppLog.i("aaa", "onSuccess:" + format.format(new Date(System.currentTimeMillis())));
                    progressDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("video_path", outPath);
                    bundle.putBoolean("is_compress", true);
                    bundle.putLong("duration", duration);
                    ApplicationUtil.jumpToActivity(MineVideosActivity.this, VideoUploadActivity.class, bundle);
                    MineVideosActivity.this.videoPath = "";
                }

                @Override
                public void onFail() {
                    AppLog.i("aaa", "onFail");
                    progressDialog.dismiss();
                    FileUtils.deleteFile(outPath);
                }

                @Override
                public void onProgress(float percent) {
                    AppLog.i("aaa", "onProgress:" + percent);
                    // percent is truncated to an int, so 42.9 shows as 42.
                    progressDialog.updateProgress((int) percent);
                }
            });
        }
    }

    /**
     * 视频存储位置
     */
    public String videoDir() {
        // Creates the app directory if needed, then an empty file named "recording" plus a
        // generated suffix with the .mp4 extension, and returns its path; it returns null when the
        // file cannot be created.
        File file = new File(FileUtils.getAppPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        File videoFile = null;
        try {
            videoFile = File.createTempFile("recording", ".mp4", file);
            return videoFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        } else if (id == com.zenvoza.meet.R.id.header_tv_confirm || id == R.id.iv_upload) {
            // Only the first picked item's real path is checked, and cancelling does nothing.
            AlbumUtils.showPictureSelector4Video(MineVideosActivity.this, 1, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    saveVideoPath(result.get(0).getRealPath());
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and each return from VideoUploadActivity,
        // so the grid is fetched again each time.
        requestVideoList();
    }

    public void setCustomStatusBar() {
        // Runs only above KITKAT. It sizes the placeholder view to the status bar height, which
        // needs the view's parent to be a LinearLayout because of the cast, and then applies
        // immersiveStatusBar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    /**
     * Returning 0 selects setCustomStatusBar in initView.
     */
    public int initStatusBarColor() {
        return 0;
    }
}
