/*
 * Checks the GDPR lookup against the local game server with the country set to DE: one JsonGetter
 * answers several key lookups under the "ok" status and the "data" object.
 */
package com.calvavo.nthrrch.gdpr;

import static org.junit.Assert.assertEquals;

import dev.axmol.host.GameServer;
import dev.axmol.host.ShellServices;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GdprLookupTest {

    @Test
    public void serverAnswerIsReadOnceUnderItsStatusAndObject() throws Exception {
        GameServer.start();
        ShellServices.country = "DE";
        try {
            JsonGetter getter = new JsonGetter("https://localhost:8443/gdpr");
            assertEquals("true", getter.ParseJsonResponse("gdpr", "ok", "data", true));
            assertEquals("DE", getter.ParseJsonResponse("country", "ok", "data", true));
            assertEquals("", getter.ParseJsonResponse("missing", "ok", "", false));
            // Three lookups, yet the server saw a single /gdpr request, so the getter reuses its
            // one response.
            assertEquals(1, GameServer.requests().stream().filter(r -> r.path.equals("/gdpr")).count());
            assertEquals("", new GDPRRequest().SendRequest(""));
        } finally {
            ShellServices.country = "US";
        }
    }
}
