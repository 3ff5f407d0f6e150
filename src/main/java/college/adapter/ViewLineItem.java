/*
 * A divider row whose layout needs no data, so binding does nothing and the layout id alone
 * identifies it.
 */
package college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

/**
 * 分隔线条目
 */
public class ViewLineItem implements AdapterItem {

    @Override
    public int getViewType() {
        return R.layout.college_item_view_line;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

    }

    @Override
    public int getSpanSize() {
        return 0;
    }

}
