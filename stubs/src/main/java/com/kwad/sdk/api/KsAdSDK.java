// Stand-in for the Kuaishou ad SDK's entry point: it keeps what init is given and answers start at
// once, on the calling thread, through the config's start callback.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static Context context;
    private static SdkConfig config;

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.context = context;
        KsAdSDK.config = config;
    }

    /** Succeeds when init had a context and a non-empty app id. */
    public static void start() {
        if (context == null) {
            config.startCallback.onFail(40001, "init had no context");
        } else if (config.appId == null || config.appId.isEmpty()) {
            config.startCallback.onFail(40002, "app id is empty");
        } else {
            config.startCallback.onSuccess();
        }
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
