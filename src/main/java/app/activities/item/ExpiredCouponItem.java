/*
 * List row for an expired coupon. Its discount texts are taken from the coupon once at
 * construction, and binding fills the title, expiry, threshold rule and discount into its views.
 * It registers no click listener and spans one column.
 */
package app.activities.item;

import android.text.SpannableString;

import app.base.AdapterItem;
import app.ui.util.MoneyFormatter;

import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;

/**
 * 已过期优惠券项.
 */
public class ExpiredCouponItem implements AdapterItem {

    public int startPosition = 0;
    private final CouponBean coupon;
    private final SpannableString discountText;
    private final String discountTypeText;

    public ExpiredCouponItem(CouponBean coupon) {
        this.coupon = coupon;
        discountText = coupon.getDiscountText();
        discountTypeText = coupon.getDisCountTypeText();
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Unlike the claimable and owned items, the rule line is built at bind time from the
        // threshold price formatted by MoneyFormatter, and the discount-type text goes into the
        // summary view.
        holder.setText(R.id.item_tv_title, coupon.getTitle())
                .setText(R.id.item_tv_expire_time, String.format(holder.getContext()
                        .getString(R.string.act_format_coupon_expire_time), coupon.getExpireTimeYdm()))
                .setText(R.id.item_tv_rule,
                        String.format(holder.getContext().getString(R.string.act_format_threshold_price),
                                MoneyFormatter.format(coupon.getThresholdPrice())))
                .setText(R.id.item_tv_discount, discountText)
                .setText(R.id.item_tv_summary, discountTypeText);
    }

    @Override
    public int getViewType() {
        return R.layout.act_item_coupon_expired;
    }

    @Override
    public int getSpanSize() {
        // Half the span of the available-coupon row and the header rows.
        return 1;
    }
}
