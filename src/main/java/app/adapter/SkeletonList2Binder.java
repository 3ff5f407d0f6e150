/*
 * Same as SkeletonList1Binder but with a different layout and a span size of 2; binding does
 * nothing, so only the layout shows.
 */
package app.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import app.base.AdapterItem;

public class SkeletonList2Binder implements AdapterItem {

    @Override
    public int getViewType() {
        return R.layout.college_skeleton_list_2;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
