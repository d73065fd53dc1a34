/*
 * Shows a ranking table for the poker game, where each row loads a round avatar, a shortened gold
 * count, the nickname and a rank badge. The top three positions get a medal drawable from
 * getRankDrawable and no text. Later positions show their one-based number. Row backgrounds
 * alternate between two colours by position. GameRankSpace is an item decoration that pads each
 * row with one gap on the left and right and another on the top and bottom.
 */
package com.weltatix.libbase.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.GameRankingItemBean;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.GlideUtil;

import java.util.List;

public class PokerRankingAdapter extends RecyclerView.Adapter<PokerRankingAdapter.PokerRankingViewHolder> {

    private Context context;
    private List<GameRankingItemBean> rankingItems;

    public PokerRankingAdapter(Context context, List<GameRankingItemBean> rankingItems) {
        this.context = context;
        this.rankingItems = rankingItems;
    }

    /**
     * Maps zero-based positions 0, 1 and 2 to the first, second and third rank drawables. Any
     * other value falls through to the first-place drawable, so onBindViewHolder only calls this
     * for 0 to 2.
     */
    private int getRankDrawable(int position) {
        switch (position) {
            case 1:
                return R.drawable.ic_poker_rank_2;
            case 2:
                return R.drawable.ic_poker_rank_3;
            case 0:
            default:
                return R.drawable.ic_poker_rank_1;
        }
    }

    @Override
    public int getItemCount() {
        return rankingItems != null ? rankingItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PokerRankingViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the row unbound.
        if (rankingItems == null || rankingItems.size() <= position) {
            return;
        }
        GameRankingItemBean itemBean = rankingItems.get(position);
        if (itemBean == null) {
            return;
        }
        // The loading placeholder is used both while the avatar loads and when loading fails.
        GlideUtil.loadCircleImage(context, itemBean.getHead_image(), holder.avatarImage, R.drawable.ic_head_loading, R.drawable.ic_head_loading);
        // 显示金币，金币最大为 k 的格式
        int goldCount = itemBean.getAgold();
        StringBuilder goldStringBuilder = new StringBuilder();
        // From 10000 up, the count shows whole thousands plus one decimal, rounded up and capped
        // at 9. For 12345: 12 thousands, remainder 345, ceil(3.45)=4, giving "12.4k". For 12950:
        // ceil(9.5)=10, capped to 9, giving "12.9k" rather than "12.10k".
        if (goldCount >= 10000) {
            goldStringBuilder.append(goldCount / 1000);
            goldStringBuilder.append(".");
            int part = (int) Math.ceil((goldCount % 1000) / 100.0f);
            part = Math.min(9, part);
            goldStringBuilder.append(part);
            goldStringBuilder.append("k");
        } else {
            // Below 10000 the raw number is shown, for example 9999.
            goldStringBuilder.append(goldCount).append("");
        }
        holder.goldText.setText(goldStringBuilder.toString());
        holder.nicknameText.setText(itemBean.getNickname());
        TextView rankText = holder.rankNumberText;
        if (position == 0 || position == 1 || position == 2) {
            // Each branch sets both the text and the background because holders are recycled.
            // Without this, a reused top-three row would keep its medal behind a number, or a
            // number under a medal.
            rankText.setText("");
            rankText.setBackground(ContextCompat.getDrawable(context, getRankDrawable(position)));
        } else {
            rankText.setBackground(null);
            // Positions from 3 on show one-based ranks, so position 3 reads "4".
            rankText.setText(String.valueOf(position + 1));
        }
        // Even positions get the tinted colour and odd positions get white, which stripes the
        // rows.
        int color = position % 2 == 0 ? R.color.cfff8e8 : R.color.common_white;
        holder.rankingLayout.setBackgroundColor(ContextCompat.getColor(App.getInstance(), color));
    }

    @NonNull
    @Override
    public PokerRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_dino_poker_ranking, parent, false);
        return new PokerRankingViewHolder(item);
    }

    class PokerRankingViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rankingLayout;
        public ImageView avatarImage;
        public TextView rankNumberText;
        public TextView goldText;
        public TextView nicknameText;

        public PokerRankingViewHolder(@NonNull View rankingView) {
            super(rankingView);
            rankingLayout = rankingView.findViewById(R.id.cl_poker_ranking);
            avatarImage = rankingView.findViewById(R.id.imgv_avatar);
            rankNumberText = rankingView.findViewById(R.id.tv_dino_ranking);
            goldText = rankingView.findViewById(R.id.tv_ranking_gold);
            nicknameText = rankingView.findViewById(R.id.tv_dino_username);
        }
    }

    public static class GameRankSpace extends RecyclerView.ItemDecoration {
        private int horizontalSpace; // 横向间距 px
        private int verticalSpace; // 纵向间距 px

        public GameRankSpace(Context context) {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left and right both take horizontalSpace, and top and bottom both take
            // verticalSpace, so the gap between two rows is twice the value.
            outRect.left = horizontalSpace;
            outRect.right = horizontalSpace;
            outRect.top = verticalSpace;
            outRect.bottom = verticalSpace;
        }
    }
}
