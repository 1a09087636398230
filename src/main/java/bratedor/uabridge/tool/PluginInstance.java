/*
 * Reports to Unity whether another Android app is installed. It uses the same lazily created
 * singleton and semicolon-joined messaging as the ad bridge modules: isAppInstalled looks the
 * package up and answers through CallUnity.
 */
package bratedor.uabridge.tool;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class PluginInstance {
    static PluginInstance _instance;

    public static PluginInstance GetInstance() {
        if (_instance == null) {
            _instance = new PluginInstance();
        }
        return _instance;
    }

    Logger logger = Logger.getLogger("Unity UABridge");
    String moduleName;                  // Module name，模块名称
    StringBuilder stringBuilder = new StringBuilder();

    Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    void InitUABridge(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Builds "moduleName;data;..." and sends it to Unity's "UABridge" object, method
     * "FromAndroid"; empty input or a failed send is only logged.
     */
    void CallUnity(String... datas) {
        stringBuilder.setLength(0);
        if (datas.length == 0) {
            logger.severe("Datas is empty");
            return;
        }
        stringBuilder.append(moduleName);
        for (int i = 0; i < datas.length; i++) {
            stringBuilder.append(";");
            stringBuilder.append(datas[i]);
        }

        try {
            Class classType = Class.forName("com.unity3d.player.UnityPlayer");
            Method method =
                    classType.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(classType, "UABridge", "FromAndroid", stringBuilder.toString());
            stringBuilder.setLength(0);

        } catch (Exception e) {
            logger.severe(e.getMessage());
        }

    }

    /**
     * **************************************************
     * Utility Module
     * **************************************************
     */

    public void isAppInstalled(String pkgName) {

        // The answer goes back as "isAppInstalled;pkg;1" or "isAppInstalled;pkg;0", not as a
        // return value; only NameNotFoundException counts as not installed, and other exceptions
        // propagate.
        PackageManager pm = unityActivity().getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            CallUnity("isAppInstalled", pkgName, "1");
        } catch (PackageManager.NameNotFoundException e) {
            CallUnity("isAppInstalled", pkgName, "0");
        }
    }

}
