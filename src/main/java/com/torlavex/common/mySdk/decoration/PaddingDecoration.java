/*
 * Gives a list outer padding through row offsets, so the padding scrolls with the rows instead of
 * staying fixed like view padding.
 */
package com.torlavex.common.mySdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Padding of the whole list (in dp): left and right on every row, top above the first row and
 * bottom below the last.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {
    private final Rect padding;

    public PaddingDecoration(Context context, int left, int top, int right, int bottom) {
        float density = context.getResources().getDisplayMetrics().density;
        padding = new Rect(Math.round(left * density), Math.round(top * density),
                Math.round(right * density), Math.round(bottom * density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // During removal animations this can be NO_POSITION, -1, which counts as neither first nor
        // last.
        int position = parent.getChildAdapterPosition(view);
        // With five items, position 0 gets the top and position 4 the bottom. A single item gets
        // both.
        outRect.set(padding.left, position == 0 ? padding.top : 0, padding.right,
                position == state.getItemCount() - 1 ? padding.bottom : 0);
    }
}
