/*
 * Stand-in for the backend's joining of an invite activity (activity-invite/participation,
 * activity_id): the activity's details then read as joined (status 1010) with participation
 * "p-" + activity id. An activity the data does not hold is refused as its details are.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class InviteJoinHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject info = actInfo(server, params.get("activity_id"));
        info.addProperty("act_status", 1010);
        info.addProperty("participation_id", "p-" + params.get("activity_id"));
        info.addProperty("joined_expire_time", "2099-12-31 23:59:59");
        return null;
    }

    static JsonObject actInfo(BackendServer server, String activityId) {
        JsonObject entry = server.entry("saas-activity/endpoint/activity-invite/info?activity_id=" + activityId);
        if (entry == null) {
            throw new BackendServer.Refused(404, "活动不存在");
        }
        return entry.getAsJsonObject("data").getAsJsonObject("act_info");
    }
}
