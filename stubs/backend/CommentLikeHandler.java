/*
 * Stand-in for liking a comment: the comment (in any course's comments) is marked liked (1010) and
 * counts one like more.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class CommentLikeHandler implements BackendServer.Handler {
    int like() {
        return 1010;
    }

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        for (String key : server.keys()) {
            if (!key.startsWith(CommentPublishHandler.COMMENTS)) {
                continue;
            }
            for (JsonElement row : server.entry(key).getAsJsonArray("rows")) {
                JsonObject comment = row.getAsJsonObject();
                if (comment.get("id").getAsString().equals(params.get("comment_id")) && comment.get("isLike").getAsInt() != like()) {
                    comment.addProperty("isLike", like());
                    comment.addProperty("likeTotal", comment.get("likeTotal").getAsInt() + (like() == 1010 ? 1 : -1));
                }
            }
        }
        return null;
    }
}
