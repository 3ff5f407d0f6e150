/*
 * Builds coupons from JSON with the server's field names and checks the texts the coupon screen
 * shows. Type 1 is a fixed-amount coupon and type 2 a discount rate. Each type gets its own span,
 * type label and summary, and type 3 gets an empty discount text.
 */
package com.torlavex.common.mySdk.entity;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponBeanTest {

    private static CouponBean coupon(int type, double relief) {
        // Only the type and the relief vary. Every coupon has a threshold of 100, which is where
        // the 满100 prefix of both summaries comes from.
        return new Gson().fromJson("{\"id\":\"7\",\"disCountType\":" + type + ",\"amountRelief\":" + relief
                + ",\"thresholdPrice\":100.0,\"expire_time\":\"2024-06-30 23:59:59\"}", CouponBean.class);
    }

    @Test
    public void fixedAmountShowsASmallYuanSign() {
        CouponBean bean = coupon(1, 20.0);
        SpannableString text = bean.getDiscountText();
        RelativeSizeSpan span = text.getSpans(0, text.length(), RelativeSizeSpan.class)[0];
        assertEquals("￥20", text.toString());
        assertEquals(0.5f, span.getSizeChange(), 0);
        // The span ends at 1, so only the ￥ sign is shrunk to half size and the 20 stays at full
        // size.
        assertEquals(1, text.getSpanEnd(span));
        assertEquals("满减券", bean.getDisCountTypeText());
        assertEquals("满100减20", bean.getSummaryText());
        assertEquals("2024-06-30", bean.getExpireTimeYdm());
    }

    @Test
    public void discountShowsTheRateEnlarged() {
        CouponBean bean = coupon(2, 8.5);
        SpannableString text = bean.getDiscountText();
        RelativeSizeSpan span = text.getSpans(0, text.length(), RelativeSizeSpan.class)[0];
        assertEquals("8.5折", text.toString());
        assertEquals(1.1f, span.getSizeChange(), 0);
        // The span ends at 3, so it covers 8.5 but not 折, and the rate is drawn at 1.1 times
        // normal size.
        assertEquals(3, text.getSpanEnd(span));
        assertEquals("折扣券", bean.getDisCountTypeText());
        assertEquals("满100打8.5折", bean.getSummaryText());
        assertEquals("", coupon(3, 5).getDiscountText().toString());
    }
}
