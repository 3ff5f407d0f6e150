/*
 * Extends the linear layout so that every layout pass and every scroll step ends by handing each
 * visible child's offset from the list centre to an optional transformer. attachToRecyclerView
 * installs it together with a snap helper that keeps one item centred.
 */
package com.torlavex.module.college.core.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式列表：一页一项居中吸附，滚动时按各项离中心的距离交给 PageTransformer 变换
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private PageTransformer pageTransformer;

    public GalleryLayoutManager(int orientation) {
        // No context is passed, and the layout is never reversed.
        super(null, orientation, false);
    }

    public void attachToRecyclerView(RecyclerView recyclerView, int selectedPosition) {
        recyclerView.setLayoutManager(this);
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        // The start position is applied after snapping is attached and takes effect on the next
        // layout pass.
        scrollToPosition(selectedPosition);
    }

    public void setPageTransformer(PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The transform runs after super has moved the children, so fractions reflect the new
        // positions; the scrolled pixel count is passed back unchanged.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    /**
     * fraction: the child's centre offset from the list centre, in child sizes (0 = centred).
     */
    private void transformChildren() {
        if (pageTransformer == null) return;
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            // Skips children not yet measured, which would otherwise give an infinite or NaN
            // fraction.
            if (size == 0) continue;
            float childCenter = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Example: in a list 1000 px wide the centre is 500, and a 400 px child spanning 600
            // to 1000 has its centre at 800, giving (800 - 500) / 400 = 0.75.
            pageTransformer.transformPage(this, child, (childCenter - center) / size);
        }
    }

    public interface PageTransformer {
        void transformPage(GalleryLayoutManager layoutManager, View itemView, float fraction);
    }
}
