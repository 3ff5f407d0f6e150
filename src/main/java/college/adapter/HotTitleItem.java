/*
 * Binds a fixed title string into a single-text heading row; the layout id serves as its view
 * type.
 */
package college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 热门标题条目对象
 */
public class HotTitleItem implements AdapterItem {
    private String title;

    /**
     * The title is set only here and shown unchanged on every bind.
     */
    public HotTitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_hot_title;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_title, title);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
