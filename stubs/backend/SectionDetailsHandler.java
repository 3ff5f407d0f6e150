/*
 * Stand-in for the backend's section details (course-section/detail-video, -audio, -record; course_id
 * and section_id): the section's row of its course's catalogue (title, type, length, media); a course
 * the data does not hold answers its details' error, a section its catalogue does not hold is refused.
 */
package backend;

import com.google.gson.JsonElement;

import java.util.Map;

public class SectionDetailsHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        for (JsonElement chapter : server.dataOf("saas-system/endpoint/course-info/chapter-list", params).getAsJsonArray()) {
            for (JsonElement section : chapter.getAsJsonObject().getAsJsonArray("section_list")) {
                if (section.getAsJsonObject().get("section_id").getAsString().equals(params.get("section_id"))) {
                    return section;
                }
            }
        }
        throw new BackendServer.Refused(404, "章节不存在");
    }
}
