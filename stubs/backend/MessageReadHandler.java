/*
 * Stand-in for the backend's notice details (public/api/msg/info, form field msgId): answers the
 * notice of public/api/msg/list and marks it read there, so the list then shows it read; a notice
 * the list does not hold is an error.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class MessageReadHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        for (JsonElement row : server.entry("public/api/msg/list").getAsJsonArray("rows")) {
            JsonObject notice = row.getAsJsonObject();
            if (notice.get("id").getAsString().equals(params.get("msgId"))) {
                notice.addProperty("isLook", 1);
                return notice;
            }
        }
        throw new BackendServer.Refused(404, "通知不存在");
    }
}
