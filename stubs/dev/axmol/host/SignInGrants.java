// Stand-in for the payment SDK's sign-in service, the part that works on a signed-in user's access
// token (AuthServices gives the tokens), served by GameServer under /auth/: QR sign-in requests
// (another device shows a QR code; the signed-in user looks the request up and accepts it) and
// OAuth v2 authorization codes for a client id (a process, then its code) and aux tokens that give a
// known client some rights (scopes) of the account.
package dev.axmol.host;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignInGrants {

    /** How long an authorization code is valid. */
    public static final long CODE_LIFETIME_SECONDS = 300;

    /** A QR sign-in request: who asks, and the account that accepted it (null until then). */
    public static final class QrRequest {
        public final String deviceTitle;
        public final String applicationTitle;
        public volatile String acceptedBy;

        QrRequest(String deviceTitle, String applicationTitle) {
            this.deviceTitle = deviceTitle;
            this.applicationTitle = applicationTitle;
        }
    }

    private static final Map<String, QrRequest> qrRequests = new HashMap<>();
    /** OAuth processes: process id to client id. */
    private static final Map<String, String> oauthProcesses = new HashMap<>();

    /** The clients that may ask for aux tokens, with their titles, and the scopes with their texts. */
    private static final Map<String, String> clients = Map.of("game-client", "Security game");
    private static final Map<String, String> scopes = Map.of("payments", "Pay from your wallet", "profile", "See your name");
    /** Aux tokens given: token to "account id:client id". */
    public static final Map<String, String> auxTokens = new HashMap<>();

    private SignInGrants() {
    }

    static void register() throws IOException {
        GameServer.serve("/auth/qr", SignInGrants::qr);
        GameServer.serve("/auth/oauth/v2", SignInGrants::oauth);
        GameServer.serve("/auth/aux", SignInGrants::aux);
    }

    /** The other device's side: it shows a QR code for a new request; gives the request's process id. */
    public static synchronized String showQrCode(String deviceTitle, String applicationTitle) {
        String id = UUID.randomUUID().toString();
        qrRequests.put(id, new QrRequest(deviceTitle, applicationTitle));
        return id;
    }

    public static synchronized QrRequest qrRequest(String id) {
        return qrRequests.get(id);
    }

    /** The account of the request's bearer token; an unknown token fails the request. */
    static AuthServices.Account account(GameServer.Request request) {
        String authorization = request.authorization == null ? "" : request.authorization;
        AuthServices.Account account = AuthServices.tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (account == null) {
            throw new SecurityException("unauthorized");
        }
        return account;
    }

    private static synchronized String qr(GameServer.Request request) throws JSONException {
        AuthServices.Account account = account(request);
        String[] path = request.path.substring("/auth/qr/".length()).split("/");
        QrRequest qr = qrRequests.get(path[0]);
        if (qr == null || qr.acceptedBy != null) {
            return new JSONObject().put("error", new JSONObject().put("type", "ProcessExpired")).toString();
        }
        if (path.length > 1 && path[1].equals("accept")) {
            qr.acceptedBy = account.id;
            return new JSONObject().put("status", "ACCEPTED").toString();
        }
        return new JSONObject().put("deviceTitle", qr.deviceTitle).put("applicationTitle", qr.applicationTitle)
                .put("status", "WAITING").toString();
    }

    private static synchronized String oauth(GameServer.Request request) throws JSONException {
        account(request);
        JSONObject body = new JSONObject(request.body);
        if (request.path.endsWith("/process")) {
            String id = UUID.randomUUID().toString();
            oauthProcesses.put(id, body.getString("clientId"));
            return new JSONObject().put("processId", id).toString();
        }
        if (oauthProcesses.remove(body.getString("processId")) == null) {
            return new JSONObject().put("status", "FAILED").toString();
        }
        return new JSONObject().put("status", "SUCCESS").put("code", UUID.randomUUID().toString())
                .put("validUntil", LocalDateTime.now(ZoneOffset.UTC).plusSeconds(CODE_LIFETIME_SECONDS).withNano(0).toString())
                .toString();
    }

    private static synchronized String aux(GameServer.Request request) throws JSONException {
        AuthServices.Account account = account(request);
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        String clientId = request.path.endsWith("/info") ? query(request, "clientId").get(0) : body.getString("clientId");
        String title = clients.get(clientId);
        if (title == null) {
            throw new IllegalArgumentException("unknown client " + clientId);
        }
        if (request.path.endsWith("/token")) {
            String token = "aux-" + UUID.randomUUID();
            auxTokens.put(token, account.id + ":" + clientId);
            return new JSONObject().put("auxToken", token).toString();
        }
        org.json.JSONArray titles = new org.json.JSONArray();
        for (String scope : query(request, "scope")) {
            titles.put(new org.json.JSONArray().put(scopes.getOrDefault(scope, scope)));
        }
        return new JSONObject().put("displayName", account.title).put("applicationTitle", title)
                .put("scopes", titles).toString();
    }

    private static java.util.List<String> query(GameServer.Request request, String name) {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (String pair : (request.query == null ? "" : request.query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                values.add(java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
