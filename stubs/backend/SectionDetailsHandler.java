/*
 * Stand-in for the backend's section details (course-section/detail-video, -audio, -record; course_id
 * and section_id): the section's row of its course's catalogue (title, type, length, media); a course
 * the data does not hold answers its details' error, a section its catalogue does not hold is refused.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class SectionDetailsHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject section = section(params, server);
        if (section == null) {
            throw new BackendServer.Refused(404, "章节不存在");
        }
        return section;
    }

    /** The row of section_id in the chapter list of course_id (its error thrown as Refused); null if it holds none. */
    static JsonObject section(Map<String, String> params, BackendServer server) {
        for (JsonElement chapter : server.dataOf("saas-system/endpoint/course-info/chapter-list", params).getAsJsonArray()) {
            for (JsonElement section : chapter.getAsJsonObject().getAsJsonArray("section_list")) {
                if (section.getAsJsonObject().get("section_id").getAsString().equals(params.get("section_id"))) {
                    return section.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
