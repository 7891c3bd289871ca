// Stand-in for the payment SDK's sign-in service, its password recovery part, served by GameServer
// under /auth/recovery/. A recovery starts from a login process (AuthServices keeps the processes and accounts), takes one of
// its accounts and "sends" a code to the login the sign-in was started with (kept in sent for tests and tries to
// read back), confirms the code, sets the new password if it keeps the rules, has the terms accepted
// (once per account) and leaves the process finished, for its token to be acquired (SignInAccounts).
package dev.axmol.host;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordRecoveries {

    /** A recovery: its process, the code sent and the step it waits for. */
    public static final class Recovery {
        public final String processId;
        public String code;
        public String step = "ACCOUNT";

        Recovery(String processId) {
            this.processId = processId;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Recovery> recoveries = new ConcurrentHashMap<>();
    /** The last recovery whose code went to a login, by that login. */
    public static final Map<String, Recovery> sent = new ConcurrentHashMap<>();
    /** The accounts that accepted the terms. */
    private static final Set<String> termsAccepted = ConcurrentHashMap.newKeySet();

    private PasswordRecoveries() {
    }

    static void register() throws IOException {
        GameServer.serve("/auth/recovery", PasswordRecoveries::answer);
    }

    private static String answer(GameServer.Request request) throws JSONException {
        String[] path = request.path.substring("/auth/recovery".length()).split("/");
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        synchronized (AuthServices.class) {
            if (path.length < 2) {
                AuthServices.Process login = AuthServices.processes.get(body.optString("loginProcessId"));
                if (!alive(login)) {
                    return error("ProcessExpired");
                }
                AuthServices.Process process = new AuthServices.Process("PASSWORD_RECOVERY",
                        OffsetDateTime.now(ZoneOffset.UTC).plusSeconds(AuthServices.processLifetimeSeconds));
                process.accounts.addAll(login.accounts);
                process.login = login.login;
                AuthServices.processes.put(process.id, process);
                Recovery recovery = new Recovery(process.id);
                recoveries.put(process.id, recovery);
                return reply(process, recovery);
            }
            AuthServices.Process process = AuthServices.processes.get(path[1]);
            Recovery recovery = recoveries.get(path[1]);
            if (!alive(process) || recovery == null) {
                return error("ProcessExpired");
            }
            String value = body.optString("value");
            switch ((path.length > 2 ? path[2] : "") + ":" + recovery.step) {
                case "account:ACCOUNT":
                    for (AuthServices.Account account : process.accounts) {
                        if (account.id.equals(value)) {
                            process.account = account;
                            recovery.code = String.format("%06d", random.nextInt(1_000_000));
                            recovery.step = "CONFIRM";
                            sent.put(account.logins.contains(process.login) ? process.login : account.logins.get(0), recovery);
                            return reply(process, recovery);
                        }
                    }
                    return new JSONObject().put("error", new JSONObject().put("type", "IllegalParameters")
                            .put("parameterNames", new JSONArray().put("value"))).toString();
                case "confirm:CONFIRM":
                    if (!value.equals(recovery.code)) {
                        return error("InvalidCode");
                    }
                    recovery.step = "PASSWORD";
                    return reply(process, recovery);
                case "password:PASSWORD":
                    String broken = brokenRule(value);
                    if (broken != null) {
                        return broken;
                    }
                    process.account.password = value;
                    return termsAccepted.contains(process.account.id) ? finish(process, recovery) : step(process, recovery, "TERMS");
                case "terms:TERMS":
                    termsAccepted.add(process.account.id);
                    return finish(process, recovery);
                default:
                    return error("ContactTechnicalSupport");
            }
        }
    }

    private static boolean alive(AuthServices.Process process) {
        return process != null && process.expireAt.isAfter(OffsetDateTime.now(ZoneOffset.UTC));
    }

    private static String finish(AuthServices.Process process, Recovery recovery) throws JSONException {
        process.finished = true;
        return step(process, recovery, "FINISHED");
    }

    private static String step(AuthServices.Process process, Recovery recovery, String step) throws JSONException {
        recovery.step = step;
        return reply(process, recovery);
    }

    private static String reply(AuthServices.Process process, Recovery recovery) throws JSONException {
        return new JSONObject().put("process", new JSONObject().put("id", process.id)
                .put("expireAt", process.expireAt.toString()).put("step", recovery.step)).toString();
    }

    /** The error answer for a new password that breaks the service's rules (8 characters, both letter cases, a digit); null when it keeps them. */
    static String brokenRule(String password) throws JSONException {
        if (password.length() >= 8 && password.matches(".*[a-z].*") && password.matches(".*[A-Z].*") && password.matches(".*[0-9].*")) {
            return null;
        }
        return new JSONObject().put("error", new JSONObject().put("type", "PasswordRequirementsViolated")
                .put("title", "The password must have 8 characters, both letter cases and a digit")).toString();
    }

    private static String error(String type) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", type)).toString();
    }
}
