/*
 * Screen for recording, playing back and uploading a voice greeting of up to 30 seconds. On
 * creation it asks for microphone and storage permission, reads the review status and greeting URL
 * from the intent, and downloads the existing greeting on a worker thread into a cache file named
 * with AppUtil.md5 of its URL, after which the player is prepared from it. A press reported by
 * RecordAudioButton starts a MediaRecorder on a new AMR file. On release the clip is rejected if
 * under three seconds, deleted if the button reported the cancel position, or otherwise prepared
 * for playback with the upload action shown. ProgressHandler drives the bar, thumb and seconds
 * counter from self-reposting delayed messages; because recording and playback share the width,
 * step and seconds fields, pending messages are cleared with removeCallbacksAndMessages whenever
 * the mode changes. Upload gets a token, sends the file, then posts its URL and duration to the
 * server.
 */
package com.synenix.xy.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.Constants;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.QiNiuManager;
import com.synenix.xy.widget.LoopPicture;
import com.synenix.xy.widget.RecordAudioButton;
import com.synenix.xy.widget.ThemeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * 录制模版界面
 *
 */
public class AudioModelActivity extends BaseActivity implements View.OnClickListener, RecordAudioButton.OnRecordListener {

	/**
	 * View references assigned in initView, so any method using them must run after onCreate has
	 * called initView.
	 */
	private View statusBarView;
	private ImageView btnBack;
	private TextView tvTitle;
	private RelativeLayout rlProgress;
	private ImageView ivPlaySwitch;
	private RecordAudioButton btnRecord;
	private LoopPicture loopPicture;
	private ImageView ivNormalLight;
	private TextView tvDefault;
	private ImageView ivProgress;
	private ImageView ivThumb;
	private ImageView ivDelete;
	private TextView tvAudioTime;
	private TextView tvUpload;
	private TextView tvRecordTips;

	/**
	 * Widgets inside the record dialog; they stay null until initRecordDialog first builds the
	 * dialog, and onRecordCancelTip expects them to exist.
	 */
	private View llVoiceCancel;
	private View llVoiceTooShortWarn;
	private View llVoiceVolume;
	private Dialog recordDialog;
	private TextView tvTimeWarning;
	private TextView tvCancelTip;

	/**
	 * Layout params of the bar and thumb, changed in place by resetProgress, preparePlayer and
	 * ProgressHandler; the handler reapplies them with setLayoutParams so each change is laid out.
	 */
	private RelativeLayout.LayoutParams progressLayoutParams;
	private RelativeLayout.LayoutParams thumbLayoutParams;

	/**
	 * Width in pixels the bar may grow to: screen width minus 20 dp on each side.
	 */
	private int progressMaxWidth;
	/**
	 * Pixels added per progress tick; resetProgress sets it for recording, preparePlayer sets it
	 * for playback from the clip length.
	 */
	private int progressStep = 0;
	/**
	 * Thumb's starting left margin from the layout, restored whenever the bar is reset.
	 */
	private int progressLeftMargin = 0;
	/**
	 * Seconds counter shared by recording and playback: ProgressHandler increments it,
	 * preparePlayer sets it to the clip length, and onRecordStop reads it to reject short clips.
	 */
	private int seconds = 0;
	/**
	 * Clip length in seconds taken by preparePlayer and sent as audio_len on upload.
	 */
	private int audioDuration = 0;

	private MediaRecorder recorder;
	private MediaPlayer player;
	/**
	 * File the recorder writes or the player reads; uploadRecording sends this file.
	 */
	private String audioPath;
	/**
	 * Last kept clip or the cached download; refreshRecordUi compares it with greetingUrl to tell
	 * whether an unsent recording exists.
	 */
	private String recordedPath;
	/**
	 * True while the record button reports the cancel position; onRecordStop deletes the file when
	 * it is set.
	 */
	private boolean cancelTip;
	/**
	 * Wall-clock start of the current recording in milliseconds.
	 */
	private long startTime;
	/**
	 * Set on pause so the next start resumes the counter instead of zeroing it.
	 */
	private boolean isPause = false;
	/**
	 * Review status from the intent: "0" under review, "1" approved, "2" rejected.
	 */
	private String audioStatus;
	/**
	 * Greeting URL from the intent; the download task replaces it with the local cache path.
	 */
	private String greetingUrl;

