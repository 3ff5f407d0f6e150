/*
 * Stand-in for the backend's notice details (public/api/msg/info, form field msgId): answers the
 * notice of public/api/msg/list and marks it read there, so the list then shows it read; a notice
 * the list does not hold is an error. Unread (public/api/msg/unLookCount) counts the list's unread
 * notices.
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

    public static class Unread implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            int count = 0;
            for (JsonElement row : server.entry("public/api/msg/list").getAsJsonArray("rows")) {
                count += row.getAsJsonObject().get("isLook").getAsInt() == 0 ? 1 : 0;
            }
            return count;
        }
    }
}
