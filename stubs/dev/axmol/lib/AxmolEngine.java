// Stand-in for the Axmol engine's Java facade: the running activity, and a "GL thread" that is the
// main looper here.
package dev.axmol.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AxmolEngine {

    private static Activity activity;

    static void init(Activity running) {
        activity = running;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
