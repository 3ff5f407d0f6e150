/*
 * Stand-in for the server's order creation (course, bundle and question-bank orders): the order is
 * for the item of the checkout of its type (the prepay entry of its id; an error for an id that
 * has none). A free item's order is paid at once (2030), any other awaits payment (1010). The order
 * joins the order list.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class CreateOrderHandler implements BackendServer.Handler {
    private static int count;
    private final String prepayPath;
    private final int orderType;

    /** A course's order (order type 1). */
    public CreateOrderHandler() {
        this("payment/api/order/course/prepay", 1);
    }

    CreateOrderHandler(String prepayPath, int orderType) {
        this.prepayPath = prepayPath;
        this.orderType = orderType;
    }

    /** A bundle's order (order type 3). */
    public static class Bundle extends CreateOrderHandler {
        public Bundle() {
            super("payment/api/order/package/prepay", 3);
        }
    }

    /** A question bank's order (order type 5). */
    public static class Exam extends CreateOrderHandler {
        public Exam() {
            super("payment/api/order/exam/prepay", 5);
        }
    }

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject item = server.entry(prepayPath + "?id=" + params.get("id"));
        if (item == null) {
            throw new BackendServer.Refused(404, "商品不存在");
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
