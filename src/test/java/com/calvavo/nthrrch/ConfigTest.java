/*
 * Each test builds the activity first so the config reads its values from the app's resources,
 * then checks the values the game asks for; a URL asked for by an unknown id comes back empty.
 */
package com.calvavo.nthrrch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import com.amplitude.api.Amplitude;
import com.calvavo.nthrrch.gdpr.Manager;
import java.net.URLDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app settings, device report, player id and GDPR answer that the game reads. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void settingsComeFromTheResourcesOfEachEnvironment() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("local-client", Config.getClientId());
        assertEquals("local-client-test", Config.getClientIdTest());
        assertEquals("local-merchant-token", Config.getMerchantToken());
        assertEquals("local-shop-test", Config.getShortIdTest());
        assertEquals("http://localhost:8089/liveops", Config.GetUrlByID("LiveOpsMain"));
        assertEquals("", Config.GetUrlByID("Other"));
        assertEquals("http://localhost:8089/fb-settings/com.calvavo.nthrrch", Config.getFBAdsInfoURL());
        assertEquals("local-banner", Config.appLovinBannerID());
    }

    @Test
    public void playerIdIsTheAmplitudeDeviceIdAndCanBeCopied() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String id = Config.GetUserID();
        assertEquals(Amplitude.getInstance().getDeviceId(), id);
        // The device report is URL-encoded, so it is decoded before the test looks for its
        // DeviceId and Version lines.
        assertTrue(URLDecoder.decode(Config.GetDeviceInfo(), "utf-8").contains("DeviceId: " + id + "\n"));
        assertTrue(URLDecoder.decode(Config.GetDeviceInfo(), "utf-8").contains("Version: 1.0 (1)\n"));

        // Copying an empty id after the real one is expected to leave the clipboard holding the
        // real id.
        Config.CopyUserID(id);
        Config.CopyUserID("");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void gdprIsAskedUntilAgreed() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // A fresh state asks for the consent screen; SetNeedShow records the answer so it is not
        // asked again.
        assertTrue(Manager.IsNeedShow());
        Manager.SetNeedShow();
        assertFalse(Manager.IsNeedShow());
    }
}
