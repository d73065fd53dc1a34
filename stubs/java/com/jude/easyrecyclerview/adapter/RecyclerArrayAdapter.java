// Stands in for EasyRecyclerView's RecyclerArrayAdapter: a list adapter with a load-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_MORE = Integer.MIN_VALUE + 1;
    private static final int TYPE_NO_MORE = Integer.MIN_VALUE + 2;
    private static final int NONE = 0, MORE = 1, PAUSED = 2, NO_MORE = 3;

    protected List<T> mObjects = new ArrayList<>();
    private final Context context;
    private int moreLayout;
    private int noMoreLayout;
    private OnMoreListener moreListener;
    private int moreState = NONE;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public void add(T object) {
        mObjects.add(object);
        resumeMore();
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        if (collection != null) mObjects.addAll(collection);
        resumeMore();
        notifyItemRangeInserted(start, mObjects.size() - start);
    }

    public void removeAll() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void setMore(int layout, OnMoreListener listener) {
        moreLayout = layout;
        moreListener = listener;
        boolean had = hasFooter();
        moreState = MORE;
        footerChanged(had);
    }

    public void setNoMore(int layout) {
        noMoreLayout = layout;
    }

    // The footer stays; a tap on it or its next appearance asks for more again.
    public void pauseMore() {
        if (moreState == MORE) moreState = PAUSED;
    }

    public void stopMore() {
        if (moreState == NONE) return;
        boolean had = hasFooter();
        moreState = NO_MORE;
        footerChanged(had);
    }

    // Tells the list only what became of the footer, so the rows above it are not bound again.
    private void footerChanged(boolean had) {
        if (had && hasFooter()) notifyItemChanged(mObjects.size());
        else if (had) notifyItemRemoved(mObjects.size());
        else if (hasFooter()) notifyItemInserted(mObjects.size());
    }

    private void resumeMore() {
        if (moreState == PAUSED) moreState = MORE;
    }

    private boolean hasFooter() {
        return moreState == MORE || moreState == PAUSED || (moreState == NO_MORE && noMoreLayout != 0);
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mObjects.size()) return moreState == NO_MORE ? TYPE_NO_MORE : TYPE_MORE;
        return getViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
            BaseViewHolder<T> footer = new BaseViewHolder<>(LayoutInflater.from(context)
                    .inflate(viewType == TYPE_MORE ? moreLayout : noMoreLayout, parent, false));
            if (viewType == TYPE_MORE) {
                footer.itemView.setOnClickListener(v -> {
                    if (moreState != PAUSED || moreListener == null) return;
                    moreState = MORE;
                    moreListener.onMoreClick();
                    moreListener.onMoreShow();
                });
            }
            return footer;
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (position < mObjects.size()) holder.setData(getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        if (holder.getItemViewType() == TYPE_MORE && moreListener != null) {
            resumeMore();
            if (moreState == MORE) moreListener.onMoreShow();
        }
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    /**
     * No setter takes this listener here, so taps on rows are never reported by this adapter,
     * unlike EasyRecyclerView's RecyclerArrayAdapter, which offers setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
