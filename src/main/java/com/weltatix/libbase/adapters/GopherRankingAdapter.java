/*
 * Feeds a RecyclerView of ranking rows in which each row is a custom ranking view that draws one
 * GameRankingItemBean itself. onCreateViewHolder inflates the row layout from the stored context,
 * the holder keeps the root view as that ranking view, and onBindViewHolder hands it the bean at
 * the bound position. A null list counts as zero rows.
 */
package com.weltatix.libbase.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.GameRankingItemBean;
import com.weltatix.libbase.views.RoomGameGopherRankingView;

import java.util.List;

public class GopherRankingAdapter extends RecyclerView.Adapter<GopherRankingAdapter.GopherViewHolder> {

    private Context context;
    private List<GameRankingItemBean> rankingItems;

    public GopherRankingAdapter(Context context, List<GameRankingItemBean> rankingItems) {
        this.context = context;
        this.rankingItems = rankingItems;
    }

    @Override
    public int getItemCount() {
        return rankingItems != null ? rankingItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull GopherViewHolder holder, int position) {
        // A null list or a position past the end leaves the recycled row as it was instead of
        // throwing.
        if (rankingItems == null || rankingItems.size() <= position) {
            return;
        }
        GameRankingItemBean itemBean = rankingItems.get(position);
        RoomGameGopherRankingView rankingView = holder.rankingView;
        if (rankingView != null) {
            rankingView.setContent(itemBean);
        }
    }

    @NonNull
    @Override
    public GopherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_dino_game_rank_normal, parent, false);
        return new GopherViewHolder(item);
    }

    class GopherViewHolder extends RecyclerView.ViewHolder {
        public RoomGameGopherRankingView rankingView;
        public GopherViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of the inflated layout must be a RoomGameGopherRankingView, or this cast
            // throws ClassCastException.
            rankingView = (RoomGameGopherRankingView) itemView;
        }
    }
}
