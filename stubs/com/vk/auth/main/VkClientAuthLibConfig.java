// Stand-in for the VK SuperApp kit's auth settings (not served by Maven Central): what the auth
// library is set up with.
package com.vk.auth.main;

public final class VkClientAuthLibConfig {

    private VkClientAuthLibConfig() {
    }

    public static final class AuthModelData {
        private final String clientSecret;
        private final VkClientLibverifyInfo libverifyInfo;
        private final boolean flag;

        public AuthModelData(String clientSecret, VkClientLibverifyInfo libverifyInfo, boolean flag) {
            this.clientSecret = clientSecret;
            this.libverifyInfo = libverifyInfo;
            this.flag = flag;
        }
    }
}
