// Stand-in for the Kuaishou ad SDK's SdkConfig: only what the plugin calls.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final KsInitCallback startCallback;

    private SdkConfig(String appId, KsInitCallback startCallback) {
        this.appId = appId;
        this.startCallback = startCallback;
    }

    /** The stand-in shows no notification and logs nothing, so only the app id and callback are kept. */
    public static class Builder {
        private String appId;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback startCallback) {
            this.startCallback = startCallback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId, startCallback);
        }
    }
}
