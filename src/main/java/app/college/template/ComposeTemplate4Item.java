/*
 * Shows a horizontal list of content data through one adapter and one decoration that this item
 * creates once and keeps. A bind attaches them to the recycled RecyclerView only when that view is
 * not already showing this item's adapter, and then reloads the data.
 */
package app.college.template;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate4Adapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.ComposeTemplate4Decoration;

import java.util.List;

import app.base.AdapterItem;
import college.template.jump.ContentDataClickListener;

/**
 * desc: 复合内容模板4项目
 */

public class ComposeTemplate4Item implements AdapterItem {
    private final List<ComposeContentBean.ContentData> contentDataList;
    private final ComposeTemplate4Adapter adapter;
    private final ComposeTemplate4Decoration decoration;

    public ComposeTemplate4Item(List<ComposeContentBean.ContentData> contentDataList) {
        this.contentDataList = contentDataList;
        this.adapter = new ComposeTemplate4Adapter();
        adapter.setOnItemClickListener(new ContentDataClickListener());
        // The decoration receives the item count at construction, so it is tied to this list's
        // size.
        this.decoration = new ComposeTemplate4Decoration(contentDataList.size());
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_4;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        RecyclerView recyclerView = viewHolder.getView(R.id.item_rv_content);

        // init
        if (recyclerView.getAdapter() != adapter) {
            // When the view was last bound to another item, any ComposeTemplate4Decoration left
            // from it is removed first; other decorations stay. The loop walks from the end so
            // that removals do not shift indices still to be checked.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof ComposeTemplate4Decoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(decoration);
            // The horizontal layout manager is created only once per view and kept across items.
            if (recyclerView.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
        // Runs on every bind, even when the adapter was already attached.
        adapter.setNewData(contentDataList);
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
