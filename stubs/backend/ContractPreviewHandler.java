/*
 * Stand-in for the backend's contract preview (payment/api/contract/preview; name, signature: a
 * Base64 PNG): the contract of payment/api/contract/content with the name filled in and the
 * signature shown as its image, for the user to confirm.
 */
package backend;

import java.util.Map;

public class ContractPreviewHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        String name = params.getOrDefault("name", "").replace("&", "&amp;").replace("<", "&lt;");
        String signature = params.getOrDefault("signature", "").replaceAll("\\s", "");
        return server.entry("payment/api/contract/content").get("data").getAsString()
                + "<p>甲方（用户）：" + name + "</p><p>签名：" + (signature.isEmpty() ? ""
                : "<img src=\"data:image/png;base64," + signature + "\" height=\"60\"/>") + "</p>";
    }
}
