/*
 * Stand-in for the server's details of a course or bundle that can be claimed: the entry's
 * "details", marked bought (have_status 1) once the order list holds a paid order (2030) for its id,
 * as after a free claim.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class OwnedDetailsHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String key = params.containsKey("course_id")
                ? "saas-system/endpoint/course-info/detail-base?course_id=" + params.get("course_id")
                : "saas-system/endpoint/package-info/detail-base?package_id=" + params.get("package_id");
        String id = key.substring(key.indexOf('=') + 1);
        JsonObject details = server.entry(key).getAsJsonObject("details").deepCopy();
        for (JsonElement row : server.entry("payment/api/order/pager").getAsJsonArray("rows")) {
            JsonObject order = row.getAsJsonObject().getAsJsonObject("orderInfo");
            if (id.equals(order.get("contentId").getAsString()) && order.get("status").getAsInt() == 2030) {
                details.addProperty("have_status", 1);
            }
        }
        return details;
    }
}
