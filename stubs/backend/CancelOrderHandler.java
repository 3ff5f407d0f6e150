/*
 * Stand-in for the server's order cancelling: the order leaves the order list; an order it does not
 * hold is refused.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;

import java.util.Map;

public class CancelOrderHandler implements BackendServer.Handler {

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonArray rows = server.entry("payment/api/order/pager").getAsJsonArray("rows");
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().getAsJsonObject("orderInfo").get("orderNo").getAsString().equals(params.get("order_no"))) {
                rows.remove(row);
                return null;
            }
        }
        throw new BackendServer.Refused(404, "订单不存在");
    }
}
