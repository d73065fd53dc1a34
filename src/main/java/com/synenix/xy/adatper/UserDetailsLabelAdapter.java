package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;

import com.synenix.xy.R;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.RoundRectTextView;
import com.library.flowlayout.FlowAdapter;

import java.util.List;

public class UserDetailsLabelAdapter extends FlowAdapter<ImpressLabel> {

	/**
	 * Starts from the value a constructor passes in. It must equal the number of labels already
	 * checked in datas, because clicks only add or subtract one from it.
	 */
	private int checkedCount = 0;
	private boolean clickable;
	private boolean showTotal;
	private OnLabelClickListener listener;
	/**
	 * Zero means there is no limit on how many labels can be checked.
	 */
	private int choiceMax = 0;
	
	public UserDetailsLabelAdapter(Context context, List<ImpressLabel> datas) {
		super(context, datas);
	}
	
	public void setChoiceMax(int choiceMax) {
		this.choiceMax = choiceMax;
	}
	
	public UserDetailsLabelAdapter(Context context, List<ImpressLabel> datas, int checkedCount) { 
		super(context, datas);
		this.checkedCount = checkedCount;
	}
	
	public UserDetailsLabelAdapter(Context context, List<ImpressLabel> datas, int checkedCount, boolean clickable) {
		super(context, datas);
		this.clickable = clickable;
		this.checkedCount = checkedCount;
	}
	
	public void setOnLabelClickListener(OnLabelClickListener listener) {
		this.listener = listener;
	}
	
	public UserDetailsLabelAdapter(Context context, List<ImpressLabel> datas, int checkedCount, boolean clickable, boolean showTotal) {
		super(context, datas);
		this.clickable = clickable;
		this.showTotal = showTotal;
		this.checkedCount = checkedCount;
	}

	@Override
	protected int generateLayout(int position) {
		return R.layout.item_user_details_label;
	}

	@Override
	protected void getView(final ImpressLabel label, View view) {
		final RoundRectTextView labelView = (RoundRectTextView) view.findViewById(R.id.rtv_label);
		if (showTotal)
			labelView.setText(label.getContent() + " " + label.getTotal());
		else 
			labelView.setText(label.getContent());
		
		if (clickable) {
			labelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (label.isCheck()) {
						label.setCheck(false);
						labelView.initBackground("#b2b2b2");
						checkedCount -- ;
					} else {
						// With choiceMax 3 and three labels checked, a fourth tap only shows the
						// max-tags toast. That label stays unchecked and the listener is not
						// called.
						if (choiceMax != 0 && checkedCount == choiceMax) {
							ApplicationUtil.showToast(context, String.format(context.getString(R.string.max_tags), choiceMax));
							return;
						}
						label.setCheck(true);
						labelView.initBackground(label.getColor());
						checkedCount ++;
					} 
					
					if (listener != null) {
						listener.onLabelClick(checkedCount);
					}
				} 
			});
			// Rebound views take their background from the label's checked state: the label's own
			// color when checked, grey otherwise.
			if (label.isCheck())
				labelView.initBackground(label.getColor());
			else 
				labelView.initBackground("#b2b2b2");
		} else {
			// Tags that cannot be clicked always show the label's own color.
			labelView.initBackground(label.getColor());
		}
	}
	
	public interface OnLabelClickListener {
		void onLabelClick(int count);
	}
	
}
