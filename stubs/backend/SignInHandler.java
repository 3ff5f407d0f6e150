/*
 * Stand-in for the backend's daily sign-in (saas-user/endpoint/user-sign/sign-normal): the user's
 * activity info then reads as signed in.
 */
package backend;

import java.util.Map;

public class SignInHandler implements BackendServer.Handler {
    @Override
    public Object handle(Map<String, String> params, BackendServer server) {
        server.entry("saas-user/endpoint/user-info/activity-info").getAsJsonObject("data").addProperty("signInStatus", 1);
        return null;
    }
}
