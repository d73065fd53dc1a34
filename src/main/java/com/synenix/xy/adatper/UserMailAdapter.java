package com.synenix.xy.adatper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.blankj.utilcode.util.SPUtils;
import com.synenix.xy.ChatManager;
import com.synenix.xy.R;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.fragment.MailFragment;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.ImageCircleView;
import com.synenix.xy.widget.swipelayout.SimpleSwipeListener;
import com.synenix.xy.widget.swipelayout.SwipeLayout;
import com.synenix.xy.widget.swipelayout.adapters.BaseSwipeAdapter;
import com.qd.bright.utils.SPManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 我的邮件
 */
public class UserMailAdapter extends BaseSwipeAdapter {

	private Context context;
	private ArrayList<ChatUser> chatUsers;
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private boolean editing;
	/**
	 * Last tap time per user id, read and updated by isDoubleClick.
	 */
	private Map<Integer, Long> lastClickTimes = new HashMap<Integer, Long>();
	/**
	 * Ids picked in edit mode. setAllSelected fills it from ChatManager's chat targets, not from
	 * chatUsers.
	 */
	private Set<Integer> selectedIdSet = new HashSet<Integer>();
	private MailFragment mailFragment;

	public UserMailAdapter(Context context, ArrayList<ChatUser> chatUsers, MailFragment mailFragment) {
		this.context = context;
		this.chatUsers = chatUsers;
		this.mailFragment = mailFragment;
	}

	/**
	 * 通过毫秒数格式化时间
	 *
	 */
	private String formatTime(long millisecond) {
		// Shows HH:mm when the time falls on today's month and day, otherwise MM-dd. For example,
		// 09:05 today gives "09:05" and another day gives "03-14".
		String time = timeFormat.format(new Date(millisecond));
		if (!isToday(millisecond))
			time = monthDayFormat.format(new Date(millisecond));
		return time;
	}

	/**
	 * 是否为今天
	 *
	 */
	private boolean isToday(long millisecond) {
		// Compares only the month and day strings.
		String nowMonthDay = monthDayFormat.format(new Date());
		String feedMonthDay = monthDayFormat.format(new Date(millisecond));
		return nowMonthDay.equals(feedMonthDay);
	}

