// Stand-in for the GDT ad SDK's AdError: the plugin reads only the code.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
