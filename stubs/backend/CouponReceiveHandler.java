/*
 * Stand-in for the backend's coupon receive (coupon-info/receive, coupon_id): the coupon leaves the
 * available list and the home page's coupon tip and popup, and heads the owned coupons. A coupon
 * the data does not hold (no details) is refused as its details are.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class CouponReceiveHandler implements BackendServer.Handler {
    static final String PATH = "saas-activity/endpoint/coupon-info/";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String id = params.get("coupon_id");
        if (server.entry(PATH + "detail?coupon_id=" + id) == null) {
            throw new BackendServer.Refused(404, "优惠券不存在");
        }
        JsonElement coupon = remove(server.entry(PATH + "available").getAsJsonArray("data"), id);
        for (String tip : new String[]{"available-info", "available-register"}) {
            JsonObject entry = server.entry(PATH + tip);
            if (entry.getAsJsonObject("data").has("id")
                    && id.equals(entry.getAsJsonObject("data").get("id").getAsString())) {
                coupon = entry.remove("data");
                entry.add("data", new JsonObject());
            }
        }
        if (coupon != null) {
            JsonObject owned = server.entry(PATH + "pager?coupon_status=1");
            JsonArray rows = new JsonArray();
            rows.add(coupon);
            rows.addAll(owned.getAsJsonArray("rows"));
            owned.add("rows", rows);
        }
        return null;
    }

    /** Removes the coupon with the id from the list; the coupon, or null if none. */
    static JsonElement remove(JsonArray coupons, String id) {
        for (int i = 0; i < coupons.size(); i++) {
            if (id.equals(coupons.get(i).getAsJsonObject().get("id").getAsString())) {
                return coupons.remove(i);
            }
        }
        return null;
    }
}
