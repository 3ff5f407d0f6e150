/*
 * Stand-in for the backend's bank card binding (user-bank/bind, bank_name, card_number,
 * holder_name): the card joins the end of the list under a new id.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class BankBindHandler implements BackendServer.Handler {
    static final String LIST = "saas-user/endpoint/user-bank/list";

    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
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
