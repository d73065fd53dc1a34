/*
 * Shows past poker rounds, one row per round, each with three hands labelled left, middle and
 * right. Binding writes the three hand texts and marks the rewarded hand by putting both its image
 * and its text in the selected state. It also shows a tag image on the first row only and stripes
 * the row backgrounds by position. The holder looks its views up once, and every later bind reuses
 * them.
 */
package com.weltatix.libbase.adapters;

import android.content.Context;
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
import com.weltatix.libbase.beans.PokerGameRecordItemBean;
import com.cj.lib.app.app.App;

import java.util.List;

public class PokerRecordAdapter extends RecyclerView.Adapter<PokerRecordAdapter.PokerRecordViewHolder> {

    private Context context;
    private List<PokerGameRecordItemBean> items;

    public PokerRecordAdapter(Context context, List<PokerGameRecordItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PokerRecordViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the row as it was.
        if (items == null || items.size() <= position) {
            return;
        }
        PokerGameRecordItemBean itemBean = items.get(position);
        if (itemBean == null) {
            return;
        }
        // Only the row at position 0 shows the tag image. All other rows hide it with GONE, so it
        // takes no space.
        holder.tagImage.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // 设置扑克牌
        holder.textA.setText(itemBean.getLeft_poker_hands());
        holder.textB.setText(itemBean.getMiddle_poker_hands());
        holder.textC.setText(itemBean.getRight_poker_hands());
        // 默认不选中
        holder.imageA.setSelected(false);
        holder.imageB.setSelected(false);
        holder.imageC.setSelected(false);
        holder.textA.setSelected(false);
        holder.textB.setSelected(false);
        holder.textC.setSelected(false);
        // reward_poker values 1, 2 and 3 select the left, middle and right hand. Any other value,
        // such as 0, leaves all three unselected.
        if (itemBean.getReward_poker() == 1) {
            holder.imageA.setSelected(true);
            holder.textA.setSelected(true);
        } else if (itemBean.getReward_poker() == 2) {
            holder.imageB.setSelected(true);
            holder.textB.setSelected(true);
        } else if (itemBean.getReward_poker() == 3) {
            holder.imageC.setSelected(true);
            holder.textC.setSelected(true);
        }
        // Even positions use the tinted colour and odd positions use white, the same striping as
        // the ranking list.
        holder.recordLayout.setBackgroundColor(ContextCompat.getColor(App.getInstance(), position % 2 == 0 ? R.color.cfff8e8 : R.color.common_white));
    }

    @NonNull
    @Override
    public PokerRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_dino_poker_record, parent, false);
        return new PokerRecordViewHolder(item);
    }

    class PokerRecordViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout recordLayout;
        public ImageView tagImage;
        public ImageView imageA;
        public ImageView imageB;
        public ImageView imageC;
        public TextView textA;
        public TextView textB;
        public TextView textC;

        public PokerRecordViewHolder(@NonNull View recordView) {
            super(recordView);
            // findViewById returns null for an id that is not in the inflated layout, so each of
            // these ids must be present in item_dino_poker_record for binding to work.
            this.recordLayout = recordView.findViewById(R.id.cl_poker_record);
            this.tagImage = recordView.findViewById(R.id.imgv_tag);
            this.imageA = recordView.findViewById(R.id.imgv_a);
            this.imageB = recordView.findViewById(R.id.imgv_b);
            this.imageC = recordView.findViewById(R.id.imgv_c);
            this.textA = recordView.findViewById(R.id.tv_a);
            this.textB = recordView.findViewById(R.id.tv_b);
            this.textC = recordView.findViewById(R.id.tv_c);
        }
    }
}
