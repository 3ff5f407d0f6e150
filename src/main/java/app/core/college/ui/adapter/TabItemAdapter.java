/*
 * Supplies the tab views for an HLCommonNavigation. Every tab is inflated from the same layout.
 * The normal and selected binds differ only in the title colour and whether the indicator shows.
 */
package app.core.college.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlavex.common.mySdk.kit.tab.HLCommonNavigation;
import com.torlavex.module.college.R;

import java.util.List;

/**
 * 详情页的标签栏：标题加下划线。Callers give the normal title colour as iconRes and the selected
 * one as textColor.
 */
public class TabItemAdapter extends HLCommonNavigation.TabAdapter<HLCommonNavigation.TabItem> {

    public TabItemAdapter(List<HLCommonNavigation.TabItem> items) {
        super(items);
    }

    @Override
    public HLCommonNavigation.TabViewHolder onCreateTab(ViewGroup parent, int viewType) {
        return new HLCommonNavigation.TabViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.college_item_navigation_tab, parent, false));
    }

    @Override
    public void onBindTab(HLCommonNavigation.TabViewHolder holder, HLCommonNavigation.TabItem item, int position) {
        TextView title = holder.findView(R.id.item_tv_title);
        title.setText(item.getTitle());
        // setTextColor takes a colour int, so this value must be a resolved colour, not a colour
        // resource id.
        title.setTextColor(item.getIconRes());
        // INVISIBLE keeps the indicator's space, so the tab layout does not shift when the
        // selection moves.
        holder.findView(R.id.item_view_indicator).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindSelectedTab(HLCommonNavigation.TabViewHolder holder, HLCommonNavigation.TabItem item, int position) {
        TextView title = holder.findView(R.id.item_tv_title);
        title.setText(item.getTitle());
        // Like getIconRes above, the value is used directly as a colour int.
        title.setTextColor(item.getTextColor());
        holder.findView(R.id.item_view_indicator).setVisibility(View.VISIBLE);
    }
}
