/*
 * List row for a coupon the user already holds. Discount, discount-type and summary texts are read
 * from the coupon once, and binding writes them with the title and an expiry prompt into a
 * one-column row. No click listener is registered; getCoupon returns the wrapped bean.
 */
package app.activities.item;

import android.text.SpannableString;

import app.base.AdapterItem;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.activities.R;

/**
 * 已领取优惠券项.
 */
public class OwnedCouponItem implements AdapterItem {

    public int startPosition = 0;
    private final CouponBean coupon;
    private final SpannableString discountText;
    private final String discountTypeText;
    private final String summaryText;

    public OwnedCouponItem(CouponBean coupon) {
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
        // The expiry prompt uses the owned-coupon format string and takes the application context
        // from BaseApp rather than the holder's context, unlike the other coupon items.
        holder.setText(R.id.item_tv_title, coupon.getTitle())
                .setText(R.id.item_tv_expire_time, String.format(BaseApp.getAppContext()
                        .getString(R.string.act_format_owned_coupon_prompt_time), coupon.getExpireTimeYdm()))
                .setText(R.id.item_tv_summary, summaryText)
                .setText(R.id.item_tv_discount, discountText)
                .setText(R.id.item_tv_discount_type, discountTypeText);
    }

    @Override
    public int getViewType() {
        return R.layout.act_item_coupon_owned;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
