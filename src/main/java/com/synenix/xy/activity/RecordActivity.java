/*
 * Records a short video with the legacy Camera API and MediaRecorder, shows a thumbnail of the
 * result and uploads it through QiNiuManager, returning both paths to the caller. The camera opens
 * only once the SurfaceView's surface exists and is released when that surface is destroyed; the
 * record button toggles startRecording and stopRecording. While recording, RecordHandler ticks
 * message 257 each second to drive the timer and progress bar and stops at tick 11. The
 * orientation listener is disabled meanwhile, so the orientation chosen at start stays fixed.
 * Upload success stores the key, sets the result intent and leaves the activity.
 */
package com.synenix.xy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FileUtils;
import com.synenix.xy.util.QiNiuManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Orientation hint for the next recording; 90 while the device is held upright, changed by the
     * orientation listener only while not recording.
     */
    private int orientationHint = 90;
    /**
     * Last device position the listener settled on (0, 90 or 270), so the hint is rewritten only
     * when the position changes.
     */
    private int deviceOrientation = 0;
    /**
     * Sensor orientation of the camera queried by updateCameraRotation; startRecording derives the
     * front-camera hint from it.
     */
    private int cameraOrientation;
    /**
     * Preview rotation computed by updateCameraRotation for the front camera.
     */
    private int displayOrientation;
    /**
     * Facing the next switchCamera call will look for, not the facing now open: starting as back
     * means the first reverse tap moves to a back camera.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Index of the camera being opened; it starts at the value of CAMERA_FACING_FRONT, and
     * switchToCamera replaces it with the index it chose.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Seconds counted by RecordHandler for the current take, reset to 0 in startRecording.
     */
    private int recordSeconds = 0;
    /**
     * True from a successful MediaRecorder.start until stopRecording; the orientation listener
     * ignores events while it is set.
     */
    boolean recording = false;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private OrientationEventListener orientationListener;
    private SurfaceView surfaceView;
    private ImageView thumbView;
    private View statusBarView;
    private ImageView reverseView;
    private ImageView controlView;
    private TextView timeView;
    private TextView closeView;
    private TextView uploadView;
    private ProgressBar progressBar;
    private Bitmap thumbBitmap;
    private File videoFile;
    private RecordHandler handler = new RecordHandler(this);
    /**
     * Key returned by a successful upload; while it is empty, finish replaces the result with a
     * bare RESULT_OK.
     */
    private String qiniuPath;
    /**
     * Set after a successful upload so later upload taps return at once.
     */
    private boolean uploaded = false;
    /**
     * Time of the last accepted upload tap, for the one-second debounce in uploadVideo.
     */
    private long lastClickTime = 0;
    /** Set when a recording is asked for before the surface exists; surfaceCreated then starts it. */
    private boolean startOnSurface = false;

    /** 预览尺寸设为屏幕宽高 */
    private void adjustPreviewSize() {
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // Params are null before the view has layout params, in which case nothing is resized.
        if (lp == null) return;
        lp.width = ApplicationUtil.getScreenWidth(this);
        lp.height = ApplicationUtil.getScreenHeight(this);
        surfaceView.setLayoutParams(lp);
    }

    /** 停止录像 */
    private void stopRecording() {
        // recording is cleared first, so a second call, such as from surfaceDestroyed after the
        // surface view is hidden below, returns at once.
        if (!recording) return;
        recording = false;
        try {
            if (mediaRecorder != null) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no valid data was
                    // recorded, for example after a very short take; catching it lets reset and
                    // release still run.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mediaRecorder.reset();
                mediaRecorder.release();
                // Orientation tracking resumes so the next take can pick up a new device position.
                orientationListener.enable();
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetControls();
        // Removes the pending per-second tick so the timer stops with the recording.
        handler.removeMessages(257);

        // 显示视频缩略图
        thumbBitmap = extractThumbnail(videoFile.getAbsolutePath());
        surfaceView.setVisibility(View.GONE);
        thumbView.setImageBitmap(thumbBitmap);
        thumbView.setVisibility(View.VISIBLE);
    }

    /** 恢复到初始状态 */
    private void resetControls() {
        reverseView.setVisibility(View.VISIBLE);
        controlView.setImageResource(R.drawable.ic_record_start);
    }

    /** 获取设备横竖方向角度 */
    private void updateCameraRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Queries the camera at index CAMERA_FACING_FRONT; when it faces front the mirrored
        // formula applies, e.g. sensor 270 at display rotation 0 gives (270 + 0) % 360 = 270, then
        // (360 - 270) % 360 = 90.
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        int rotation = getDisplayRotation(this);
        int degrees = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360;
        } else {
            // Back-facing formula: sensor 90 at rotation 0 gives (90 - 0 + 360) % 360 = 90.
            degrees = (info.orientation - rotation + 360) % 360;
        }
        cameraOrientation = info.orientation;
        displayOrientation = degrees;
    }

    private int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the Surface rotation constant to degrees; any other value is treated as 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    private Bitmap extractThumbnail(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            // The time argument is in microseconds, so this takes the frame nearest 1 ms into the
            // video.
            return mmr.getFrameAtTime(1000);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Releases the retriever on every path, including when setDataSource throws.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 打开相机 */
    private void openCamera(int cameraId, boolean isRecording) {
        // Any open camera is released first, so repeated calls from surfaceCreated and
        // startRecording reopen instead of stacking cameras.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                ApplicationUtil.showToast(this, R.string.need_camera);
            } else {
                camera.lock(); // Lock the camera for private use.
                if(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) camera.cancelAutoFocus();
                // 设置相机预览方向
                if(this.cameraId==Camera.CameraInfo.CAMERA_FACING_FRONT){
                    updateCameraRotation();
                    camera.setDisplayOrientation(displayOrientation);
                }else{
                    camera.setDisplayOrientation(90);
                }

                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                // Unlocking after the preview starts lets MediaRecorder.setCamera take the camera
                // in startRecording.
                camera.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, including a preview surface that is not ready, the partly opened
            // camera is released and camera is left null.
            releaseCamera();
        }
    }

    /** 释放相机资源 */
    private void releaseCamera() {
        try {
            if (camera != null) {
                // Errors are logged and swallowed, and camera is set to null only when release
                // completes.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock(); // Take back the lock for ourself.
                camera.release();  // Release our hold on the camera.
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置返回结果, 携带本地视频路径和七牛路径 */
    private void setResultVideo() {
        Intent intent = new Intent();
        // The local file and the upload key both go back to the caller as extras.
        intent.putExtra("video_local_path", videoFile.getAbsolutePath());
        intent.putExtra("video_qiniu_path", qiniuPath);
        setResult(RESULT_OK, intent);
    }

    /** 监听手机方向变化 */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // While recording, the hint chosen at start must not change, so events are
                // ignored; the listener is also disabled then.
                if (recording) return;
                // Near upright (0 to 30, or 330 and up) gives hint 90; 230 to 310 gives hint 0; 31
                // to 94 gives hint 180. Angles outside these bands, including the -1 reported when
                // the device lies flat, keep the previous setting.
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                    if (deviceOrientation != 0) {
                        orientationHint = 90;
                        deviceOrientation = 0;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (deviceOrientation != 90) {
                        orientationHint = 0;
                        deviceOrientation = 90;
                    }
                } else if (orientation > 30 && orientation < 95) {
                    if (deviceOrientation != 270) {
                        orientationHint = 180;
                        deviceOrientation = 270;
                    }
                }
            }
        };
        orientationListener.enable();
    }

    /** 开始录像 */
    private boolean startRecording() {
        // Brings the preview back and resets the counter, time label and progress bar before
        // anything can fail.
        surfaceView.setVisibility(View.VISIBLE);
        thumbView.setVisibility(View.GONE);
        timeView.setText("0s");
        progressBar.setProgress(0);
        recordSeconds = 0;
        // The thumbnail hid the surface view, which destroyed its surface; it comes back only on
        // the next layout, so the camera and recorder wait for surfaceCreated.
        if (surfaceHolder == null || !surfaceHolder.getSurface().isValid()) {
            startOnSurface = true;
            return false;
        }
        // Reopens the camera on the current surface, releasing any open one, and leaves it
        // unlocked for the recorder.
        openCamera(cameraId, true);
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        // Recording proceeds only with the camera permission granted and a camera actually opened;
        // otherwise the recorder is released and the user is told a camera is needed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && camera != null && mediaRecorder != null) {
            try {
                // Step 1: Set camera to MediaRecorder
                mediaRecorder.setCamera(camera);

                // Step 2: Set sources
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                /* 手动设置audio/video编码格式 */
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // MediaRecorder needs sources set before the output format, and the format before
                // encoders, size, rate and bitrate; all of it must come before prepare.
                mediaRecorder.setVideoFrameRate(15);  // video setting
                // 1920x1080 at 15 fps and 2 * 1024 * 1024 = 2,097,152 bits per second; the
                // recorder stops itself after 10 * 1000 ms.
                mediaRecorder.setVideoSize(1920, 1080);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
                mediaRecorder.setMaxDuration(10 * 1000);
                // 设置录制的视频方向
                int degree;
                // Front camera: hint 180 stays 180; hint 0 becomes 270 minus the sensor
                // orientation, so a sensor at 270 gives 0; the upright hint 90 uses the sensor
                // orientation itself, e.g. 270. The back camera takes orientationHint unchanged.
                if (orientationHint == 180) {
                    degree = 180;
                } else if (orientationHint == 0) {
                    degree = 270 - cameraOrientation;
                } else {
                    degree = cameraOrientation;
                }
                mediaRecorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? degree : orientationHint);
                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
                // videoDir replaces videoFile with a new file; if creation fails the field keeps
                // its old value, so comparing with the previous file detects the failure,
                // including a null on the first take.
                File previousFile = videoFile;
                videoDir();

                if (videoFile != null && videoFile != previousFile) {
                    mediaRecorder.setOutputFile(videoFile.getPath());

                    // Prepare configured MediaRecorder
                    mediaRecorder.prepare();
                    mediaRecorder.start();

                    // Starts the per-second tick and freezes the orientation hint; recording is
                    // set only after start succeeds.
                    handler.sendEmptyMessageDelayed(257, 1000);
                    orientationListener.disable();
                    recording = true;
                } else {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    ApplicationUtil.showToast(this, R.string.need_camera);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any setup failure the recorder is discarded and the partial output file is
                // deleted.
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                ApplicationUtil.showToast(this, R.string.need_camera);
                if (videoFile != null) FileUtils.deleteFile(videoFile.getPath());
                return false;
            }
        } else {
            camera = null;
            if (mediaRecorder != null) mediaRecorder.release();
            mediaRecorder = null;
            ApplicationUtil.showToast(this, R.string.need_camera);
            return false;
        }
        // Returning true tells the caller to switch the control to the stop state.
        return true;
    }

    /** 录制进行中 */
    private void showStopState() {
        reverseView.setVisibility(View.GONE);
        uploadView.setVisibility(View.GONE);
        controlView.setImageResource(R.drawable.ic_record_stop);
    }

    /** 切换到指定摄像头 */
    private void switchToCamera(int facing, int cameraFacing, int rotation) {
        if (camera != null) camera.lock();  // 先锁定camera, 再释放
        resetControls();
        releaseCamera();
        // The facing argument is the camera index chosen by switchCamera; a failure to attach the
        // preview surface is logged and the preview still starts.
        camera = Camera.open(facing);
        try {
            camera.setDisplayOrientation(rotation);
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stores the facing the next switch should look for, then below the index now open.
        this.cameraFacing = cameraFacing;
        camera.startPreview();
        this.cameraId = facing;
        // Unlocked so a later startRecording can hand it to MediaRecorder.
        camera.unlock();
    }


    private void uploadVideo(final String path){
        // A finished upload blocks further uploads; taps within 1000 ms of the last accepted one
        // are also dropped, e.g. a tap at 1500 ms after one at 1000 ms is ignored.
        if(uploaded){
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // 防止重复点击
        if (currentTimeMillis - lastClickTime < 1000) {
            AppLog.w("RecordActivity", "you click too fast");
            return;
        }
        lastClickTime = currentTimeMillis;
        try {
            ApplicationUtil.createLoadingDialog(RecordActivity.this).show();
            // Fetches an upload token first and only then uploads the file with "video" as the
            // second argument; an upload failure dismisses the dialog and shows the error, leaving
            // uploaded false so the user can retry.
            QiNiuManager.getInstance().token(RecordActivity.this, new QiNiuManager.TokenCallBack() {
                @Override
                public void tokenSuccess(String token) {
                    QiNiuManager.getInstance().uploadVideo(token, "video", path, new QiNiuManager.UploadCallBack() {
                        @Override
                        public void uploadFail(int code, String errMsg) {
                            ApplicationUtil.dismissLoadingDialog();
                            ApplicationUtil.showToast(RecordActivity.this, errMsg);
                        }

                        @Override
                        public void uploadSuccess(String key) {
                            // Stores the key before setResultVideo so the result carries it, then
                            // closes the dialog and hands the activity to LokApp.removeActivity.
                            uploaded = true;
                            qiniuPath = key;
                            setResultVideo();
                            ApplicationUtil.dismissLoadingDialog();
                            LokApp.getInstance().removeActivity(RecordActivity.this);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        statusBarView=findViewById(com.zenvoza.meet.R.id.status_bar_view);
        surfaceView = (SurfaceView) findViewById(R.id.sv_record);
        thumbView = (ImageView) findViewById(R.id.iv_video_thumb);
        closeView = (TextView) findViewById(R.id.tv_close);
        uploadView = (TextView) findViewById(R.id.tv_upload);
        reverseView = (ImageView) findViewById(R.id.iv_camera_reverse);
        controlView = (ImageView) findViewById(R.id.iv_record_control);
        timeView = (TextView) findViewById(com.zenvoza.meet.R.id.tv_time);
        progressBar = (ProgressBar) findViewById(R.id.pb_record);
        // Ten steps, one per recorded second, matching the 10-second maximum.
        progressBar.setMax(10);
        closeView.setOnClickListener(this);
        uploadView.setOnClickListener(this);
        reverseView.setOnClickListener(this);
        controlView.setOnClickListener(this);

        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void finish() {
        // When no upload key exists, any result is replaced by a bare RESULT_OK; after a
        // successful upload the intent from setResultVideo is kept.
        if(TextUtils.isEmpty(qiniuPath)){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close: {
                LokApp.getInstance().removeActivity(RecordActivity.this);
                break;
            }
            case R.id.tv_upload:{
                uploadVideo(videoFile.getAbsolutePath());
                break;
            }
            case R.id.iv_camera_reverse: {
                switchCamera();
                break;
            }
            case R.id.iv_record_control: {
                // Stops when recording, otherwise starts, and shows the stop state only if
                // recording actually began; when startRecording defers to surfaceCreated, that
                // callback updates the controls.
                if (recording) {
                    stopRecording();
                } else {
                    if(startRecording()){
                        showStopState();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
        // Sizes the preview to the full screen before its surface is created.
        adjustPreviewSize();
        // 获取SurfaceView的SurfaceHolder
        SurfaceHolder holder = surfaceView.getHolder();
        // The camera is not opened here; it waits for surfaceCreated.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Starts orientation tracking before any recording so the first take has a current hint.
        initOrientationListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops orientation callbacks and frees the thumbnail bitmap; the camera itself is
        // released in surfaceDestroyed.
        orientationListener.disable();
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setCustomStatusBar() {
        // Above KitKat, sizes the status bar placeholder to the system status bar height; the cast
        // needs a LinearLayout parent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder; // SurfaceHolder是SurfaceView的支持类
        // 打开相机 -- 只有surface创建之后打开相机才能设置相机预览
        openCamera(cameraId, false);
        // A take requested while the surface was missing starts now; the flag is cleared first so
        // startRecording can set it again if the surface is still invalid.
        if (startOnSurface) {
            startOnSurface = false;
            if (startRecording()) {
                showStopState();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops any running take first, since the recorder draws on this surface, then releases
        // the camera.
        stopRecording();
        releaseCamera();
    }

    private static class RecordHandler extends Handler {
        /**
         * Holds the activity weakly so delayed messages do not keep a destroyed activity in
         * memory; messages arriving after it is collected are dropped.
         */
        private WeakReference<RecordActivity> activityRef;

        public RecordHandler(RecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordActivity activity = activityRef.get();
            if (activity == null) return;
            // Each tick adds one second; ticks 1 to 10 update the label and progress and schedule
            // the next, and tick 11 stops the take and shows the upload button, the only place in
            // this class that makes it visible.
            if (msg.what == 257) {
                activity.recordSeconds++;
                if (activity.recordSeconds == 11) { // 结束录像
                    if (activity.recording) {
                        activity.stopRecording();
                        activity.uploadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.timeView.setText(activity.recordSeconds + "s");
                    activity.progressBar.setProgress(activity.recordSeconds);
                    sendEmptyMessageDelayed(257, 1000);
                }
            }
        }
    }

    /** 切换前后摄像头 */
    public void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Walks the cameras in index order and switches to the first whose facing matches
        // cameraFacing; front uses the computed rotation, back a fixed 90. Any exception is logged
        // and ends the search.
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) { // 获取前后两个camera对应的索引值
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        updateCameraRotation();
                        switchToCamera(i, Camera.CameraInfo.CAMERA_FACING_BACK, displayOrientation);
                        break;
                    }
                } else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        switchToCamera(i, Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /** 创建视频文件, 确保存储目录存在 */
    public String videoDir() {
        // Creates the app directory if needed, then a uniquely named file starting with recording
        // and ending in .mp4; the file goes into videoFile and the return value is always null.
        File sdDir = new File(FileUtils.getAppPath());
        if (!sdDir.exists()) {
            sdDir.mkdirs();
        }
        try {
            // If creation fails, videoFile keeps its previous value, which startRecording detects.
            videoFile = File.createTempFile("recording", ".mp4", sdDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returning 0 makes initView take setCustomStatusBar.
     */
    public int initStatusBarColor() {
        return 0;
    }


}
