/*
 * Lets modules open host pages: the orders list, the study page, or the details of one trade by
 * its id.
 */
package app.base.service;

import android.content.Context;

/**
 * Pages of the host app that the modules open.
 */
public interface PageRouter {
    void openOrders(Context context);

    void openStudy(Context context);

    void openTradeInfo(Context context, String tradeId);
}
