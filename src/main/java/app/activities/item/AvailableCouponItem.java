/*
 * Wraps a coupon that can still be claimed as one grid-list row. The constructor reads the
 * coupon's discount, discount-type and summary texts once, and bindViewHolder writes them, with
 * the title and a formatted expiry, into the row's views on every bind. The layout id doubles as
 * the view type, only the receive-now button is registered for clicks, and getCoupon returns the
 * wrapped bean.
 */
package app.activities.item;

import android.text.SpannableString;

import app.base.AdapterItem;

import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;

/**
 * 可领取优惠券项.
 */
public class AvailableCouponItem implements AdapterItem {

    private final CouponBean coupon;
    /**
     * Computed once here, so repeated binds of a recycled row reuse the same span-styled text.
     */
    private final SpannableString discountText;
    private final String discountTypeText;
    private final String summaryText;

    public AvailableCouponItem(CouponBean coupon) {
        this.coupon = coupon;
        discountText = coupon.getDiscountText();
        discountTypeText = coupon.getDisCountTypeText();
        summaryText = coupon.getSummaryText();
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_title, coupon.getTitle())
                .setText(R.id.item_tv_expire_time, String.format(holder.getContext()
                        .getString(R.string.act_format_coupon_expire_time), coupon.getExpireTimeYdm()))
                .setText(R.id.item_tv_rule, summaryText)
                .setText(R.id.item_tv_discount, discountText)
                .setText(R.id.item_tv_discount_type, discountTypeText)
                .addOnClickListener(R.id.item_btn_receive_now);
    }

    @Override
    public int getViewType() {
        return R.layout.act_item_coupon_available;
    }

    @Override
    public int getSpanSize() {
        // Twice the span of the owned and expired coupon items, which return 1.
        return 2;
    }
}
