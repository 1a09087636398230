/*
 * Checks the plugin's login before and after Init, and that a message whose send throws does not
 * spoil the next one.
 */
package com.wellanor.uabridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import bratedor.uabridge.UnityTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class PluginInstanceTest extends UnityTestBase {
    /**
     * JUnit builds a new test object per test, so each test gets its own plugin; only the static
     * activity needs resetting below.
     */
    PluginInstance plugin = new PluginInstance();

    /** The activity that Init keeps is static, so each test starts as a fresh game would. */
    @Before
    public void forgetActivity() throws Exception {
        Field unityActivity = PluginInstance.class.getDeclaredField("unityActivity");
        unityActivity.setAccessible(true);
        unityActivity.set(null, null);
    }

    @Test
    public void loginAfterInitSignsIn() {
        plugin.Init(activity);
        plugin.Login();
        assertEquals(asList("LoginSucess;UnionFcmUser{gameId=YOUR_GAME_ID, guest=true}"), received());
    }

    @Test
    public void loginBeforeInitFails() {
        plugin.Login();
        assertEquals(asList("LoginFailed;1001;activity is null"), received());
    }

    @Test
    public void messageAfterAFailedSendGoesOutWhole() {
        // Making ShadowLog throw as it records the entry makes the first Login's send fail; the
        // test expects Login not to throw.
        ShadowLog.setTimeSupplier(() -> {
            throw new IllegalStateException("Unity refused the message");
        });
        plugin.Login();
        ShadowLog.setTimeSupplier(null);
        // Only this second failure is expected, word for word, with nothing of the first mixed in.
        plugin.Login();
        assertEquals(asList("LoginFailed;1001;activity is null"), received());
    }
}
