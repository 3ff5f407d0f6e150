/*
 * Inflates the shared header layout into itself and caches the title and back views for the
 * setters. The constructor reads two boolean attributes to show or hide the share and download
 * buttons, hidden when unset; other children keep the visibility from the layout resource.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavex.common.mySdk.R;

/**
 * Title bar: back button (img_back), title (tv_header_title) and the right-hand actions that
 * screens look up by id. The share and download buttons show only where the layout sets
 * hl_showShare / hl_showDownload; the share-post image starts hidden.
 */
public class HeaderLayout extends RelativeLayout {
    private final TextView titleView;
    private final View backView;

    public HeaderLayout(Context context) {
        // Delegates with null attributes, so both optional buttons stay hidden.
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attach true makes the header's children children of this layout, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.library_layout_header, this, true);
        titleView = findViewById(R.id.tv_header_title);
        backView = findViewById(R.id.img_back);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout);
        findViewById(R.id.header_img_share).setVisibility(
                a.getBoolean(R.styleable.HeaderLayout_hl_showShare, false) ? VISIBLE : GONE);
        findViewById(R.id.header_download_video).setVisibility(
                a.getBoolean(R.styleable.HeaderLayout_hl_showDownload, false) ? VISIBLE : GONE);
        // Recycled after both reads; the TypedArray must not be used afterwards.
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void hideBackButton() {
        backView.setVisibility(GONE);
    }
}
