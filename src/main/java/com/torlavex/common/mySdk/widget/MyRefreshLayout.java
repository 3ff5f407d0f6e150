/*
 * Extends SmartRefreshLayout with listener adapters that drop the layout argument, a combined
 * finish call, and a text header and footer. The static block installs StateText as the default
 * header and footer creator once, when this class is first loaded, so it applies to layouts built
 * after that point. The layout calls onStateChanged as a pull moves through its states and
 * setNoMoreData when finishLoading passes its flag on.
 */
package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.torlavex.common.mySdk.R;

/**
 * SmartRefreshLayout with listener interfaces that take no layout, one call that ends both the
 * refresh and the load-more and says whether more pages exist, and a one-line text header and
 * footer (the kernel has none of its own).
 */
public class MyRefreshLayout extends SmartRefreshLayout {

    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new StateText(context, false));
        setDefaultRefreshFooterCreator((context, layout) -> new StateText(context, true));
    }

    public MyRefreshLayout(Context context) {
        super(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMyRefreshListener(OnMyRefreshListener listener) {
        // The listener is wrapped on each call, replacing any earlier refresh listener.
        setOnRefreshListener(layout -> listener.onRefresh());
    }

    public void setOnMyLoadMoreListener(OnMyLoadMoreListener listener) {
        setOnLoadMoreListener(layout -> listener.onLoadMore());
    }

    /**
     * Stops the refresh and load-more spinners; noMoreData true closes load-more until a later
     * call passes false.
     */
    public void finishLoading(boolean noMoreData) {
        // Both are finished because callers do not say which action started the load.
        finishRefresh();
        finishLoadMore();
        setNoMoreData(noMoreData);
    }

    public interface OnMyRefreshListener {
        void onRefresh();
    }

    public interface OnMyLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Header or footer: one line saying what a pull does, that it is loading, or (footer) that
     * there is nothing more.
     */
    private static class StateText extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView text;
        private final int idleText;
        /**
         * While true, state changes do not rewrite the text, so the no-more message stays until
         * setNoMoreData(false).
         */
        private boolean noMoreData;

        StateText(Context context, boolean footer) {
            super(context, null, 0);
            // Header and footer differ only in their idle text, the pull-down or pull-up prompt.
            idleText = footer ? R.string.library_refresh_pull_up : R.string.library_refresh_pull_down;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            // 16 dp converted to pixels: on a density 3 screen, 16 * 3 = 48 px top and bottom.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setText(idleText);
            addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (!noMoreData) {
                // Opening states such as refreshing or loading show the loading text; every other
                // state goes back to the idle prompt.
                text.setText(newState.isOpening ? R.string.library_state_loading : idleText);
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            this.noMoreData = noMoreData;
            text.setText(noMoreData ? R.string.library_refresh_no_more : idleText);
            // Returning true reports that this component handled the no-more state.
            return true;
        }
    }
}
