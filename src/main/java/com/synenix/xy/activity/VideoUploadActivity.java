/*
 * Plays a recorded video in a fullscreen loop and, on request, uploads it and registers it with
 * the server. The upload chains three asynchronous steps: QiNiuManager supplies a token,
 * uploadVideo sends the file at videoPath and returns its URL, and submitVideoUrl posts that URL
 * with the duration. handleUploadResult then closes the screen with RESULT_OK. The loading dialog
 * opened in startUpload is dismissed on the upload failure path and in handleUploadResult. The
 * intent extras read in initData drive both playback and the deletion of the file in onDestroy.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FileUtils;
import com.synenix.xy.util.QiNiuManager;

import java.text.DecimalFormat;

import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoUploadActivity extends BaseActivity implements View.OnClickListener {
    private VideoView player;

    /**
     * Length of the video in milliseconds, from the "duration" extra; 0 when the extra is absent.
     */
    private long duration;
    private String videoPath;
    /**
     * Set from the "is_compress" extra; when true, the file at videoPath is deleted in onDestroy.
     */
    private boolean isCompress;

    /**
     * Final step of the upload chain. A transport failure shows the network error, and a code
     * other than 200 shows the server's "desc" text, falling back to the same error; both leave
     * the screen open.
     */
    private void handleUploadResult(boolean success, JSONObject resData) {
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }

        if (resData.optInt("code") != 200) {
            ApplicationUtil.showToast(this, resData.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        ApplicationUtil.showToast(this, R.string.upload_success);

        // RESULT_OK tells the starting screen that the video was registered before this one is
        // removed.
        setResult(Activity.RESULT_OK);
        LokApp.getInstance().removeActivity(this);
    }

    private void submitVideoUrl(String videoUrl) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("video_url", videoUrl);

        // Converts milliseconds to seconds with one decimal; for example 4500 becomes 4.5 and is
        // sent as "4.5".
        float f_duration = duration / 1000.0F;
        DecimalFormat df_duration = new DecimalFormat("0.0");
        String s_duration = df_duration.format(f_duration);
        params.put("duration", s_duration);

        AppAsyncHttpHelper.httpsPost("/app/mailbox/video_upload.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean bSuccess, JSONObject object) {
                handleUploadResult(bSuccess, object);
            }
        });
    }

    private void startUpload() {
        ApplicationUtil.createLoadingDialog(this).show();

        // The file upload starts only once a token arrives.
        QiNiuManager.getInstance().token(this, new QiNiuManager.TokenCallBack() {
            @Override
            public void tokenSuccess(String token) {
                QiNiuManager.getInstance().uploadVideo(token, "video", videoPath, new QiNiuManager.UploadCallBack() {
                    @Override
                    public void uploadSuccess(String url) {
                        submitVideoUrl(url);
                    }

                    // A failed upload dismisses the dialog here because submitVideoUrl, and so
                    // handleUploadResult, is never reached.
                    @Override
                    public void uploadFail(int status, String err) {
                        ApplicationUtil.dismissLoadingDialog();
                        ApplicationUtil.showToast(VideoUploadActivity.this, R.string.get_video_fail);
                    }
                });
            }
        });
    }

    private void initData() {
        duration = getIntent().getLongExtra("duration", 0);
        videoPath = getIntent().getStringExtra("video_path");
        isCompress = getIntent().getBooleanExtra("is_compress", false);

        // The local file loops until the screen is paused or destroyed.
        player.setUrl(videoPath);
        player.start();
        player.setLooping(true);
    }

    private void initView() {
        player = (VideoView) findViewById(R.id.mPlayView);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                LokApp.getInstance().removeActivity(this);
                break;
            case R.id.tv_upload://上传
                startUpload();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars; the sticky immersive flag lets them reappear
        // briefly on a swipe and then hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_upload);

        // initView must run first, since initData starts playback on the player it looks up.
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }

        // Runs after the player is released, so the file is no longer being played when it is
        // deleted.
        if (isCompress) {
            FileUtils.deleteFile(videoPath);
        }
    }
}
