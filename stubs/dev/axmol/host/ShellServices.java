// Stand-in for the game's servers that the game shell calls (remote timer, country check, Facebook
// settings, ads eCPM info, support mail, GDPR lookup), served by GameServer on loopback. Each does the plain
// work its path implies; what a real server decides is a setting here.
package dev.axmol.host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ShellServices {

    /** The country the country check answers. */
    public static String country = "US";
    /** Whether the settings tell the game to send ad revenue to Facebook. */
    public static boolean adRevenueToFacebook = true;
    /** The eCPM info: interstitial and rewarded revenue per thousand, and the payout. */
    public static double interstitialEcpm = 2.5;
    public static double rewardedEcpm = 10;
    public static double payout = 0.7;

    /** Countries where GDPR applies (the EU and the EEA). */
    private static final java.util.Set<String> GDPR_COUNTRIES = java.util.Set.of("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");

    /** Letters by player id, each {"m_id", "text", "seen"}; registered users' player ids. */
    private static final Map<String, List<JSONObject>> mail = new HashMap<>();
    private static final Map<String, String> players = new LinkedHashMap<>();

    private ShellServices() {
    }

    static void register() throws IOException {
        GameServer.serve("/timer", request -> new JSONObject()
                .put("status", true).put("data", System.currentTimeMillis() / 1000.0).toString());
        GameServer.serve("/country", request -> new JSONObject()
                .put("data", new JSONObject().put("countryCode", country)).toString());
        GameServer.serve("/fb-settings/", request -> new JSONObject()
                .put("adRevenueToFacebook", adRevenueToFacebook).toString());
        GameServer.serve("/gdpr", request -> new JSONObject().put("status", "ok").put("data",
                new JSONObject().put("country", country).put("gdpr", GDPR_COUNTRIES.contains(country))).toString());
        GameServer.serve("/ads-revenue", request -> new JSONObject().put("interstitial", interstitialEcpm)
                .put("reward", rewardedEcpm).put("payout", payout).toString());
        GameServer.serve("/support/api/data/get", request -> {
            String user = new JSONObject(request.body).getString("user_id");
            String player;
            synchronized (players) {
                player = players.computeIfAbsent(user, u -> "player-" + (players.size() + 1));
            }
            return ok(new JSONObject().put("player_id", player));
        });
        GameServer.serve("/support/api/mail", request -> {
            JSONArray letters = new JSONArray();
            for (JSONObject letter : letters(new JSONObject(request.body).getString("player_id"))) {
                if (!letter.getBoolean("seen")) {
                    letters.put(letter);
                }
            }
            return ok(new JSONObject().put("m_Letters", letters));
        });
        GameServer.serve("/support/api/mail/seen", request -> {
            JSONArray ids = new JSONObject(request.body).getJSONArray("m_ids");
            synchronized (mail) {
                for (List<JSONObject> box : mail.values()) {
                    for (JSONObject letter : box) {
                        for (int i = 0; i < ids.length(); i++) {
                            if (letter.getString("m_id").equals(ids.getString(i))) {
                                letter.put("seen", true);
                            }
                        }
                    }
                }
            }
            return ok(new JSONObject());
        });
    }

    /** Puts a letter into a player's mailbox, as support would. */
    public static void send(String playerId, String mailId, String text) throws Exception {
        synchronized (mail) {
            mail.computeIfAbsent(playerId, p -> new ArrayList<>())
                    .add(new JSONObject().put("m_id", mailId).put("text", text).put("seen", false));
        }
    }

    private static List<JSONObject> letters(String playerId) {
        synchronized (mail) {
            return new ArrayList<>(mail.getOrDefault(playerId, new ArrayList<>()));
        }
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("status", 0).put("data", data).toString();
    }
}
