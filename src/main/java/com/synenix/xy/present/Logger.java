/*
 * A ListView that shows a running log of gifts and text messages in one list. Both log() overloads
 * create and attach the LoggerAdapter on first use, then append an entry. The adapter keeps items
 * and titles as parallel lists, so index i in each describes the same row. getView renders a
 * Present as a sender title, a message and an icon. It renders a LoggerMessageModel as one
 * two-colour name-and-message line, with the title and icon hidden.
 */
package com.synenix.xy.present;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.lib.app.util.SpannableStringUtils;
import com.synenix.xy.R;
import com.synenix.xy.bean.LoggerMessageModel;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class Logger extends ListView {

    private LoggerAdapter adapter;

    public Logger(Context context) {
        super(context);
    }

    public Logger(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Logger(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void log(String sender, Present present) {
        if (adapter == null) {
            // Created on the first log call rather than in the constructors, so an adapter exists
            // whichever constructor was used.
            adapter = new LoggerAdapter();
            setAdapter(adapter);
        }

        adapter.addPresent(sender, present);
    }

    public void log(LoggerMessageModel model) {
        if (adapter == null) {
            adapter = new LoggerAdapter();
            setAdapter(adapter);
        }

        adapter.addMessage(model);
    }

    private class LoggerAdapter extends BaseAdapter {

        private List<Object> items = new ArrayList<>();
        /**
         * Scratch value reused by addPresent; only the copy stored in titles is read later.
         */
        private String title;
        /**
         * Index-aligned with items; message entries add null so that the positions stay matched.
         */
        private List<String> titles = new ArrayList<>();

        public void addMessage(LoggerMessageModel message) {
            if (items != null) {
                items.add(message);
                titles.add(null);
                notifyDataSetChanged();
            }
        }

        public void addPresent(String sender, Object present) {
            if (items != null) {
                // Names longer than four characters are cut to four plus "...", so a six-letter
                // name keeps its first four letters. Empty or null senders are stored unchanged.
                if (!TextUtils.isEmpty(sender)) {
                    if (sender.length() > 4) {
                        title = sender.substring(0, 4) + "...";
                    } else {
                        title = sender;
                    }
                } else {
                    title = sender;
                }

                items.add(present);
                titles.add(title);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // View-holder reuse: a recycled row carries its ItemHolder as its tag, so the id
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_present_logger_item, parent, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);

                convertView.setTag(holder);
            } else {
                holder = ((ItemHolder) convertView.getTag());
            }

            Object item = items.get(position);
            if (item instanceof Present) {
                Present present = ((Present) item);
                SpannableStringBuilder sb = SpannableStringUtils
                        .getBuilder(getContext().getString(R.string.text_logger_item_msg, present.getName(), present.getCount()))
                        .setForegroundColor(getContext().getResources().getColor(R.color.white))
                        .create();
                holder.nameView.setText(titles.get(position));
                holder.messageView.setText(sb);
                // Shown again here because a recycled row may come from a message entry, which
                // hides the title and icon.
                holder.nameView.setVisibility(VISIBLE);

                ImageHelper.loadImage(present.getImg(), holder.iconView, R.drawable.ic_present_placehold);
                holder.iconView.setVisibility(VISIBLE);
            } else if (item instanceof LoggerMessageModel) {
                LoggerMessageModel model = (LoggerMessageModel) item;
                SpannableStringBuilder sb = SpannableStringUtils
                        .getBuilder(model.getName()+ " ")
                        .setForegroundColor(getContext().getResources().getColor(R.color.color_theme_purple))
                        .append(model.getMessage())
                        .setForegroundColor(getContext().getResources().getColor(R.color.white))
                        .create();

                // Hidden here and restored in the Present branch, since recycled rows are shared
                // by both kinds of entry.
                holder.nameView.setVisibility(GONE);
                holder.messageView.setText(sb);

                holder.iconView.setVisibility(GONE);
            }

            return convertView;
        }

        class ItemHolder {
            TextView nameView;
            TextView messageView;
            ImageView iconView;
        }

    }

}
