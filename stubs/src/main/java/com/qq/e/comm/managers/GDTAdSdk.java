// Stand-in for the GDT ad SDK's entry point: it keeps what init is given and answers start at once,
// on the calling thread.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static Context context;
    private static String appId;

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.context = context;
        GDTAdSdk.appId = appId;
    }

    /** Succeeds when init had a context and a non-empty app id. */
    public static void start(OnStartListener listener) {
        if (context == null) {
            listener.onStartFailed(new IllegalStateException("init had no context"));
        } else if (appId == null || appId.isEmpty()) {
            listener.onStartFailed(new IllegalArgumentException("app id is empty"));
        } else {
            listener.onStartSuccess();
        }
    }
}
