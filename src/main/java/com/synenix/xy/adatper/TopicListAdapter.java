/*
 * Shows a list of Topic posts. Each row has an avatar, a nickname, an optional title and content,
 * comment and like counts with a like icon, and up to three photos. Tapping the like count calls
 * requestLike. That posts a toggle request and passes the reply to onLikeResult, which changes the
 * same Topic object in place and calls notifyDataSetChanged so the row redraws. A loading dialog
 * is shown before each request and dismissed in the HTTP callback whatever the result.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.GlideApp;
import com.synenix.xy.R;
import com.synenix.xy.bean.Topic;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TopicListAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> topics;

    public TopicListAdapter(Context context, List<Topic> topics) {
        this.context = context;
        this.topics = topics;
    }

    /**
     * Handles the like reply in three outcomes. A transport failure gives a network_err toast. A
     * code other than 200 toasts the server's desc, or network_err when desc is absent. Otherwise
     * data.result is read: a result of 1 applies the toggle locally, and data.msg is then toasted
     * in every case.
     */
    private void onLikeResult(boolean isSuccess, JSONObject response, Topic topic) {
        AppLog.i("aaa", "TOPIC_DIAN_ZAN:" + response);
        if (!isSuccess) {
            ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
            return;
        }
        // optInt gives 0 when "code" is missing, so a reply without a code is handled as an error.
        int code = response.optInt("code");
        if (code != 200) {
            String desc = response.optString("desc",
                    context.getResources().getString(R.string.network_err));
            ApplicationUtil.showToast(context, desc);
            return;
        }
        try {
            // optJSONObject gives null when "data" is absent. The next line then throws into the
            // catch block, and no toast is shown.
            JSONObject object = response.optJSONObject("data");
            int state = object.optInt("result");
            if(state == 1){
                // Flips the liked flag: abs(0 − 1) = 1 and abs(1 − 1) = 0. For example, is_click 0
                // with click 5 becomes is_click 1 with click 6. Unliking does the reverse.
                int click = Math.abs(topic.getIs_click() - 1);
                if(click == 1){
                    topic.setClick(topic.getClick() + 1);
                }else{
                    topic.setClick(topic.getClick() - 1);
                }

                topic.setIs_click(click);
                notifyDataSetChanged();
            }

            String msg = object.optString("msg", context.getResources().getString(R.string.network_err));
            ApplicationUtil.showToast(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "type" sent is the state being requested, computed with the same flip as onLikeResult. A
     * topic not yet liked (is_click 0) sends "1", and a liked one sends "0".
     */
    private void requestLike(final Topic topic){
        ApplicationUtil.createLoadingDialog(context).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("type", "" + Math.abs(topic.getIs_click() - 1));
        params.put("sub_type", "1");
        params.put("id", topic.getId());

        AppAsyncHttpHelper.httpsPost("/app/topic/topic_dian_zan.php",
                params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                    @Override
                    public void onHttpListener(boolean success,
                                               JSONObject response) {
                        // Dismissed before the result is handled, so the dialog closes on failure
                        // as well as on success.
                        ApplicationUtil.dismissLoadingDialog();
                        // topic is the final Topic captured when the request was made. The update
                        // lands on that object even if the list has scrolled since.
                        onLikeResult(success, response, topic);
                    }
                });
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicHolder holder = null;
        if (convertView == null) {
            holder = new TopicHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_topic, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.title = (TextView) convertView.findViewById(com.weltatix.game.R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(com.weltatix.game.R.id.tv_content);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.likeCount = (TextView) convertView.findViewById(R.id.tv_like);

            holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topic_photo);
            holder.photo1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
            holder.photo2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
            holder.photo3 = (ImageView) convertView.findViewById(R.id.iv_photo3);

            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }

        final Topic topic = topics.get(position);

        // load avatar
        int resId;
        // The fallback avatar follows the sex of the signed-in user from AppUser, not the topic's
        // author.
        if(AppUser.getInstance().getUser().getSex() == 1){
            resId = R.drawable.ic_head_male;
        }else{
            resId = R.drawable.ic_head_female;
        }
        ImageHelper.loadCircleImage(topic.getHead_image(),
                holder.avatar, resId);

        holder.nickname.setText(topic.getNickname());

        String title = topic.getTitle();
        // Title and content each collapse when empty or null. Both branches set visibility, so
        // recycled rows don't keep the previous topic's state.
        if(!TextUtils.isEmpty(title)){
            holder.title.setText(title);
            holder.title.setVisibility(View.VISIBLE);
        }else{
            holder.title.setVisibility(View.GONE);
        }

        String content = topic.getContent();
        if(!TextUtils.isEmpty(content)){
            holder.content.setText(content);
            holder.content.setVisibility(View.VISIBLE);
        }else{
            holder.content.setVisibility(View.GONE);
        }

        holder.commentCount.setText("" + topic.getReply_count());
        holder.likeCount.setText("" + topic.getClick());

        // An is_click of 0 shows the normal icon. Any other value shows the liked icon.
        if(topic.getIs_click() == 0){
            Drawable drawable= context.getResources().getDrawable(R.drawable.ic_topic_like_normal);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeCount.setCompoundDrawables(drawable,null,null,null);
        }else{
            Drawable drawable= context.getResources().getDrawable(R.drawable.ic_topic_liked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.likeCount.setCompoundDrawables(drawable,null,null,null);
        }

        // Replaced on every bind so a recycled row toggles the topic it now shows.
        holder.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLike(topic);
            }
        });

        // Takes the text form of getPhoto() and strips every square bracket, then splits it on
        // commas. For example, "[u1, u2]" becomes "u1, u2", and the leading space is trimmed per
        // URL when loading.
        String imgsStr = topic.getPhoto().toString().replaceAll("\\[", "").replaceAll("\\]", "");
        if(!TextUtils.isEmpty(imgsStr)){
            List<String> imgs = Arrays.asList(imgsStr.split(","));
            if(imgs != null){
                holder.photoLayout.setVisibility(View.VISIBLE);

                int size = 0;
                // Caps the photos at three, one per fixed slot: five URLs give size 3, and two
                // give size 2.
                if(imgs.size() > 3){
                    size = 3;
                }else{
                    size = imgs.size();
                }

                // Each index loads into its own ImageView; URLs past the third are ignored.
                for(int i = 0; i < size; i++){
                    if(i == 0){
                        GlideApp.with(context).load(imgs.get(i).trim())
                                .centerCrop()
                                .error(R.drawable.ic_album_default_small)
                                .placeholder(R.drawable.ic_album_default_small)
                                .into(holder.photo1);
                    }else if(i == 1){
                        GlideApp.with(context).load(imgs.get(i).trim())
                                .centerCrop()
                                .error(R.drawable.ic_album_default_small)
                                .placeholder(R.drawable.ic_album_default_small)
                                .into(holder.photo2);
                    }else if(i == 2){
                        GlideApp.with(context).load(imgs.get(i).trim())
                                .centerCrop()
                                .error(R.drawable.ic_album_default_small)
                                .placeholder(R.drawable.ic_album_default_small)
                                .into(holder.photo3);
                    }
                }

                // photo1 is never hidden here. Sizes 1, 2 and 3 each set both photo2 and photo3,
                // so a recycled row drops slots left over from a topic with more photos.
                if(size == 1){
                    holder.photo2.setVisibility(View.GONE);
                    holder.photo3.setVisibility(View.GONE);
                }else if(size == 2){
                    holder.photo2.setVisibility(View.VISIBLE);
                    holder.photo3.setVisibility(View.GONE);
                }else if(size == 3){
                    holder.photo2.setVisibility(View.VISIBLE);
                    holder.photo3.setVisibility(View.VISIBLE);
                }
            }else{
                holder.photoLayout.setVisibility(View.GONE);
            }
        }else{
            // No photo text at all hides the whole photo block, including photo1.
            holder.photoLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of the ten child views, stored in the row's tag.
     */
    static class TopicHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView title;
        public TextView content;
        public TextView commentCount;
        public TextView likeCount;
        public RelativeLayout photoLayout;
        public ImageView photo1;
        public ImageView photo2;
        public ImageView photo3;
    }
}
