/*
 * Shows a list of text templates and hands the one the user taps back to the calling screen as the
 * "template" result extra. The entries come from a single string resource, picked by the current
 * user's sex and split on "|". TemplateAdapter binds one string per row. Rows slide up into place
 * while the list moves to higher positions.
 */
package com.synenix.xy.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltatix.libfunction.AppUser;
import com.synenix.xy.R;

public class TemplateActivity extends AppCompatActivity {

	private ListView listView;
	private ProgressBar progressBar;
	private TemplateAdapter adapter;

	private void initView() {
		listView = (ListView) findViewById(R.id.refresh_list_view);
		progressBar = (ProgressBar) findViewById(R.id.loadingBar);

		// A sex value of 1 selects the male resource; any other value falls through to the female
		// one.
		int sex = AppUser.getInstance().getUser().getSex();
		String content = sex == 1 ? getResources().getString(R.string.content_male) : getResources().getString(R.string.content_female);
		// split takes a regular expression, so the pipe is escaped to match it literally: "a|b|c"
		// yields three items, and trailing empty entries are dropped.
		String[] items = content.split("\\|");
		adapter = new TemplateAdapter(this, items);
		listView.setAdapter(adapter);
		// The items are read locally, so the loading bar is hidden as soon as the adapter is set.
		progressBar.setVisibility(View.GONE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String template = (String) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra("template", template);
				// The caller reads the chosen string from the "template" extra when it gets
				// RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_area);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 适配器
	 */
	class TemplateAdapter extends BaseAdapter {

		/* 每次滚动时的位置 */
		private int lastPosition;
		/**
		 * The array is used as given and indexed directly by getItem and getView, so positions
		 * must stay below items.length.
		 */
		private String[] items;

		public TemplateAdapter(Context context, String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when the list has none to recycle; the ViewHolder tag
				// caches the text view so recycled rows skip findViewById.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.area_list_item, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.textView.setText(items[position]);
			// A row animates only when its position is above the last one bound and that last
			// position was not 0. For example, after row 5, binding row 6 animates, while binding
			// row 4 or coming from row 0 does not.
			if (lastPosition < position && lastPosition != 0) {
				// The row starts two of its own heights below its place and moves back to 0 over
				// 500 ms.
				ObjectAnimator animator = ObjectAnimator.ofFloat(convertView, "translationY", 2 * convertView.getHeight(), 0);
				animator.setDuration(500);
				animator.start();
			}

			lastPosition = position;

			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}
}
