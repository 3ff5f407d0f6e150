/*
 * Lays out a horizontal row of tabs, one view per adapter item, and binds each tab as selected or
 * unselected. setAdapter and updateTabs create the tab views only when the item count changes, and
 * every call rebinds all of them. A tab click or a ViewPager page change writes the adapter's
 * selectedPosition and then calls updateTabs again. A click also notifies the listener and moves
 * the bound pager. TabViewHolder caches child-view lookups, and TabItemBuilder turns parallel
 * arrays into a list of TabItem objects.
 */
package com.torlavex.common.mySdk.kit.tab;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HLCommonNavigation extends LinearLayoutCompat implements View.OnClickListener {

    private static final String NO_ADAPTER_MESSAGE = "please init adapter";

    /**
     * Holds one holder per created tab, at the same index as the adapter item and the child view;
     * updateTabs compares its size with the adapter count to decide whether to rebuild.
     */
    private List<TabViewHolder> tabHolders;

    private TabAdapter adapter;
    private ViewPager viewPager;

    private OnTabCheckListener checkListener;

    public HLCommonNavigation(Context context) {
        super(context);
        init();
    }

    public HLCommonNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HLCommonNavigation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        tabHolders = new ArrayList<>();
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds a new listener, so after a swipe the selected tab follows the pager's
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateTabs() {

        if (adapter == null) {
            Logger.log(NO_ADAPTER_MESSAGE);
            return;
        }

        int count = adapter.getCount();
        // With a count of 0 the method returns before the rebuild branch, so any tab views already
        // attached stay as they are.
        int oldCount = tabHolders.size();
        if (count == 0)
            return;

        // tab views are created when the count changes, then only rebound
        if (oldCount != count) {
            // Tabs are recreated whenever the adapter's count differs from the holder count;
            // setAdapter clears the holders to force creation.
            removeAllViews();
            tabHolders.clear();
            for (int i = 0; i < count; i++) {
                // A new holder is created for each position, using the view type the adapter
                // reports for that position.
                TabViewHolder holder = adapter.onCreateTab(this,
                        adapter.getViewType(i));
                // The tag stores the tab's index, and onClick reads it back as the new position.
                holder.getView().setTag(Integer.valueOf(i));
                holder.getView().setOnClickListener(this);
                tabHolders.add(holder);
                addView(holder.getView());
                // Must run after addView so the child has layout params; the cast requires them to
                // be LinearLayoutCompat.LayoutParams.
                applyWeightLayout(holder.getView());
            }
        }
        // Rebinds every tab on each call, so a change of selection updates both the old and the
        // new tab.
        for (int i = 0; i < count; i++) {
            TabViewHolder holder = tabHolders.get(i);
            adapter.bindTab(holder, i);
        }
    }

    @Override
    public void onClick(View v) {
        int newPosition = (Integer) v.getTag();
        // The old position is read before it is overwritten, so the listener gets both: clicking
        // tab 3 while tab 1 is selected reports (view, 1, 3).
        int oldPosition = adapter.selectedPosition;
        adapter.selectedPosition = newPosition;
        updateTabs();
        if (checkListener != null)
            checkListener.onTabChecked(v, oldPosition, newPosition);
        if (viewPager != null) {
            // Switches pages without smooth scrolling; the page-change listener from bindViewPager
            // may then set the same position and rebind again.
            viewPager.setCurrentItem(newPosition, false);
        }
    }

    public void setAdapter(TabAdapter adapter) {
        // The new adapter's own selectedPosition is kept, and a null adapter only logs a message
        // in updateTabs.
        removeAllViews();
        tabHolders.clear();
        this.adapter = adapter;
        updateTabs();
    }

    public void setCurrentItem(int pos) {
        if (adapter != null) {
            adapter.selectedPosition = pos;
            updateTabs();
        } else {
            Logger.log(NO_ADAPTER_MESSAGE);
        }
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * Subclasses create tab holders and bind items in the normal or selected state, and
     * selectedPosition decides which of the two methods bindTab calls.
     */
    public abstract static class TabAdapter<T> extends Observable<HLCommonNavigation> {

        public int selectedPosition = 0;
        public List<T> items;

        public TabAdapter(List<T> items) {
            // Copies the items so later changes to the caller's list do not change getCount; a
            // null list throws when the items are added.
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }

        public int getCount() {
            return items.size();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public T getItem(int position) {
            return items.get(position);
        }

        /**
         * Example with 4 items and selectedPosition 2: tab 2 goes to onBindSelectedTab, and tabs
         * 0, 1 and 3 go to onBindTab.
         */
        public void bindTab(TabViewHolder holder, int position) {
            T item = items.get(position);
            if (selectedPosition == position) {
                onBindSelectedTab(holder, item, position);
            } else {
                onBindTab(holder, item, position);
            }
        }

        public void setSelectedPosition(int pos) {
            this.selectedPosition = pos;
        }

        // view type passed to onCreateTab; a single type by default
        public int getViewType(int position) {
            return 0;
        }

        public abstract TabViewHolder onCreateTab(ViewGroup parent, int viewType);

        public abstract void onBindTab(TabViewHolder holder, T item, int position);

        /**
         * Binds the tab at the given position in its selected state.
         */
        public abstract void onBindSelectedTab(TabViewHolder holder, T item,
                                               int position);

    }

    public static class TabViewHolder {
        private View view;
        /**
         * Caches child views by resource id, so each findViewById runs once per id.
         */
        private SparseArray<View> views;

        public TabViewHolder(View view) {
            this.view = view;
            this.views = new SparseArray<View>();
        }

        public View getView() {
            return view;
        }

        public <T extends View> T findView(int id) {
            View v = views.get(id);
            if (v == null) {
                // A missing id stores null, which the next get also returns, so the lookup repeats
                // each time.
                v = view.findViewById(id);
                views.put(id, v);
            }
            // Unchecked cast: asking for the wrong view type throws ClassCastException at the
            // caller.
            return (T) v;
        }

    }

    public interface OnTabCheckListener {
        void onTabChecked(View view, int oldPosition, int newPosition);
    }

    /**
     * Width 0 with weight 1 gives every tab an equal share of the row; for example, 4 tabs each
     * take a quarter of the width.
     */
    private void applyWeightLayout(View view) {
        LinearLayoutCompat.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.weight = 1.0f;
        params.width = 0;
        params.height = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * Sizes the tab to its content's width while keeping the full row height.
     */
    private void applyWrapLayout(View view) {
        LinearLayoutCompat.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    public static class TabItem {
        private int iconRes;
        private int textColor;
        private String title;
        private int badgeCount;
        private int selectedIconRes;
        private int selectedTextColor;

        public int getIconRes() {
            return iconRes;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getSelectedIconRes() {
            return selectedIconRes;
        }

        public int getSelectedTextColor() {
            return selectedTextColor;
        }

        public String getTitle() {
            return title;
        }

        public int getBadgeCount() {
            return badgeCount;
        }

        public static class TabItemBuilder {
            private int[] iconRes;
            private int[] selectedIconRes;
            private int[] textColor;
            private int[] selectedTextColor;
            private int[] badgeCounts;
            private String[] titles;

            public TabItemBuilder setIconRes(int[] iconRes) {
                this.iconRes = iconRes;
                return this;
            }

            public TabItemBuilder setSelectedIconRes(int[] selectedIconRes) {
                this.selectedIconRes = selectedIconRes;
                return this;
            }

            public TabItemBuilder setTextColor(int[] textColor) {
                this.textColor = textColor;
                return this;
            }

            public TabItemBuilder setSelectedTextColor(int[] selectedTextColor) {
                this.selectedTextColor = selectedTextColor;
                return this;
            }

            public TabItemBuilder setTitles(String[] titles) {
                this.titles = titles;
                return this;
            }

            public TabItemBuilder setBadgeCounts(int[] badgeCounts) {
                this.badgeCounts = badgeCounts;
                return this;
            }

            /**
             * The number of items comes from titles, so titles, iconRes and textColor must be set
             * and hold at least that many entries. The selected icon and selected color arrays are
             * optional and default to 0, and badge counts default to 0 when none are given.
             */
            public List<TabItem> build() {
                List<TabItem> list = new ArrayList<>();
                for (int i = 0; i < titles.length; i++) {
                    TabItem item = new TabItem();
                    item.title = titles[i];
                    item.iconRes = iconRes[i];
                    if (selectedIconRes != null)
                        item.selectedIconRes = selectedIconRes[i];
                    item.textColor = textColor[i];
                    if (selectedTextColor != null)
                        item.selectedTextColor = selectedTextColor[i];
                    if (badgeCounts == null)
                        item.badgeCount = 0;
                    else
                        item.badgeCount = badgeCounts[i];
                    list.add(item);
                }
                return list;
            }
        }
    }
}
