/*
 * Stand-in for the coupons usable on an item (coupon-info/usable, content_id, content_type 1 course,
 * 2 bundle, 3 question bank): those of the entry's "coupons" whose threshold the item's checkout price
 * meets; an item the checkout does not hold answers its error.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class CouponUsableHandler implements BackendServer.Handler {
    private static final String[] PREPAY = {"course", "package", "exam"};

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String path = "payment/api/order/" + PREPAY[Integer.parseInt(params.get("content_type")) - 1] + "/prepay";
        JsonObject checkout = server.dataOf(path, Map.of("id", params.get("content_id"))).getAsJsonObject();
        double price = checkout.getAsJsonObject("commonInfo").get("price").getAsDouble();
        JsonArray usable = new JsonArray();
        for (JsonElement coupon : coupons(server)) {
            if (coupon.getAsJsonObject().get("thresholdPrice").getAsDouble() <= price) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** All the coupons that may be usable: the entry's "coupons". */
    static JsonArray coupons(BackendServer server) {
        return server.entry("saas-activity/endpoint/coupon-info/usable").getAsJsonArray("coupons");
    }
}
