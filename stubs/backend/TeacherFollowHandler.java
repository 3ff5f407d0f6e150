/*
 * Stand-in for the backend's teacher follow state: public/api/teacher/follow and unFollow (form
 * field teacherId) change it, saas-user/endpoint/teacher-info/detail (teacher_id) answers a teacher
 * of the teacher lists with it (an error for a teacher they do not hold), .../list-batch (teacher_id,
 * comma-separated) those teachers, public/api/teacher/followList the followed teachers. FOLLOWED is
 * the one place the state is kept.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TeacherFollowHandler implements BackendServer.Handler {
    /** The ids of the followed teachers. */
    public static final Set<String> FOLLOWED = ConcurrentHashMap.newKeySet();
    /** The entry whose rows are the teachers the detail answers. */
    static final String TEACHERS = "saas-user/endpoint/teacher-info/pager";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        FOLLOWED.add(params.get("teacherId"));
        return null;
    }

    /** A teacher of the teacher lists by id, its follow field from FOLLOWED; null if none. */
    public static JsonObject teacher(BackendServer server, String id) {
        for (JsonElement row : server.entry(TEACHERS).getAsJsonArray("rows")) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject teacher = row.getAsJsonObject().deepCopy();
                teacher.addProperty("follow", FOLLOWED.contains(id));
                return teacher;
            }
        }
        return null;
    }

    public static class Unfollow implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            FOLLOWED.remove(params.get("teacherId"));
            return null;
        }
    }

    /** The followed teachers, all on the first page. */
    public static class FollowList implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            boolean first = "1".equals(params.getOrDefault("current", "1"));
            JsonArray rows = new JsonArray();
            for (String id : first ? FOLLOWED : Set.<String>of()) {
                JsonObject teacher = teacher(server, id);
                if (teacher != null) {
                    rows.add(teacher);
                }
            }
            JsonObject page = new JsonObject();
            page.add("rows", rows);
            page.addProperty("total_row", FOLLOWED.size());
            page.addProperty("total_page", 1);
            page.addProperty("first_page", first);
            page.addProperty("last_page", true);
            return page;
        }
    }

    public static class Detail implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            JsonObject teacher = teacher(server, params.get("teacher_id"));
            if (teacher == null) {
                throw new BackendServer.Refused(404, "讲师不存在");
            }
            return teacher;
        }
    }

    /** The teachers of a course (its course_teacher ids). */
    public static class Batch implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            JsonArray teachers = new JsonArray();
            for (String id : params.getOrDefault("teacher_id", "").split(",")) {
                JsonObject teacher = teacher(server, id);
                if (teacher != null) {
                    teachers.add(teacher);
                }
            }
            return teachers;
        }
    }
}
