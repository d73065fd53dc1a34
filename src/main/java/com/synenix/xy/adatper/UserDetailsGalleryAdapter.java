/*
 * Builds the full-screen pages of a user's album, one page per AlbumRobot in the list it is given.
 * ViewPager calls instantiateItem to inflate and attach a page and destroyItem to detach it.
 * isViewFromObject works because the page view itself is the key object.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailGalleryActivity;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.PreferenceHelper;

import java.util.List;

public class UserDetailsGalleryAdapter extends PagerAdapter {
	
	private Context context;
	private List<AlbumRobot> robots;
	
	public UserDetailsGalleryAdapter(Context context, List<AlbumRobot> robots) {
		this.context = context;
		this.robots = robots;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return robots.size();
	}

	@Override
	public int getItemPosition(Object object) {
		if (robots.size() >= 0)
			return POSITION_NONE;
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.zoom_image_layout, container, false);
		ImageView imgView = (ImageView) view.findViewById(R.id.zoom_image_view);
		
		// The cast requires the adapter to be built with a UserDetailGalleryActivity as its
		// context; any other Context throws ClassCastException when the overlay is tapped.
		view.findViewById(R.id.v_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UserDetailGalleryActivity)context).onBackPressed();
			}
		});
		
		AlbumRobot robot = robots.get(position);
		// When the verify flag is set, recommended entries (is_recommend not 0) show their
		// thumbnail. Other entries, and all entries when the flag is not set, load the full path
		// with the empty-photo placeholder.
		if (PreferenceHelper.getInstance().hasVerify()) {
			if (robot.getIs_recommend() == 0) {
				ImageHelper.loadGalleryImage(robot.getPath(), imgView, R.drawable.gallery_empty_photo);
			} else {
				ImageHelper.loadRobotImage(robot.getThumb(), imgView, 5);
			}
		} else {
			ImageHelper.loadGalleryImage(robot.getPath(), imgView, R.drawable.gallery_empty_photo);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
