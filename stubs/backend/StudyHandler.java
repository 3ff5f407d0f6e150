/*
 * Stand-in for the server's study records: beginning a section marks it "learning" (1010) in the
 * course's chapter list (the data the chapter-list entry of its course_id answers), unless it is
 * already finished (2010).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class StudyHandler implements BackendServer.Handler {
    int status() {
        return 1010;
    }

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonObject row = SectionDetailsHandler.section(params, server);
        if (row != null && row.get("study_status").getAsInt() < status()) {
            row.addProperty("study_status", status());
        }
        return null;
    }
}
