/*
 * Feeds a ListView with reply rows and handles liking from each row. getView turns a reply whose
 * id is "-1" into an empty-state row, and otherwise fills a recycled item_reply row through a
 * ReplyViewHolder and wires its like and report buttons to that reply. A like tap shows a loading
 * dialog and posts the toggle; the callback dismisses the dialog and hands the answer to
 * onPraiseResult, which updates the Reply object in place and redraws the list.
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
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.bean.Reply;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.ReplyReportDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * 回复列表适配器
 */
public class ReplyAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount treats null as empty, but getItem and getView index it directly.
	 */
	private List<Reply> replies;
	private Context context;

	public ReplyAdapter(Context context, List<Reply> replies) {
		this.context = context;
		this.replies = replies;
	}

	@Override
	public int getCount() {
		return replies != null ? replies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;
		final Reply reply = replies.get(position);

		// The empty-state view is returned without a tag, so when it comes back as convertView the
		// instanceof check below inflates a fresh item_reply row instead of reusing it.
		if ("-1".equals(reply.getId())) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_reply_empty, parent, false);
			return convertView;
		}

		if (convertView == null || !(convertView.getTag() instanceof ReplyViewHolder)) {
			holder = new ReplyViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_header_photo);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.likeView = (TextView) convertView.findViewById(R.id.tv_like);
			holder.reportView = (TextView) convertView.findViewById(R.id.tv_report);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// The placeholder avatar follows the signed-in user's sex, not the replier's.
		int imgId = AppUser.getInstance().getUser().getSex() == 1 ? R.drawable.ic_head_male : R.drawable.ic_head_female;
		ImageHelper.loadCircleImage(reply.getHead_image(), holder.headImage, imgId);
		holder.nicknameView.setText(reply.getNickname());

		String replyNickname = reply.getReply_nickname();

		if (TextUtils.isEmpty(replyNickname)) {
			holder.contentView.setText(reply.getContent());
		} else {
			holder.contentView.setText(String.format(context.getString(R.string.reply), replyNickname, reply.getContent()));
		}

		holder.likeView.setText("" + reply.getClick());

		// setCompoundDrawables draws with the drawable's own bounds, so each icon is given its
		// minimum size first; unset bounds would leave it drawn at zero size.
		if (reply.getIs_click() == 0) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_topic_like_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.likeView.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_topic_liked);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.likeView.setCompoundDrawables(drawable, null, null, null);
		}

		// Listeners are reassigned on every bind so a recycled row acts on the reply it now shows,
		// not the one it was created for.
		holder.likeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePraise(reply);
			}
		});

		holder.reportView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ReplyReportDialog(context, reply.getId()).show();
			}
		});

		return convertView;
	}

	class ReplyViewHolder {

		public ImageView headImage;

		public TextView nicknameView;

		public TextView contentView;

		public TextView likeView;

		public TextView reportView;
	}

	private void togglePraise(final Reply reply) {
		ApplicationUtil.createLoadingDialog(context).show();
		AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
		// type is the flipped like state: |0 - 1| = 1 asks to like, |1 - 1| = 0 asks to unlike.
		requestParams.put("type", "" + Math.abs(reply.getIs_click() - 1));
		requestParams.put("sub_type", "2");
		requestParams.put("id", reply.getId());
		AppAsyncHttpHelper.httpsPost("/app/topic/topic_dian_zan.php", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

			@Override
			public void onHttpListener(boolean isSuccess, JSONObject json) {
				ApplicationUtil.dismissLoadingDialog();
				onPraiseResult(isSuccess, json, reply);
			}

		});
	}

	private void onPraiseResult(boolean isSuccess, JSONObject json, Reply reply) {
		AppLog.i("aaa", "TOPIC_DIAN_ZAN:" + json);
		// A transport failure and a non-200 code each end with a toast and leave the reply
		// untouched; the server's desc is preferred over the generic network text.
		if (!isSuccess) {
			ApplicationUtil.showToast(context, context.getResources().getString(R.string.network_err));
			return;
		}
		int code = json.optInt("code");
		if (code != 200) {
			ApplicationUtil.showToast(context, json.optString("desc", context.getResources().getString(R.string.network_err)));
			return;
		}
		try {
			JSONObject jsonObject = json.optJSONObject("data");
			// Only result 1 changes local state: a reply with is_click 0 and click 5 becomes
			// is_click 1 and click 6. If data is absent, jsonObject is null and the exception
			// lands in the catch, so the reply stays as it was.
			boolean result = jsonObject.optInt("result") == 1;
			if (result) {
				int is_click = Math.abs(reply.getIs_click() - 1);
				if (is_click == 1) {
					reply.setClick(reply.getClick() + 1);
				} else {
					reply.setClick(reply.getClick() - 1);
				}
				reply.setIs_click(is_click);
				notifyDataSetChanged();
			}
			// The server's msg, or the network-error text, is shown whether or not the toggle was
			// applied.
			String msg = jsonObject.optString("msg", context.getResources().getString(R.string.network_err));
			ApplicationUtil.showToast(context, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
