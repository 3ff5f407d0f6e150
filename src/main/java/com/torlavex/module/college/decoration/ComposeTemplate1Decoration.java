/*
 * Spaces a two-column list by adapter position. Even positions sit in the left column with the gap
 * on their right, and odd positions sit in the right column with the gap on their left.
 */
package com.torlavex.module.college.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

/**
 * 组合模板1的两列内容：两列之间和每行下方留间距
 */
public class ComposeTemplate1Decoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int space = view.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // A position of -1, as for a view being removed, gives -1 % 2 = -1, so that view is
        // treated as the right column.
        boolean leftColumn = parent.getChildAdapterPosition(view) % 2 == 0;
        outRect.left = leftColumn ? 0 : space;
        outRect.right = leftColumn ? space : 0;
        outRect.bottom = space * 2;
    }
}
