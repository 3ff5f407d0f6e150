/*
 * Lets course modules claim or buy a course or bundle by its id. The free-claim calls report back
 * through a ReceiveCallback; the buy calls take no callback.
 */
package app.base.common.service.pay;

import android.app.Activity;

import app.base.common.service.callback.ReceiveCallback;

/**
 * Buying and free claiming of courses and bundles (implemented by the payment library).
 */
public interface PurchaseService {
    void receiveFree(Activity activity, String courseId, ReceiveCallback callback);

    void buy(Activity activity, String courseId);

    void receiveFreeBundle(Activity activity, String bundleId, ReceiveCallback callback);

    void buyBundle(Activity activity, String bundleId);
}
