package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.bean.UserEvaluate;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ImageCircleView;
import com.synenix.xy.widget.RoundRectTextView;

import java.util.List;

public class UserEvaluateAdapter extends BaseAdapter {

	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater inflater;
	private List<UserEvaluate> evaluates;
	private Context context;
	
	public UserEvaluateAdapter(Context context, List<UserEvaluate> evaluates) {
		this.context = context;
		this.evaluates = evaluates;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		if (evaluates != null) {
			return evaluates.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserEvaluate evaluate = evaluates.get(position);
		UserEvaluateHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_evaluate, parent, false);
			holder = new UserEvaluateHolder();
			holder.header = (ImageCircleView) convertView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.label1 = (RoundRectTextView) convertView.findViewById(R.id.rtv_label_1);
			holder.label2 = (RoundRectTextView) convertView.findViewById(R.id.rtv_label_2);
			holder.label3 = (RoundRectTextView) convertView.findViewById(R.id.rtv_label_3);
			convertView.setTag(holder);
		} else {
			holder = (UserEvaluateHolder) convertView.getTag();
		}
		
		holder.nickname.setText(evaluate.getNickname());
		List<ImpressLabel> labels = evaluate.getImpressLabels();
		if (labels != null) {
			// Capped at three because the layout has exactly three label slots. Five labels give a
			// size of 3, and the other two are never shown.
			int size = labels.size() > 3 ? 3 : labels.size();
			// Each slot index gets its own text and background. With two labels, label3 keeps text
			// from an earlier row, but the visibility block below hides it.
			for (int i = 0; i < size; i++) {
				ImpressLabel label = labels.get(i);
				if (i == 0) {
					holder.label1.setText(label.getContent());
					holder.label1.initBackground(label.getColor());
				} else if (i == 1) {
					holder.label2.setText(label.getContent());
					holder.label2.initBackground(label.getColor());
				} else if (i == 2) {
					holder.label3.setText(label.getContent());
					holder.label3.initBackground(label.getColor());
				}
			}
			
			// Recycled rows keep earlier visibility, so all three labels are set explicitly for
			// each size. label1 is hidden only when there are no labels.
			holder.label1.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
			if (size <= 1) {
				holder.label2.setVisibility(View.GONE);
				holder.label3.setVisibility(View.GONE);
			} else if (size == 2) {
				holder.label2.setVisibility(View.VISIBLE);
				holder.label3.setVisibility(View.GONE);
			} else if (size == 3) {
				holder.label2.setVisibility(View.VISIBLE);
				holder.label3.setVisibility(View.VISIBLE);
			}
		} else {
			// A null label list hides all three slots, just as an empty list does.
			holder.label1.setVisibility(View.GONE);
			holder.label2.setVisibility(View.GONE);
			holder.label3.setVisibility(View.GONE);
		}
		
		// The head photo loads for every row, whether or not it has labels, with the male head
		// drawable as the placeholder.
		ImageHelper.loadImage(evaluate.getHead_image(), holder.header, R.drawable.ic_head_male);
		
		return convertView;
	}
	
	/**
	 * Holds the row views found at inflation. It is a non-static inner class, so each instance is
	 * tied to this adapter.
	 */
	private class UserEvaluateHolder {
		public ImageCircleView header;
		public TextView nickname;
		public RoundRectTextView label1;
		public RoundRectTextView label2;
		public RoundRectTextView label3;
	}

}
