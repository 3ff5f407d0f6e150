/*
 * Prepay data for one order: item info, suggested score and commission deductions, the user's
 * wallet, and the pay channel type. The only local state is CommonInfo's coupon deduction, which a
 * screen sets after the user picks a coupon. getPrice and getMaxScore both read it, so set the
 * deduction before reading either one. PayChannel is Parcelable so it can move between screens,
 * and its channelCode is the value createOrder and getPayInfo send.
 */
package com.torlavex.library.payment.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.ui.util.MoneyFormatter;

/**
 * 预付款订单：商品信息、建议抵扣、用户钱包
 */
public class PrepayOrderBean {
    private CommonInfo commonInfo;
    private SuggestInfo suggestInfo;
    private UserWallet userWallet;

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public SuggestInfo getSuggestInfo() {
        return suggestInfo;
    }

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public static class CommonInfo {
        private String coverUrl;
        private String title;
        private double oldPrice;
        private double price;
        /** 有效期天数 */
        private int expire_in;
        /** 所选优惠券抵扣的金额（本地） */
        private double couponAmountOfDeduction;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        /** 应付总价：售价减去优惠券抵扣 */
        public double getPrice() {
            // Each call reflects the deduction set most recently. With no coupon set the deduction
            // stays 0.0, so the plain sale price is returned.
            return MoneyFormatter.subtract(price, couponAmountOfDeduction);
        }

        public int getExpire_in() {
            return expire_in;
        }

        public void setCouponAmountOfDeduction(double couponAmountOfDeduction) {
            this.couponAmountOfDeduction = couponAmountOfDeduction;
        }

        /**
         * 最多可抵扣的积分：抵满应付总价为止（rate 积分抵 1 元）
         */
        public int getMaxScore(int rate) {
            // BigDecimal.valueOf works from the double's decimal string, so the product keeps the
            // shown digits. RoundingMode.DOWN then drops any fraction: a price of 79.95 at rate 10
            // gives 799.5, which becomes 799 points.
            return BigDecimal.valueOf(getPrice()).multiply(BigDecimal.valueOf(rate)).setScale(0, RoundingMode.DOWN).intValue();
        }
    }

    public static class SuggestInfo {
        private int score;
        /**
         * Here score is an int, while UserWallet.score is a double, so the two are compared across
         * types.
         */
        private double commission;

        public int getScore() {
            return score;
        }

        public double getCommission() {
            return commission;
        }
    }

    public static class UserWallet {
        private double score;
        private double commission;

        public double getScore() {
            return score;
        }

        public double getCommission() {
            return commission;
        }
    }

    /**
     * 支付通道；methodCode 含 "ali" 为支付宝，其余为微信支付
     */
    public static class PayChannel implements Parcelable {
        private String methodName;
        private String methodCode;
        private String channelCode;

        /**
         * The fields must be read in exactly the order writeToParcel writes them (name, method
         * code, channel code), or the values land in the wrong fields. This is the only
         * constructor.
         */
        protected PayChannel(Parcel in) {
            methodName = in.readString();
            methodCode = in.readString();
            channelCode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(methodName);
            dest.writeString(methodCode);
            dest.writeString(channelCode);
        }

        @Override
        public int describeContents() {
            // 0 because the parcel carries only strings and no file descriptors.
            return 0;
        }

        /**
         * Android's Parcelable mechanism looks up this static CREATOR field to rebuild PayChannel
         * instances and arrays.
         */
        public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
            @Override
            public PayChannel createFromParcel(Parcel in) {
                return new PayChannel(in);
            }

            @Override
            public PayChannel[] newArray(int size) {
                return new PayChannel[size];
            }
        };

        public String getMethodName() {
            return methodName;
        }

        public String getMethodCode() {
            return methodCode;
        }

        public String getChannelCode() {
            return channelCode;
        }
    }
}
