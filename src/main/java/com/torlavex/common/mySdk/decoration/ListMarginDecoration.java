/*
 * Preset MarginDecoration for card lists. There is no bottom margin, so the last card sits at the
 * list's bottom edge.
 */
package com.torlavex.common.mySdk.decoration;

import android.content.Context;

/**
 * Spacing of a card list: 16dp at the sides, 10dp above each row.
 */
public class ListMarginDecoration extends MarginDecoration {

    public ListMarginDecoration(Context context) {
        super(context, 16, 10, 16, 0);
    }
}
