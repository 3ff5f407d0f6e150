/*
 * Supplies an empty spacer row spanning two cells; only its layout matters.
 */
package app.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.SpaceBean;

import app.base.AdapterItem;

public class SpaceItem implements AdapterItem {
    private SpaceBean spaceBean;

    public SpaceItem(SpaceBean spaceBean) {
        this.spaceBean = spaceBean;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_space;
    }

    /**
     * The no-argument form leaves spaceBean null, which binding never reads.
     */
    public SpaceItem() {
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
