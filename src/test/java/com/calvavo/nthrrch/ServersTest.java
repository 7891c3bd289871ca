/*
 * Each test starts the local game server and the app process, clears recorded native calls and
 * builds the activity. It then runs one shell job against local endpoints and checks, through
 * await, the arguments the game receives.
 */
package com.calvavo.nthrrch;

import static com.calvavo.nthrrch.store.StoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvavo.nthrrch.server.supportMail.supportMail;
import com.calvavo.nthrrch.statistics.AdsRevenueInfoLoader;
import com.calvavo.nthrrch.statistics.FBRemoteTaskLoader;
import dev.axmol.host.AppProcess;
import dev.axmol.host.GameServer;
import dev.axmol.host.NativeCalls;
import dev.axmol.host.ShellServices;
import java.nio.ByteBuffer;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game shell's jobs that ask the game's servers, each answered to the game's native side. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    private final ByteBuffer game = ByteBuffer.allocateDirect(8);

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        AppProcess.start();
        NativeCalls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void serverTimeReachesTheGame() throws Exception {
        new RemoteTimerImplementation(game).Load();
        List<Object> args = await("onLoaded", game, 1).get(0).args;
        assertEquals(true, args.get(1));
        // The server time, in seconds, must be within 5 s of the test's clock.
        assertEquals(System.currentTimeMillis() / 1000.0, (double) args.get(2), 5);
    }

    @Test
    public void facebookRevenueFlagAndAdsEcpmComeFromTheSettings() throws Exception {
        new FBRemoteTaskLoader(game).Load(Config.getFBAdsInfoURL());
        assertEquals(List.of(game, true, true), await("onLoaded", game, 1).get(0).args);

        new AdsRevenueInfoLoader(game, "http://localhost:8089/ads-revenue").load();
        // The revenue loader is expected to pass the game three numbers from its endpoint; pointed
        // at another endpoint, it is expected to call onFailed once.
        assertEquals(List.of(game, 0.0025, 0.01, 0.7), await("onLoaded", game, 2).get(1).args);
        new AdsRevenueInfoLoader(game, "http://localhost:8089/timer").load();
        assertEquals(1, await("onFailed", game, 1).size());
    }

    @Test
    public void supportMailIsKeptUntilSeen() throws Exception {
        supportMail mail = new supportMail(Config.getSupportMailUrl());
        mail.RegisterUser(game, "device-1");
        String player = (String) await("onUserRegistred", game, 1).get(0).args.get(2);
        // Two letters are sent to the registered player through the shell services before the
        // first load.
        ShellServices.send(player, "m1", "Welcome");
        ShellServices.send(player, "m2", "Gift");

        mail.LoadMail(game, player);
        JSONArray letters = new JSONArray((String) await("onMailLoaded", game, 1).get(0).args.get(2));
        assertEquals(2, letters.length());
        mail.SetMailSeen(game, new String[] {"m1"});
        // Polls up to 100 times 10 ms for the server's last request path to end in seen, then
        // waits 50 ms more, so that the second load follows the seen report.
        for (int i = 0; i < 100 && !GameServer.requests().get(GameServer.requests().size() - 1).path.endsWith("seen"); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        mail.LoadMail(game, player);
        NativeCalls.Call second = await("onMailLoaded", game, 2).get(1);
        assertEquals(true, second.args.get(1));
        // After m1 is marked seen, the second load is expected to return m2 first.
        assertEquals("m2", new JSONArray((String) second.args.get(2)).getJSONObject(0).getString("m_id"));
        // This is an identity check: the registration flag must be the boxed Boolean.TRUE
        // instance, not just an equal value.
        assertTrue(NativeCalls.named("onUserRegistred").get(0).args.get(1) == Boolean.TRUE);
    }
}
