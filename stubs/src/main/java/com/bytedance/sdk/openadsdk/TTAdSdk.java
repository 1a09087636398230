// Stand-in for the CSJ ad SDK's entry point: it keeps what init is given and answers start at once,
// on the calling thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static Context context;
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    /** Succeeds when init had a context and a non-empty app id. */
    public static void start(Callback callback) {
        if (context == null) {
            callback.fail(4000, "init had no context");
        } else if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
            callback.fail(4001, "app id is empty");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
