/*
 * Lists the user's own replies in a ListView, each row showing the reply text, the parent topic's
 * title and content, and up to three topic photos. The reply text is prefixed with the replied-to
 * nickname when one exists. A managing flag switched by setManaging shows a checkbox on every row.
 * While the checkbox is visible, a row tap toggles it and copies the state into the Reply's check
 * flag; otherwise the tap opens TopicDetailActivity for the reply's topic. Holder views are cached
 * in the row tag, so recycled rows are rebound rather than re-inflated.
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
import com.synenix.xy.bean.Reply;

import java.util.Arrays;
import java.util.List;

public class MineReplyAdapter extends BaseAdapter {

    private List<Reply> replies;
    private Context     context;
    private boolean     managing;

    public MineReplyAdapter(Context context, List<Reply> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return replies != null ? replies.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        final Reply reply = replies.get(position);
        // Inflation and view lookups happen only for new rows; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ReplyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_reply, parent, false);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_reply_content);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.titleText = (TextView) convertView.findViewById(com.weltatix.game.R.id.tv_title);
            holder.topicContentText = (TextView) convertView.findViewById(R.id.tv_topic_content);
            holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic_photo);
            holder.photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
            holder.photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
            holder.photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);
            holder.deleteCheckBox = (AppCompatCheckBox) convertView.findViewById(R.id.cb_delete_reply);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        String replyNickname = reply.getReply_nickname();
        // Without a nickname only the content shows; otherwise the reply format string receives
        // the nickname first, then the content.
        if (TextUtils.isEmpty(replyNickname)) {
            holder.contentText.setText(reply.getContent());
        } else {
            holder.contentText.setText(String.format(context.getString(R.string.reply), replyNickname, reply.getContent()));
        }
        String title = reply.getTitle();
        // An empty title or topic content hides its view, so a recycled row does not keep the
        // previous reply's text.
        if (!TextUtils.isEmpty(title)) {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        String topicContent = reply.getTopic_content();
        if (!TextUtils.isEmpty(topicContent)) {
            holder.topicContentText.setText(topicContent);
            holder.topicContentText.setVisibility(View.VISIBLE);
        } else {
            holder.topicContentText.setVisibility(View.GONE);
        }
        // The checkbox state is read from the Reply on each bind, so selections survive row
        // recycling.
        if (managing) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            holder.deleteCheckBox.setChecked(reply.isCheck());
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
        }

        // The photo value's string form has its square brackets stripped, so a list-style string
        // such as "[a.jpg, b.jpg]" becomes "a.jpg, b.jpg". It is then split on commas, and trim
        // removes the space after each comma.
        String photo = reply.getPhoto().toString().replaceAll("\\[", "").replaceAll("\\]", "");
        if (!TextUtils.isEmpty(photo)) {
            List<String> list = Arrays.asList(photo.split(","));
            if (list != null) {
                holder.photoLayout.setVisibility(View.VISIBLE);
                // Loads at most three photos, e.g. five URLs load only the first three, each with
                // the small album default as placeholder and error image.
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
                // Only photo2 and photo3 are hidden or shown to match the count, e.g. two URLs
                // show photo1 and photo2 and hide photo3.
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
        final ReplyViewHolder finalHolder = holder;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkbox visibility stands for managing mode as of the last bind.
                if (finalHolder.deleteCheckBox.getVisibility() == View.VISIBLE) {
                    finalHolder.deleteCheckBox.setChecked(!finalHolder.deleteCheckBox.isChecked());
                    reply.setCheck(finalHolder.deleteCheckBox.isChecked());
                } else {
                    // Opens the topic this reply belongs to, using the reply's topic id.
                    TopicDetailActivity.start(context, reply.getT_id());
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
        // notifyDataSetChanged rebinds every visible row, so the checkboxes appear or disappear at
        // once.
        this.managing = managing;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's view lookups and is stored as the row's tag.
     */
    static class ReplyViewHolder {

        public RelativeLayout    itemLayout;
        public TextView          contentText;
        public TextView          deleteText;
        public TextView          titleText;
        public TextView          topicContentText;
        public RelativeLayout    photoLayout;
        public ImageView         photo1;
        public ImageView         photo2;
        public ImageView         photo3;
        public AppCompatCheckBox deleteCheckBox;

    }

}
