/*
 * Gives every row the same offsets, converted from dp to pixels once, when the decoration is
 * built.
 */
package com.torlavex.common.mySdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margins (in dp: left, top, right, bottom) around every row.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final Rect margins;

    public MarginDecoration(Context context, int left, int top, int right, int bottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to whole pixels: 16dp at density 2.625 is 42px. The bottom and top offsets of
        // two neighbouring rows add up to the gap between them.
        margins = new Rect(Math.round(left * density), Math.round(top * density),
                Math.round(right * density), Math.round(bottom * density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(margins);
    }
}
