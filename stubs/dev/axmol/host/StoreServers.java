// Stand-in for the game's store servers, served by GameServer: the purchase validation server
// (/purchase/validate) and the Yookassa purchase server (/yookassa/payments). Each answers the
// status it is set to give; a test sets it.
package dev.axmol.host;

import java.io.IOException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public final class StoreServers {

    /** The "status" the validation server answers: 0 valid, 1 valid sandbox receipt, other invalid. */
    public static volatile int validationStatus = 2;
    /** The Yookassa status of a payment the purchase server answers ("pending", "succeeded", ...). */
    public static volatile String paymentStatus = "pending";

    private static final Map<String, JSONObject> payments = new HashMap<>();

    private StoreServers() {
    }

    static void register() throws IOException {
        GameServer.serve("/purchase/validate", request -> new JSONObject().put("status", validationStatus).toString());
        GameServer.serve("/yookassa/payments", request -> {
            JSONObject payment;
            synchronized (payments) {
                if (request.method.equals("POST")) {
                    payment = new JSONObject(request.body).put("created_at", Instant.now().toString());
                    payments.put(payment.getString("payment_token"), payment);
                } else {
                    String id = request.path.substring(request.path.lastIndexOf('/') + 1);
                    payment = payments.get(id);
                    if (payment == null) {
                        throw new IllegalArgumentException("no payment " + id);
                    }
                }
            }
            String status = paymentStatus;
            String url = status.endsWith("pending")
                    ? "http://localhost:" + GameServer.PORT + "/yookassa/3ds/" + payment.getString("payment_token") : "";
            return new JSONObject(payment.toString()).put("status", status).put("confirmation_url", url).toString();
        });
    }
}
