// Part of the engine stand-in: the host that starts the game here. It runs AppActivity under
// Robolectric, lets the main looper run a few seconds of its clock, prints what happened and
// writes a screenshot of the window to target/start.png.
package dev.axmol.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import com.amplitude.api.Amplitude;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.calvavo.nthrrch.AppActivity;
import com.calvavo.nthrrch.inicializeInfo.AmplitudeInicializeInfo;
import com.calvavo.nthrrch.statistics.AdjustInitializer;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameServer.start();
        AppProcess.start();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        System.out.println("[start] AppActivity resumed: " + !activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        boolean keepScreenOn = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        System.out.println("[start] keep screen on: " + keepScreenOn
                + ", multi-touch: " + activity.getGLSurfaceView().isMultipleTouchEnabled());
        System.out.println("[start] AppLovin initialized: " + AppLovinSdk.getInstance(activity).isInitialized()
                + ", consent flow: " + settings.getTermsAndPrivacyPolicyFlowSettings().isEnabled()
                + ", privacy policy: " + settings.getTermsAndPrivacyPolicyFlowSettings().getPrivacyPolicyUri()
                + ", user id: " + settings.getUserIdentifier());
        System.out.println("[start] Amplitude device id: " + Amplitude.getInstance().getDeviceId()
                + ", Amplitude ready: " + AmplitudeInicializeInfo.getInstance().isInicialized()
                + ", AppLovin ready for Adjust: " + AdjustInitializer.GetInstance().IsApplovinInited());
        System.out.println("[start] native callbacks: " + NativeCalls.all());
        System.out.println("[start] server requests: " + GameServer.requests());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
