/*
 * Stand-in for the server's order creation (course, bundle and question-bank orders): the order is
 * for the item of the checkout of its type (the prepay entry of its id; for a course without one,
 * its details; an error for an id that has neither). It keeps the deductions sent: points (at the
 * tenant's rate of stubs/session.json), commission and coupons (their deduction as the usable coupons
 * state it; an unknown coupon is refused). An order with nothing left to pay is paid at once
 * (2030), any other awaits payment (1010). The order joins the order list.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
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
        JsonObject info = info(params.get("id"), server);
        double price = info.get("price").getAsDouble();
        BigDecimal score = new BigDecimal(params.getOrDefault("score", "0")).divide(rate(), 2, RoundingMode.DOWN);
        BigDecimal commission = new BigDecimal(params.getOrDefault("commission", "0"));
        BigDecimal coupons = coupons(params.getOrDefault("coupon_id", ""), server);
        double payNeed = BigDecimal.valueOf(price).subtract(score).subtract(commission).subtract(coupons).doubleValue();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "N" + (++count));
        order.addProperty("orderState", payNeed <= 0 ? 2030 : 1010);

        JsonObject row = new JsonObject();
        row.addProperty("orderNo", order.get("orderId").getAsString());
        row.addProperty("status", order.get("orderState").getAsInt());
        row.addProperty("orderStatusText", payNeed <= 0 ? "已支付" : "待支付");
        row.addProperty("contentId", params.get("id"));
        row.addProperty("orderType", orderType);
        row.add("title", info.get("title"));
        row.addProperty("orderMoney", price);
        row.addProperty("deductScore", score);
        row.addProperty("deductCommission", commission);
        row.addProperty("payNeed", payNeed);
        JsonObject listRow = new JsonObject();
        listRow.add("orderInfo", row);
        server.entry("payment/api/order/pager").getAsJsonArray("rows").add(listRow);
        return order;
    }

    /** The item's title and price: its checkout's, or a course's details' (no price_new: free). */
    private JsonObject info(String id, BackendServer server) {
        JsonObject item = server.entry(prepayPath + "?id=" + id);
        if (item != null) {
            return item.getAsJsonObject("data").getAsJsonObject("commonInfo");
        }
        JsonObject course = orderType == 1 ? server.entry("saas-system/endpoint/course-info/detail-base?course_id=" + id) : null;
        if (course == null) {
            throw new BackendServer.Refused(404, "商品不存在");
        }
        JsonObject details = course.getAsJsonObject(course.has("details") ? "details" : "data");
        JsonObject info = new JsonObject();
        info.add("title", details.get("course_title"));
        info.addProperty("price", details.has("price_new") ? details.get("price_new").getAsDouble() : 0);
        return info;
    }

    /** Points per yuan: the tenant config's integralExchangeRate. */
    private static BigDecimal rate() {
        try (Reader reader = new FileReader("stubs/session.json", StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("TenantConfigBean")
                    .get("integralExchangeRate").getAsBigDecimal();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The deduction of the coupons (ids joined by commas). */
    private static BigDecimal coupons(String ids, BackendServer server) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            sum = sum.add(coupon(id, server).get("amountDeduction").getAsBigDecimal());
        }
        return sum;
    }

    /** A coupon of those that the checkout's coupon pick offers (CouponUsableHandler's). */
    private static JsonObject coupon(String id, BackendServer server) {
        for (JsonElement row : CouponUsableHandler.coupons(server)) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new BackendServer.Refused(404, "优惠券不存在");
    }
}
