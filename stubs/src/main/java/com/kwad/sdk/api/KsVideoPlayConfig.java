// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig: the stand-in plays no video, so it keeps
// nothing.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean showLandscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
