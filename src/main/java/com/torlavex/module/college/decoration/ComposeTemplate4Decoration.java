/*
 * Offsets items in a horizontal strip using their adapter position and a stored item count. The
 * owner must keep that count in step with the adapter.
 */
package com.torlavex.module.college.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

/**
 * 横向内容条：首项左侧、末项右侧留整边距，其余项之间留间距
 */
public class ComposeTemplate4Decoration extends RecyclerView.ItemDecoration {
    /**
     * If this is stale, the last item gets no right margin and a middle item may get it instead.
     */
    private int itemCount;

    public ComposeTemplate4Decoration(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int margin = view.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        int position = parent.getChildAdapterPosition(view);
        // If dp_16 is 48 px and there are 3 items, position 0 gets left 48, positions 1 and 2 get
        // left 24, and position 2 also gets right 48.
        outRect.left = position == 0 ? margin : margin / 2;
        outRect.right = position == itemCount - 1 ? margin : 0;
    }
}
