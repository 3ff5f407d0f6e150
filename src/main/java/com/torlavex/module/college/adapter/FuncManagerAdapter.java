/*
 * One adapter serves two grids. isManageGrid picks the remove or add icon, and editMode shows or
 * hides it. Taps on the icon go out through the child click listener. Drag reordering reaches
 * onItemMove, which moves entries in the backing list.
 */
package com.torlavex.module.college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.view.ItemDragHelperCallback;

import java.util.Collections;

/**
 * Function-entry editor: while editing, the group shown on the home page has a remove button and
 * can be reordered by dragging; the group of more entries has an add button.
 */
public class FuncManagerAdapter extends HLQuickAdapter<FuncTabBean> implements ItemDragHelperCallback.OnItemMoveListener {
    /**
     * Fixed at construction: true for the grid shown on the home page, false for the grid of more
     * entries.
     */
    private final boolean isManageGrid;
    private boolean editMode;

    public FuncManagerAdapter(boolean isManageGrid) {
        this.isManageGrid = isManageGrid;
    }

    /**
     * A full redraw shows or hides the action icon on every row at once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_func_manager;
    }

    @Override
    public void convert(HLViewHolder holder, FuncTabBean item, int position) {
        ((HttpImageView) holder.getView(R.id.item_img_func_tab)).loadIcon(item.getIcon());
        holder.setText(R.id.item_tv_func_tab, item.getTitle())
                .setImageResource(R.id.item_img_action, isManageGrid ? R.drawable.college_ic_func_remove : R.drawable.college_ic_func_add)
                .setVisibility(R.id.item_img_action, editMode ? View.VISIBLE : View.GONE)
                .addOnClickListener(R.id.item_img_action);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The swap exchanges exactly two entries, so the order is kept only if moves arrive one
        // slot at a time. Moving 0 to 2 directly would exchange items 0 and 2 and leave item 1 in
        // place.
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports the move as accepted.
        return true;
    }
}
