/*
 * Checks the tool branch's app lookup and its empty call against Robolectric's package manager.
 */
package bratedor.uabridge.tool;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import bratedor.uabridge.UnityTestBase;

import org.junit.Before;
import org.junit.Test;

public class PluginInstanceTest extends UnityTestBase {
    PluginInstance plugin;

    @Before
    public void initBridge() {
        PluginInstance._instance = null;
        plugin = PluginInstance.GetInstance();
        plugin.InitUABridge("tool");
    }

    @Test
    public void isAppInstalledAnswersOneForThisAppAndZeroForAnUnknownOne() {
        String own = activity.getPackageName();
        // Robolectric registers the app under test, so its own package name is found and answers
        // 1, while an unknown name answers 0.
        plugin.isAppInstalled(own);
        plugin.isAppInstalled("com.example.not.installed");
        assertEquals(asList("tool;isAppInstalled;" + own + ";1",
                "tool;isAppInstalled;com.example.not.installed;0"), received());
    }

    @Test
    public void callWithNoFieldsSendsNothing() {
        // CallUnity given no fields must log nothing at all.
        plugin.CallUnity();
        assertEquals(emptyList(), received());
    }
}
