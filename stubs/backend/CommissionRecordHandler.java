/*
 * Stand-in for the backend's commission records (user-commission/pager; date yyyy-MM, sort_type 1
 * income, 2 expense, none both): a page of the entry's records dated in that month, of that type.
 * The data's records keep their days and times; their months move with the clock, so that the
 * newest of them falls in this month and the others as many months before it as in the data (the
 * month picker offers the last twelve), once, before the first answer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Map;

public class CommissionRecordHandler implements BackendServer.Handler {
    private static boolean dated;

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String sortType = params.getOrDefault("sort_type", "");
        JsonArray rows = new JsonArray();
        for (JsonElement row : records(server)) {
            JsonObject record = row.getAsJsonObject();
            double amount = record.get("amount").getAsDouble();
            if (record.get("createTime").getAsString().startsWith(params.getOrDefault("date", ""))
                    && (!sortType.equals("1") || amount > 0) && (!sortType.equals("2") || amount < 0)) {
                rows.add(record);
            }
        }
        return BackendServer.page(rows, params);
    }

    /** The records, newest first; the data's moved by the months between their newest month and this one at the first call. */
    static synchronized JsonArray records(BackendServer server) {
        JsonArray records = server.entry(WithdrawHandler.PATH + "pager").getAsJsonArray("records");
        if (dated) {
            return records;
        }
        dated = true;
        YearMonth newest = null;
        for (JsonElement record : records) {
            YearMonth month = YearMonth.parse(record.getAsJsonObject().get("createTime").getAsString().substring(0, 7));
            newest = newest == null || month.isAfter(newest) ? month : newest;
        }
        long shift = newest == null ? 0 : newest.until(YearMonth.now(), ChronoUnit.MONTHS);
        for (JsonElement row : records) {
            JsonObject record = row.getAsJsonObject();
            String time = record.get("createTime").getAsString();
            record.addProperty("createTime", YearMonth.parse(time.substring(0, 7)).plusMonths(shift) + time.substring(7));
        }
        return records;
    }
}
