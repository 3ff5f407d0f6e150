/*
 * Keeps its own copy of the adapter's items and looks up the item at each view's position to
 * choose margins. Only items that report their module's first position get column margins; all
 * others get none. The copy must be refreshed with setItems whenever the adapter's list changes,
 * or positions will map to the wrong items.
 */
package com.torlavex.module.college.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

import java.util.ArrayList;
import java.util.List;

import app.base.AdapterItem;
import app.college.template.BundleTemplate1Item;
import app.college.template.ComposeSubContent2Item;
import app.college.template.ComposeTemplate6Item;
import app.college.template.CourseTemplate1Item;
import app.college.template.CourseTemplate3Item;
import app.college.template.NewestTemplate1Item;

/**
 * 首页模板间距：半宽卡片按其在模块中的序号分左右列，外侧留整边距、中间各留一半
 */
public class TemplateMarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final List<AdapterItem> items = new ArrayList<>();

    public TemplateMarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelOffset(R.dimen.dp_16);
    }

    /**
     * Copies the elements, so later changes to the caller's list only reach this decoration when
     * setItems is called again.
     */
    public void setItems(List<AdapterItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * After a reset, every view gets zero offsets until setItems runs again.
     */
    public void reset() {
        items.clear();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside the copy, including -1 for a view being removed, leave the rect at
        // zero.
        if (position < 0 || position >= items.size()) return;
        int first = firstPosition(items.get(position));
        if (first < 0) return;
        // Counting from the module's first card keeps the columns right whatever comes before the
        // module: with first at 5, position 5 is left, 6 is right and 7 is left.
        boolean leftColumn = (position - first) % 2 == 0;
        outRect.left = leftColumn ? margin : margin / 2;
        outRect.right = leftColumn ? margin / 2 : margin;
        outRect.bottom = margin;
    }

    /**
     * The list index of the first card of a half-width item's module, or -1 for full rows.
     */
    private int firstPosition(AdapterItem item) {
        if (item instanceof CourseTemplate1Item) return ((CourseTemplate1Item) item).firstPosition;
        if (item instanceof CourseTemplate3Item) return ((CourseTemplate3Item) item).firstPosition;
        if (item instanceof ComposeTemplate6Item) return ((ComposeTemplate6Item) item).firstPosition;
        if (item instanceof BundleTemplate1Item) return ((BundleTemplate1Item) item).firstPosition;
        if (item instanceof ComposeSubContent2Item) return ((ComposeSubContent2Item) item).firstPosition;
        if (item instanceof NewestTemplate1Item) return ((NewestTemplate1Item) item).firstPosition;
        return -1;
    }
}
