/*
 * Starts the game activity under Robolectric and checks its startup work and how it hands activity
 * results on. The startup test waits for the analytics device id on its own thread, then moves the
 * main looper forward in two steps to see the ad SDK set up before the analytics-ready flag turns
 * on.
 */
package com.calvavo.nthrrch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import com.amplitude.api.Amplitude;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.calvavo.nthrrch.inicializeInfo.AmplitudeInicializeInfo;
import com.calvavo.nthrrch.statistics.AdjustInitializer;
import com.calvavo.nthrrch.statistics.AdjustInitializerImpl;
import com.idsi.lib.system.ActivityResultDispatcher;
import dev.axmol.host.NativeCalls;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startSetsUpAmplitudeAndAppLovinAndSignalsTheGame() throws InterruptedException {
        ByteBuffer game = ByteBuffer.allocateDirect(8);
        // The instance is not kept; its buffer is expected back as the first argument of
        // onApplovinInited.
        new AdjustInitializerImpl(game);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();

        // Setup must keep the screen on and turn off multi-touch on the GL surface.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
        // AppLovin waits 200 ms; the Amplitude-ready flag 2 s after its callback. Amplitude sets
        // its device id on its own thread meanwhile, as on a device.
        for (int i = 0; i < 500 && Amplitude.getInstance().getDeviceId() == null; i++) {
            // Polls at most 500 times 10 ms, about 5 s, because the main looper cannot drive that
            // thread.
            Thread.sleep(10);
        }
        // 300 ms passes the 200 ms ad delay but not the 2 s one, so the analytics flag is still
        // false below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(AdjustInitializer.GetInstance().IsApplovinInited());
        assertFalse(AmplitudeInicializeInfo.getInstance().isInicialized());
        assertEquals("http://localhost:8089/privacy",
                settings.getTermsAndPrivacyPolicyFlowSettings().getPrivacyPolicyUri().toString());
        assertNotNull(settings.getUserIdentifier());
        assertEquals(Amplitude.getInstance().getDeviceId(), settings.getUserIdentifier());
        assertSame(game, NativeCalls.named("onApplovinInited").get(0).args.get(0));

        // Another 2 s, 2.3 s in all, passes the analytics-ready delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AmplitudeInicializeInfo.getInstance().isInicialized());
    }

    @Test
    public void activityResultsReachEverySubscribedHandler() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        List<String> seen = new ArrayList<>();
        // Each handler records its letter, the request code, and either the result code or the
        // data's action, which shows which handler ran and in what order.
        ActivityResultDispatcher.getInstance().subscribe((request, result, data) -> seen.add("a" + request + result));
        ActivityResultDispatcher.getInstance().subscribe((request, result, data) -> seen.add("b" + request + (data == null ? null : data.getAction())));

        activity.startActivityForResult(new Intent("pay"), 7);
        shadowOf(activity).receiveResult(new Intent("pay"), Activity.RESULT_OK, new Intent("done"));

        // RESULT_OK is -1, so handler a gives a7-1, and handler b reads the action done from the
        // returned data.
        assertEquals(List.of("a7" + Activity.RESULT_OK, "b7done"), seen);
    }
}
