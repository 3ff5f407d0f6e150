/*
 * Lists cached sections, each with a title and a "type  size" line, plus an edit mode that shows a
 * checkbox on every row. Both setEditMode and removeAll redraw every row, because either change
 * can affect all visible items.
 */
package com.torlavex.module.me.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.me.R;

import java.util.List;

/**
 * 已缓存的小节行；编辑模式下显示勾选框（子控件点击）
 */
public class MyCacheAdapter extends HLQuickAdapter<ChapterBean.SectionBean> {
    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void removeAll(List<ChapterBean.SectionBean> sections) {
        // List.removeAll matches by equals, so the sections passed in must equal entries that are
        // already in the adapter's data.
        getData().removeAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public int onLoadLayout() {
        return R.layout.me_item_my_cache;
    }

    @Override
    public void convert(HLViewHolder holder, ChapterBean.SectionBean item, int position) {
        // The checkbox state comes from each item's selected flag, so a selection is stored on the
        // data and survives row recycling; a tap on the checkbox is reported as a child click.
        holder.setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_desc, String.format("%s  %s", item.getTypeText(), item.byteToMB()))
                .setVisibility(R.id.item_cb_selected, editMode ? View.VISIBLE : View.GONE)
                .setChecked(R.id.item_cb_selected, item.isSelected())
                .addOnClickListener(R.id.item_cb_selected);
    }
}