	// permission
	private Button btnPermission;

	/**
	 * Holds the activity weakly, so queued delayed messages do not keep it alive.
	 */
	private ProgressHandler handler = new ProgressHandler(this);

	public int initStatusBarColor() {
		return getResources().getColor(R.color.transparent);
	}

	/**
	 * Needs initView to have run, since it reads the layout params of ivProgress and ivThumb. The
	 * loading dialog shown here is dismissed by downloadGreeting when there is no URL, or by the
	 * download task's onPostExecute.
	 */
	private void initData() {
		ApplicationUtil.createLoadingDialog(this).show();
		progressLayoutParams = (RelativeLayout.LayoutParams) ivProgress.getLayoutParams();
		thumbLayoutParams = (RelativeLayout.LayoutParams) ivThumb.getLayoutParams();
		int screenWidth = ApplicationUtil.getScreenWidth(this);
		int horizontalMargin = ApplicationUtil.dip2px(20.0f);
		// Example: if the screen is 1080 px and dip2px(20) gives 60, the bar may grow to 1080 -
		// 120 = 960 px.
		progressMaxWidth = screenWidth - horizontalMargin * 2;
		progressLeftMargin = thumbLayoutParams.leftMargin;

		audioStatus = getIntent().getStringExtra("audio_greeting_status");
		greetingUrl = getIntent().getStringExtra("audio_greeting_url");

		// Status is applied before the download starts, so the button and tip reflect the review
		// state while the file loads.
		loadAudioStatus();

		downloadGreeting();
	}

	/**
	 * 下载录音文件
	 */
	private void downloadGreeting() {
		// With no greeting URL there is nothing to fetch, so the loading dialog is closed here
		// instead of in onPostExecute.
		if (!TextUtils.isEmpty(greetingUrl)) {
			new AudioDownloadTask().execute(greetingUrl);
		} else {
			ApplicationUtil.dismissLoadingDialog();
		}
	}

	/**
	 * Sets the record button and tip for the review status; under review, touch is disabled and
	 * the animated light is replaced by the static one. An empty or unknown status leaves the
	 * layout defaults.
	 */
	private void loadAudioStatus() {
		if (!TextUtils.isEmpty(audioStatus)) {
			switch (audioStatus) {
				case "0":// 审核中
					btnRecord.setBackgroundResource(R.drawable.ic_audio_record_normal);
					btnRecord.setEnTouch(false);
					tvRecordTips.setText(R.string.record_reviewing);
					loopPicture.clearAni();
					loopPicture.clearAnimation();
					ivNormalLight.setVisibility(View.VISIBLE);
					break;
				case "1":// 审核通过
					btnRecord.setEnTouch(true);
					tvRecordTips.setText(R.string.change_record);
					break;
				case "2":// 审核未通过
					btnRecord.setEnTouch(true);
					tvRecordTips.setText(R.string.review_fail);
					break;
			}
		}

	}

	/**
	 * Binds views and the click and record listeners; initData depends on these being set.
	 */
	private void initView() {
		statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
		btnBack = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
		tvTitle = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
		tvTitle.setText(R.string.video_hello_model);
		rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
		ivPlaySwitch = (ImageView) findViewById(R.id.iv_play_switch);
		btnRecord = (RecordAudioButton) findViewById(com.zenvoza.meet.R.id.btn_record);
		loopPicture = (LoopPicture) findViewById(R.id.iv_pressed_light);
		ivNormalLight = (ImageView) findViewById(R.id.iv_normal_light);
		tvDefault = (TextView) findViewById(R.id.tv_default);
		ivProgress = (ImageView) findViewById(R.id.iv_progress);
		ivThumb = (ImageView) findViewById(R.id.iv_thumb);
		ivThumb.setVisibility(View.GONE);
		ivDelete = (ImageView) findViewById(R.id.iv_delete);
		tvAudioTime = (TextView) findViewById(R.id.tv_audio_time);
		tvUpload = (TextView) findViewById(R.id.tv_upload);
		tvRecordTips = (TextView) findViewById(R.id.tv_record_tips);

		rlProgress.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		tvUpload.setOnClickListener(this);
		btnRecord.setRecordListener(this);

		// A non-zero colour tints the status bar directly; zero sizes the layout's status bar
		// spacer through setCustomStatusBar instead.
		if (initStatusBarColor() != 0) {
			StatusBarUtil.tintStatusBar(this, initStatusBarColor());
		} else {
			setCustomStatusBar();
		}
		StatusBarUtil.setStatusBarDarkMode(this);
	}

