// Stand-in for the payment SDK's sign-in service, the account (profile) part, served by GameServer
// under /auth/ on an access token that AuthServices gave: the profile of the token's account, the
// processes that change its e-mail, phone or password (their steps under /auth/change/<processId>/:
// a new e-mail or phone is "sent" a code, kept in sentCodes for tests to read, whose confirmation
// puts it in the account's logins; a new password keeps the recovery's rules), and linking outside accounts (Sber ID, VK ID,
// ESIA) to it. It also stands for those outside services: a link starts with a state that the
// service's app authorizes (authorize, the user saying yes there) into a code handed back, and VK ID
// gives a silent token under /vk/. The outside-service sign-ins that found no account
// (oauthNotConnected) go on as an enrollment or a login process.
package dev.axmol.host;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileServices {

    /** Outside accounts linked: account id to the services. */
    public static final Map<String, Set<String>> linked = new HashMap<>();
    /** Links started: state to "account id:service". */
    private static final Map<String, String> states = new HashMap<>();
    /** Codes the services' apps gave: code to state. */
    private static final Map<String, String> codes = new HashMap<>();
    /** VK ID silent tokens given: token to uuid. */
    private static final Map<String, String> silentTokens = new HashMap<>();
    /** The last code a change sent to each e-mail or phone. */
    public static final Map<String, String> sentCodes = new HashMap<>();
    /** The new e-mail or phone of each change process. */
    private static final Map<String, String> changes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    /** Outside-service sign-ins that found no account. */
    private static final Set<String> oauthProcesses = new TreeSet<>();

    private ProfileServices() {
    }

    static void register() throws IOException {
        GameServer.serve("/auth/profile", ProfileServices::profile);
        GameServer.serve("/auth/change", ProfileServices::change);
        GameServer.serve("/auth/oauth/process", ProfileServices::oauthProcess);
        GameServer.serve("/vk/silent", ProfileServices::vkSilent);
    }

    /** An outside-service sign-in found no account; gives its process id. */
    public static synchronized String oauthNotConnected() {
        String id = UUID.randomUUID().toString();
        oauthProcesses.add(id);
        return id;
    }

    /** The outside service's app: the user allows the link started with this state; gives the code. */
    public static synchronized String authorize(String state) {
        if (!states.containsKey(state)) {
            throw new IllegalArgumentException("no link started with " + state);
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, state);
        return code;
    }

    private static synchronized String profile(GameServer.Request request) throws JSONException {
        AuthServices.Account account = SignInGrants.account(request);
        String[] path = request.path.substring("/auth/profile".length()).split("/");
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        Set<String> services = linked.computeIfAbsent(account.id, id -> new TreeSet<>());
        if (path.length == 3 && path[1].equals("change")) {
            String type = "CHANGE_" + path[2].toUpperCase();
            AuthServices.Process process = new AuthServices.Process(type,
                    OffsetDateTime.now(ZoneOffset.UTC).plusSeconds(AuthServices.processLifetimeSeconds));
            process.account = account;
            AuthServices.processes.put(process.id, process);
            return new JSONObject().put("processId", process.id).put("type", type)
                    .put("expireAt", process.expireAt.toString()).toString();
        }
        if (path.length == 4 && path[1].equals("social")) {
            String service = path[2];
            switch (path[3]) {
                case "start": {
                    String state = UUID.randomUUID().toString();
                    states.put(state, account.id + ":" + service);
                    return new JSONObject().put("clientId", "game-client").put("state", state)
                            .put("nonce", UUID.randomUUID().toString()).put("scope", "openid name")
                            .put("authUrl", "http://localhost:" + GameServer.PORT + "/" + service.toLowerCase() + "/authorize")
                            .toString();
                }
                case "bind": {
                    String state = codes.remove(body.optString("code"));
                    boolean vk = service.equals("VK") && body.optString("uuid").equals(silentTokens.remove(body.optString("silentToken")));
                    if (!vk && (state == null || !(account.id + ":" + service).equals(states.remove(state)))) {
                        return new JSONObject().put("error", new JSONObject().put("type", "ContactTechnicalSupport")).toString();
                    }
                    services.add(service);
                    break;
                }
                case "unbind":
                    services.remove(service);
                    break;
                default:
                    throw new IllegalArgumentException("no step " + request.path);
            }
        }
        String email = null;
        String phone = null;
        for (String login : account.logins) {
            if (login.contains("@") && email == null) {
                email = login;
            } else if (login.startsWith("+") && phone == null) {
                phone = login;
            }
        }
        return new JSONObject().put("displayName", SignInAccounts.nicknames.getOrDefault(account.id, account.title)).put("email", email).put("phone", phone)
                .put("linked", new JSONArray(services)).toString();
    }

    private static synchronized String change(GameServer.Request request) throws JSONException {
        // "", process id, "email", "phone" or "password", and "confirm" or "resend" (none: set)
        String[] path = request.path.substring("/auth/change".length()).split("/");
        AuthServices.Process process = path.length > 2 ? AuthServices.process(path[1]) : null;
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        if (process == null || process.finished || !process.type.equals("CHANGE_" + path[2].toUpperCase()) || !process.expireAt.isAfter(now)) {
            return error("ProcessExpired");
        }
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        String kind = path[2];
        String value = path.length > 3 ? changes.get(process.id) : body.optString(kind.equals("email") ? "email" : "value");
        JSONObject answer = new JSONObject().put("id", process.id).put("expireAt", process.expireAt.toString())
                .put(kind, kind.equals("password") ? null : value);
        if (kind.equals("password")) {
            String broken = PasswordRecoveries.brokenRule(value);
            if (broken != null) {
                return broken;
            }
            process.account.password = value;
            process.finished = true;
        } else if (path.length == 3 || path[3].equals("resend")) {
            if (value == null || !value.matches(kind.equals("email") ? "[^\\s@]+@[^\\s@]+\\.[^\\s@]+" : "\\+[0-9]{10,15}")) {
                return new JSONObject().put("error", new JSONObject().put("type", "IllegalParameters")
                        .put("parameterNames", new JSONArray().put(kind.equals("email") ? "email" : "value"))).toString();
            }
            changes.put(process.id, value);
            sentCodes.put(value, String.format("%06d", random.nextInt(1_000_000)));
            answer.put("codeLength", Registrations.CODE_LENGTH).put("nextAvailableFrom", now.plusSeconds(Registrations.resendDelaySeconds).toString());
        } else if (body.optString("value").equals(sentCodes.get(value))) {
            // The new e-mail or phone takes the place of the old one among the account's logins.
            List<String> logins = new ArrayList<>();
            for (String login : process.account.logins) {
                if (!(kind.equals("email") ? login.contains("@") : login.startsWith("+"))) {
                    logins.add(login);
                }
            }
            logins.add(value);
            process.account.logins = logins;
            process.finished = true;
        } else {
            return error("InvalidCode");
        }
        return new JSONObject().put("process", answer.put("step", process.finished ? "FINISHED" : kind.toUpperCase() + "_CONFIRM")).toString();
    }

    private static String error(String type) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", type)).toString();
    }

    private static synchronized String oauthProcess(GameServer.Request request) throws JSONException {
        String[] path = request.path.substring("/auth/oauth/process/".length()).split("/");
        if (!oauthProcesses.remove(path[0])) {
            return new JSONObject().put("error", new JSONObject().put("type", "ProcessExpired")).toString();
        }
        AuthServices.Process process = new AuthServices.Process(path[1].equals("registration") ? "ENROLLMENT" : "LOGIN",
                OffsetDateTime.now(ZoneOffset.UTC).plusSeconds(AuthServices.processLifetimeSeconds));
        AuthServices.processes.put(process.id, process);
        return new JSONObject().put("processId", process.id).put("type", process.type)
                .put("expireAt", process.expireAt.toString()).toString();
    }

    private static synchronized String vkSilent(GameServer.Request request) throws JSONException {
        JSONObject body = new JSONObject(request.body);
        if (body.optString("clientSecret").isEmpty()) {
            throw new IllegalArgumentException("no client secret");
        }
        String token = "vk-" + UUID.randomUUID();
        String uuid = UUID.randomUUID().toString();
        silentTokens.put(token, uuid);
        return new JSONObject().put("silentToken", token).put("uuid", uuid).toString();
    }
}
