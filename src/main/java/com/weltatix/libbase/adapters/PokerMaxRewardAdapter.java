/*
 * Shows a list of reward notices in which new entries go in at the top and old ones leave from the
 * bottom. The adapter keeps the caller's list object rather than a copy. addFirstData,
 * removeLastData and clearData change that same list and then send the matching RecyclerView
 * notification, so the caller sees every change. Each row is a LinearLayout whose text view is
 * filled from the bean's reward text.
 */
package com.weltatix.libbase.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SpannableStringUtils;

import java.util.List;

public class PokerMaxRewardAdapter extends RecyclerView.Adapter<PokerMaxRewardAdapter.ViewHolder> {
    /**
     * Holds the caller's list, which the add, remove and clear methods change in place.
     */
    private List<DinoPokerPlusBetBean> items = null;

    /**
     * Inserts at index 0 and reports only that one insertion, so the existing rows shift down one
     * by one instead of the whole list redrawing. Does nothing if the list or the data is null.
     */
    public void addFirstData(DinoPokerPlusBetBean data) {
        if (items != null && data != null) {
            items.add(0, data);
            notifyItemInserted(0);
        }
    }
    public PokerMaxRewardAdapter(List<DinoPokerPlusBetBean> items) {
        this.items = items;
    }

    /**
     * Skips the full refresh when the list is null or already empty.
     */
    public void clearData() {
        if (CommonObjectUtils.isNotEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据条数
     */
    public int getDataSize() {
        // Gives callers a count that tolerates a null list, for example to decide when to trim
        // with removeLastData.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes the tail entry: with 5 items, index 4 goes. Used together with addFirstData, this
     * lets a caller cap how long the list grows.
     */
    public void removeLastData() {
        if (CommonObjectUtils.isNotEmpty(items)) {
            int index = items.size() - 1;
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DinoPokerPlusBetBean item = items.get(position);
        if (item == null) {
            return;
        }
        String nickname = AppUtil.getMaxString(item.getNickname(), 30);
        SpannableStringUtils.getBuilder(nickname)
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.cfff43f))
                .setTextSize(AppUtil.dip2px(13f))
                .append(" ")
                .append(AppUtil.getString(R.string.game_notice_get))
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.common_white))
                .append(String.valueOf(item.getGold()))
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.cfff43f))
                .append(AppUtil.getString(R.string.game_notice_coins))
                .setForegroundColor(ContextCompat.getColor(App.getInstance(), R.color.common_white))
                .create();

        // The row shows the text returned by the bean's getRewardBuilder.
        holder.mTextView.setText(item.getRewardBuilder());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewParent, int viewType) {
        final View contentView = LayoutInflater.from(viewParent.getContext())
                .inflate(R.layout.item_poker_max_reward, viewParent, false);

        return new ViewHolder(contentView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llytFrame;
        public TextView mTextView;


        public ViewHolder(View view) {
            super(view);
            // The layout root must be a LinearLayout, because the view is cast to one directly.
            llytFrame = (LinearLayout) view;
            mTextView = view.findViewById(R.id.tv_name);
        }

    }

}
