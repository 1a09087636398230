// Stand-in for the Kepler SDK's page-opening callback.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String errorMsg);
}
