/*
 * Stand-in for the backend's bank card unbinding (user-bank/unbind, id): the card leaves the list;
 * a card it does not hold is refused.
 */
package backend;

import com.google.gson.JsonArray;

import java.util.Map;

public class BankUnbindHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        JsonArray banks = server.entry(BankBindHandler.LIST).getAsJsonArray("data");
        for (int i = 0; i < banks.size(); i++) {
            if (params.get("id").equals(banks.get(i).getAsJsonObject().get("id").getAsString())) {
                banks.remove(i);
                return null;
            }
        }
        throw new BackendServer.Refused(404, "银行卡不存在");
    }
}
