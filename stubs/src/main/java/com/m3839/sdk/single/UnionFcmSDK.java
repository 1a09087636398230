// Stand-in for the sign-in SDK: it answers at once, on the calling thread, with a guest user.
package com.m3839.sdk.single;

import android.app.Activity;

public class UnionFcmSDK {
    public static void init(Activity activity, UnionFcmParam param, UnionV2FcmListener listener) {
        if (activity == null) {
            listener.onFailed(1001, "activity is null");
        } else if (param.getGameId() == null || param.getGameId().isEmpty()) {
            listener.onFailed(1002, "game id is empty");
        } else {
            listener.onSucceed(new UnionFcmUser(param.getGameId(), true));
        }
    }
}
