/*
 * Shows a list of compose content entries as one full-width row (span 2) that holds a horizontal
 * nested list. The constructor builds one adapter and one spacing decoration, both kept for the
 * life of the item, and wires the taps. A tap on an entry opens that entry's content data. A tap
 * on a child view inside an entry passes the whole entry to ComposeJumper.jumpType. bindViewHolder
 * attaches the adapter and decoration to the row's RecyclerView on first use, then pushes the
 * current list on every bind.
 */
package app.college.template;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AdapterItem;
import college.template.jump.ComposeJumper;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate5Adapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.ComposeTemplate4Decoration;

import java.util.List;

public class ComposeTemplate5Item implements AdapterItem {


    /**
     * Public and read again on each bind, so replacing it before the next bind changes both the
     * shown entries and the decoration's count.
     */
    public List<ComposeContentBean> items;
    private ComposeTemplate5Adapter adapter;
    private final ComposeTemplate4Decoration decoration;

    public ComposeTemplate5Item(List<ComposeContentBean> items) {
        this.items = items;
        adapter = new ComposeTemplate5Adapter();

        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // The cast holds because this adapter is only ever filled with ComposeContentBean
                // entries through setNewData(items).
                ComposeContentBean item = (ComposeContentBean) adapter.getItem(position);
                ComposeJumper.jumpContent(view.getContext(), item.getContentData());
            }
        });
        adapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                ComposeContentBean item = (ComposeContentBean) adapter.getItem(position);
                ComposeJumper.jumpType(view.getContext(), item);
            }
        });

        // Sized from the list at construction; bindViewHolder resets the count on every bind,
        // since the list can be swapped through the public field.
        decoration = new ComposeTemplate4Decoration(items.size());

    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_5;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        RecyclerView rvContent = holder.getView(R.id.item_rv_content);
        // Setup runs only when the view is not yet showing this item's adapter; without this check
        // each rebind would stack another copy of the decoration on the same RecyclerView.
        if (rvContent.getAdapter() != adapter) {
            // A recycled view may still carry the decoration of another item of this type, so
            // those decorations are removed. The loop walks from the end so a removal does not
            // shift indices still to be visited. Only ComposeTemplate4Decoration instances are
            // touched.
            for (int i = rvContent.getItemDecorationCount() - 1; i >= 0; i--) {
                if (rvContent.getItemDecorationAt(i) instanceof ComposeTemplate4Decoration) {
                    rvContent.removeItemDecorationAt(i);
                }
            }
            rvContent.setAdapter(adapter);
            rvContent.addItemDecoration(decoration);
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getContext());
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);
            rvContent.setLayoutManager(layoutManager);
        }

        // Both lines run on every bind, even when the adapter was already attached, so changes to
        // items reach the view.
        decoration.setItemCount(items.size());
        adapter.setNewData(items);

    }

}
