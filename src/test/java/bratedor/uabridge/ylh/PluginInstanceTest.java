/*
 * Drives the ylh branch of the plugin, named "ylh", through load, show, clean and expiry checks,
 * comparing received() with exact message sequences. Unlike the other ad branches it shows with
 * AD_Show and reports failures as AD_Error lines. Expiry is reached by moving Robolectric's system
 * clock forward, so no real time passes.
 */
package bratedor.uabridge.ylh;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import bratedor.uabridge.UnityTestBase;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class PluginInstanceTest extends UnityTestBase {
    PluginInstance plugin;

    @Before
    public void initBridge() {
        PluginInstance._instance = null;
        plugin = PluginInstance.GetInstance();
        plugin.InitUABridge("ylh");
    }

    @Test
    public void initReportsOneWithActivityAndZeroWithout() {
        plugin.AD_Init();
        UnityPlayer.currentActivity = null;
        plugin.AD_Init();
        // Only the second init runs without an activity, and only it reports 0.
        assertEquals(asList("ylh;AD_InitResult;1", "ylh;AD_InitResult;0;init had no context"), received());
    }

    @Test
    public void loadThenShowRunsThroughAndFreesTheId() {
        plugin.AD_Load("3001");
        plugin.AD_Show("3001");
        plugin.AD_Load("3001");
        assertEquals(asList("ylh;AD_Load_Success;3001;", "ylh;AD_Load_Cached;3001;",
                "ylh;AD_Play_Shown;3001;", "ylh;AD_Play_Success;3001;", "ylh;AD_Play_Close;3001;",
                "ylh;AD_Load_Success;3001;", "ylh;AD_Load_Cached;3001;"), received());
    }

    @Test
    public void cleanedAdCannotShow() {
        plugin.AD_Load("3001");
        plugin.AD_Clean("3001");
        ShadowLog.clear();
        plugin.AD_Show("3001");
        assertEquals(asList("ylh;AD_Error;3001;adItem is null"), received());
    }

    @Test
    public void expiryCheckIsSilentForAFreshAdAndReportsAnOldOne() {
        plugin.AD_Load("3001");
        ShadowLog.clear();
        // A freshly loaded ad is still valid, so the check sends no message.
        plugin.AD_CheckIsExpired("3001");
        assertEquals(emptyList(), received());
        // Thirty-one minutes on, the check reports the ad as expired and drops it, which is why
        // the show after it finds no item.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        plugin.AD_CheckIsExpired("3001");
        plugin.AD_Show("3001");
        assertEquals(asList("ylh;AD_Expired;3001;not Valid", "ylh;AD_Error;3001;adItem is null"), received());
    }

    @Test
    public void callWithNoFieldsSendsNothing() {
        plugin.CallUnity();
        assertEquals(emptyList(), received());
    }

    @Test
    public void secondLoadOfLiveIdFailsAndLeavesTheFirst() {
        plugin.AD_Load("3001");
        ShadowLog.clear();
        // The duplicate load is refused with two lines and leaves the first ad in place, which
        // still shows through.
        plugin.AD_Load("3001");
        plugin.AD_Show("3001");
        assertEquals(asList("ylh;UABridgeError;PluginInstane.LoadAD error, already existed",
                "ylh;AD_Error;3001;load fail, ad already existed",
                "ylh;AD_Play_Shown;3001;", "ylh;AD_Play_Success;3001;", "ylh;AD_Play_Close;3001;"), received());
    }

    @Test
    public void loadErrorReportsFailureAndFreesTheId() {
        plugin.AD_Load("");
        plugin.AD_Load("");
        // An empty id fails with 5004 both times, so the first failure left no entry behind to
        // block the second load.
        assertEquals(asList("ylh;AD_Error;;5004", "ylh;AD_Error;;5004"), received());
    }

    @Test
    public void adPastItsValidityIsRefusedAndFreed() {
        plugin.AD_Load("3001");
        ShadowLog.clear();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        // Past its validity the first show refuses the ad and removes it; the second show then
        // finds nothing.
        plugin.AD_Show("3001");
        plugin.AD_Show("3001");
        assertEquals(asList("ylh;AD_Error;3001;adItem is not valid", "ylh;AD_Error;3001;adItem is null"), received());
    }
}
