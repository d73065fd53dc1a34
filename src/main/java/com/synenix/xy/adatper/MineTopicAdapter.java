/*
 * Lists the user's own topics in a ListView, showing a title, content and up to three photos per
 * row and reusing rows through a holder stored in the view tag. setManaging switches a
 * delete-selection mode in which checkboxes appear and reflect each Topic's check flag. In that
 * mode a row tap flips both the checkbox and the flag. Outside that mode a row tap opens
 * TopicDetailActivity with the topic's id.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cj.lib.app.GlideApp;
import com.synenix.xy.R;
import com.synenix.xy.activity.TopicDetailActivity;
import com.synenix.xy.bean.Topic;

import java.util.Arrays;
import java.util.List;

public class MineTopicAdapter extends BaseAdapter {

    private List<Topic> topics;
    private Context     context;
    private boolean     managing;

    public MineTopicAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        // Inflation and view lookups happen only for new rows; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new TopicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_topic, parent, false);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.titleText = (TextView) convertView.findViewById(com.weltatix.game.R.id.tv_title);
            holder.contentText = (TextView) convertView.findViewById(com.weltatix.game.R.id.tv_content);
            holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic_photo);
            holder.photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
            holder.photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
            holder.photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);
            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.cb_delete_topic);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        final Topic topic = topics.get(position);
        String title = topic.getTitle();
        // An empty title or content hides its view, so a recycled row does not keep the previous
        // topic's text.
        if (!TextUtils.isEmpty(title)) {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        String content = topic.getContent();
        if (!TextUtils.isEmpty(content)) {
            holder.contentText.setText(content);
            holder.contentText.setVisibility(View.VISIBLE);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

        // The checkbox state comes from the Topic on each bind, so selections survive row
        // recycling.
        if (managing) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(topic.isCheck());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The photo value's string form has its brackets stripped, e.g. "[a.jpg, b.jpg]" becomes
        // "a.jpg, b.jpg", and is then split on commas; each piece is trimmed before loading.
        String photo = topic.getPhoto().toString().replaceAll("\\[", "").replaceAll("\\]", "");
        if (!TextUtils.isEmpty(photo)) {
            List<String> list = Arrays.asList(photo.split(","));
            if (list != null) {
                holder.photoLayout.setVisibility(View.VISIBLE);
                // Capped at three, e.g. four URLs load only the first three, each with the small
                // album default as placeholder and error image.
                int photoSize = list.size() > 3 ? 3 : list.size();
                for (int i = 0; i < photoSize; i++) {
                    if (i == 0) {
                        GlideApp.with(context).load(list.get(0).trim()).centerCrop().error(R.drawable.ic_album_default_small).placeholder(R.drawable.ic_album_default_small).into(holder.photo1);
                    } else if (i == 1) {
                        GlideApp.with(context).load(list.get(1).trim()).centerCrop().error(R.drawable.ic_album_default_small).placeholder(R.drawable.ic_album_default_small).into(holder.photo2);
                    } else if (i == 2) {
                        GlideApp.with(context).load(list.get(2).trim()).centerCrop().error(R.drawable.ic_album_default_small).placeholder(R.drawable.ic_album_default_small).into(holder.photo3);
                    }
                }
                // Only photo2 and photo3 follow the count, e.g. one URL hides both and leaves
                // photo1 showing.
                if (photoSize == 1) {
                    holder.photo2.setVisibility(View.GONE);
                    holder.photo3.setVisibility(View.GONE);
                } else if (photoSize == 2) {
                    holder.photo2.setVisibility(View.VISIBLE);
                    holder.photo3.setVisibility(View.GONE);
                } else if (photoSize == 3) {
                    holder.photo2.setVisibility(View.VISIBLE);
                    holder.photo3.setVisibility(View.VISIBLE);
                }
            } else {
                holder.photoLayout.setVisibility(View.GONE);
            }
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }

        // A final copy is needed so the anonymous listener can reach this row's holder.
        final TopicViewHolder finalHolder = holder;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkbox visibility stands for managing mode; when it is visible the tap only
                // toggles the selection and copies it into the Topic.
                if (finalHolder.checkBox.getVisibility() == View.VISIBLE) {
                    finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());
                    topic.setCheck(finalHolder.checkBox.isChecked());
                } else {
                    TopicDetailActivity.start(context, topic.getId());
                }
            }
        });

        return convertView;
    }

    /**
     * 设置管理状态
     *
     * @param managing
     */
    public void setManaging(boolean managing) {
        this.managing = managing;
        // notifyDataSetChanged rebinds every visible row, so the checkboxes appear or disappear at
        // once.
        notifyDataSetChanged();
    }

    /**
     * Caches one row's view lookups and is stored as the row's tag.
     */
    static class TopicViewHolder {

        public RelativeLayout    itemLayout;
        public TextView          titleText;
        public TextView          contentText;
        public RelativeLayout    photoLayout;
        public ImageView         photo1;
        public ImageView         photo2;
        public ImageView         photo3;
        public AppCompatCheckBox checkBox;

    }

}
