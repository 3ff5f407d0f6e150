/*
 * Supplies left and right offsets for the cells of a present grid by looking each child up in its
 * own copy of the adapter's item list. The owner keeps that copy aligned with the adapter through
 * the add, remove, clear and replace methods, because getItemOffsets indexes it by adapter
 * position. Shared-present cells and received-course cells get a large offset on one side and a
 * small one on the other, picked from the parity of the item's startPosition and its position. All
 * other view types keep the superclass offsets.
 */
package com.torlavex.module.activities.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.activities.R;

import app.base.AdapterItem;
import app.activities.item.PresentReceivedCourseItem;
import app.activities.item.PresentSharedItem;

import java.util.ArrayList;
import java.util.List;

public class PresentMarginDecoration extends RecyclerView.ItemDecoration {
    private final int largeMargin;
    private final int smallMargin;
    /**
     * Must hold the same items in the same order as the adapter, because getItemOffsets reads it
     * by adapter position.
     */
    private List<AdapterItem> items;

    public PresentMarginDecoration(Context context) {
        items = new ArrayList<>();
        largeMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_6);
        smallMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
    }

    /**
     * 在列表末尾追加数据
     */
    public void addItems(List<AdapterItem> dataList) {
        items.addAll(dataList);
    }

    /**
     * 根据position删除对应的item
     */
    public void removeItem(int position) {
        // An int selects List.remove by index, so later items move down one place, mirroring an
        // adapter removal at the same position.
        items.remove(position);
    }

    /**
     * 清空所有Items
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * 全部替换
     */
    public void replaceItems(List<AdapterItem> dataList) {
        items.clear();
        // Replacement copies the elements into this decoration's own list, so later changes to
        // dataList's structure do not reach it.
        items.addAll(dataList);
    }

    /**
     * 根据起始位置与当前位置的奇偶决定左右间距
     */
    private void applyRectMargins(int startPosition, int p1, int position, Rect outRect) {
        // p1 is not read. With an even startPosition (the position the item's run starts at), even
        // positions get a large left offset and odd positions a large right offset. An odd
        // startPosition reverses this.
        boolean isEven = (startPosition % 2 == 0);
        if (isEven) {
            boolean positionEven = (position % 2 == 0);
            if (positionEven) {
                outRect.set(largeMargin, 0, smallMargin, 0);
            } else {
                outRect.set(smallMargin, 0, largeMargin, 0);
            }
        } else {
            boolean positionEven = (position % 2 == 0);
            if (positionEven) {
                outRect.set(smallMargin, 0, largeMargin, 0);
            } else {
                outRect.set(largeMargin, 0, smallMargin, 0);
            }
        }
    }

    private void applyPadding(int startPosition, int p1, int position, View view) {
        boolean isEven = (startPosition % 2 == 0);
        if (isEven) {
            boolean positionEven = (position % 2 == 0);
            if (positionEven) {
                view.setPadding(largeMargin, 0, smallMargin, 0);
            } else {
                view.setPadding(smallMargin, 0, largeMargin, 0);
            }
        } else {
            boolean positionEven = (position % 2 == 0);
            if (positionEven) {
                view.setPadding(smallMargin, 0, largeMargin, 0);
            } else {
                view.setPadding(largeMargin, 0, smallMargin, 0);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The superclass resets outRect, so view types not matched below end with those offsets.
        super.getItemOffsets(outRect, view, parent, state);
        // A view without an adapter position gives NO_POSITION (-1), which the guard below skips.
        int pos = parent.getChildAdapterPosition(view);
        if (items.isEmpty() || pos < 0) {
            return;
        }

        // pos must be below the mirror's size; an empty mirror has already returned above.
        AdapterItem item = items.get(pos);
        if (item.getViewType() == R.layout.act_item_present_shared) {
            PresentSharedItem sharedItem = (PresentSharedItem) item;
            applyRectMargins(sharedItem.startPosition, 0, pos, outRect);
        } else if (item.getViewType() == R.layout.act_item_present_received_course) {
            PresentReceivedCourseItem courseItem = (PresentReceivedCourseItem) item;
            // The cast assumes the received-course view type always belongs to a
            // PresentReceivedCourseItem.
            applyRectMargins(courseItem.startPosition, 0, pos, outRect);
        }
    }

}
