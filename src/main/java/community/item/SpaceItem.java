/*
 * An empty spacer row: nothing is bound, its spacer layout doubles as view type, and it reports a
 * span size of 2.
 */
package community.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.community.R;

import app.base.AdapterItem;

public class SpaceItem implements AdapterItem {


    @Override
    public int getViewType() {
        return R.layout.community_item_space;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
