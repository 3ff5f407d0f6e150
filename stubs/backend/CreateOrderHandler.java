/*
 * Stand-in for the server's order creation (course, bundle and question-bank orders): a free
 * item's order is paid at once (2030), any other awaits payment (1010). The order joins the order
 * list.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class CreateOrderHandler implements BackendServer.Handler {
    private static final String[] PREPAY_PATHS = {"payment/api/order/course/prepay",
            "payment/api/order/package/prepay", "payment/api/order/exam/prepay"};
    private static final int[] ORDER_TYPES = {1, 3, 5};
    private static int count;

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject item = server.entry(PREPAY_PATHS[0]);
        int orderType = ORDER_TYPES[0];
        for (int i = 0; i < PREPAY_PATHS.length; i++) {
            JsonObject entry = server.entry(PREPAY_PATHS[i] + "?id=" + params.get("id"));
            if (entry != null) {
                item = entry;
                orderType = ORDER_TYPES[i];
                break;
            }
        }
        JsonObject info = item.getAsJsonObject("data").getAsJsonObject("commonInfo");
        double price = info.get("price").getAsDouble();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "N" + (++count));
        order.addProperty("orderState", price == 0 ? 2030 : 1010);

        JsonObject row = new JsonObject();
        row.addProperty("orderNo", order.get("orderId").getAsString());
        row.addProperty("status", order.get("orderState").getAsInt());
        row.addProperty("orderStatusText", price == 0 ? "已支付" : "待支付");
        row.addProperty("contentId", params.get("id"));
        row.addProperty("orderType", orderType);
        row.add("title", info.get("title"));
        row.addProperty("orderMoney", price);
        row.addProperty("payNeed", price);
        JsonObject listRow = new JsonObject();
        listRow.add("orderInfo", row);
        server.entry("payment/api/order/pager").getAsJsonArray("rows").add(listRow);
        return order;
    }
}
