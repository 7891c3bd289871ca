// Stand-in for the VK SDK (not served by Maven Central): the app's VK id, read from the app's
// integer resource com_vk_sdk_AppId.
package com.vk.api.sdk;

import android.content.Context;

public final class VK {

    private VK() {
    }

    public static int getAppId(Context context) {
        int id = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("no com_vk_sdk_AppId resource");
        }
        return context.getResources().getInteger(id);
    }
}
