/*
 * Stand-in for replying to a comment: the reply joins the comment's replies (the entry
 * "...pager-by-comment?comment_id=<id>" where there is one, else the shared one).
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
        JsonObject entry = server.entry(REPLIES + "?comment_id=" + params.get("comment_id"));
        (entry == null ? server.entry(REPLIES) : entry).getAsJsonArray("rows").add(reply);
        return null;
    }
}
