package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

public class UserDetailsGiftAdapter extends BaseAdapter {

	private Context context;
	private List<String> gifts;
	
	public UserDetailsGiftAdapter(Context context, List<String> gifts) {
		this.gifts = gifts;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the host view shows nothing instead of failing.
		if (gifts != null) {
			return gifts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so each call creates a new ImageView. It gets AbsListView
		// params because the image is the row itself, and loading starts with the default gift
		// icon as placeholder.
		ImageView imgView = new ImageView(context);
		imgView.setLayoutParams(new AbsListView.LayoutParams(ApplicationUtil.dip2px(30), ApplicationUtil.dip2px(30)));
		ImageHelper.loadImage(gifts.get(position), imgView, R.drawable.ic_default_gift);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imgView;
	}

}
