/*
 * Checks and requests the runtime permission to post notifications, which exists only from Android
 * 13 (API 33); older versions are treated as always allowed.
 */
package com.calvavo.nthrrch.notifications;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import dev.axmol.lib.AxmolEngine;

public class Authorization extends AppCompatActivity {
    private static final int RequestCode = 100;

    /**
     * Uses the engine's current activity as the context, so that activity must exist when this is
     * called.
     */
    public static boolean isNotificationsEnabled() {
        return isNotificationsEnabled(AxmolEngine.getActivity());
    }

    public static boolean isNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return true; // Разрешение не требуется до SDK 33
        }
    }

    public static void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request is asynchronous: the outcome goes to the activity's permission result
            // callback under request code 100, so the grant has to be read later through
            // isNotificationsEnabled.
            AxmolEngine.getActivity().requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, RequestCode);
        }
    }
}
