// Stand-in for the Unity engine's UnityPlayer, which a Unity build brings: only what the plugin
// uses. Unity's C# side sets currentActivity; what Unity would receive is written to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Writes "gameObject.method message" under the tag "Unity". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
