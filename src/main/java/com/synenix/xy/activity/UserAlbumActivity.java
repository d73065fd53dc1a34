/*
 * Profile album screen for one user: it shows the user's avatar and nickname in a header and hosts
 * a UserAlbumFragment in R.id.content for the album itself. The UserCallBean arrives as a
 * Serializable extra under "param_user_details_info", put there by start(). That same object feeds
 * the header, the fragment, the report popup and the video-call path. onCreate sets up the status
 * bar, reads the extra and only then calls initView, so the header is filled once userCall is
 * known. The report and video-call actions check userCall and its user info, and show a data-error
 * toast when either is missing.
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
import com.synenix.xy.fragment.UserAlbumFragment;
import com.synenix.xy.interfaces.VideoChatListener;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CallUtils;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GuideUtil;
import com.synenix.xy.widget.MyBottomListPopupView;
import com.lxj.xpopup.XPopup;

public class UserAlbumActivity extends BaseActivity implements View.OnClickListener {

	private ImageView headImage;
	private TextView titleText;
	private ImageView reportButton;

	private UserCallBean userCall;
	private View statusBarView;

	/**
	 * Does nothing for a null context; otherwise it packs userCall under the key that onCreate
	 * reads back.
	 */
	public static void start(Context context, UserCallBean userCall) {
		if (context != null) {
			Intent intent = new Intent(context, UserAlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("param_user_details_info", userCall);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_album);

		//顶部延伸到状态栏
		if (initStatusBarColor() != 0) {
			StatusBarUtil.tintStatusBar(this, initStatusBarColor());
		} else {
			setCustomStatusBar();
		}
		StatusBarUtil.setStatusBarDarkMode(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras userCall stays null, so initView leaves the header empty and the
			// fragment is created with null.
			userCall = (UserCallBean) bundle.getSerializable("param_user_details_info");
		}

		initView();

		// replace swaps out any fragment already in R.id.content, such as one restored after
		// recreation, so only one album fragment stays attached.
		UserAlbumFragment fragment = UserAlbumFragment.newInstance(userCall);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	private void initView() {
		headImage = findViewById(R.id.imgv_head);
		titleText = findViewById(com.weltatix.game.R.id.tv_title);
		reportButton = findViewById(R.id.imgv_report);

		reportButton.setOnClickListener(this);
		findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);

		if (userCall != null && userCall.getUserInfo() != null) {
			// The same placeholder drawable serves as both the loading image and the error image.
			GlideUtil.loadCircleImage(this, userCall.getUserInfo().getHead_image(), headImage, R.drawable.ic_head_loading, R.drawable.ic_head_loading);
			titleText.setText(userCall.getUserInfo().getNickname());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case com.weltatix.game.R.id.header_img_btn_back:
				LokApp.getInstance().removeActivity(this);
				break;
			case R.id.imgv_report:
				// The report popup needs the user's id, nickname and avatar URL, so it opens only
				// when user info exists.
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
			case R.id.btn_video:
				tryVideoChat();
				break;
		}
	}

	public void setCustomStatusBar() {
		//判断SDK版本号和当前版本是否大于19
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			// statusBarView is looked up only on this path. The RelativeLayout cast below requires
			// its parent to be a RelativeLayout.
			statusBarView = findViewById(R.id.v_status_bar);
			//获取StatusBar的高度
			int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
			//设置statusBarView高度为StatusBar高度，并且是show状态
			statusBarView.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) statusBarView.getLayoutParams()).height = statusBarHeight;
			statusBarView.requestLayout();
			//app全屏显示，内容延伸到StatusBar的位置
			StatusBarUtil.immersiveStatusBar(this, 0);
		}
	}

	public void tryVideoChat() {
		// A call is refused only when the main activity and its chat manager both exist and
		// CallStatusManager reports a call in progress. If either of the first two is missing, the
		// call attempt goes ahead.
		if (LokApp.getInstance().getMainActivity() != null && LokApp.getInstance().getMainActivity().getChatManager() != null && CallStatusManager.getInstance().isCurrentCalling()) {
			ApplicationUtil.showToast(this, getResources().getString(R.string.currently_calling));
		} else if (userCall != null && userCall.getUserInfo() != null) {
			// Passes a Call built from the user info together with that user's video price, id,
			// status and supreme flag (is_supreme == 1). When the callee turns out to be offline,
			// notOnline shows the video guide instead.
			CallUtils.goVideoChat(this, FunctionUtils.getCall(1, userCall.getUserInfo()), false, userCall.getUserInfo().getVideo_price(),6,userCall.getUserInfo().getId(), userCall.getUserInfo().getStatus(), 1, userCall.getUserInfo().getIs_supreme() == 1, new VideoChatListener() {
				@Override
				public void notOnline() {
					showVideoGuide(1);
				}

				@Override
				public void notIdentity() { }
			});
		} else {
			ApplicationUtil.showToast(this, getResources().getString(R.string.data_error));
		}
	}

	private void showVideoGuide(int type){
		// The Call handed to GuideUtil is rebuilt from userCall's info, the same way tryVideoChat
		// builds it.
		if(userCall != null) {
			new GuideUtil(UserAlbumActivity.this, FunctionUtils.getCall(1, userCall.getUserInfo()).getAVideo(), type).showGuideDialog(false);
		}
	}

	/**
	 * 子类复写实现逻辑
	 *
	 * @return 0不起效果
	 */
	public int initStatusBarColor() {
		return 0;
	}
}
