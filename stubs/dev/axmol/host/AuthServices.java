// Stand-in for the payment SDK's sign-in service, served by GameServer under /auth/. It keeps
// login processes with ids and deadlines and the accounts; each step does the plain work its path implies. Config.serviceUrl points here.
package dev.axmol.host;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthServices {

    /** How long a new process lives. */
    public static volatile long processLifetimeSeconds = 600;
    /** Wrong passwords a login process allows. */
    public static final int PASSWORD_ATTEMPTS = 3;

    /** One account: who may sign in with which logins and password. */
    public static final class Account {
        public final String id;
        public final String title;
        public List<String> logins;
        public String password;

        public Account(String id, String title, List<String> logins, String password) {
            this.id = id;
            this.title = title;
            this.logins = logins;
            this.password = password;
        }
    }

    /** One process: its kind, deadline and what its steps set so far. */
    public static final class Process {
        public final String id = UUID.randomUUID().toString();
        public final String type;
        public final OffsetDateTime expireAt;
        public final List<Account> accounts = new ArrayList<>();
        public Account account;
        /** The login the sign-in was started with. */
        public String login;
        public int attemptsLeft = PASSWORD_ATTEMPTS;
        /** Set when the process's last step is done and its account may get a token (acquire). */
        public volatile boolean finished;

        Process(String type, OffsetDateTime expireAt) {
            this.type = type;
            this.expireAt = expireAt;
        }
    }

    private static final Pattern LOGIN = Pattern.compile("\\+?[0-9]{10,15}|[^\\s@]+@[^\\s@]+|[A-Za-z][A-Za-z0-9_.-]{2,31}");
    static final Map<String, Process> processes = new HashMap<>();
    static final List<Account> accounts = new ArrayList<>();
    /** The access tokens given, with their accounts (read by SignInGrants). */
    static final Map<String, Account> tokens = new java.util.concurrent.ConcurrentHashMap<>();

    private AuthServices() {
    }

    static void register() throws IOException {
        synchronized (accounts) {
            if (accounts.isEmpty()) {
                accounts.add(new Account("1", "Player One", List.of("player", "player@localhost", "+79990000001"), "secret1"));
                accounts.add(new Account("2", "Family wallet", List.of("+79990000002"), "secret2"));
                accounts.add(new Account("3", "Family games", List.of("+79990000002"), "secret3"));
            }
        }
        GameServer.serve("/auth/process", AuthServices::answer);
    }

    /** The process with this id, for tests and tries. */
    public static synchronized Process process(String id) {
        return processes.get(id);
    }

    private static synchronized String answer(GameServer.Request request) throws JSONException {
        String[] path = request.path.substring("/auth/process".length()).split("/");
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        if (path.length < 2) {
            Process process = new Process(body.getString("type"),
                    OffsetDateTime.now(ZoneOffset.UTC).plusSeconds(processLifetimeSeconds));
            processes.put(process.id, process);
            return new JSONObject().put("processId", process.id).put("type", process.type)
                    .put("expireAt", process.expireAt.toString()).toString();
        }
        Process process = processes.get(path[1]);
        if (process == null || !process.expireAt.isAfter(OffsetDateTime.now(ZoneOffset.UTC))) {
            return error("ProcessExpired").toString();
        }
        String value = body.optString("value");
        switch (path.length > 2 ? path[2] : "") {
            case "login": {
                if (!LOGIN.matcher(value).matches()) {
                    return illegalValue();
                }
                process.accounts.clear();
                process.login = value;
                for (Account account : accounts) {
                    if (account.logins.contains(value)) {
                        process.accounts.add(account);
                    }
                }
                if (process.accounts.isEmpty()) {
                    return error("AccountNotFound").toString();
                }
                if (process.accounts.size() > 1) {
                    return step("SELECT_ACCOUNT", process.accounts);
                }
                process.account = process.accounts.get(0);
                return step("PASSWORD", List.of(process.account));
            }
            case "account": {
                for (Account account : process.accounts) {
                    if (account.id.equals(value)) {
                        process.account = account;
                        return step("PASSWORD", List.of(account));
                    }
                }
                return illegalValue();
            }
            case "password": {
                if (process.account == null || process.attemptsLeft == 0) {
                    return error("ContactTechnicalSupport").toString();
                }
                if (!process.account.password.equals(value)) {
                    process.attemptsLeft--;
                    return new JSONObject().put("error", new JSONObject().put("type", "InvalidPassword")
                            .put("attemptsLeft", process.attemptsLeft)).toString();
                }
                processes.remove(process.id);
                String token = "token-" + process.account.id + "-" + UUID.randomUUID();
                tokens.put(token, process.account);
                return new JSONObject().put("step", "SUCCESS").put("accessToken", token).toString();
            }
            default:
                throw new IllegalArgumentException("no step " + request.path);
        }
    }

    private static JSONObject error(String type) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", type));
    }

    private static String illegalValue() throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", "IllegalParameters")
                .put("parameterNames", new JSONArray().put("value"))).toString();
    }

    private static String step(String step, List<Account> found) throws JSONException {
        JSONArray list = new JSONArray();
        for (Account account : found) {
            list.put(new JSONObject().put("id", account.id).put("title", account.title));
        }
        return new JSONObject().put("step", step).put("accounts", list).toString();
    }
}
