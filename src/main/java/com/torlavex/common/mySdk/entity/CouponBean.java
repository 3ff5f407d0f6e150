/*
 * A coupon's raw fields, plus display text built from them by type, amount, threshold and expiry.
 * Amounts go through MoneyFormatter and the expiry through DateUtil, so an expiry that can't be
 * parsed shows as raw text instead of failing. Parcel support lets a coupon travel in an Intent.
 */
package com.torlavex.common.mySdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import app.ui.util.DateUtil;
import app.ui.util.MoneyFormatter;

/**
 * 优惠券. Passed between screens as a Parcelable under "bean".
 */
public class CouponBean implements Parcelable {

    private String id;
    private String title;
    /** 优惠类型：1 满减（固定金额），2 折扣 */
    private int disCountType;
    /** 优惠金额，折扣券为折数（8 即 8 折） */
    private double amountRelief;
    /** 使用门槛 */
    private double thresholdPrice;
    /** 失效时间 yyyy-MM-dd HH:mm:ss */
    private String expire_time;
    /** 使用类型：1 不可叠加，2 可叠加 */
    private int couponUseType;
    /** 下单时抵扣的金额 */
    private double amountDeduction;

    public CouponBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go in the
     * same place in both, or every later value is read wrong.
     */
    protected CouponBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        disCountType = in.readInt();
        amountRelief = in.readDouble();
        thresholdPrice = in.readDouble();
        expire_time = in.readString();
        couponUseType = in.readInt();
        amountDeduction = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(disCountType);
        dest.writeDouble(amountRelief);
        dest.writeDouble(thresholdPrice);
        dest.writeString(expire_time);
        dest.writeInt(couponUseType);
        dest.writeDouble(amountDeduction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild coupons, and arrays of them, on the
     * receiving side.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    /**
     * The big amount of a coupon row: "￥20" with a half-size sign, or "8折" with the number
     * enlarged; empty for other types.
     */
    public SpannableString getDiscountText() {
        if (disCountType == 1) {
            // The span 0..1 covers index 0 only, the currency sign. MoneyFormatter turns 20.0 into
            // 20 and 6.066 into 6.07.
            return sized("￥" + MoneyFormatter.format(amountRelief), 0.5f, 0, 1);
        }
        if (disCountType == 2) {
            String text = MoneyFormatter.format(amountRelief) + "折";
            // The span ends one short of the length, so it covers the number but not 折: 8.5 gives
            // "8.5折" with "8.5" enlarged.
            return sized(text, 1.1f, 0, text.length() - 1);
        }
        return new SpannableString("");
    }

    private static SpannableString sized(String text, float size, int start, int end) {
        SpannableString span = new SpannableString(text);
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start would take the size, but text
        // added at the end wouldn't.
        span.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public String getDisCountTypeText() {
        if (disCountType == 1) {
            return "满减券";
        }
        if (disCountType == 2) {
            return "折扣券";
        }
        return "";
    }

    /**
     * The offer in words: "满100减20" or "满100打8折".
     */
    public String getSummaryText() {
        if (disCountType == 1) {
            // Example: threshold 100.0 and amount 20.0 print as "满100减20", because
            // MoneyFormatter.format drops the trailing zeros.
            return String.format("满%s减%s", MoneyFormatter.format(thresholdPrice), MoneyFormatter.format(amountRelief));
        }
        if (disCountType == 2) {
            return String.format("满%s打%s折", MoneyFormatter.format(thresholdPrice), MoneyFormatter.format(amountRelief));
        }
        return "";
    }

    /**
     * The day the coupon expires, "yyyy-MM-dd".
     */
    public String getExpireTimeYdm() {
        // A null or unparseable expiry is returned unchanged, so the screen shows it as sent.
        return DateUtil.format(expire_time);
    }

    public String getCouponUseTypeText() {
        // Every value except 2, including an unset 0, reads 不可叠加.
        return couponUseType == 2 ? "可叠加" : "不可叠加";
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDisCountType() {
        return disCountType;
    }

    public double getAmountRelief() {
        return amountRelief;
    }

    public double getThresholdPrice() {
        return thresholdPrice;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getCouponUseType() {
        return couponUseType;
    }

    public double getAmountDeduction() {
        return amountDeduction;
    }
}
