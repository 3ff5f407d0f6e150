/*
 * Lets the user pick coupons of one use type at a time. Type 1 coupons allow only one choice,
 * while type 2 coupons stack. Clicks on a row's checkbox reach onChildClick, which updates the
 * selection and the active type and then redraws every row. While a selection exists, convert
 * disables rows of the other type. The total and the id list read the same selection for the
 * caller.
 */
package com.torlavex.library.payment.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.torlavex.common.mySdk.entity.CouponBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.payment.R;

import app.ui.util.ViewUtils;
import app.ui.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponAdapter extends HLQuickAdapter<CouponBean> implements HLQuickAdapter.OnChildClickListener {

    /**
     * 0 means nothing is chosen and every coupon is usable; 1 or 2 is the type of the current
     * selection.
     */
    private int selectedUseType = 0;

    /**
     * Positions of the chosen type 2 coupons, in click order; they are read only while
     * selectedUseType is 2.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    private int singleSelectedPosition = -1;

    public SelectCouponAdapter() {
        setOnChildClickListener(this);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.pay_item_select_coupon;
    }

    /**
     * Strips trailing zeros after a decimal point and then a bare point. For example, "10.50"
     * becomes "10.5" and "5.0" becomes "5", while "100" has no point and stays as it is.
     */
    private String trimTrailingZeros(String value) {
        if (value == null) {
            return null;

        } else if (value.indexOf(".") > 0) {
            value = value.replaceAll("0+?$", "");
            value = value.replaceAll("[.]$", "");
        }

        return value;
    }

    private boolean isUsable(CouponBean item) {
        return selectedUseType == 0
            || item.getCouponUseType() == selectedUseType;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onChildClick(HLQuickAdapter adapter, View view, int position) {
        CouponBean coupon = getItem(position);

        // Tapping the chosen type 1 coupon again clears it and frees both types; tapping another
        // type 1 coupon replaces the single choice.
        if (coupon.getCouponUseType() == 1) {
            if (position == singleSelectedPosition) {
                singleSelectedPosition = -1;
                selectedUseType = 0;

            } else {
                selectedUseType = 1;
                singleSelectedPosition = position;
            }

        } else if (coupon.getCouponUseType() == 2) {
            if (selectedPositions.contains(position)) {
                // The Integer cast makes this remove by value; a plain int would remove by index
                // instead.
                selectedPositions.remove((Integer) position);

            } else {
                selectedPositions.add(position);
            }

            // Once the list is empty the type returns to 0, which enables type 1 coupons again.
            if (selectedPositions.isEmpty()) {
                selectedUseType = 0;

            } else {
                selectedUseType = 2;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(HLViewHolder holder, CouponBean item, int position) {
        String date = String.format("有效期至%s", item.getExpire_time()) + " " + item.getCouponUseTypeText();
        boolean enable = isUsable(item);

        String money = String.format("￥%s", trimTrailingZeros(String.valueOf(item.getAmountDeduction())));
        // The first character, the currency sign, is drawn at half size.
        holder.setText(R.id.item_tv_discount, ViewUtils.createRelativeSizeSpan(money, 0.5f, 0, 1))
            .setText(R.id.item_tv_use_rules, String.format(holder.getContext().getString(R.string.pay_format_coupon_threshold_price), MoneyFormatter.format(item.getThresholdPrice())))
            .setText(R.id.item_tv_title, item.getTitle())
            .setText(R.id.item_tv_summary, date)
            .setEnabled(R.id.item_cb_content, enable)
            .setClickable(R.id.item_cb_content, enable)
            .setTag(R.id.item_cb_content, position)
            .addOnClickListener(R.id.item_cb_content);

        // The checked state comes only from the store of the active type: the single position for
        // type 1, the list for type 2.
        if (selectedUseType == 1) {
            holder.setChecked(R.id.item_cb_content, position == singleSelectedPosition);

        } else if (selectedUseType == 2) {
            holder.setChecked(R.id.item_cb_content, selectedPositions.contains(position));
        }
    }

    /**
     * Type 1 returns that coupon's amount, type 2 adds each chosen amount through
     * MoneyFormatter.add, and type 0 returns 0.0.
     */
    public double getTotalDeduction() {
        double sum = 0.0;
        if (selectedUseType == 1) {
            sum = getItem(singleSelectedPosition).getAmountDeduction();

        } else if (selectedUseType == 2) {
            for (int index : selectedPositions) {
                CouponBean bean = getItem(index);
                sum = MoneyFormatter.add(sum, bean.getAmountDeduction());
            }
        }

        return sum;
    }

    /**
     * Type 1 yields one id. Type 2 joins the ids in click order with commas and drops the final
     * comma, so ids 7 then 9 give "7,9". Type 0 yields an empty string.
     */
    public String getCouponIds() {
        StringBuilder result = new StringBuilder();
        if (selectedUseType == 1) {
            CouponBean bean = getItem(singleSelectedPosition);
            result.append(bean.getId());

        } else if (selectedUseType == 2) {
            for (int index : selectedPositions) {
                CouponBean bean = getItem(index);
                result.append(bean.getId()).append(",");
            }

            int length = result.length();
            if (length != 0) {
                result.delete(length - 1, length);
            }
        }

        return result.toString();
    }

    public int getUseType() {
        return selectedUseType;
    }
}
