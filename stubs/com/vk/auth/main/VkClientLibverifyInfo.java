// Stand-in for the VK SuperApp kit's phone-check (libverify) settings (not served by Maven Central).
package com.vk.auth.main;

public final class VkClientLibverifyInfo {

    private final boolean enabled;

    private VkClientLibverifyInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public static VkClientLibverifyInfo disabled() {
        return new VkClientLibverifyInfo(false);
    }
}
