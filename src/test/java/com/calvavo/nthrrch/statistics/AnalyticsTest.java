/*
 * Exercises the analytics bridge: the Amplitude country switch, first-launch user properties, the
 * Firebase, Facebook, Adjust and Amplitude reporters, and the game statistics readers. Results
 * come back as NativeCalls for this test's buffer, as events kept by the FirebaseAnalytics
 * instance, or as SDK log lines captured by ShadowLog, polled because they appear asynchronously.
 * The country comes from ShellServices, and a test that changes it restores US.
 */
package com.calvavo.nthrrch.statistics;

import static com.calvavo.nthrrch.store.StoreTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.Log;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.calvavo.nthrrch.AnalyticsManager;
import com.amplitude.api.Amplitude;
import com.calvavo.nthrrch.AppActivity;
import com.calvavo.nthrrch.statistics.adjust.AdjustReporter;
import java.util.List;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import dev.axmol.host.AppProcess;
import dev.axmol.host.GameServer;
import dev.axmol.host.NativeCalls;
import dev.axmol.host.ShellServices;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final ByteBuffer game = ByteBuffer.allocateDirect(8);

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        AppProcess.start();
        NativeCalls.clear();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Lets start-up work posted by the activity run before the test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void amplitudeIsEnabledOnlyForTheUnitedStates() throws Exception {
        new AmplitudeSwitcher(game).Check();
        // With the US country the answer is true; the second Check's answer is the second
        // onResponse record, hence count 2 and index 1.
        assertEquals(true, await("onResponse", game, 1).get(0).args.get(1));
        ShellServices.country = "DE";
        try {
            new AmplitudeSwitcher(game).Check();
            assertEquals(false, await("onResponse", game, 2).get(1).args.get(1));
        } finally {
            // Restored in finally so later tests see US even if the assertion fails.
            ShellServices.country = "US";
        }
    }

    @Test
    public void firstLaunchUserPropertiesReachTheGame() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Marks the app as installed from the Play Store package, which the collected referrer
        // then echoes.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        new UserPropertysCollector(game, true);
        JSONObject json = new JSONObject((String) await("onUserPropertiesCheckFinished", game, 1).get(0).args.get(1));
        // The key is spelled instal_referrer by the collector.
        assertEquals("com.android.vending", json.getString("instal_referrer"));
        assertEquals("Organic", json.getString("af_status"));
    }

    @Test
    public void reportersHandEventsToTheirSdks() throws Exception {
        // Turning on Facebook app-event logging, debug mode and verbose Amplitude logs is what
        // makes these SDKs write the lines checked below.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.setIsDebugEnabled(true);
        Amplitude.getInstance().setLogLevel(Log.VERBOSE);
        new AmplitudeV2(game).LogEvent("level_up", Map.of("level", 3));
        new FirebaseReporter().LogEvent("level_up", "{\"level\":3}");
        new FBReporter().reportDailyBonus(2);
        // The Adjust sandbox start-up line checked below is expected once this call has run.
        new AnalyticsManager(game).setAnalyticsConfig(true, true);

        Context app = ApplicationProvider.getApplicationContext();
        FirebaseAnalytics.Event firebase = FirebaseAnalytics.getInstance(app).getEvents().get(0);
        assertEquals("level_up", firebase.name);
        assertEquals(3, firebase.params.getInt("level"));
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
                .anyMatch(l -> l.msg.contains("\"_eventName\":\"DailyBonus\"") && l.msg.contains("\"day\":\"2\"")));
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.startsWith("SANDBOX: Adjust is running")));
        AdjustReporter adjust = new AdjustReporter();
        adjust.reportRevenue("{\"networkName\":\"AppLovin\",\"adUnitId\":\"u1\",\"placement\":\"\"}", 0.02);
        adjust.reportPurchaseVerified(new VerifiedPurchaseInfo("gems", 0.99, "EUR", null, 1));
        // The purchase event is logged asynchronously, so the Adjust logs are polled up to 300
        // times at 10 ms for its line before both Adjust checks.
        for (int i = 0; i < 300 && ShadowLog.getLogsForTag("Adjust").stream().noneMatch(l -> l.msg.contains("(event(0.99000 EUR, 'ex47bl'))")); i++) {
            Thread.sleep(10);
        }
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.endsWith("(ad_revenue)")));
        assertTrue(ShadowLog.getLogsForTag("Adjust").stream().anyMatch(l -> l.msg.contains("(event(0.99000 EUR, 'ex47bl'))")));
        String amplitude = "";
        for (int i = 0; i < 300 && amplitude.isEmpty(); i++) {
            Thread.sleep(10);
            amplitude = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Logged event to Amplitude: "))
                    .map(l -> l.msg.substring(27)).findFirst().orElse("");
        }
        assertEquals("level_up", amplitude);
    }

    @Test
    public void gameStatisticsAreReadFromTheGame() {
        assertEquals(0, new GameStatistics(game).getTotalSessionsCount());
        assertEquals(0, new AdsStatistics(game).getTotalRevenue(), 0);
        // Each reader makes exactly one native call, in the order invoked, and returns the game's
        // zero value.
        assertEquals(List.of("getTotalSessionsCount", "GetTotalRevenue"), NativeCalls.all().stream()
                .filter(c -> c.args.get(0) == game).map(c -> c.method).toList());
    }
}
