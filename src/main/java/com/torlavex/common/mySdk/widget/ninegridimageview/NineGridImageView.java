/*
 * Lays out images on a three-column grid of equal square cells separated by a 4 dp gap.
 * setImagesData rebuilds the children through the adapter, which must be set first, and wires each
 * cell's tap and long press back to it with the cell index and full list. onMeasure and onLayout
 * share cellSize so each child gets the same square in both passes, and the height grows with the
 * row count.
 */
package com.torlavex.common.mySdk.widget.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.ui.dialog.ninegrid.NineGridAdapter;

/**
 * Up to nine images in rows of three square cells; the adapter makes, fills and answers taps on
 * each cell.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int COLUMNS = 3;

    /**
     * Gap in pixels between cells, horizontally and vertically, fixed at construction.
     */
    private final int gap;
    private NineGridAdapter<T> adapter;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * spanType 0: every cell the same size (the only layout this grid has).
     */
    public void setImagesData(final List<T> images, int spanType) {
        // Old cells are dropped each time, so rebinding a recycled grid leaves no stale images.
        removeAllViews();
        // Caps at nine cells: with 12 images only the first 9 are shown, but the click handlers
        // still receive the whole list.
        for (int i = 0; i < images.size() && i < COLUMNS * COLUMNS; i++) {
            final int index = i;
            final ImageView imageView = adapter.createImageView(getContext());
            imageView.setOnClickListener(v -> adapter.onItemImageClick(getContext(), imageView, index, images));
            imageView.setOnLongClickListener(v -> adapter.onItemImageLongClick(getContext(), imageView, index, images));
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, images.get(i));
        }
    }

    private int cellSize(int width) {
        // Width 320 with no padding and a gap of 12 gives (320 - 24) / 3 = 98 per cell; integer
        // division drops the remainder.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division: 4 images give (4 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // No gap below the last row, and an empty grid measures only its padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        // The width is taken from the spec size whatever its mode, so the grid fills what it is
        // offered.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Row-major placement: index 4 lands in column 1, row 1.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
