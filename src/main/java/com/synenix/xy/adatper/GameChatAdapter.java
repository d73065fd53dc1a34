/*
 * Renders in-game chat lines in a list. getView reuses a cached holder for each row and picks the
 * display by chat type: type 0 is a player message with an optional level badge, and type 2 is a
 * notice built from the nickname and a gold amount. Both texts pass through Html.fromHtml on
 * formatted string resources, so those resources can carry markup.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.GameChat;
import com.synenix.xy.util.RankHelper;

import java.util.List;

public class GameChatAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GameChat> chats;

    public GameChatAdapter(Context context, List<GameChat> chats) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.chats = chats;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not asked for any position.
        return chats != null ? chats.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameChatViewHolder viewHolder = null;
        View parentView = null;
        GameChat chat = chats.get(position);
        if (convertView == null) {
            viewHolder = new GameChatViewHolder();
            parentView = inflater.inflate(R.layout.item_game_chat, parent, false);
            viewHolder.levelView = parentView.findViewById(R.id.tv_rank_level);
            viewHolder.contentView = parentView.findViewById(com.weltatix.game.R.id.tv_content);
            parentView.setTag(viewHolder);
        } else {
            viewHolder = (GameChatViewHolder) convertView.getTag();
            parentView = convertView;
        }
        if (chat.getType() == 0) {
            // A level of 0 or below hides the badge. Otherwise RankHelper picks the badge image
            // from the level and sex, and the level number is drawn on it.
            if (chat.getLevel() > 0) {
                int rankIcon = RankHelper.getHelper().getRankIconBy(chat.getLevel(), chat.getSex());
                viewHolder.levelView.setBackgroundResource(rankIcon);
                viewHolder.levelView.setText(String.valueOf(chat.getLevel()));
                viewHolder.levelView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.levelView.setVisibility(View.GONE);
            }
            viewHolder.contentView.setText(buildContent(chat.getNickname(), chat.getContent()));
        } else if (chat.getType() == 2) {
            viewHolder.levelView.setVisibility(View.GONE);
            viewHolder.contentView.setText(Html.fromHtml(context.getString(R.string.game_notice, chat.getNickname(), chat.getGold())));
        }
        return parentView;
    }

    private SpannableString buildContent(String nickname, String content) {
        // The nickname gets a full-width colon appended before it is formatted into the
        // game_chat_content template.
        Spanned text = Html.fromHtml(context.getString(R.string.game_chat_content, nickname + "：", content));
        SpannableString spannable = new SpannableString(text);
        // Indents the first line by 100 pixels and later lines by 0, over the whole text.
        spannable.setSpan(new LeadingMarginSpan.Standard(100, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Holds the two text views of one row and is stored in that row's tag.
     */
    private class GameChatViewHolder {
        private TextView levelView;
        private TextView contentView;
    }
}
