/*
 * Stand-in for the backend's commission withdrawal (user-commission/withdraw, amount, bank_id):
 * the withdrawable commission goes down by the amount and a withdrawal, dated now, heads the records. An empty
 * amount, one that is not a positive number, or one over the withdrawable commission, is refused.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class WithdrawHandler implements BackendServer.Handler {
    static final String PATH = "saas-user/endpoint/user-commission/";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        if (params.getOrDefault("amount", "").isEmpty()) {
            throw new BackendServer.Refused(400, "请输入提现金额");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(params.get("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new BackendServer.Refused(400, "提现金额须大于0");
        }
        JsonObject analysis = server.entry(PATH + "analysis").getAsJsonObject("data");
        if (amount.compareTo(analysis.get("commission").getAsBigDecimal()) > 0) {
            throw new BackendServer.Refused(400, "可提现佣金不足");
        }
        analysis.addProperty("commission", analysis.get("commission").getAsBigDecimal().subtract(amount));
        JsonObject record = new JsonObject();
        record.addProperty("title", "提现到银行卡");
        record.addProperty("amount", amount.negate());
        record.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonArray records = new JsonArray();
        records.add(record);
        records.addAll(CommissionRecordHandler.records(server));
        server.entry(PATH + "pager").add("records", records);
        return null;
    }
}
