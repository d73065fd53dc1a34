/*
 * Shows fan rankings for the user given by the "userId" intent extra on three pages: daily, weekly
 * and all-time. onCreate finds the views first and then requests the ranking, so viewPager is
 * already set when the response comes back to showRank. showRank checks the response and builds
 * one TopFansFragment per ranking array in day, week, all order. It then opens the weekly page.
 * Tapping a tab label moves the pager to that page, and onPageSelected sets the matching label's
 * selected state and bold type.
 */
package com.synenix.xy.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.adatper.HomeFragmentAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.fragment.TopFansFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopFansActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private String[] titles;
	private ImageView backButton;
	private TextView dailyTab, weekTab, allTab, titleView;

	private List<Fragment> fragments;
	private HomeFragmentAdapter pagerAdapter;

	/**
	 * Receives the ranking response and turns its three arrays into the pager's pages, showing a
	 * network-error toast on failure.
	 */
	private void showRank(boolean isSuccess, JSONObject jobj) {
		AppLog.i("aaa", "rank--->" + jobj);
		// The loading dialog opened in requestRank is dismissed first, so it closes on every
		// outcome.
		ApplicationUtil.dismissLoadingDialog();
		if (!isSuccess) {
			ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
		} else {
			int code = jobj.optInt("code");
			// Any code other than 200 gets the same toast as a failed request.
			if (code != 200) {
				ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
				return;
			}

			try {
				JSONObject data = jobj.optJSONObject("data");
				if (data != null) {
					int result = data.optInt("result");
					// If "data" is missing or result is not 1, no adapter is set and no message is
					// shown.
					if (result == 1) {
						JSONArray dayRank = data.optJSONArray("day_rank");
						JSONArray weekRank = data.optJSONArray("week_rank");
						JSONArray allRank = data.optJSONArray("all_rank");

						fragments = new ArrayList<Fragment>();
						// A missing ranking array makes optJSONArray return null and toString
						// throw; the catch below absorbs it and no pages are shown.
						TopFansFragment dayFragment = TopFansFragment.getInstance(dayRank.toString());
						TopFansFragment weekFragment = TopFansFragment.getInstance(weekRank.toString());
						TopFansFragment allFragment = TopFansFragment.getInstance(allRank.toString());
						fragments.add(dayFragment);
						fragments.add(weekFragment);
						fragments.add(allFragment);

						pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
						viewPager.setAdapter(pagerAdapter);
						// Index 1 is the weekly fragment, added second above.
						viewPager.setCurrentItem(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void requestRank() {
		AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
		params.put("sub_type", "7");
		// The user id defaults to 0 when the extra is absent.
		params.put("user_id", "" + getIntent().getIntExtra("userId", 0));

		AppLog.i("aaa", "" + params);
		// Stays open until showRank dismisses it.
		ApplicationUtil.createLoadingDialog(TopFansActivity.this).show();
		AppAsyncHttpHelper.httpsGet("/app/index/ranking.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
			@Override
			public void onHttpListener(boolean isSuccess, final JSONObject jobj) {
				// The listener only forwards the response, so all handling, including failures,
				// happens in showRank.
				showRank(isSuccess, jobj);
			}
		});
	}

	private void initData() {
		requestRank();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_intimate_rank);
		viewPager.addOnPageChangeListener(this);

		backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
		titleView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
		titleView.setText(R.string.sweet_rank);
		backButton.setOnClickListener(this);

		dailyTab = (TextView) findViewById(R.id.tv_daily);
		weekTab = (TextView) findViewById(R.id.tv_week);
		allTab = (TextView) findViewById(R.id.tv_all);

		dailyTab.setOnClickListener(this);
		weekTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button hands this activity to LokApp.removeActivity; each tab maps to the page
		// index of its fragment.
		switch (v.getId()) {
		case com.weltatix.game.R.id.header_img_btn_back:
			LokApp.getInstance().removeActivity(TopFansActivity.this);
			break;
		case R.id.tv_daily:
			// Page indices follow the order the fragments were added in showRank: 0 day, 1 week, 2
			// all.
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_week:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_all:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_fans);

		titles = new String[] { getString(R.string.rank_day), getString(R.string.rank_week), getString(R.string.rank_all) };
		Arrays.asList(titles);

		initView();
		initData();
	}

	@Override
	protected boolean isInitStatusBar() {
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Exactly one label is marked selected and bold while the other two are reset to normal.
		// Any position other than 0 or 1 highlights the all-time tab.
		if (position == 0) {
			dailyTab.setSelected(true);
			weekTab.setSelected(false);
			allTab.setSelected(false);
			dailyTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			weekTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else if (position == 1) {
			dailyTab.setSelected(false);
			weekTab.setSelected(true);
			allTab.setSelected(false);
			dailyTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			weekTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			allTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		} else {
			dailyTab.setSelected(false);
			weekTab.setSelected(false);
			allTab.setSelected(true);
			dailyTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			weekTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			allTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}
}
