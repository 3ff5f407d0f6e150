/*
 * Any ResultCallback slot can take a CouponListener: implementers write only the two coupon
 * methods, and a failure message reaches onCouponHide unchanged.
 */
package app.lib.common.service.callback;

import app.platform.common.service.callback.ResultCallback;

/**
 * A coupon result as the home page takes it: a result to show, or a failure that hides it.
 */
public interface CouponListener extends ResultCallback {
    void onCouponShow(String body);

    void onCouponHide(String body);

    @Override
    default void onSuccess(String result) {
        onCouponShow(result);
    }

    @Override
    default void onFailure(String message) {
        onCouponHide(message);
    }
}
