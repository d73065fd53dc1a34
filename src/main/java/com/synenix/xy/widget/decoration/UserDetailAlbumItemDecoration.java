/*
 * Spaces grid cells so every inner gap equals the space while the outer edges get none.
 */
package com.synenix.xy.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps (px) between the cells of an album grid, none on the outer edges.
 */
public class UserDetailAlbumItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public UserDetailAlbumItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A manager that isn't a grid is treated as one column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each cell splits the space between its sides by column. With 3 columns and 12px: column
        // 0 gets left 0, right 8; column 1 left 4, right 4; column 2 left 8, right 0, so each gap
        // is 12px.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // Rows after the first get the space above; the first row touches the top.
        outRect.top = position >= spanCount ? space : 0;
    }
}
