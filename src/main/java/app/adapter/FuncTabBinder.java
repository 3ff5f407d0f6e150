/*
 * Placeholder function tile whose layout resource doubles as its view type; binding paints both
 * the tile image and the label background with the same placeholder shape, whatever the position.
 */
package app.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * desc: 功能磁贴占位项
 */
public class FuncTabBinder implements AdapterItem {

    @Override
    public int getViewType() {
        return R.layout.college_item_func_tab;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        int holdRes = R.drawable.common_shape_place_holder;
        holder
                .setImageResource(R.id.item_img_func_tab, holdRes)
                .setBackgroundResource(R.id.item_tv_func_tab, holdRes);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