	/**
	 * 重置进度条状态
	 */
	private void resetProgress() {
		// Drops queued progress and seconds messages so an earlier run cannot keep advancing the
		// bar.
		handler.removeCallbacksAndMessages(null);
		tvDefault.setBackgroundColor(getResources().getColor(R.color.background_purple));
		thumbLayoutParams.setMargins(progressLeftMargin, thumbLayoutParams.topMargin, thumbLayoutParams.rightMargin, thumbLayoutParams.bottomMargin);
		progressLayoutParams.width = 0;
		seconds = 0;
		tvAudioTime.setText(seconds + "s");
		// Recording step: the full width spread over 30 seconds at about five ticks a second, with
		// integer division. Example: 960 / 30 = 32, then 32 / 5 = 6 px, so at one tick per 180 ms
		// the bar grows about 33 px a second.
		progressStep = progressMaxWidth / 30 / 5;
	}

	/**
	 * Asks for microphone and storage together; on denial it shows the retry button and an
	 * explanation dialog, on grant it hides the button. Called on creation, from the retry button
	 * and when starting the recorder throws.
	 */
	private void requestRecordPermission() {
		PermissionUtils.reqPermission(this, new PermissionUtils.OnPermissionResultListener() {
			@Override
			public void onDenied(Context context, @Nullable List<String> reqPermissions, @NonNull List<String> deniedPermissions, @Nullable List<String> callbackPermissions) {
				super.onDenied(context, reqPermissions, deniedPermissions, callbackPermissions);
				btnPermission.setVisibility(View.VISIBLE);
				showPermissionDialog(getString(R.string.need_camera_permission), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
			}

			@Override
			public void onGrated(Context context, @NonNull List<String> callbackPermissions) {
				btnPermission.setVisibility(View.GONE);
			}
		}, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Two-button dialog where index 1 is confirm, which asks the system again for the given
	 * permissions with the given request code.
	 */
	private void showPermissionDialog(String msg, final String[] permissions, final int requestCode) {
		new ThemeDialog(this).setMessageTips(msg).setItems(new String[]{getString(R.string.cancel), getString(R.string.confirm)})
				.setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
					@Override
					public void onActionClick(int actionIndex) {
						if (actionIndex == 1) {
							ActivityCompat.requestPermissions(AudioModelActivity.this, permissions, requestCode);
						}
					}
				}).show();
	}


	/**
	 * Builds the record dialog once; later calls return early so the views keep their state.
	 */
	private void initRecordDialog() {
		if (recordDialog != null) {
			return;
		}
		recordDialog = new Dialog(this, R.style.DialogThemeNoDim);
		recordDialog.setContentView(R.layout.dialog_voice);
		llVoiceVolume = recordDialog.findViewById(R.id.ll_voice_volume);
		llVoiceVolume.setVisibility(View.INVISIBLE);
		llVoiceCancel = recordDialog.findViewById(R.id.ll_voice_cancel);
		llVoiceTooShortWarn = recordDialog.findViewById(R.id.ll_voice_too_short_warn);
		tvTimeWarning = (TextView) recordDialog.findViewById(R.id.tv_time_warning);
		tvTimeWarning.setText(R.string.bellow_three_second);
		tvCancelTip = (TextView) recordDialog.findViewById(R.id.tv_cancel_tip);
		tvCancelTip.setText(R.string.cancle_record);
	}

	/**
	 * Recording UI is set up only after the recorder has started; on failure startRecording has
	 * already requested permissions and the screen is left unchanged.
	 */
	private void beginRecord() {
		boolean isSuccess = startRecording();
		if (isSuccess) {
			// Any loaded clip is stopped before the bar is reused for recording.
			releasePlayer();
			resetProgress();
			showRecordingState();
			scheduleProgressUpdates();
		}
	}

	private void showRecordingState() {
		tvDefault.setText("");
		ivThumb.setVisibility(View.VISIBLE);
		ivDelete.setVisibility(View.VISIBLE);
		ivPlaySwitch.setVisibility(View.GONE);
		tvUpload.setVisibility(View.GONE);
		tvRecordTips.setText(R.string.recording);
	}


	/**
	 * Starts both handler loops: the bar moves first at 500 ms and then every 180 ms, the counter
	 * first ticks at 1200 ms and then every second until it reaches 30.
	 */
	private void scheduleProgressUpdates() {
		// 4353: recording progress, 4355: elapsed seconds
		handler.sendEmptyMessageDelayed(4353, 500);
		handler.sendEmptyMessageDelayed(4355, 1200);
	}

	/**
	 * Restores the screen after a recording is dropped or cancelled, falling back to the last kept
	 * clip if there is one.
	 */
	private void refreshRecordUi() {
		audioPath = "";
		if (!TextUtils.isEmpty(recordedPath)) {
			audioPath = recordedPath;
			hideThumbAndDelete();

			preparePlayer();

			// A kept path other than the cached greeting means a new recording that has not been
			// uploaded.
			if (!recordedPath.equals(greetingUrl)) {// 重新录制
				// 重新上传
				tvUpload.setVisibility(View.VISIBLE);
				tvRecordTips.setText(R.string.record_again);
			} else {// 未编辑
				// Unchanged greeting: the tip follows the review status, and any other value is
				// shown as under review.
				if ("0".equals(audioStatus)) {
					tvRecordTips.setText(R.string.record_reviewing);
				} else if ("1".equals(audioStatus)) {
					tvRecordTips.setText(R.string.change_record);
				} else if ("2".equals(audioStatus)) {
					tvRecordTips.setText(R.string.review_fail);
				} else {
					tvRecordTips.setText(R.string.record_reviewing);
				}
				tvUpload.setVisibility(View.GONE);
			}
		} else {// 重新录制
			tvDefault.setText(R.string.empty_record_model);
			hideThumbAndDelete();
			resetProgress();
			tvRecordTips.setText(R.string.long_press_record);
		}
	}

	private void hideThumbAndDelete() {
		ivThumb.setVisibility(View.GONE);
		ivDelete.setVisibility(View.GONE);
	}

	/**
	 * Resets the bar for playback of audioPath and opens a MediaPlayer on it to learn the
	 * duration, which sets seconds, audioDuration and the playback step. If the file cannot be
	 * opened a toast is shown and seconds stays 0.
	 */
	private void preparePlayer() {
		// Stops recording or earlier playback messages from moving the bar.
		handler.removeCallbacksAndMessages(null);
		tvDefault.setText("");
		tvDefault.setBackgroundColor(getResources().getColor(R.color.bg_audio_record_play));
		ivPlaySwitch.setImageResource(R.drawable.ic_audio_record_play);
		ivPlaySwitch.setVisibility(View.VISIBLE);

		thumbLayoutParams.setMargins(progressLeftMargin, thumbLayoutParams.topMargin, thumbLayoutParams.rightMargin, thumbLayoutParams.bottomMargin);
		progressLayoutParams.width = 0;

		try {
			seconds = 0;
			player = new MediaPlayer();
			player.setDataSource(audioPath);
			player.prepare();
			int duration = player.getDuration();
			// Durations above 29 s count as a full 30 s, the recorder's limit. Example: 29500 ms
			// becomes 30000 and seconds 30, while 12500 ms gives seconds 12.
			if (duration > 29000) {
				duration = 30 * 1000;
			}
			seconds = duration / 1000;
			if (seconds != 0) {
				// Playback ticks every 500 ms, two per second, so half the per-second width is
				// used. Example: 960 px over 12 s gives 960 / 12 / 2 = 40 px a tick, reaching 960
				// px after 24 ticks. At 0 seconds the previous step is kept.
				progressStep = progressMaxWidth / seconds / 2;

			}
			// After 500 ms the player is released and prepared again, which resets the bar,
			// counter and play icon, then the thumb is hidden, so the clip can be replayed from
			// the start.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							releasePlayer();
							preparePlayer();
							ivThumb.setVisibility(View.GONE);
						}
					}, 500L);
				}
			});
			// Returning false makes MediaPlayer also call the completion listener, which then
			// rebuilds the player.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					releasePlayer();
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			ApplicationUtil.showToast(this, R.string.no_access_permission);
		} finally {
			// Runs on success or failure, so the shown length and audio_len both take the final
			// seconds, 0 after a failure.
			audioDuration = seconds;
			tvAudioTime.setText(seconds + "s");
		}
	}


	/**
	 * Creates and starts a MediaRecorder on a new AMR file in the voice directory, capped at 30 s.
	 * On any exception the recorder is dropped, audioPath is restored so the previous clip stays
	 * playable, permissions are requested, and false is returned.
	 */
	private boolean startRecording() {
		initRecordDialog();
		String previousPath = audioPath;
		try {
			recorder = new MediaRecorder();
			audioPath = createRecordFilePath();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// AMR narrow-band container and encoder, matching the .amr file name.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// The recorder stops itself at 30 s, the same point where the seconds loop stops.
			recorder.setMaxDuration(1000 * 30);
			recorder.setOutputFile(audioPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			recorder = null;
			audioPath = previousPath;
			requestRecordPermission();
			return false;
		}

		// Start time is taken only after start() succeeds.
		startTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * New file named by the current time in milliseconds, so each recording gets its own file; the
	 * voice directory is created if missing.
	 */
	private String createRecordFilePath() {
		String localPath = Constants.LOCAL_VOICE_PREFIX + System.currentTimeMillis() + ".amr";
		File file = new File(Constants.LOCAL_VOICE_PREFIX);
		if (!file.exists()) {
			file.mkdirs();
		}
		return localPath;
	}

	/**
	 * Null-tolerant; clearing the field makes togglePlayback treat the clip as not loaded.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Play or pause on tapping the progress area; does nothing until preparePlayer has created a
	 * player.
	 */
	private void togglePlayback() {
		if (player == null) {
			return;
		}
		if (player.isPlaying()) {
			isPause = true;
			player.pause();
			ivPlaySwitch.setImageResource(R.drawable.ic_audio_record_play);
			handler.removeCallbacksAndMessages(null);
		} else {
			// A fresh start zeroes the counter; a resume keeps the count reached at pause.
			if(!isPause){
				seconds = 0;
				tvAudioTime.setText(seconds + "s");
			}else {
				isPause = false;
			}
			player.start();
			ivPlaySwitch.setImageResource(R.drawable.ic_audio_record_pause);
			// 4354: playback progress, 4355: elapsed seconds
			handler.sendEmptyMessageDelayed(4354, 500);
			handler.sendEmptyMessageDelayed(4355, 1000);
			ivThumb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * btnPermission is bound before the first permission request, because the denial callback
	 * shows it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_model);

		btnPermission = (Button) findViewById(R.id.btnPermission);
		btnPermission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestRecordPermission();
			}
		});
		requestRecordPermission();

		initView();
		initData();
	}

	/**
	 * Frees the player and any recorder still held; stop can throw if the recorder did not record,
	 * so it is caught before release.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releasePlayer();
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.weltatix.game.R.id.header_img_btn_back) {
			LokApp.getInstance().removeActivity(this);
		} else if (id == R.id.rl_progress) {
			togglePlayback();
		} else if (id == R.id.tv_upload) {
			uploadRecording();
		}
	}

	/**
	 * Shows a loading dialog, then chains three asynchronous steps: fetch an upload token, upload
	 * audioPath under the "chat" key, then post the returned data and audioDuration to the
	 * greeting endpoint. The upload-failure and post callbacks dismiss the dialog.
	 */
	private void uploadRecording() {
		try{
			ApplicationUtil.createLoadingDialog(AudioModelActivity.this).show();
			QiNiuManager.getInstance().token(this, new QiNiuManager.TokenCallBack() {
				@Override
				public void tokenSuccess(String token) {
					QiNiuManager.getInstance().uploadAudio(token, "chat", audioPath, new QiNiuManager.UploadCallBack() {
						@Override
						public void uploadFail(int code, String msg) {
							ApplicationUtil.dismissLoadingDialog();
							Log.e( "aaa",code+","+msg);
							ApplicationUtil.showToast(AudioModelActivity.this, msg);
						}

						@Override
						public void uploadSuccess(String data) {
							AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
							params.put("audio_url", data);
							// audio_len sends the clip duration in seconds, as set by
							// preparePlayer.
							params.put("audio_len", "" + audioDuration);
							AppLog.i( "aaa","params:" + params);
							AppAsyncHttpHelper.httpsPost("/app/paycall/upload_audio_greeting.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
								@Override
								public void onHttpListener(boolean success, JSONObject response) {
									ApplicationUtil.dismissLoadingDialog();
									AppLog.i( "aaa","UPLOAD_AUDIO_GREETING:" + response);
									// Success needs a successful request and code 200; then
									// data.result of 1, defaulting to -1 when absent, means
									// accepted, and the screen switches to the same locked
									// reviewing state loadAudioStatus shows for status "0".
									if (success && response.optInt("code") == 200) {
										JSONObject jsonObject = response.optJSONObject("data");
										int result = jsonObject.optInt("result", -1);
										if (result == 1) {
											btnRecord.setBackgroundResource(R.drawable.ic_audio_record_normal);
											btnRecord.setEnTouch(false);
											tvRecordTips.setText(R.string.record_reviewing);
											loopPicture.clearAni();
											loopPicture.clearAnimation();
											ivNormalLight.setVisibility(View.VISIBLE);

											tvUpload.setVisibility(View.GONE);
											ApplicationUtil.showToast(AudioModelActivity.this,R.string.upload_success);
										} else {
											ApplicationUtil.showToast(AudioModelActivity.this, response.optString("desc") + ", result: " + result);
										}
									} else {
										ApplicationUtil.showToast(AudioModelActivity.this, response.optString("desc"));
									}
								}
							});
						}
					});
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onRecordStart() {
		beginRecord();
	}

	@Override
	public void onRecordStop() {
		AppLog.i( "aaa","onRecordStop");
		// Ensures the dialog views exist even if startRecording never built them.
		initRecordDialog();
		if (recordDialog != null) {
			recordDialog.dismiss();
		}
		hideThumbAndDelete();
		// MediaRecorder.stop throws when no valid audio was captured, so release runs in finally
		// either way.
		try {
			if (recorder != null) {
				recorder.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (recorder != null) {
				recorder.release();
			}
		}
		long time = System.currentTimeMillis() - startTime;
		time = time / 1000;
		// seconds counts whole handler ticks, the first at 1.2 s; ticks at 1200, 2200 and 3200 ms
		// mean a release before 3.2 s leaves it under 3.
		if (seconds < 3) {
			refreshRecordUi();
			llVoiceTooShortWarn.setVisibility(View.VISIBLE);
			llVoiceCancel.setVisibility(View.INVISIBLE);
			if (recordDialog != null) {
				recordDialog.show();
			}
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (recordDialog != null) {
						recordDialog.dismiss();
					}
				}
			}, 800);
			return;
		}
		if (cancelTip) {
			cancelTip = false;
			// Removes the cancelled file; refreshRecordUi then returns to the previous kept clip.
			File file = new File(audioPath);
			file.delete();
			refreshRecordUi();
		} else {// 录制成功
			if (recorder != null) {
				preparePlayer();
				tvUpload.setVisibility(View.VISIBLE);
				tvRecordTips.setText(R.string.long_press_record);
				// The new file becomes the kept clip that refreshRecordUi falls back to.
				recordedPath = audioPath;
				ApplicationUtil.showToast(this, R.string.record_success);
			}
		}

		if (recordDialog != null) {
			recordDialog.dismiss();
		}
		// Clears any recording progress messages still queued.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRecordCancel() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		releasePlayer();
		refreshRecordUi();

		ApplicationUtil.showToast(this, R.string.record_cancle);
	}

	@Override
	public void onRecordCancelTip(boolean tip) {
		if (cancelTip == tip) {
			return;
		} else {
			cancelTip = tip;
		}
		if (tip) {
			llVoiceCancel.setVisibility(View.VISIBLE);
			llVoiceTooShortWarn.setVisibility(View.INVISIBLE);
			recordDialog.show();
		} else {
			llVoiceCancel.setVisibility(View.INVISIBLE);
			llVoiceTooShortWarn.setVisibility(View.INVISIBLE);
			recordDialog.dismiss();
		}
	}

	/**
	 * Same permission request as requestRecordPermission, but starts recording when granted and
	 * leaves btnPermission alone.
	 */
	public void requestAudioPermission() {
		PermissionUtils.reqPermission(this, new PermissionUtils.OnPermissionResultListener() {
			@Override
			public void onDenied(Context context, @Nullable List<String> reqPermissions, @NonNull List<String> deniedPermissions, @Nullable List<String> callbackPermissions) {
				super.onDenied(context, reqPermissions, deniedPermissions, callbackPermissions);
				showPermissionDialog(getString(R.string.need_camera_permission), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
			}

			@Override
			public void onGrated(Context context, @NonNull List<String> callbackPermissions) {
				beginRecord();
			}
		}, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Above KITKAT, gives the status bar spacer the status bar height and makes the bar immersive;
	 * older API levels keep the layout as it is.
	 */
	public void setCustomStatusBar() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			// 获取到状态栏高度
			int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
			statusBarView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
			lp.height = statusBarHeight;
			statusBarView.requestLayout();
			StatusBarUtil.immersiveStatusBar(this, 0f);
		}
	}

	/**
	 * Runs the timer loops by re-posting its own messages: 4353 and 4354 stop once the next step
	 * would reach the full width, and 4355 stops when seconds hits 30. It reads and writes the
	 * activity's fields directly, on the thread whose looper it was created on.
	 */
	private static class ProgressHandler extends Handler{
		private WeakReference<AudioModelActivity> activityRef;

		public ProgressHandler(AudioModelActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity may already have been collected, in which case the message is dropped.
			AudioModelActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
				case 4353:// recording progress
					// While a whole step still fits, grows the bar and shifts the thumb by one
					// step and repeats in 180 ms; otherwise snaps the bar to full width and stops.
					if (activity.progressLayoutParams.width + activity.progressStep < activity.progressMaxWidth) {
						activity.progressLayoutParams.width += activity.progressStep;
						activity.ivProgress.setLayoutParams(activity.progressLayoutParams);
						activity.thumbLayoutParams.setMargins(activity.thumbLayoutParams.leftMargin + activity.progressStep, activity.thumbLayoutParams.topMargin, activity.thumbLayoutParams.rightMargin, activity.thumbLayoutParams.bottomMargin);
						activity.ivThumb.setLayoutParams(activity.thumbLayoutParams);
						activity.handler.sendEmptyMessageDelayed(4353, 180);
					} else {
						activity.progressLayoutParams.width = activity.progressMaxWidth;
						activity.ivProgress.setLayoutParams(activity.progressLayoutParams);
					}
					break;
				case 4354:// playback progress
					if (activity.progressLayoutParams.width + activity.progressStep < activity.progressMaxWidth) {
						activity.progressLayoutParams.width += activity.progressStep;
						activity.ivProgress.setLayoutParams(activity.progressLayoutParams);
						activity.thumbLayoutParams.setMargins(activity.thumbLayoutParams.leftMargin + activity.progressStep, activity.thumbLayoutParams.topMargin, activity.thumbLayoutParams.rightMargin, activity.thumbLayoutParams.bottomMargin);
						activity.ivThumb.setLayoutParams(activity.thumbLayoutParams);
						activity.handler.sendEmptyMessageDelayed(4354, 500);
					} else {
						// When the bar is full, the thumb is placed 18 dp past the full width.
						activity.progressLayoutParams.width = activity.progressMaxWidth;
						activity.ivProgress.setLayoutParams(activity.progressLayoutParams);
						activity.thumbLayoutParams.setMargins(activity.progressMaxWidth + ApplicationUtil.dip2px(18.0f), activity.thumbLayoutParams.topMargin, activity.thumbLayoutParams.rightMargin, activity.thumbLayoutParams.bottomMargin);
						activity.ivThumb.setLayoutParams(activity.thumbLayoutParams);
					}
					break;
				case 4355:// elapsed seconds
					activity.seconds++;
					activity.tvAudioTime.setText(activity.seconds + "s");
					// At 30 seconds the loop ends and the bar and thumb params are set to full.
					if (activity.seconds == 30) {
						activity.progressLayoutParams.width = activity.progressMaxWidth;
						activity.thumbLayoutParams.setMargins(activity.progressMaxWidth + ApplicationUtil.dip2px(18.0f), activity.thumbLayoutParams.topMargin, activity.thumbLayoutParams.rightMargin, activity.thumbLayoutParams.bottomMargin);
					} else {
						activity.handler.sendEmptyMessageDelayed(4355, 1000);
					}
					break;
			}
		}
	}

	/**
	 * Fetches the greeting on a worker thread into the voice cache and returns the local path, or
	 * null on failure; onPostExecute then prepares the player or resets the bar.
	 */
	private class AudioDownloadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			// A URL that is already a local voice path is played as it is (onPostExecute sets
			// audioPath to it), and recordedPath and greetingUrl keep their values.
			if (isLocalPath(url))
				return url;
			// All three fields point at the cache file, so refreshRecordUi later sees the greeting
			// as unchanged. They are written on the worker thread before onPostExecute reads them.
			audioPath = buildLocalPath(url);
			recordedPath = buildLocalPath(url);
			greetingUrl = buildLocalPath(url);
			File checkFile = new File(audioPath);
			// A non-empty cached file is reused without a network request.
			if (checkFile.exists() && checkFile.length() > 0) {
				return audioPath;
			}
			HttpURLConnection httpConnection = null;
			InputStream in = null;
			OutputStream fo = null;
			boolean fileGenerated = false;
			try {
				URL dataUrl = new URL(url);
				httpConnection = (HttpURLConnection) dataUrl.openConnection();
				// time out
				httpConnection.setConnectTimeout(200 * 1000);
				httpConnection.setReadTimeout(1000 * 1000);

				httpConnection.setAllowUserInteraction(true);

				in = httpConnection.getInputStream();
				fo = new FileOutputStream(audioPath);

				byte[] buf = new byte[10240];
				int length = -1;
				// Copies in 10 KB chunks until read returns -1 at end of stream.
				while ((length = in.read(buf)) != -1) {
					fo.write(buf, 0, length);
				}
				fileGenerated = true;
				return audioPath;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				try {
					if (in != null) {
						in.close();
					}
					if (fo != null) {
						fo.close();
					}
					if (httpConnection != null) {
						httpConnection.disconnect();
					}

				} catch (IOException e) {
					Log.e("***", "DownloadTaskIOException: " + e.getMessage());
					e.printStackTrace();

				}
				// Without a finished copy, the partial file is removed so the size check above
				// does not reuse it next time.
				if (!fileGenerated) {
					// delete the generated file while exception.
					boolean delete = checkFile.delete();
					AppLog.i( "***", "download Exception checkFile.delete(): " + delete);
				}
			}
			return null;
		}


		@Override
		protected void onPostExecute(String result) {
			ApplicationUtil.dismissLoadingDialog();
			// An empty or null result means the download failed; the bar is reset and no player is
			// created.
			if (TextUtils.isEmpty(result)) {
				resetProgress();
			} else {
				audioPath = result;
				preparePlayer();
			}
		}

		/**
		 * Paths already under the voice directory are treated as local files.
		 */
		private boolean isLocalPath(String url) {
			return url.startsWith(Constants.LOCAL_VOICE_PREFIX);
		}
	}

	/**
	 * Cache path for a URL: the voice directory plus AppUtil.md5 of the URL, so the same URL maps
	 * to the same file across runs. The directory is created if missing.
	 */
	private String buildLocalPath(String url) {
		String localPath = Constants.LOCAL_VOICE_PREFIX + AppUtil.md5(url);
		File file = new File(Constants.LOCAL_VOICE_PREFIX);
		if (!file.exists()) {
			file.mkdirs();
		}
		return localPath;
	}
}
