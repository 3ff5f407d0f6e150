/*
 * Stand-in for liking a comment: the comment (in any course's comments) is marked liked (1010) and
 * counts one like more; a comment it does not hold is refused.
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
        boolean found = false;
        for (String key : server.keys()) {
            if (!key.startsWith(CommentPublishHandler.COMMENTS) || !server.entry(key).has("rows")) {
                continue;
            }
            for (JsonElement row : server.entry(key).getAsJsonArray("rows")) {
                JsonObject comment = row.getAsJsonObject();
                if (comment.get("id").getAsString().equals(params.get("comment_id"))) {
                    found = true;
                    if (comment.get("isLike").getAsInt() != like()) {
                        comment.addProperty("isLike", like());
                        comment.addProperty("likeTotal", comment.get("likeTotal").getAsInt() + (like() == 1010 ? 1 : -1));
                    }
                }
            }
        }
        if (!found) {
            throw new BackendServer.Refused(404, "评论不存在");
        }
        return null;
    }
}
