/*
 * Lets a RecyclerView reorder items by dragging and never allows swipes. ItemTouchHelper asks
 * getMovementFlags for the allowed drag directions, which depend on the layout manager. Each move
 * is handed to the OnItemMoveListener given at construction. Long-press dragging stays off until
 * setLongPressDragEnabled(true) is called.
 */
package com.torlavex.module.college.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    private OnItemMoveListener moveListener;

    /**
     * Defaults to false, so a long press starts no drag until this is enabled.
     */
    private boolean dragEnabled;

    public ItemDragHelperCallback(OnItemMoveListener listener) {
        moveListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so ItemTouchHelper never swipes an item and onSwiped has nothing to
        // handle.
        return makeMovementFlags(getDragDirections(recyclerView), 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 重写拖拽可用
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Either position can be RecyclerView.NO_POSITION while a layout is pending. The
        // listener's return value tells ItemTouchHelper whether the item actually moved.
        return moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 网格布局可四向拖拽，列表仅上下拖拽
     */
    private int getDragDirections(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            return ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
    }

    public interface OnItemMoveListener {
        /**
         * Called for each drag step with adapter positions; returning true tells ItemTouchHelper
         * that the move took place.
         */
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
