// Stand-in for the sign-in SDK's login listener.
package com.m3839.sdk.single;

public interface UnionV2FcmListener {
    void onSucceed(UnionFcmUser user);

    void onFailed(int code, String msg);
}
