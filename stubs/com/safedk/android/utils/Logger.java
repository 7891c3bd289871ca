// Stand-in for SafeDK's build-time instrumentation logger (not a published artifact): the
// generated wrappers log each wrapped call through it.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
