/*
 * Section header row for the course lists. It reuses the coupon header layout and view ids, and
 * its title is one of three fixed strings chosen from the @SortOrder header type at construction.
 */
package app.activities.item;

import coupon.flags.SortOrder;
import app.base.AdapterItem;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;

public class MyCourseHeaderItem implements AdapterItem {

    @SortOrder
    private final int headerType;
    private String title;

    public MyCourseHeaderItem(@SortOrder int headerType) {
        // Only 0, 1 and 2 set a title; any other value leaves it null, and that null is what
        // bindViewHolder passes to setText.
        this.headerType = headerType;
        if (headerType == 0)
            title = "我分享的课程";
        else if (headerType == 1)
            title = "我领取的课程";
        else if (headerType == 2)
            title = "我领取的题库";
    }

    public int getHeaderType() {
        return headerType;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Registers the same more view for clicks as CouponHeaderItem; getHeaderType reports which
        // section this header was built for.
        holder.setText(R.id.item_tv_header_title, title).addOnClickListener(R.id.item_tv_header_more);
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
