// Part of the host stand-in: starts the payment SDK's sign-in flow (AuthActivity) under Robolectric
// with the sign-in service stand-in on GameServer, lets the main looper run, prints the screen it
// shows and writes a screenshot of the window to target/auth-start.png.
package dev.axmol.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import ru.evtatia.sdk.auth.AuthActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AuthStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameServer.start();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The first step calls the service from OkHttp's thread: let both run a little.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
        System.out.println("[auth] screen: " + (screen == null ? "none" : screen.getClass().getSimpleName())
                + ", finishing: " + activity.isFinishing());
        System.out.println("[auth] service requests: " + GameServer.requests());

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/auth-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[auth] screenshot: target/auth-start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
