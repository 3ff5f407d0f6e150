/*
 * Stand-in for replying to a comment: the reply, with the comment's comment_id, joins the replies.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class CommentReplyHandler implements BackendServer.Handler {
    private static final String REPLIES = "saas-general/endpoint/comment-reply/pager-by-comment";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject reply = new JsonObject();
        reply.addProperty("nickName", "我");
        reply.addProperty("content", params.get("reply_content"));
        reply.addProperty("comment_id", params.get("comment_id"));
        server.entry(REPLIES).getAsJsonArray("rows").add(reply);
        return null;
    }
}
