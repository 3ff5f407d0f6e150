/*
 * Adapter row wrapping one TitleBean. It shows the title and a count line, and spans both grid
 * columns.
 */
package app.core.college.module.adapter.search;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.TitleBean;

import app.base.AdapterItem;

/**
 * 搜索结果的分类标题：名称和结果数
 */
public class SearchTitleItem implements AdapterItem {
    private TitleBean titleBean;

    public SearchTitleItem(TitleBean titleBean) {
        this.titleBean = titleBean;
    }

    public TitleBean getTitleBean() {
        return titleBean;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_search_title;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The count fills %s through its string form, so a count of 12 shows 共12条.
        holder.setText(R.id.item_tv_title, titleBean.getTitle())
                .setText(R.id.item_tv_count, String.format("共%s条", titleBean.getCount()));
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
