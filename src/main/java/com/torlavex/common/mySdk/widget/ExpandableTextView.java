/*
 * Toggles a text view between three lines and unlimited lines, keeping the state per position in a
 * sparse array so a recycled view restores each item's state when setContent binds it again.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text shown at most three lines until tapped; a tap toggles the full text. The open state is
 * kept per list position while this view shows that position.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;

    /**
     * Positions never toggled read as false, meaning collapsed.
     */
    private final SparseBooleanArray expanded = new SparseBooleanArray();
    private int position;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content, int position) {
        this.position = position;
        setText(content);
        applyState();
        setOnClickListener(v -> {
            // Reads this.position at click time, so the toggle applies to the position currently
            // bound, not the one bound when the listener was made.
            expanded.put(this.position, !expanded.get(this.position));
            applyState();
        });
    }

    private void applyState() {
        setMaxLines(expanded.get(position) ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
