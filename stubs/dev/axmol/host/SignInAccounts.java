// Stand-in for the payment SDK's sign-in service, the part that ends a process and serves the signed-in
// account, on GameServer under /auth/: acquire gives the account of a finished process (AuthServices
// keeps the processes) an access token; /auth/account gives the account of a bearer token and sets its
// nickname.
package dev.axmol.host;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignInAccounts {

    private static final Pattern NICKNAME = Pattern.compile("[A-Za-z0-9_]{3,20}");
    /** The nicknames set, by account id. */
    public static final Map<String, String> nicknames = new ConcurrentHashMap<>();

    private SignInAccounts() {
    }

    static void register() throws IOException {
        GameServer.serve("/auth/acquire", SignInAccounts::acquire);
        GameServer.serve("/auth/account", SignInAccounts::account);
    }

    /** Gives the account of a finished process a token; the process ends. */
    private static String acquire(GameServer.Request request) throws JSONException {
        String id = request.path.substring("/auth/acquire/".length());
        synchronized (AuthServices.class) {
            AuthServices.Process process = AuthServices.processes.get(id);
            if (process == null || !process.expireAt.isAfter(OffsetDateTime.now(ZoneOffset.UTC))) {
                return error("ProcessExpired");
            }
            if (!process.finished || process.account == null) {
                return error("ContactTechnicalSupport");
            }
            AuthServices.processes.remove(id);
            return new JSONObject().put("accessToken", issueToken(process.account)).toString();
        }
    }

    static String issueToken(AuthServices.Account account) {
        String token = "token-" + account.id + "-" + UUID.randomUUID();
        AuthServices.tokens.put(token, account);
        return token;
    }

    private static String account(GameServer.Request request) throws JSONException {
        AuthServices.Account account = SignInGrants.account(request);
        if (request.path.endsWith("/nickname")) {
            String value = new JSONObject(request.body).optString("value");
            if (!NICKNAME.matcher(value).matches()) {
                return new JSONObject().put("error", new JSONObject().put("type", "IllegalParameters")
                        .put("parameterNames", new JSONArray().put("value"))).toString();
            }
            nicknames.put(account.id, value);
        }
        return new JSONObject().put("displayName", nicknames.getOrDefault(account.id, account.title)).toString();
    }

    private static String error(String type) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", type)).toString();
    }
}
