/*
 * Shows one coupon in a bottom panel. newInstance packs a CouponBean into the fragment arguments;
 * lazyLoad reads it back and fills the amount, title, threshold and expiry views that initView
 * found. The look-up button opens the details screen for the same coupon, so lazyLoad must have
 * run before that click for couponBean to be set.
 */
package com.torlavex.module.activities.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.module.activities.R;
import com.torlavex.module.activities.activity.CouponDetailsActivity;

import app.ui.util.MoneyFormatter;
import app.ui.util.ViewUtils;

public class CouponTipsBottomFragment extends BaseFragment implements View.OnClickListener {
    
    private TextView money, title, summary, expireTime;
    
    private Button lookUpButton;
    
    private CouponBean couponBean;
    
    /**
     * The "bean" key here must match the key that lazyLoad reads back.
     */
    public static CouponTipsBottomFragment newInstance(CouponBean data) {
        CouponTipsBottomFragment fragment = new CouponTipsBottomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", data);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_coupon_tips_bottom;
    }
    
    @Override
    public void initView(View contentView) {
        money = contentView.findViewById(R.id.tv_money);
        title = contentView.findViewById(R.id.tv_title);
        summary = contentView.findViewById(R.id.tv_summary);
        lookUpButton = contentView.findViewById(R.id.btn_look_up);
        expireTime = contentView.findViewById(R.id.tv_expiration_time);
        // The fragment is the listener itself, and onClick tells the button apart by identity.
        lookUpButton.setOnClickListener(this);
    }
    
    @Override
    public void initData() {
    
    }
    
    @Override
    public void lazyLoad() {
        // Arguments are null when the fragment is built without newInstance. In that case the
        // views keep their layout text and couponBean stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            couponBean = arguments.getParcelable("bean");
            // buildDiscountText reads couponBean, so the field has to be assigned on the line
            // above first.
            money.setText(buildDiscountText());
            title.setText(couponBean.getTitle());
            // The threshold price goes through MoneyFormatter before it fills the placeholder in
            // the format string resource.
            summary.setText(String.format(getString(R.string.act_format_threshold_price),
                    MoneyFormatter.format(couponBean.getThresholdPrice())
            ));
            expireTime.setText(String.format(getString(R.string.act_format_coupon_expire_time),
                    couponBean.getExpireTimeYdm()
            ));
        }
    }
    
    /**
     * 构建优惠内容
     * <p>
     * 注：折扣/满减说明
     * 满减：[ ￥132.60]
     * 折扣：[ 6.06折 ]
     *
     * @return 优惠内容
     */
    private SpannableString buildDiscountText() {
        // Stays null, and is returned as null, for any discount type other than 1 or 2.
        SpannableString relativeSizeSpan = null;
        if (couponBean.getDisCountType() == 1) {
            // Type 1 is a fixed reduction. The span from index 0 to 1 covers only the "￥" sign and
            // shrinks it to half size, so in "￥132.60" the digits keep full size.
            relativeSizeSpan = ViewUtils.createRelativeSizeSpan(
                    String.format("￥%s", couponBean.getAmountRelief()),
                    0.5F, 0, 1
            );
        } else if (couponBean.getDisCountType() == 2) {
            // Type 2 is a discount. The span runs from 0 to length - 1, so in "6.06折" the number
            // "6.06" is enlarged 1.1 times and the trailing "折" keeps normal size.
            String format = String.format("%s折", couponBean.getAmountRelief());
            relativeSizeSpan = ViewUtils.createRelativeSizeSpan(format, 1.1F, 0, format.length() - 1);
        }
        return relativeSizeSpan;
    }
    
    @Override
    public void onClick(View v) {
        if (v == lookUpButton) {
            // Opens the details screen with this coupon's id and the fixed values 1 and 0.
            CouponDetailsActivity.start(getActivity(), couponBean.getId(), 1, 0);
        }
    }
}
