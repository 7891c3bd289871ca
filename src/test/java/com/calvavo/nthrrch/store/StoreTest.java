/*
 * Tests the Play Billing wrapper PurchaseProcessor, the remote purchase validator, the purchaser
 * uid check and the product catalogue. Calls that reach the game are read back from NativeCalls
 * through await, which other test classes import too. Validation requests go to the local
 * GameServer, whose recorded requests show what was sent, and StoreServers.validationStatus picks
 * the server's answer so each status mapping can be checked.
 */
package com.calvavo.nthrrch.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.belvirix.lib.store.Product;
import com.belvirix.lib.store.PurchaseProcessor;
import com.calvavo.nthrrch.AppActivity;
import com.calvavo.nthrrch.statistics.AdjustBridge;
import dev.axmol.host.GameServer;
import dev.axmol.host.NativeCalls;
import dev.axmol.host.StoreServers;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final ByteBuffer game = ByteBuffer.allocateDirect(8);

    /** The native calls named (any name for null) made for game, once there are at least count. */
    public static List<NativeCalls.Call> await(String name, ByteBuffer game, int count) throws InterruptedException {
        List<NativeCalls.Call> found = List.of();
        // Tries up to 1000 rounds, each idling the main looper, filtering by name and buffer
        // identity and sleeping 10 ms if still short, so about ten seconds at most; the last,
        // possibly short, list is returned for the caller's assertion to judge, and count 0
        // returns the first snapshot at once.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = NativeCalls.all().stream()
                    .filter(call -> (name == null || call.method.equals(name)) && call.args.get(0) == game).toList();
            if (found.size() >= count) break;
            Thread.sleep(10);
        }
        return found;
    }

    /**
     * For example product("o1", 0) gives orderId o1, purchaseToken t-o1 and purchaseState 0, with
     * the signature "sig".
     */
    static Product product(String orderId, int state) throws Exception {
        return new Product("{\"orderId\":\"" + orderId + "\",\"purchaseToken\":\"t-" + orderId
                + "\",\"purchaseState\":" + state + "}", "sig");
    }

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        NativeCalls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void playStoreAnswersUnpaid() throws Exception {
        PurchaseProcessor store = new PurchaseProcessor(game);
        List<Boolean> details = new ArrayList<>();
        // The callback records whether it got success or a list; the single false entry below
        // shows it ran once with neither.
        store.queryDetailsAsync(new String[] {"gems_1"}, (ok, list) -> details.add(ok || list != null));
        store.purchase(null);
        store.queryPurchasesAsync();
        store.restore();
        store.consume(product("o1", 0));
        store.acknowledge(product("o1", 0));
        store.PurchaseClean();
        new PurchaseCleaner(store).clean();

        assertEquals(List.of(false), details);
        // Three of the calls report onFailed, and the snapshot of all calls for the buffer also
        // has three, so no other call reached the game.
        assertEquals(3, await("onFailed", game, 3).size());
        assertEquals(3, await(null, game, 0).size());
    }

    @Test
    public void purchasesFromThePlaySheetReachTheGame() throws Exception {
        PurchaseProcessor store = new PurchaseProcessor(game);
        Purchase pending = product("o2", 4);
        // An OK update with one purchased and one pending purchase; only the purchased one is
        // passed on in onSuccess.
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                List.of(product("o1", 0), pending));
        // ITEM_ALREADY_OWNED and USER_CANCELED map to onAlreadyOwned and onFailed, in the order
        // the updates came.
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null);

        List<NativeCalls.Call> calls = await(null, game, 3);
        assertEquals(List.of("onSuccess", "onAlreadyOwned", "onFailed"), calls.stream().map(c -> c.method).toList());
        Product[] bought = (Product[]) calls.get(0).args.get(1);
        assertEquals(1, bought.length);
        assertEquals("o1", bought[0].getOrderId());
        // purchaseState 4 in the JSON reads back as PENDING, the state that was left out of
        // onSuccess.
        assertEquals(Purchase.PurchaseState.PENDING, pending.getPurchaseState());
    }

    @Test
    public void validatorSendsTheReceiptAndMapsTheServerStatus() throws Exception {
        // Pairs of server status and the result the game receives: status 0 gives 2, 1 gives 1 and
        // 5 gives 0.
        int[][] statusToResult = {{0, 2}, {1, 1}, {5, 0}};
        for (int i = 0; i < statusToResult.length; i++) {
            StoreServers.validationStatus = statusToResult[i][0];
            new RemoteServerPurchaseValidator(game, Config.getValidatorUrl()).validate(product("GPA.1", 0));
            // Calls accumulate over the loop, so round i waits for i + 1 onValidated records and
            // reads the newest.
            NativeCalls.Call call = await("onValidated", game, i + 1).get(i);
            assertEquals(List.of(game, "GPA.1", statusToResult[i][1]), call.args);
        }
        List<GameServer.Request> requests = GameServer.requests();
        // The last recorded request is the third validation; its body carries the bundle id, the
        // device type and the receipt JSON.
        JSONObject body = new JSONObject(requests.get(requests.size() - 1).body);
        assertEquals("/purchase/validate", requests.get(requests.size() - 1).path);
        assertEquals("com.calvavo.nthrrch", body.getString("bundle_id"));
        assertEquals("Android", body.getString("device_type"));
        assertEquals("t-GPA.1", body.getJSONObject("receipt").getString("purchaseToken"));
        // No adjust_id is sent while no Adjust adid is set.
        assertFalse(body.has("adjust_id"));
    }

    @Test
    public void purchaserUidIsTheAdjustAdid() throws Exception {
        // Get() is false until an adid is set and true afterwards.
        assertFalse(new PurchaserUidObserver(game).Get());
        AdjustBridge.setAdjustAdid("adid-1");
        try {
            assertTrue(new PurchaserUidObserver(game).Get());
            new RemoteServerPurchaseValidator(game, Config.getValidatorUrl()).validate(product("o3", 0));
            await("onValidated", game, 1);
            List<GameServer.Request> requests = GameServer.requests();
            assertEquals("adid-1", new JSONObject(requests.get(requests.size() - 1).body).getString("adjust_id"));
        } finally {
            // Restores the empty adid in finally so it doesn't carry into other tests.
            AdjustBridge.setAdjustAdid("");
        }
    }

    @Test
    public void catalogueComesFromInAppPurchases() {
        Config.Item[] items = Config.getProducts();
        // Three items: the first is consumable at 99.0, the second non-consumable, and the third,
        // starter_pack, priced 0.0.
        assertEquals(3, items.length);
        assertEquals("Gems", items[0].getName());
        assertEquals("gems_1", items[0].getID());
        assertEquals(99.0, items[0].getPrice(), 0);
        assertFalse(items[0].isNonConsumable());
        assertTrue(items[1].isNonConsumable());
        assertEquals("starter_pack", items[2].getID());
        assertEquals(0.0, items[2].getPrice(), 0);
    }
}
