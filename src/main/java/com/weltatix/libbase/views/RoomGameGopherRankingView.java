/*
 * Inflates a one-row layout into this LinearLayout and caches its rank, avatar, nickname and gold
 * views. setContent fills them from a ranking item, or resets them to blanks and the loading
 * avatar when the item is null.
 */
package com.weltatix.libbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.GameRankingItemBean;
import com.cj.lib.app.util.GlideUtil;

/**
 * One row of the gopher ranking: rank, avatar, nickname and gold.
 */
public class RoomGameGopherRankingView extends LinearLayout {
    private final TextView rankingText;
    private final ImageView avatar;
    private final TextView nicknameText;
    private final TextView goldText;

    public RoomGameGopherRankingView(Context context) {
        this(context, null);
    }

    public RoomGameGopherRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as children, so the findViewById
        // lookups below must run after it.
        inflate(context, R.layout.view_room_game_gopher_ranking, this);
        rankingText = findViewById(R.id.tv_dino_ranking);
        avatar = findViewById(R.id.imgv_avatar);
        nicknameText = findViewById(R.id.tv_dino_username);
        goldText = findViewById(R.id.tv_ranking_gold);
    }

    /**
     * A null item clears the row. Gold from 10000 up is shown in thousands, e.g. "12.4k".
     */
    public void setContent(GameRankingItemBean item) {
        if (item == null) {
            rankingText.setText("");
            nicknameText.setText("");
            goldText.setText("");
            avatar.setImageResource(R.drawable.ic_head_loading);
            return;
        }
        rankingText.setText(item.getRanking());
        nicknameText.setText(item.getNickname());
        long gold = item.getAgold();
        // From 10000 up, whole thousands keep one decimal made by rounding the hundreds up and
        // capping at 9: 12345 gives 12.4k, 12999 gives 12.9k, 12000 gives 12.0k.
        goldText.setText(gold >= 10000 ? gold / 1000 + "." + Math.min(9, (int) Math.ceil((gold % 1000) / 100f)) + "k" : String.valueOf(gold));
        // Loads the avatar cropped to a circle, with the loading drawable passed for both image
        // slots.
        GlideUtil.loadCircleImage(getContext(), item.getHead_image(), avatar, R.drawable.ic_head_loading, R.drawable.ic_head_loading);
    }
}
