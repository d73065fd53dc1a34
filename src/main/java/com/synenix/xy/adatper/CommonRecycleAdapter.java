/*
 * A generic RecyclerView adapter that leaves item binding to subclasses through convert. In
 * single-layout mode every row inflates the layout id given to the constructor. In multi-type mode
 * MultiTypeSupport maps each item to a layout id, which serves as both the view type and the
 * layout to inflate. An optional click listener reports the position a row was bound at.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.synenix.xy.support.MultiTypeSupport;
import com.synenix.xy.widget.CommonViewHolder;

import java.util.List;

public abstract class CommonRecycleAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private List<T> items;
    private LayoutInflater inflater;
    private int layoutId;
    private RecyclerArrayAdapter.OnItemClickListener clickListener;
    private MultiTypeSupport multiTypeSupport;

    public CommonRecycleAdapter(Context context, List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Passes -1 as a placeholder layout id. onCreateViewHolder replaces it with the view type
     * before inflating, so -1 is never inflated in this mode.
     */
    public CommonRecycleAdapter(Context context, List<T> items, MultiTypeSupport multiTypeSupport) {
        this(context, items, -1);
        this.multiTypeSupport = multiTypeSupport;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract void convert(CommonViewHolder holder, T item, int postion);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id as the view type makes RecyclerView pool and reuse rows per
        // layout.
        if (multiTypeSupport != null) {
            return multiTypeSupport.getLayoutId(items.get(position));
        }
        return super.getItemViewType(position);
    }

    public void setItemClickListener(RecyclerArrayAdapter.OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, final int position) {
        convert(holder, items.get(position), position);
        if (clickListener != null) {
            // The position is captured when the row is bound, so the callback reports the index
            // from the row's last bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwrites the shared layoutId field with the requested view type, so the inflate below
        // uses the layout that belongs to this item.
        if (multiTypeSupport != null) {
            layoutId = viewType;
        }
        View itemView = inflater.inflate(layoutId, parent, false);
        return new CommonViewHolder(itemView);
    }
}
