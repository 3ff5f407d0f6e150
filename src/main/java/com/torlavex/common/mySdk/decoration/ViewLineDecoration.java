/*
 * Separates rows with a line: each row gets one extra pixel below it, and the line is painted into
 * that pixel.
 */
package com.torlavex.common.mySdk.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel grey line under every row.
 */
public class ViewLineDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ViewLineDecoration() {
        paint.setColor(0xFFE0E0E0);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw paints before the rows, so the line sits under them. Only rows on screen are
        // visited, and the last row gets a line too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
