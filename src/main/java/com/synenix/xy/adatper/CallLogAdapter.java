/*
 * Binds a list of CallLogBean records to rows of the item_call_log layout for a list view. getView
 * inflates a row once, caches its child views in a ViewHolder kept as the row's tag, and refills
 * them from the bean at that position on every call. The money column and its caption labels
 * depend on the signed-in user's sex value read from AppUser. A value of 2 shows profit with
 * revenue captions, and any other value shows fare with spending captions.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.util.AppUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.CallLogBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallLogAdapter extends BaseAdapter {

    /**
     * Holds the row's looked-up child views so that a recycled row skips repeated findViewById
     * calls.
     */
    private class ViewHolder {
        private TextView callType, startTime, duration, money, callId, targetName, targetId, moneyTip, targetIdTip,
                targetNameTip;
        private FrameLayout frame;
    }

    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so entries the caller adds or removes appear after
     * notifyDataSetChanged.
     */
    private List<CallLogBean> beans;

    public CallLogAdapter(Context context, List<CallLogBean> beans) {
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Turns a count of seconds into "MM:SS", padding each part to two digits, and treats negative
     * input as zero. Minutes are not folded into hours, so 125 gives "02:05" and 3725 gives
     * "62:05".
     */
    private String formatDuration(int duration) {
        if (duration < 0) {
            duration = 0;
        }
        int minutes = duration / 60;

        String text = "";
        if (minutes < 10) {
            text += "0" + minutes;
        } else {
            text += minutes;
        }
        text += ":";
        int seconds = duration % 60;
        if (seconds < 10) {
            text += "0" + seconds;
        } else {
            text += seconds;
        }
        return text;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and a
        // holder built; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call_log, parent, false);
            holder = new ViewHolder();
            holder.frame = convertView.findViewById(R.id.flyt_frame);
            holder.callType = convertView.findViewById(R.id.tv_call_type);
            holder.startTime = convertView.findViewById(R.id.tv_start_time);
            holder.duration = convertView.findViewById(R.id.tv_duration);
            holder.money = convertView.findViewById(R.id.tv_money);
            holder.callId = convertView.findViewById(R.id.tv_call_id);
            holder.targetName = convertView.findViewById(R.id.tv_call_target_name);
            holder.targetId = convertView.findViewById(R.id.tv_call_target_id);
            holder.moneyTip = convertView.findViewById(R.id.tv_money_tip);
            holder.targetIdTip = convertView.findViewById(R.id.tv_call_target_id_tip);
            holder.targetNameTip = convertView.findViewById(R.id.tv_call_target_name_tip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        if (getCount() > 0) {
            CallLogBean bean = beans.get(position);
            // Type 1 selects the video-call label; every other value, including unexpected ones,
            // falls back to the audio-call label.
            if (bean.getType() == 1) {
                holder.callType.setText(R.string.video_call);
            } else {
                holder.callType.setText(R.string.audio_call);
            }
            // start_time is multiplied by 1000 because Date expects milliseconds, and the L suffix
            // keeps the product in long arithmetic so large second counts do not wrap. The
            // formatter uses the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            date.setTime(bean.getStart_time() * 1000L);
            String time = sdf.format(date);
            holder.startTime.setText(time);
            holder.duration.setText(formatDuration(bean.getDuration()));
            // The log_call_id string serves as a format pattern, with the bean id as its argument.
            holder.callId.setText(String.format(AppUtil.getString(R.string.log_call_id), bean.getId()));
            holder.targetName.setText(bean.getOther_nickname());
            holder.targetId.setText(String.valueOf(bean.getOther_uid()));
            // The current user is read on every bind, so the captions follow whoever is signed in
            // at that moment.
            int sex = AppUser.getInstance().getUser().getSex();
            // Both branches set the same four views, so a recycled row never keeps text from the
            // other branch.
            if (sex == 2) {
                holder.money.setText(AppUtil.getString(R.string.addition_money) + bean.getProfit());
                holder.moneyTip.setText(AppUtil.getString(R.string.log_call_revenue));
                holder.targetIdTip.setText(AppUtil.getString(R.string.target_id));
                holder.targetNameTip.setText(AppUtil.getString(R.string.target_nickname));
            } else {
                holder.money.setText(AppUtil.getString(R.string.reduce_money) + bean.getFare());
                holder.moneyTip.setText(AppUtil.getString(R.string.log_call_spent));
                holder.targetIdTip.setText(AppUtil.getString(R.string.call_record_anchor_id));
                holder.targetNameTip.setText(AppUtil.getString(R.string.call_record_host_name));
            }
        }
        return convertView;
    }
}
