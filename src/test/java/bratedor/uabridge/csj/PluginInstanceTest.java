package bratedor.uabridge.csj;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import bratedor.uabridge.UnityTestBase;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginInstanceTest extends UnityTestBase {
    PluginInstance plugin;

    @Before
    public void initBridge() {
        // Clearing the shared instance makes GetInstance build a fresh plugin, so ads and ids left
        // by an earlier test cannot leak in.
        PluginInstance._instance = null;
        plugin = PluginInstance.GetInstance();
        plugin.InitUABridge("csj");
    }

    @Test
    public void initReportsOneWithActivityAndZeroWithout() {
        plugin.AD_Init();
        UnityPlayer.currentActivity = null;
        plugin.AD_Init();
        assertEquals(asList("csj;AD_InitResult;1", "csj;AD_InitResult;0;4000 init had no context"), received());
    }

    @Test
    public void loadThenPlayRunsThroughAndFreesTheId() {
        plugin.AD_Load("1001");
        plugin.AD_Play("1001");
        plugin.AD_Load("1001");
        assertEquals(asList("csj;AD_Load_Success;1001;", "csj;AD_Load_Cached;1001;",
                "csj;AD_Play_Shown;1001;", "csj;AD_Play_Success;1001;", "csj;AD_Play_Close;1001;",
                "csj;AD_Load_Success;1001;", "csj;AD_Load_Cached;1001;"), received());
    }

    @Test
    public void cleanedAdCannotPlay() {
        plugin.AD_Load("1001");
        plugin.AD_Clean("1001");
        ShadowLog.clear();
        plugin.AD_Play("1001");
        assertEquals(asList("csj;AD_Play_Fail;1001;adItem is null"), received());
    }

    @Test
    public void callWithNoFieldsSendsNothing() {
        plugin.CallUnity();
        assertEquals(emptyList(), received());
    }

    @Test
    public void secondLoadOfLiveIdFailsAndLeavesTheFirst() {
        plugin.AD_Load("1001");
        ShadowLog.clear();
        plugin.AD_Load("1001");
        plugin.AD_Play("1001");
        assertEquals(asList("csj;UABridgeError;PluginInstane.LoadAD error, already existed",
                "csj;AD_Load_Fail;1001;load fail, ad already existed",
                "csj;AD_Play_Shown;1001;", "csj;AD_Play_Success;1001;", "csj;AD_Play_Close;1001;"), received());
    }

    @Test
    public void loadErrorReportsFailureAndFreesTheId() {
        plugin.AD_Load("");
        plugin.AD_Load("");
        assertEquals(asList("csj;AD_Load_Fail;;40006 code id is empty",
                "csj;AD_Load_Fail;;40006 code id is empty"), received());
    }

    @Test
    public void expiredAdIsReportedAndFreed() {
        PluginInstance.ADItem item = loading("7");
        item.onRewardVideoCached(new TTRewardVideoAd() {
            @Override
            public long getExpirationTimestamp() {
                return System.currentTimeMillis() - 1;
            }

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                throw new AssertionError("an expired ad must not play");
            }
        });
        ShadowLog.clear();
        // The first play finds the ad past its expiry and drops it, so the second finds no item at
        // all.
        plugin.AD_Play("7");
        plugin.AD_Play("7");
        assertEquals(asList("csj;UABridgeError;csj ad is expira", "csj;AD_Play_Fail;7;adItem is not valid",
                "csj;AD_Play_Fail;7;adItem is null"), received());
    }

    @Test
    public void rewardNotValidSendsOnlyTheErrorLine() {
        plugin.AD_Load("1001");
        ShadowLog.clear();
        plugin.ADDict.get("1001").onRewardArrived(false, 0, null);
        assertEquals(asList("csj;UABridgeError;onRewardArrived isRewardValid is false"), received());
    }

    @Test
    public void callbacksAfterCleanSendNothingButClicks() {
        plugin.AD_Load("1001");
        PluginInstance.ADItem item = plugin.ADDict.get("1001");
        plugin.AD_Clean("1001");
        ShadowLog.clear();
        // The item outlives its removal from ADDict; of these callbacks only the click still
        // reaches Unity.
        item.onError(40006, "code id is empty");
        item.onAdShow();
        item.onRewardArrived(true, 0, null);
        item.onVideoError();
        item.onAdClose();
        item.onAdVideoBarClick();
        assertEquals(asList("csj;AD_Click;1001;"), received());
    }

    /** Registers an item as AD_Load does, for an ad that the test hands over itself. */
    private PluginInstance.ADItem loading(String id) {
        // ADItem is an inner class, so it is created on this plugin instance.
        PluginInstance.ADItem item = plugin.new ADItem();
        item.ADID = id;
        item.ADItemState = PluginInstance.Eu_ADItemState.Loading;
        plugin.ADDict.put(id, item);
        return item;
    }
}
