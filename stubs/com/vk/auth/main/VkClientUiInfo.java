// Stand-in for the VK SuperApp kit's UI settings (not served by Maven Central): the app's icon and name.
package com.vk.auth.main;

import android.graphics.drawable.Drawable;

public final class VkClientUiInfo {

    private final Drawable icon;
    private final String appName;

    public VkClientUiInfo(Drawable icon, String appName) {
        this.icon = icon;
        this.appName = appName;
    }
}
