/*
 * Renders a tabbed composite block with one tab per ComposeContentBean; the selected tab decides
 * which content's detail and sub-list are shown. The selected index lives in this item rather than
 * in the view, so it survives recycling. Picking a tab stores the index and sends a local refresh
 * broadcast carrying this item's adapter position, so the list can rebind the item with the new
 * selection. Every bind rebuilds the tabs and creates a fresh sub-list adapter.
 */
package app.college.template;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate1Adapter;
import com.torlavex.module.college.core.broadcast.TemplateLocalReceiver;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.ComposeTemplate1Decoration;

import java.util.ArrayList;
import java.util.List;

import app.base.AdapterItem;
import college.template.jump.ContentListClickListener;

public class ComposeTemplate1Item implements AdapterItem {

    private final List<ComposeContentBean> contents;
    private int selectedTab;
    private final List<String> tabNames;

    /**
     * Shared by every bind of this item. The tag is the adapter position captured at bind time;
     * tabs without a tag are ignored.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Object tag = tab.getTag();
            if (tag != null) {
                int p = (int) tag;
                selectedTab = tab.getPosition();
                TemplateLocalReceiver.sendRefreshBroadcast(BaseApp.getAppContext(), p);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Tab names are copied once, in list order, so tab index i maps to contents.get(i). The list
     * must not be empty, because bind reads contents.get(selectedTab).
     */
    public ComposeTemplate1Item(List<ComposeContentBean> contents) {
        this.contents = contents;
        selectedTab = 0;
        tabNames = new ArrayList<>();
        for (ComposeContentBean content : contents) {
            tabNames.add(content.getContentTypeName());
        }
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_1;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        TabLayout tabLayout = viewHolder.getView(R.id.item_tab_layout);
        RecyclerView recyclerview = viewHolder.getView(R.id.item_rv_content);

        // init
        if (recyclerview.getAdapter() == null) {
            // Runs only while the recycled list has no adapter yet, so rebinding does not stack a
            // second decoration.
            recyclerview.setLayoutManager(new GridLayoutManager(viewHolder.getContext(), 2));
            recyclerview.addItemDecoration(new ComposeTemplate1Decoration());
            recyclerview.setNestedScrollingEnabled(false);
        }

        // 循环添加tab
        tabLayout.removeAllTabs();
        // Old listeners are dropped before the tabs are rebuilt, so a listener left from an
        // earlier bind of this view does not fire here.
        tabLayout.clearOnTabSelectedListeners();
        for (String name : tabNames) {
            tabLayout.addTab(tabLayout.newTab()
                    .setTag(position)
                    .setText(name));
        }

        // The stored tab is selected before the listener is attached. Restoring the selection
        // therefore sends no refresh broadcast and does not start a rebind loop.
        TabLayout.Tab t = tabLayout.getTabAt(selectedTab);
        if (t != null) {
            t.select();
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        final ComposeContentBean currentContent = contents.get(selectedTab);
        final ComposeContentBean.ContentData contentData = currentContent.getContentData();
        // An id of "-1" marks content with no detail; the whole detail group is then hidden.
        if (contentData.getId().equals("-1")) {
            // 没有内容详情
            viewHolder.setVisibility(R.id.item_group_content_data, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.item_group_content_data, View.VISIBLE);
            ((HttpImageView) viewHolder.getView(R.id.item_img_cover)).setImageUrl(contentData.getContentPoster());
            viewHolder.setText(R.id.item_tv_title, contentData.getContentTitle())
                    .setText(R.id.item_tv_summary, contentData.getContentSummary())
                    .setText(R.id.item_tv_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
        }

        // A new adapter built from the current tab's list on every bind makes a tab switch show
        // that tab's items. The block is then tagged with the current content, so the outer child
        // click handler knows which tab's content was tapped.
        HLQuickAdapter<ComposeContentBean.ContentList> adapter = new ComposeTemplate1Adapter();
        adapter.setOnItemClickListener(new ContentListClickListener());
        adapter.setNewData(currentContent.getContentList());
        recyclerview.setAdapter(adapter);

        // 绑定当前内容并监听整块点击
        viewHolder.setTag(R.id.view_group, currentContent)
                .addOnClickListener(R.id.view_group);
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
