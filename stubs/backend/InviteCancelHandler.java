/*
 * Stand-in for the backend's cancelling of an invite participation (activity-invite/cancel,
 * activity_id): the activity's details then read as not joined (status -1).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class InviteCancelHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject info = InviteJoinHandler.actInfo(server, params.get("activity_id"));
        info.addProperty("act_status", -1);
        info.addProperty("participation_id", "");
        return null;
    }
}
