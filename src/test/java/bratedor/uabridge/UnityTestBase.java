package bratedor.uabridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's Activity and hands it to the plugin as Unity does; received() reads what
 * UABridge.FromAndroid got from the stand-in UnityPlayer's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    protected Activity activity;

    @Before
    public void startUnityActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ShadowLog.clear();
    }

    protected static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.replaceFirst("^UABridge\\.FromAndroid ", ""));
        }
        return messages;
    }
}
