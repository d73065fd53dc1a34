/*
 * Fills a grid of square, circle-cropped avatar images from a list of UserHome records. Rows are
 * plain ImageViews created in code, not inflated from a layout. Each is sized from the screen
 * width when first made and reused through a SponsorHolder tag.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synenix.xy.R;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class SponsorAdapter extends BaseAdapter {

	private Context context;
	private List<UserHome> users;

	public SponsorAdapter(Context context, List<UserHome> users) {
		this.context = context;
		this.users = users;
	}

	public int getCount() {
		// No null check, so the list passed to the constructor must not be null.
		return users.size();
	}

	public Object getItem(int position) {
		// Returns the position index itself rather than the UserHome at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SponsorHolder holder = null;
		if (convertView == null) {
			holder = new SponsorHolder();
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Screen width minus two 10dp edges and three 20dp gaps, split into four equal
			// squares. For example, at 1080px wide and 3px per dp: (1080 − 60 − 180) / 4 = 210px
			// per side.
			int w = (ApplicationUtil.getScreenWidth(context)
					- ApplicationUtil.dip2px(10) * 2 - ApplicationUtil.dip2px(20) * 3)
					/ 4;
			// AbsListView.LayoutParams because the view is placed directly inside the list or grid
			// that asked for it.
			imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));

			holder.photo = imageView;
			convertView.setTag(holder);
		} else {
			holder = (SponsorHolder) convertView.getTag();
		}

		// The size is only set at creation, so a recycled view keeps its square size and only its
		// image is reloaded.
		UserHome user = users.get(position);

		ImageHelper.loadCircleImage(user.getHead_image(), holder.photo,
				R.drawable.ic_head_male);
		return convertView;
	}

	static class SponsorHolder {
		public ImageView photo;
	}
}
