/*
 * Bridges a Kepler SDK to Unity. Init starts the SDK asynchronously with a GUID from Unity and
 * reports AD_InitResult. OpenURL opens a page in the SDK's web view and reports its status as
 * JDJumpResult. Every report goes through CallUnity as a module-prefixed, semicolon-joined string
 * to the UABridge object's FromAndroid method, so InitUABridge should run first to set the prefix.
 */
package com.jd.jdsdk;

import android.app.Activity;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class PluginInstance {
    Logger logger = Logger.getLogger("Unity UABridge");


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
     * Joins the module name and each argument with ';' before the reflective UnitySendMessage
     * call. An empty argument list or a reflection error is only logged.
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
     * One attach-parameter object, built once and reused for every OpenURL call.
     */
    private final KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
/**
 * GUID supplied by Unity. The SDK reads it through the supplier in Init, so each read returns the
 * field's current value.
 */
String guid;
    /**
     * Requires a current Unity activity, because its Application is passed to the SDK. On success
     * Unity receives "M;AD_InitResult;1"; on failure it receives "M;AD_InitResult;0;<error>".
     */
    public void Init(String guid) {
        this.guid=guid;
        KeplerApiManager.asyncInitSdk(unityActivity().getApplication(), "YOUR_KEPLER_APP_KEY",
                "YOUR_KEPLER_APP_SECRET", "",
                // 返回值需要是一个GUID
                () -> this.guid, new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        // 初始化成功后会回调这里

                        PluginInstance.this.CallUnity("AD_InitResult","1");
                    }

                    @Override
                    public void onFailure(String error) {
                        // 初始化失败后会回调这里
                        PluginInstance.this.CallUnity("AD_InitResult","0",error);
                    }
                });
    }

    /**
     * Opens jump_url from the Unity activity. The status is turned into text, so status s with
     * message e reaches Unity as "M;JDJumpResult;s;e".
     */
    public void OpenURL(String jump_url)
    {
        KeplerApiManager.getWebViewService().openAppWebViewPage(unityActivity(), jump_url, mKeplerAttachParameter, new OpenAppAction() {
            @Override
            public void onStatus(int status, String errorMsg) {
                PluginInstance.this.CallUnity("JDJumpResult",""+status,errorMsg);
            }
        });
    }
}
