package com.synenix.xy.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (px) between the plan cards of a horizontal list, none after the last of count.
 */
public class SubscribeItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int count;

    public SubscribeItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, position < count - 1 ? space : 0, 0);
    }
}
