// Stand-in for the VK SuperApp kit's app settings (not served by Maven Central): the app's name, VK id and version.
package com.vk.superapp.core;

public final class SuperappConfig {

    private SuperappConfig() {
    }

    public static final class AppInfo {
        private final String appName;
        private final String appId;
        private final String version;

        public AppInfo(String appName, String appId, String version) {
            this.appName = appName;
            this.appId = appId;
            this.version = version;
        }
    }
}
