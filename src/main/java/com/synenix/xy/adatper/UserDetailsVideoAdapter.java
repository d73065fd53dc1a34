package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.UserDetailsAlbumBean;
import com.synenix.xy.util.VideoManager;

import java.util.List;

public class UserDetailsVideoAdapter extends BaseAdapter  {
	
	private Context context;
	private List<UserDetailsAlbumBean> albums;
	
	public UserDetailsVideoAdapter(Context context, List<UserDetailsAlbumBean> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		if (albums != null) {
			return albums.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, so callers get an Integer rather than the album bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserDetailsVideoHolder holder;
		// The first inflation stores both ImageViews in a tag holder, so later calls with a
		// recycled view skip findViewById.
		if (convertView == null) {
			holder = new UserDetailsVideoHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_details, parent, false);
			holder.cover = (ImageView) convertView.findViewById(R.id.imgv_photo);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.imgv_lock);
			convertView.setTag(holder);
		} else {
			holder = (UserDetailsVideoHolder) convertView.getTag();
		}
		
		UserDetailsAlbumBean details = albums.get(position);
		// A null entry leaves a recycled row with the cover and lock state it had before.
		if (details != null) {
			if (VideoManager.getInstance().hasPlayed(details.getId())) {
				GlideUtil.loadImage(holder.cover, details.getFirst_photo(), R.drawable.ic_common_video_default);
				holder.lockIcon.setVisibility(View.GONE);
			} else {
				// An unplayed video with is_show 0 gets a blurred cover and a visible lock. Played
				// videos, and unplayed ones with any other is_show, get a sharp cover with the
				// lock hidden.
				if (details.getIs_show() == 0) {
					GlideUtil.loadBlurImage(holder.cover, details.getFirst_photo(), 10, 2, R.drawable.ic_common_video_default);
					holder.lockIcon.setVisibility(View.VISIBLE);
				} else {
					GlideUtil.loadImage(holder.cover, details.getFirst_photo(), R.drawable.ic_common_video_default);
					holder.lockIcon.setVisibility(View.GONE);
				}
			}
		} 
		return convertView;
	}
	
	static class UserDetailsVideoHolder {
		public ImageView cover;
		public ImageView lockIcon;
	}

}
