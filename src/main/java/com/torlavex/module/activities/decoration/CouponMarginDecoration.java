/*
 * Supplies left and right offsets for the cells of a coupon grid by looking each child up in its
 * own copy of the adapter's item list. The owner must keep that copy in step with the adapter
 * through addItems, removeItem, clearItems and replaceItems, because getItemOffsets indexes it by
 * adapter position. Owned and expired coupon cells get a large offset on one side and a small one
 * on the other, chosen by parity. Available coupon cells get large offsets on both sides, and
 * every other view type keeps the superclass offsets.
 */
package com.torlavex.module.activities.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.activities.R;

import app.base.AdapterItem;
import app.activities.item.ExpiredCouponItem;
import app.activities.item.OwnedCouponItem;

import java.util.ArrayList;
import java.util.List;

public class CouponMarginDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both pixel sizes are read once from the dp_6 and dp_2 dimension resources in the
     * constructor.
     */
    private final int largeMargin;
    private final int smallMargin;
    /**
     * Mirror of the adapter data: index i must hold the item at adapter position i, or
     * getItemOffsets casts and measures the wrong item.
     */
    private List<AdapterItem> items;

    public CouponMarginDecoration(Context context) {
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
        // An int argument selects List.remove by index, so the item at that position is dropped
        // and every later item shifts down by one, just as in the adapter.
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
        // Clearing first makes the mirror equal to dataList instead of appending to stale entries.
        items.clear();
        items.addAll(dataList);
    }

    /**
     * 根据起始位置与当前位置的奇偶决定左右间距
     */
    private void applyRectMargins(int startPosition, int p1, int position, Rect outRect) {
        // The parity of the item's startPosition (the position its run of cells starts at) picks
        // the rule and p1 is not read. With startPosition 2 (even), pos 4 gets a large left and
        // small right offset, and pos 5 gets the reverse. With startPosition 3 (odd), pos 4 gets a
        // small left and large right offset.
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
        // The superclass resets outRect first, so a view type not matched below ends with those
        // offsets.
        super.getItemOffsets(outRect, view, parent, state);
        // RecyclerView returns NO_POSITION (-1) for a view with no adapter position, and the guard
        // below then leaves the offsets as they are.
        int pos = parent.getChildAdapterPosition(view);
        // An empty mirror, for example right after clearItems while a reload is pending, also
        // returns early; otherwise pos must be below items.size().
        if (items.isEmpty() || pos < 0) {
            return;
        }

        // Each cast below relies on the item's view type matching its class; startPosition is read
        // directly from the item.
        AdapterItem item = items.get(pos);
        if (item.getViewType() == R.layout.act_item_coupon_owned) {
            OwnedCouponItem itemOwned = (OwnedCouponItem) item;
            applyRectMargins(itemOwned.startPosition, 0, pos, outRect);
        } else if (item.getViewType() == R.layout.act_item_coupon_expired) {
            ExpiredCouponItem itemExpired = (ExpiredCouponItem) item;
            applyRectMargins(itemExpired.startPosition, 0, pos, outRect);
        } else if (item.getViewType() == R.layout.act_item_coupon_available) {
            // Available coupon cells do not use parity: both sides get the large offset.
            outRect.set(largeMargin, 0, largeMargin, 0);
        }
    }

}
