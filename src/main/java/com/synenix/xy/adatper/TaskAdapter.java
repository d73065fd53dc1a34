/*
 * Shows a list of TaskModel items, each row with a title, a progress text and a status label. It
 * builds on CommonBaseAdapter, which provides the data list and inflater used here. getView looks
 * up the row's three text views, then delegates status styling to setStatusText and progress text
 * to bindProgress.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.TaskModel;

import java.util.List;

public class TaskAdapter extends CommonBaseAdapter<TaskModel>{

	public TaskAdapter(List<TaskModel> data, Context context) {
		super(data, context);
	}

	/**
	 * Maps the status code string to a label and state. "0" gives not_receive, selected and
	 * enabled. "1" gives receive, unselected and enabled. "2" gives has_receive, disabled. Any
	 * other value, null included, gives has_finish, disabled. Equality is called on the literals,
	 * so a null status cannot throw.
	 */
	private void setStatusText(String status, TextView text){
		if("0".equals(status)){
			text.setText(R.string.not_receive); 
			text.setSelected(true);
			text.setEnabled(true);
		}else if("1".equals(status)){
			text.setText(R.string.receive);
			text.setSelected(false);
			text.setEnabled(true);
		}else if("2".equals(status)){
			text.setText(R.string.has_receive);
			text.setEnabled(false);
		}else{
			text.setText(R.string.has_finish);
			text.setEnabled(false);
		}
	}
	
	private void bindProgress(TaskModel item, TextView text){
		// Only tasks whose type is not 1 get a "current/complete" text, such as "3/5". Type 1
		// gets an empty text, so a reused row shows no other task's progress.
		if(item.getType() != 1){
			text.setText(new StringBuffer().append(item.getCurrent()).append("/")
					.append(item.getComplete()).toString());
		}else{
			text.setText("");
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		// The task is read before the row is inflated, so a position outside the data list fails
		// here.
		TaskModel task = data.get(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_task, null);
		}

		// The three views are fetched from the row on every bind through ViewHolder.get, keyed by
		// view id.
		TextView taskContent = ViewHolder.get(convertView, R.id.tv_task_content);
		TextView taskProgress = ViewHolder.get(convertView, R.id.tv_task_progress);
		TextView taskButton = ViewHolder.get(convertView, R.id.tv_task);
		
		taskContent.setText(task.getTitle());  
		setStatusText(task.getStatus(), taskButton); 
		bindProgress(task, taskProgress);
		return convertView;
	}
}
