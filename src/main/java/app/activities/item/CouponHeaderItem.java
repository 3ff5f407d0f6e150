/*
 * Section header row for the coupon list: the constructor turns an int type into a fixed label,
 * and binding sets that label and registers clicks on the header's more view. It shares its layout
 * with MyCourseHeaderItem and spans two columns.
 */
package app.activities.item;

import app.base.AdapterItem;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;

public class CouponHeaderItem implements AdapterItem {

    private final int type;
    private String label;

    public CouponHeaderItem(int type) {
        // Only types 1, 0 and 3 have labels; any other value, including 2, leaves label null.
        this.type = type;
        if (type == 1)
            label = "已领取";
        else if (type == 0)
            label = "可领取";
        else if (type == 3)
            label = "已过期";
    }

    public int getType() {
        return type;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_header_title, label).addOnClickListener(R.id.item_tv_header_more);
    }

    @Override
    public int getViewType() {
        return R.layout.act_item_coupon_header;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
