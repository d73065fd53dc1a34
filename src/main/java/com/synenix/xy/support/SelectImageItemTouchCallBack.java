/*
 * Implements ItemTouchHelper callbacks for a grid of picked images, reordering and shrinking the
 * shared list directly and telling the adapter of each change. Drags must be started by the
 * caller, since long-press drag is off; onMove swaps entries, and onChildDraw checks on every
 * frame whether the row's bottom edge has crossed deleteLine. The optional DragListener hears when
 * a drag starts, when the row enters or leaves the delete zone and when the view is cleared.
 */
package com.synenix.xy.support;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.bean.Image;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder picked images; dropping one on the delete strip at the bottom of the screen
 * removes it. The add placeholder (an android.resource path) never moves.
 */
public class SelectImageItemTouchCallBack extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter<?> adapter;
    private final List<Image> images;
    /**
     * Screen y from which a row counts as dropped for deletion, 50 dp above the bottom: 1920 px at
     * density 3 gives 1920 - 150 = 1770.
     */
    private final int deleteLine;
    private DragListener dragListener;
    /**
     * Remembers whether the dragged row is in the delete zone, so the listener hears only changes,
     * not every frame.
     */
    private boolean inDelete;

    public SelectImageItemTouchCallBack(Context context, RecyclerView.Adapter<?> adapter, List<Image> images) {
        this.adapter = adapter;
        this.images = images;
        this.deleteLine = context.getResources().getDisplayMetrics().heightPixels
                - (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private static boolean isPlaceholder(Image image) {
        return image.getPath() != null && image.getPath().contains("android.resource://");
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, a drag begins only when the caller passes a holder to
        // ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(flags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // NO_POSITION (-1) means a holder has no current adapter position; refusing a move onto
        // the placeholder keeps it where it is.
        if (from < 0 || to < 0 || isPlaceholder(images.get(to))) return false;
        Collections.swap(images, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            if (dragListener != null) dragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            int[] location = new int[2];
            viewHolder.itemView.getLocationOnScreen(location);
            // Screen coordinates are used because deleteLine is measured from the top of the
            // screen.
            boolean delete = location[1] + viewHolder.itemView.getHeight() >= deleteLine;
            if (delete != inDelete) {
                inDelete = delete;
                if (dragListener != null) dragListener.deleteState(delete);
            }
            // The finger has lifted inside the zone: the row is hidden and removed, and super is
            // skipped so it is not drawn settling back.
            if (!isCurrentlyActive && inDelete) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                int position = viewHolder.getAdapterPosition();
                if (position >= 0) {
                    images.remove(position);
                    adapter.notifyItemRemoved(position);
                }
                inDelete = false;
                return;
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Holders are recycled, so a row hidden for deletion is made visible again before reuse.
        viewHolder.itemView.setVisibility(View.VISIBLE);
        inDelete = false;
        if (dragListener != null) {
            // Sent after every drag, so the listener's delete state ends off even when the row
            // never entered the zone.
            dragListener.deleteState(false);
            dragListener.dragState(false);
            dragListener.clearView();
        }
    }

    public interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);

        void clearView();
    }
}
