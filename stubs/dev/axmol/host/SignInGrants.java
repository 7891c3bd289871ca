// Stand-in for the payment SDK's sign-in service, the part that works on a signed-in user's access
// token (AuthServices gives the tokens), served by GameServer under /auth/: QR sign-in requests
// (another device shows a QR code; the signed-in user looks the request up and accepts it) and
// OAuth v2 authorization codes for a client id (a process, then its code).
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

    private SignInGrants() {
    }

    static void register() throws IOException {
        GameServer.serve("/auth/qr", SignInGrants::qr);
        GameServer.serve("/auth/oauth/v2", SignInGrants::oauth);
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
    private static AuthServices.Account account(GameServer.Request request) {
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
}