	@Override
	public void fillValues(int position, View convertView) {
		UserMailHolder holder = (UserMailHolder) convertView.getTag();
		final ChatUser chatUser = (ChatUser) getItem(position);
		if (chatUser == null)
			return;
		
		// The assistant row cannot be swiped, so it cannot be deleted.
		holder.swipeLayout.setSwipeEnabled(!isAssistant(chatUser.mId));
		holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		// Closing any row's swipe ends edit mode in the fragment.
		holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onStartClose(SwipeLayout layout) {
				super.onStartClose(layout);
				mailFragment.closeEditMode();
			}
		});
		
		// Edit mode opens every row on the left edge with no animation. Otherwise the row is
		// closed and the delete button is bound to the right edge.
		if (editing) {
			holder.swipeLayout.open(false, SwipeLayout.DragEdge.Left);
		} else {
			holder.swipeLayout.close(false);
			holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.rightButton);
		}

		final int userId = AppUser.getInstance().getUser().getId();
		
		holder.rightButton.setText(SPManager.getInstance().isArabLanguage() ? R.string.delete_arab : R.string.delete);
		holder.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat target is removed before notifyDataSetChanged so the row disappears.
				// The deleted id is stored, the unread total is recounted, and this user's say_hi
				// flag is cleared from the per-user preferences.
				ChatUser currentChatUser = mailFragment.removeChatTarget(userId, chatUser.mId);
				((MainActivity)mailFragment.getActivityExp()).getChatManager().saveDeletedIdInPreference(currentChatUser);
				notifyDataSetChanged();
				((MainActivity)mailFragment.getActivityExp()).getChatManager().updateTotalUnreadNumBy();
				SPUtils.getInstance(AppUser.getInstance().getUid() + "free_msg").remove("say_hi" + chatUser.mId);
			}
		});

		if (isAssistant(chatUser.mId)) {
			ImageHelper.loadImage("", holder.headView, R.drawable.ico_llzs);
			holder.supremeCircle.setVisibility(View.GONE);
			holder.supremeIcon.setVisibility(View.GONE);
		} else {
			int mineSex = AppUser.getInstance().getUser().getSex();
			// Only own sex 2 maps to partner sex 1; any other value, including 0, maps to 2.
			int otherSex = mineSex == 2 ? 1 : 2;
			// Supreme ring and icon show only when the partner is supreme and the supreme UI is
			// enabled. Crown and noble ring apply only in the other branch, when mNoble != 0.
			if (otherSex == 2) {
				ImageHelper.loadImage(chatUser.mHeadImageUrl, holder.headView, R.drawable.ic_head_female);
				holder.crownIcon.setVisibility(View.GONE);
				holder.nobleCircle.setVisibility(View.GONE);
				holder.supremeCircle.setVisibility((chatUser.isSupreme && PreferenceHelper.getInstance().isSupremeUi()) ? View.VISIBLE : View.GONE);
				holder.supremeIcon.setVisibility((chatUser.isSupreme && PreferenceHelper.getInstance().isSupremeUi()) ? View.VISIBLE : View.GONE);
			} else {
				holder.supremeCircle.setVisibility(View.GONE);
				holder.supremeIcon.setVisibility(View.GONE);
				ImageHelper.loadImage(chatUser.mHeadImageUrl, holder.headView, R.drawable.ic_head_male);
				if (chatUser.mNoble == 0) {
					holder.crownIcon.setVisibility(View.GONE);
					holder.nobleCircle.setVisibility(View.GONE);
				} else {
					holder.crownIcon.setVisibility(View.VISIBLE);
					holder.nobleCircle.setVisibility(View.VISIBLE);
				}
			}
		}

		// Chat-bot mode reads the bot unread counter; otherwise the regular one is used. Bold text
		// and the badge appear only for a count above 0.
		if (mailFragment.isChatBot) {
			if (chatUser.mUnreadChatBotNum > 0) {
				holder.lastMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.unreadView.setVisibility(View.VISIBLE);
				holder.unreadView.setText(ChatManager.getUnreadText(chatUser.mUnreadChatBotNum));
			} else {
				holder.lastMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				// INVISIBLE keeps the badge's space so the row layout does not shift.
				holder.unreadView.setVisibility(View.INVISIBLE);
			}
		} else {
			if (chatUser.mUnreadNum > 0) {
				holder.lastMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				holder.unreadView.setVisibility(View.VISIBLE);
				holder.unreadView.setText(ChatManager.getUnreadText(chatUser.mUnreadNum));
			} else {
				holder.lastMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				holder.unreadView.setVisibility(View.INVISIBLE);
			}
		}

		holder.nicknameView.setText(chatUser.mNickname);
		// Reset on every bind because rows are recycled; set VISIBLE again only for video request
		// messages.
		holder.videoRequestIcon.setVisibility(View.GONE);

		// An empty message list shows the unusual string in both preview and time.
		if (chatUser.mMsgList.size() == 0) {
			holder.lastMsgView.setText(R.string.unusual);
			holder.timeView.setText(R.string.unusual);
		} else {
			ArrayList<ChatMessage> chatMessages = chatUser.mMsgList;
			// The last entry of mMsgList supplies the preview and the time.
			ChatMessage message = chatMessages.get(chatMessages.size() - 1);
			String msg = message.mContent;
			// Non-text types replace the content with a type label, each with an Arabic variant.
			// Plain text keeps mContent, rendered as HTML.
			if (message.isVoice())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_audio_arab : R.string.mail_audio);
			else if (message.isPicture())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_image_arab : R.string.mail_image);
			else if (message.isVideo())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_video_arab : R.string.mail_video);
			else if (message.isPresent())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_gift_arab : R.string.mail_gift);
			else if (message.isRequestPresent() || message.isSysRequestPresent())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_private_arab : R.string.mail_private);
			else if (message.isPhoto())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_secrect_arab : R.string.mail_secrect);
			else if (message.isVideoNotReceiveRequest() || message.isVideoRequestHasRefuse()) {
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.mail_video_request_arab : R.string.mail_video_request);
				holder.videoRequestIcon.setVisibility(View.VISIBLE);
			} else if (message.isMount())
				msg = context.getString(SPManager.getInstance().isArabLanguage() ? R.string.msg_mount_arab : R.string.msg_mount);
			holder.lastMsgView.setText(Html.fromHtml(msg));
			holder.timeView.setText(formatTime(message.mTime));
		}

	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View view = LayoutInflater.from(LokApp.getInstance()).inflate(R.layout.fragment_mail_list_item, parent, false);
		view.setTag(new UserMailHolder(view));
		return view;
	}

	@Override
	public int getCount() {
		return chatUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return chatUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public Set<Integer> getSelectedChatTargetIdSet() {
		return selectedIdSet;
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	/**
	 * True when the same user was tapped again within 0 to 500 ms inclusive. The first tap
	 * compares against 0 and returns false. Every call records the tap, so three quick taps return
	 * false, true, true. A negative gap returns false.
	 */
	public boolean isDoubleClick(int userId) {
		long currentTime = System.currentTimeMillis();
	    if (lastClickTimes.get(userId) == null) {
	    	lastClickTimes.put(userId, 0L);
	    }
	    long timeD = currentTime - lastClickTimes.get(userId);
	    lastClickTimes.put(userId, currentTime);
		if (timeD >= 0 && timeD <= 500)
			return true;
		else
			return false;
	}

	public boolean isEditingMail() {
		return editing;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Always returns true; clearing first makes deselect-all leave the set empty.
	 */
	public boolean setAllSelected(boolean selected) {
		selectedIdSet.clear();
		if (selected) {
			selectedIdSet.addAll(((MainActivity)mailFragment.getActivityExp()).getChatManager().getChatTargets().keySet());
		} 
		notifyDataSetChanged();
		return true;
	}
	
	/**
	 * Moves the first assistant entry to index 0, keeping the others in order. Does nothing when
	 * there is no assistant or the list is null or empty.
	 */
	public void setAssistantIndex() {
		if (chatUsers != null && chatUsers.size() > 0) {
			int position = -1;
			for (int i = 0; i < chatUsers.size(); i++) {
				ChatUser chatUser = chatUsers.get(i);
				if (chatUser != null && isAssistant(chatUser.mId)) {
					position = i;
					break;
				}
			}
			if (position != -1) {
				if (position <= (chatUsers.size() - 1)) {
					ChatUser chatUser = chatUsers.get(position);
					chatUsers.remove(position);
					chatUsers.add(0, chatUser);
				}
			}
		}
	}

	public void setEditMailState(boolean editing) {
		this.editing = editing;
		notifyDataSetChanged();
	}
	
	private boolean isAssistant(int userId) {
		// The id -4 is treated as the assistant, which gets a fixed avatar and no swipe.
		return -4 == userId;
	}
	
	/**
	 * Views holder class.
	 */
	private static class UserMailHolder {

		ImageCircleView headView;
		TextView timeView;
		TextView lastMsgView;
		TextView nicknameView;
		TextView unreadView;
		ImageView videoRequestIcon;
		SwipeLayout swipeLayout;
		TextView rightButton;
		View nobleCircle;
		ImageView crownIcon;
		View supremeCircle;
		ImageView supremeIcon;
		
		public UserMailHolder(View rootView) {
			swipeLayout = (SwipeLayout) rootView.findViewById(R.id.swipe);
			timeView = (TextView) rootView.findViewById(R.id.tv_usermail_time);
			lastMsgView = (TextView) rootView.findViewById(R.id.tv_usermail_last_msg);
			nicknameView = (TextView) rootView.findViewById(R.id.tv_usermail_nickname);
			unreadView = (TextView) rootView.findViewById(R.id.tv_usermail_unread_num);
			headView = (ImageCircleView) rootView.findViewById(R.id.img_usermail_head);
			videoRequestIcon = (ImageView) rootView.findViewById(R.id.iv_video_request);
			rightButton = (TextView) rootView.findViewById(R.id.swipe_right);
			nobleCircle = rootView.findViewById(R.id.v_noble_circle);
			crownIcon = (ImageView) rootView.findViewById(com.zenvoza.meet.R.id.iv_crown);
			supremeCircle = rootView.findViewById(R.id.v_fragment_mail_list_item_supreme_circle);
			supremeIcon = (ImageView) rootView.findViewById(R.id.iv_fragment_mail_list_item_supreme_ic);
		}
	}

}
