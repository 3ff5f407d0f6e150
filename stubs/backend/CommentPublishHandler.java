/*
 * Stand-in for publishing a comment on a course: the new comment, with the course's course_id, heads
 * the comments.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class CommentPublishHandler implements BackendServer.Handler {
    static final String COMMENTS = "saas-general/endpoint/comment-info/pager-by-course";
    private static int count;

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "new" + (++count));
        comment.addProperty("userName", "我");
        comment.addProperty("content", params.get("comment_content"));
        comment.addProperty("createTime", "刚刚");
        comment.addProperty("likeTotal", 0);
        comment.addProperty("replyTotal", 0);
        comment.addProperty("isLike", 0);
        comment.add("replyList", new JsonArray());
        comment.addProperty("course_id", params.get("course_id"));
        JsonObject entry = server.entry(COMMENTS);
        JsonArray rows = new JsonArray();
        rows.add(comment);
        rows.addAll(entry.getAsJsonArray("rows"));
        entry.add("rows", rows);
        return null;
    }
}
