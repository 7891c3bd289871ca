// Stand-in for the payment SDK's sign-in service, its registration part, served by GameServer under
// /auth/registration/<processId>/ on a registration (ENROLLMENT) process that AuthServices started:
// it sets the phone and "sends" it an SMS code, confirms that code, then sets the e-mail and "sends"
// it a code, confirms that one with the marketing-offers answer, and leaves the process waiting for
// its password, which makes it a new account of AuthServices and finishes the process (its token is
// acquired at SignInAccounts). The codes sent are kept by phone or e-mail (sentCode) for tests and tries to read
// back; a new code may be asked for once resendDelaySeconds have passed.
package dev.axmol.host;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Registrations {

    /** Digits in each code sent. */
    public static final int CODE_LENGTH = 6;
    /** How long after a code is sent another may be asked for. */
    public static volatile long resendDelaySeconds = 30;

    /** What a registration process has set so far and the step it waits for. */
    public static final class Registration {
        public String step = "PHONE";
        public String phone;
        public String phoneCode;
        public String email;
        public String emailCode;
        public boolean offersAccepted;
        OffsetDateTime nextAvailableFrom;
    }

    private static final Pattern PHONE = Pattern.compile("\\+[0-9]{10,15}");
    private static final Pattern EMAIL = Pattern.compile("[^\\s@]+@[^\\s@]+\\.[^\\s@]+");
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Registration> registrations = new HashMap<>();
    /** The last code sent to each phone or e-mail. */
    private static final Map<String, String> sentCodes = new HashMap<>();

    private Registrations() {
    }

    static void register() throws IOException {
        GameServer.serve("/auth/registration", Registrations::answer);
    }

    /** The last code sent to this phone or e-mail, or null. */
    public static synchronized String sentCode(String phoneOrEmail) {
        return sentCodes.get(phoneOrEmail);
    }

    /** The registration of this process, or null. */
    public static synchronized Registration registration(String processId) {
        return registrations.get(processId);
    }

    private static synchronized String answer(GameServer.Request request) throws JSONException {
        // "", process id, "phone" or "email", and "confirm" or "resend" (none: set)
        String[] path = request.path.substring("/auth/registration".length()).split("/");
        AuthServices.Process process = path.length > 2 ? AuthServices.process(path[1]) : null;
        OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
        if (process == null || !"ENROLLMENT".equals(process.type) || !process.expireAt.isAfter(now)) {
            return error("ProcessExpired");
        }
        Registration registration = registrations.computeIfAbsent(process.id, id -> new Registration());
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        boolean phone = path[2].equals("phone");
        String step = phone ? "PHONE" : "EMAIL";
        switch (path.length > 3 ? path[3] : path[2].equals("password") ? "password" : "") {
            case "": {
                String value = phone ? body.optString("value") : body.optString("email");
                if (!(phone ? PHONE : EMAIL).matcher(value).matches()) {
                    return new JSONObject().put("error", new JSONObject().put("type", "IllegalParameters")
                            .put("parameterNames", new JSONArray().put(phone ? "value" : "email"))).toString();
                }
                if (!registration.step.startsWith(step)) {
                    return error("ContactTechnicalSupport");
                }
                if (phone) {
                    registration.phone = value;
                } else {
                    registration.email = value;
                }
                send(registration, phone, now);
                registration.step = step + "_CONFIRM";
                break;
            }
            case "resend": {
                if (!registration.step.equals(step + "_CONFIRM")) {
                    return error("ContactTechnicalSupport");
                }
                if (now.isBefore(registration.nextAvailableFrom)) {
                    return new JSONObject().put("error", new JSONObject().put("type", "TooManyAttempts")
                            .put("nextAttemptAt", registration.nextAvailableFrom.toString())).toString();
                }
                send(registration, phone, now);
                break;
            }
            case "confirm": {
                String code = phone ? registration.phoneCode : registration.emailCode;
                if (!registration.step.equals(step + "_CONFIRM") || !body.optString("value").equals(code)) {
                    return error("InvalidCode");
                }
                if (phone) {
                    registration.step = "EMAIL";
                } else {
                    registration.offersAccepted = body.optBoolean("offersAccepted");
                    registration.step = "PASSWORD";
                }
                break;
            }
            case "password": {
                String value = body.optString("value");
                if (!registration.step.equals("PASSWORD")) {
                    return error("ContactTechnicalSupport");
                }
                String broken = PasswordRecoveries.brokenRule(value);
                if (broken != null) {
                    return broken;
                }
                synchronized (AuthServices.class) {
                    process.account = new AuthServices.Account(String.valueOf(AuthServices.accounts.size() + 1),
                            registration.email, List.of(registration.phone, registration.email), value);
                    AuthServices.accounts.add(process.account);
                    process.finished = true;
                }
                registration.step = "FINISHED";
                break;
            }
            default:
                throw new IllegalArgumentException("no step " + request.path);
        }
        JSONObject answer = new JSONObject().put("id", process.id).put("expireAt", process.expireAt.toString())
                .put("step", registration.step).put("phone", registration.phone).put("email", registration.email);
        if (registration.step.endsWith("_CONFIRM")) {
            answer.put("codeLength", CODE_LENGTH).put("nextAvailableFrom", registration.nextAvailableFrom.toString());
        }
        return new JSONObject().put("process", answer).toString();
    }

    /** "Sends" a new code to the registration's phone or e-mail. */
    private static void send(Registration registration, boolean phone, OffsetDateTime now) {
        String code = String.format("%0" + CODE_LENGTH + "d", random.nextInt((int) Math.pow(10, CODE_LENGTH)));
        if (phone) {
            registration.phoneCode = code;
            sentCodes.put(registration.phone, code);
        } else {
            registration.emailCode = code;
            sentCodes.put(registration.email, code);
        }
        registration.nextAvailableFrom = now.plusSeconds(resendDelaySeconds);
        System.out.println("[server] code " + code + " sent to " + (phone ? registration.phone : registration.email));
    }

    private static String error(String type) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("type", type)).toString();
    }
}
