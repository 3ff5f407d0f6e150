/*
 * Stand-in for the backend's bank card binding (user-bank/bind, bank_name, card_number,
 * holder_name): the card joins the end of the list under a new id; a card with an empty field is refused.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class BankBindHandler implements BackendServer.Handler {
    static final String LIST = "saas-user/endpoint/user-bank/list";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        for (String field : new String[]{"bank_name", "card_number", "holder_name"}) {
            if (params.getOrDefault(field, "").trim().isEmpty()) {
                throw new BackendServer.Refused(400, "请填写完整的银行卡信息");
            }
        }
        JsonArray banks = server.entry(LIST).getAsJsonArray("data");
        JsonObject bank = new JsonObject();
        bank.addProperty("id", "b-new-" + System.nanoTime());
        bank.addProperty("bankName", params.get("bank_name"));
        bank.addProperty("cardNumber", params.get("card_number"));
        bank.addProperty("holderName", params.get("holder_name"));
        banks.add(bank);
        return null;
    }
}
