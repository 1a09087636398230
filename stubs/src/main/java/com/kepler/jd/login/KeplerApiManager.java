// Stand-in for the Kepler SDK's entry point: it answers at once, on the calling thread, and opens a
// page by handing its URL to whatever views it on the device.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.function.Supplier;

public class KeplerApiManager {
    /** Succeeds when the supplier gives a GUID. */
    public static void asyncInitSdk(Application application, String appKey, String appSecret, String extra,
                                    Supplier<String> guidSupplier, AsyncInitListener listener) {
        String guid = guidSupplier.get();
        if (guid == null || guid.isEmpty()) {
            listener.onFailure("guid is empty");
        } else {
            listener.onSuccess();
        }
    }

    public static WebViewService getWebViewService() {
        return new WebViewService();
    }

    public static class WebViewService {
        public static final int OPENED = 0;
        public static final int NOT_WEB_URL = 1;

        /** Opens an http or https URL with an ACTION_VIEW intent; any other URL is refused. */
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                       OpenAppAction action) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                action.onStatus(NOT_WEB_URL, "not an http(s) url: " + url);
                return;
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            action.onStatus(OPENED, null);
        }
    }
}
