/*
 * Heading row of a download list that shows a chapter title and a selection checkbox. Index, total
 * and count are kept for callers and are not displayed; only the title and the selected flag are
 * bound.
 */
package college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 缓存列表标题对象
 */
public class DownloadHeadingItem implements AdapterItem {
    private boolean selected;
    private String title;
    private int index;
    private int total;
    private int count;


    /**
     * The title is copied once, so later changes to the chapter's title do not reach this row.
     */
    public DownloadHeadingItem(ChapterBean bean) {
        this.title = bean.getTitle();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_download_heading;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // The checkbox is registered for clicks, and its checked mark mirrors the selected flag.
        holder
                .setText(R.id.item_tv_title, title)
                .addOnClickListener(R.id.item_cb_selected).setChecked(R.id.item_cb_selected, selected);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
