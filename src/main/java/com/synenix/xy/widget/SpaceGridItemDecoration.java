/*
 * Pads each item by the same space on all four sides, so neighbours end up twice the space apart
 * (10px gives 20px) and the outer edges get one space.
 */
package com.synenix.xy.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) around every item.
 */
public class SpaceGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceGridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
