/*
 * Bridges a Unity host to the UnionFcm SDK. Init stores the activity, Login starts SDK
 * initialization with fixed parameters, and both SDK callbacks report back to Unity through
 * CallUnity. Init must run before Login, which passes the stored activity.
 */
package com.wellanor.uabridge;

import android.app.Activity;

import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.m3839.sdk.single.UnionFcmUser;
import com.m3839.sdk.single.UnionV2FcmListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginInstance {

    /**
     * Static, so the activity set by any instance's Init is shared by every instance.
     */
    private static Activity unityActivity = null;
    StringBuilder stringBuilder = new StringBuilder();

    //初始化
    public void Init(Activity activity) {
        unityActivity = activity;
    }

    /**
     * Joins the event name and arguments with semicolons, so "LoginFailed" with {"3","x"} gives
     * "LoginFailed;3;x". The result goes to the UABridge object's FromAndroid method through
     * reflection.
     */
    void CallUnity(String what, String[] strings) {
        stringBuilder.setLength(0);
        stringBuilder.append(what);
        for (int i = 0; i < strings.length; i++) {
            stringBuilder.append(";").append(strings[i]);
        }
        try {
            Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(clazz, "UABridge", "FromAndroid", stringBuilder.toString());
            stringBuilder.setLength(0);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            // Reflection failures are only printed, and Unity receives nothing.
            System.out.println(e.getMessage());
        }
    }

    //登录
    public void Login() {
        UnionFcmParam param = new UnionFcmParam.Builder().setGameId("YOUR_GAME_ID")
                .setOrientation(0)
                .build();

        UnionFcmSDK.init(unityActivity, param, new UnionV2FcmListener() {
            @Override
            public void onSucceed(UnionFcmUser user) {
                // A null user sends no message to Unity.
                if (user != null)
                    CallUnity("LoginSucess", new String[]{user.toString()});

            }

            @Override
            public void onFailed(int code, String msg) {
                CallUnity("LoginFailed", new String[]{Integer.toString(code), msg});
            }
        });
    }
}
