/*
 * Contract for one list row: the layout it uses, how it fills a view holder at a given position,
 * and how many grid columns it spans.
 */
package app.base;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;

/**
 * One row of an HLAdapter. getViewType returns the row's layout id, which is also its view type.
 */
public interface AdapterItem {

    int getViewType();

    void bindViewHolder(HLViewHolder holder, int position);

    /**
     * Columns the row takes in a two-column grid: 1 or 2.
     */
    int getSpanSize();
}
