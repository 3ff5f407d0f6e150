/*
 * Adapter row for one past search string, shown as the row title.
 */
package app.core.college.ui.adapter.search;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 搜索历史标签
 */
public class SearchHistoryItem implements AdapterItem {
    /**
     * The search text as stored; getCondition returns it to callers.
     */
    private String condition;

    public SearchHistoryItem(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_search_history;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_title, condition);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
