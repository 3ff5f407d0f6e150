/*
 * Stand-in for the backend's prize exchange (activity-invite/exchange-package, -course, -subject;
 * participation_id "p-" + activity id and package_id, course_id or subject_id): the prize then reads
 * as owned. A participation that no activity's details hold is refused.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class PrizeExchangeHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String id = params.containsKey("package_id") ? params.get("package_id")
                : params.containsKey("course_id") ? params.get("course_id") : params.get("subject_id");
        String participationId = params.getOrDefault("participation_id", "");
        JsonObject entry = server.entry("saas-activity/endpoint/activity-invite/info?activity_id="
                + (participationId.startsWith("p-") ? participationId.substring(2) : ""));
        if (entry == null || !participationId.equals(entry.getAsJsonObject("data").getAsJsonObject("act_info")
                .get("participation_id").getAsString())) {
            throw new BackendServer.Refused(404, "参与记录不存在");
        }
        JsonObject details = entry.getAsJsonObject("data");
        for (JsonElement prize : details.getAsJsonArray("prizes")) {
            if (id.equals(prize.getAsJsonObject().get("prize_id").getAsString())) {
                prize.getAsJsonObject().addProperty("is_own", true);
            }
        }
        return null;
    }
}
