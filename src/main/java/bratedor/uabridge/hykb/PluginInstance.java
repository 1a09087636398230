/*
 * Minimal Unity bridge singleton. It holds the module name set by InitUABridge and offers
 * CallUnity, which sends "module;arg1;arg2..." to the UABridge object's FromAndroid method; Init
 * only writes a log line.
 */
package bratedor.uabridge.hykb;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class PluginInstance {
    Logger logger = Logger.getLogger("Unity UABridge");


    /**
     * Created lazily on the first GetInstance call and shared afterwards.
     */
    static PluginInstance _instance;

    public static PluginInstance GetInstance() {

        if (_instance == null) {
            _instance = new PluginInstance();
        }
        return _instance;
    }

    Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    String moduleName;

    void InitUABridge(String moduleName) {
        this.moduleName = moduleName;

    }

    StringBuilder stringBuilder = new StringBuilder();

    /**
     * A call with no arguments logs and sends nothing. Reflection errors are logged rather than
     * thrown, so Unity simply receives no message.
     */
    void CallUnity(String... datas) {
        this.stringBuilder.setLength(0);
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
            Class<?> unity3dPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessageMethod = unity3dPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            unitySendMessageMethod.invoke(unity3dPlayerClass, "UABridge", "FromAndroid", stringBuilder.toString());
            stringBuilder.setLength(0);
        } catch (Exception e) {
            logger.severe(e.getMessage());
        }
    }


    /**
     * Writes a log line only; no SDK is contacted and nothing is sent to Unity.
     */
    public void Init() {
        logger.severe("Android HYKB Init Sucess");
    }
}
