/*
 * Runs an audio call screen for the AVideo passed under the intent extra "AVDIO". It shows the
 * avatar, name and per-minute price, and after a three-second wait a handler ticks once a second
 * to count the call time up. Cancel closes the screen at once while no tick has happened yet.
 * After the first tick, cancel freezes the clock, shows a settlement status and, 2.5 seconds
 * later, bills the call and swaps the connecting panel for the payment panel by animation. The
 * handler shares the second count, the connected flag and the view fields with the activity.
 */
package com.synenix.xy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synenix.xy.bean.AVideo;
import com.synenix.xy.util.ImageHelper;
import com.zenvoza.meet.R;

import java.lang.ref.WeakReference;

public class AudioOnlineActivity extends BaseActivity implements View.OnClickListener{
	private ImageView bigAvatar, smallAvatar;
	private TextView nameText, priceText, statusText, timeText;
	private TextView payTimeText, payPerText, payMoneyText, balanceText;
	private RelativeLayout connectingLayout;
	private RelativeLayout paymentLayout;
	/**
	 * Created only when the intent carries a video; otherwise it stays null and no timer ever
	 * runs.
	 */
	private CallTimerHandler timerHandler;
	/**
	 * Set true by the first timer tick; until then cancel finishes instead of settling.
	 */
	private boolean connected;
	private AVideo video;
	private void initView() {
		bigAvatar = (ImageView) findViewById(R.id.iv_big);
		smallAvatar = (ImageView) findViewById(R.id.iv_small);
		nameText = (TextView) findViewById(com.weltatix.game.R.id.tv_name);
		connectingLayout = (RelativeLayout) findViewById(com.synenix.xy.R.id.layout_connecting);
		priceText = (TextView) findViewById(R.id.tv_price);
		statusText = (TextView) findViewById(R.id.tv_status);
		timeText = (TextView) findViewById(R.id.tv_time);
		paymentLayout = (RelativeLayout) findViewById(R.id.layout_payment);
		payTimeText = (TextView) findViewById(com.synenix.xy.R.id.tv_pay_time);
		payPerText = (TextView) findViewById(com.synenix.xy.R.id.tv_pay_per);
		payMoneyText = (TextView) findViewById(com.synenix.xy.R.id.tv_pay_money);
		balanceText = (TextView) findViewById(com.synenix.xy.R.id.tv_balance);
		findViewById(R.id.iv_cancel).setOnClickListener(this);
		findViewById(com.synenix.xy.R.id.tv_commit).setOnClickListener(this);
		
		// Without this extra the views keep their layout defaults, no timer starts, and cancel
		// just finishes.
		video = (AVideo) getIntent().getSerializableExtra("AVDIO");
		if(video != null) {
			// Waits for the first layout pass so the blurred image loads into a measured view,
			// then unregisters so it runs only once; levels below Jelly Bean use the older removal
			// method name.
			bigAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           		@Override
           		public void onGlobalLayout() {
           			ImageHelper.loadBlurImage(video.getAvatar(), bigAvatar, 5, com.synenix.xy.R.drawable.bg_app);
           			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
           				bigAvatar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
           			} else {
           				bigAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
           			}
           		}
           	});
			// Sex value 2 selects the female head drawable and any other value the male one; it is
			// passed as the drawable argument of loadCircleImage.
			int imgErrRes = video.getSex() == 2 ? com.synenix.xy.R.drawable.ic_head_female : com.synenix.xy.R.drawable.ic_head_male;
			ImageHelper.loadCircleImage(video.getAvatar(), smallAvatar, imgErrRes);
			nameText.setText(video.getName());
			priceText.setText(String.format(getString(com.synenix.xy.R.string.anchor_info_price), video.getAudioPrice()));
			statusText.setText(com.synenix.xy.R.string.audio_chating);
			timerHandler = new CallTimerHandler(this);
			paymentLayout.setVisibility(View.GONE);
			// The first tick arrives after 3000 ms, so the clock reads 00 : 01 and connected turns
			// true three seconds after opening.
			timerHandler.sendEmptyMessageDelayed(0, 3000);
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.synenix.xy.R.layout.activity_audio_online);
		initView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消通话，已接通时进入结算
		case R.id.iv_cancel:
			if(timerHandler != null) {
				// Drops the pending tick, so the displayed time stays at its current value.
				timerHandler.removeCallbacksAndMessages(null);
			}
			if(!connected) {
				finish();
			} else {
				statusText.setText(com.synenix.xy.R.string.settlement);
				// Message 1 runs settlement after 2500 ms; disabling the icon keeps a second tap
				// from clearing it and queueing it again.
				timerHandler.sendEmptyMessageDelayed(1, 2500);
				findViewById(R.id.iv_cancel).setClickable(false);
			}
			break;
		case com.synenix.xy.R.id.tv_commit:
			finish();
			break;
		}
	}
	
	/**
	 * Empty and without super, so the back key does nothing here and the BaseActivity removal from
	 * LokApp is skipped; cancel and commit are the only ways out.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Static, with a weak reference, so queued messages do not keep the activity alive; any
	 * message that arrives after the activity is gone or finishing is dropped.
	 */
	private static class CallTimerHandler extends Handler {
		private final WeakReference<AudioOnlineActivity> activityRef;
		/**
		 * Counts handled messages, so each tick adds one second, and the settlement message adds
		 * one more before billing.
		 */
		private int second;

		public CallTimerHandler(AudioOnlineActivity activity) {
			activityRef = new WeakReference<AudioOnlineActivity>(activity);
			second = 0;
		}

		@Override
		public void handleMessage(Message msg) {
			AudioOnlineActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			second++;
			switch (msg.what) {
			// 计时
			case 0:
				updateTimeDisplay();
				sendEmptyMessageDelayed(0, 1000);
				break;
			case 1:
				activity.payTimeText.setText(activity.timeText.getText().toString());
				activity.payPerText.setText(activity.priceText.getText().toString());
				activity.balanceText.setText(String.format(activity.getString(com.synenix.xy.R.string.gold_count), "10086"));
				settleCharge();
				break;
			default:
				break;
			}
		}

		/**
		 * Splits the count into zero-padded minutes and seconds: 125 gives 2 and 5, shown as 02 :
		 * 05; from 100 minutes on, the minute part has three digits.
		 */
		private void updateTimeDisplay() {
			int minute = second / 60;
			int sec = second % 60;
			String minString = minute + "";
			String secString = sec + "";
			if (minute < 10) {
				minString = "0" + minute;
			}
			if (sec < 10) {
				secString = "0" + sec;
			}
			if(!activityRef.get().connected) {
				activityRef.get().statusText.setText(com.synenix.xy.R.string.audio_chating);
				activityRef.get().connected = true;
			}
			activityRef.get().timeText.setText(minString + " : " + secString);
		}
		
		// 结算
		private void settleCharge() {
			// The price is per minute, so it is divided by 60, multiplied by the seconds and
			// rounded up: a price of 30 over 95 seconds gives 0.5 × 95 = 47.5, billed as 48.
			double val = activityRef.get().video.getAudioPrice() / 60.0;
			int money = (int) Math.ceil(val * second);
			activityRef.get().payMoneyText.setText(String.format(activityRef.get().getString(com.synenix.xy.R.string.gold_count), money+""));
			hideConnectingPanel();
		}

		// 隐藏等待动画
		private void hideConnectingPanel() {
			// Slides the connecting panel down by its own height over 350 ms and hides it when
			// done; only then does the payment panel animation start, so the two run one after the
			// other.
			int height = activityRef.get().connectingLayout.getHeight();
			ObjectAnimator animator = ObjectAnimator.ofFloat(activityRef.get().connectingLayout, "translationY", 0, height);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					activityRef.get().connectingLayout.setVisibility(View.GONE);
					showPaymentPanel();
				}
			});
			animator.setDuration(350);
			animator.start();
		}

		// 显示支付面板
		private void showPaymentPanel() {
			int height = activityRef.get().paymentLayout.getHeight();
			// Slides the payment panel from its height offset back to its resting place and makes
			// it visible as the animation starts.
			ObjectAnimator animator = ObjectAnimator.ofFloat(activityRef.get().paymentLayout, "translationY", height, 0);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					activityRef.get().paymentLayout.setVisibility(View.VISIBLE);
				}
			});
			animator.setDuration(350);
			animator.start();
		}
	}
}
