/*
 * Runs the in-game purchase flow under Robolectric: a purchase starts a checkout screen, its
 * result comes back through the game activity, and each outcome reaches the game as a recorded
 * native call that the tests read with await. setUp starts the local game server, clears recorded
 * calls and builds a fresh activity every time, while the purchase object is made once and reused.
 */
package com.belvirix.lib.store.Yookassa;

import static com.calvavo.nthrrch.store.StoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.calvavo.nthrrch.AppActivity;
import dev.axmol.host.GameServer;
import dev.axmol.host.NativeCalls;
import dev.axmol.host.StoreServers;
import java.nio.ByteBuffer;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.CheckoutActivity;

@RunWith(RobolectricTestRunner.class)
public class YookassaTest {
    // One purchase object for the whole run, as the game keeps one: each one subscribes its
    // result handlers to the process-wide dispatcher for good.
    private static final ByteBuffer game = ByteBuffer.allocateDirect(8);
    /**
     * Null until the first setUp, then shared by every test, so anything a test changes on it must
     * be reset in setUp.
     */
    private static PurchaseProcessorYookassaJavaDecorator kassa;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        NativeCalls.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        if (kassa == null) {
            kassa = new PurchaseProcessorYookassaJavaDecorator(game, "player-1", "com.calvavo.nthrrch",
                    "http://localhost:8089/yookassa/payments", "mt", "mt-test", "shop", "shop-test", "client", "client-test");
        }
        // tokenIsPaidOnThePurchaseServer turns test mode on, so each test switches it off first.
        kassa.setTestModeStatus(false);
    }

    /** Runs the checkout screen the game started and hands its answer back to the game's activity. */
    private void runCheckout() {
        // Builds the checkout from the intent the purchase launched, so the checkout's own result
        // code and data are what the game activity receives.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity checkout = Robolectric.buildActivity(CheckoutActivity.class, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
    }

    /** Buys Gems with the token the checkout is made to give here. */
    private NativeCalls.Call buyWithToken(String token) throws Exception {
        kassa.Purchase("gems_1", "bank_card", 99.0, "Gems");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Skips the checkout screen by answering RESULT_OK with the token extra directly.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(Checkout.EXTRA_PAYMENT_TOKEN, token));
        return await("onPurchaseSuccess", game, 1).get(0);
    }

    @Test
    public void checkoutAnswersUnpaid() throws Exception {
        kassa.Purchase("gems_1", "bank_card", 99.0, "Gems");
        runCheckout();

        // The expected order is onStartPurchasing with the title, then onTokenFailed with an empty
        // token, because the unfinished checkout gives no token.
        List<NativeCalls.Call> calls = await(null, game, 2);
        assertEquals(List.of(game, "Gems"), calls.get(0).args);
        assertEquals("onStartPurchasing", calls.get(0).method);
        assertEquals("onTokenFailed", calls.get(1).method);
        assertEquals(List.of(game, "", "Gems"), calls.get(1).args);
    }

    @Test
    public void tokenIsPaidOnThePurchaseServer() throws Exception {
        // With test mode on, the bundle id in the request body is expected to carry the .test
        // suffix.
        StoreServers.paymentStatus = "payment.succeeded";
        kassa.setTestModeStatus(true);
        NativeCalls.Call call = buyWithToken("tok-1");

        assertEquals(List.of(game, "tok-1"), await("onTokenSuccess", game, 1).get(0).args);
        assertEquals("gems_1", ((ProductYookassa) call.args.get(1)).getName());
        // Arguments 2 to 5 of the result are the token, an empty string, the title and the status
        // ordinal.
        assertEquals(List.of("tok-1", "", "Gems", PurchaseStatus.SUCCEEDED.ordinal()), call.args.subList(2, 6));
        List<GameServer.Request> requests = GameServer.requests();
        JSONObject body = new JSONObject(requests.get(requests.size() - 1).body);
        assertEquals("player-1", body.getString("player_id"));
        assertEquals("com.calvavo.nthrrch.test", body.getString("bundle_id"));
        assertEquals("gems_1", body.getString("in_app"));
        assertEquals(99.0, body.getDouble("amount"), 0);
    }

    @Test
    public void pendingPaymentGoesThrough3DSecureAndStatusChecks() throws Exception {
        StoreServers.paymentStatus = "pending";
        NativeCalls.Call pending = buyWithToken("tok-2");
        // A pending payment carries its 3-D Secure address as argument 3 and PENDING as argument
        // 5.
        String url = (String) pending.args.get(3);
        assertEquals("http://localhost:8089/yookassa/3ds/tok-2", url);
        assertEquals(PurchaseStatus.PENDING.ordinal(), pending.args.get(5));
        ProductYookassa product = (ProductYookassa) pending.args.get(1);

        // With SUCCEEDED no screen opens; only the PENDING call starts the confirmation screen.
        kassa.Start3DSecure(product, "Gems", url, PurchaseStatus.SUCCEEDED.ordinal(), "gems_1");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        kassa.Start3DSecure(product, "Gems", url, PurchaseStatus.PENDING.ordinal(), "gems_1");
        runCheckout();
        // That screen is built but never finished, so its result code stays the default, and the
        // game is expected to report USER_CANCELED as the second onPurchaseSuccess.
        assertEquals(List.of(product, "tok-2", "", "Gems", PurchaseStatus.USER_CANCELED.ordinal()),
                await("onPurchaseSuccess", game, 2).get(1).args.subList(1, 6));

        // Statuses map by index, for example refunded to ERROR; the i-th check is
        // onPurchaseSuccess number i + 3, since two came before.
        String[] statuses = {"canceled", "waiting_for_capture", "payment.succeeded", "refunded"};
        PurchaseStatus[] expected = {PurchaseStatus.CANCELED, PurchaseStatus.WAITING_FOR_CAPTURE, PurchaseStatus.SUCCEEDED, PurchaseStatus.ERROR};
        for (int i = 0; i < statuses.length; i++) {
            StoreServers.paymentStatus = statuses[i];
            kassa.CheckStatus("tok-2");
            assertEquals(expected[i].ordinal(), await("onPurchaseSuccess", game, i + 3).get(i + 2).args.get(5));
        }
        // A token the server does not know ends in onPurchaseFailed instead.
        kassa.CheckStatus("unknown");
        assertEquals(List.of(game, "Gems"), await("onPurchaseFailed", game, 1).get(0).args);
    }
}
