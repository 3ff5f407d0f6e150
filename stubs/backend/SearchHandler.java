/*
 * Stand-in for the backend's searches: the rows of the app's lists whose title or name holds the
 * term (case ignored), in the lists' order. saas-general/endpoint/search/search-batch (keyword)
 * answers a page each of the courses, teachers and news; public/api/search/fullSearchType (keywords,
 * type: 1 courses, 5 news, 6 teachers) a page of that type; payment/api/offline/content-pager
 * (keyword) a page of the courses and bundles that have a price, as offline payment targets (id,
 * title, price). The courses are the course catalogue's, the bundles the bundle catalogue's, the
 * teachers the teacher lists' (with their follow state), the news the home page's news row.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHandler implements BackendServer.Handler {
    private static final String COURSES = "saas-system/endpoint/course-info/pager-by-type";
    private static final String BUNDLES = "saas-system/endpoint/package-info/pager-by-type";
    /** The home page's rows, and the block_type of its news row. */
    private static final String BLOCKS = "saas-general/endpoint/block-info/tenant-block-list";
    private static final String NEWS_BLOCK = "1000000000100000700";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String term = params.getOrDefault("keyword", "");
        JsonObject result = new JsonObject();
        result.add("coursePage", page(find(server, 1, term), params));
        result.add("teacherPage", page(find(server, 6, term), params));
        result.add("newsPage", page(find(server, 5, term), params));
        return result;
    }

    public static class ByType implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            return page(find(server, Integer.parseInt(params.get("type")), params.getOrDefault("keywords", "")), params);
        }
    }

    public static class Offline implements BackendServer.Handler {
        @Override
        public Object handle(Map<String, String> params, BackendServer server) {
            String term = params.getOrDefault("keyword", "");
            List<JsonObject> targets = new ArrayList<>();
            for (int type : new int[]{1, 3}) {
                for (JsonObject row : find(server, type, term)) {
                    if (row.has("price_new") && row.get("price_new").getAsDouble() > 0) {
                        JsonObject target = new JsonObject();
                        target.add("id", row.get(type == 1 ? "course_id" : "package_id"));
                        target.add("title", row.get(type == 1 ? "course_title" : "package_title"));
                        target.add("price", row.get("price_new"));
                        targets.add(target);
                    }
                }
            }
            return page(targets, params);
        }
    }

    /** One page of the rows, as the plain lists answer. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> params) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return BackendServer.page(array, params);
    }

    /** The rows of a type (1 courses, 3 bundles, 5 news, 6 teachers) whose title or name holds the term. */
    private static List<JsonObject> find(BackendServer server, int type, String term) {
        JsonArray rows = new JsonArray();
        if (type == 5) {
            for (JsonElement block : server.entry(BLOCKS).getAsJsonArray("data")) {
                if (NEWS_BLOCK.equals(block.getAsJsonObject().get("block_type").getAsString())) {
                    rows.addAll(block.getAsJsonObject().getAsJsonArray("block_data"));
                }
            }
        }
        String list = type == 1 ? COURSES : type == 3 ? BUNDLES : type == 6 ? TeacherFollowHandler.TEACHERS : null;
        if (list != null) {
            rows.addAll(server.entry(list).getAsJsonArray("rows"));
        }
        String field = type == 1 ? "course_title" : type == 3 ? "package_title" : type == 6 ? "name" : "title";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(field).getAsString().toLowerCase().contains(term.toLowerCase())) {
                found.add(type == 6 ? TeacherFollowHandler.teacher(server, row.getAsJsonObject().get("id").getAsString())
                        : row.getAsJsonObject());
            }
        }
        return found;
    }
}
