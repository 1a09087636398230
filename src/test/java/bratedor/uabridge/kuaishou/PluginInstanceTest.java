package bratedor.uabridge.kuaishou;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import bratedor.uabridge.UnityTestBase;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class PluginInstanceTest extends UnityTestBase {
    PluginInstance plugin;

    @Before
    public void initBridge() {
        PluginInstance._instance = null;
        plugin = PluginInstance.GetInstance();
        plugin.InitUABridge("ks");
    }

    @Test
    public void initReportsOneWithActivityAndZeroWithout() {
        plugin.AD_Init("1");
        UnityPlayer.currentActivity = null;
        plugin.AD_Init("0");
        assertEquals(asList("ks;AD_Init_Result;1", "ks;AD_Init_Result;0;40001"), received());
    }

    @Test
    public void loadThenPlayRunsThroughAndFreesTheId() {
        plugin.AD_Load("9001");
        plugin.AD_Play("9001");
        plugin.AD_Load("9001");
        assertEquals(asList("ks;AD_Load_Success;9001;", "ks;AD_Load_Cached;9001;",
                "ks;AD_Play_Shown;9001;", "ks;AD_Play_Success;9001;", "ks;AD_Play_Close;9001;",
                "ks;AD_Load_Success;9001;", "ks;AD_Load_Cached;9001;"), received());
    }

    @Test
    public void cleanedAdCannotPlay() {
        plugin.AD_Load("9001");
        plugin.AD_Clean("9001");
        ShadowLog.clear();
        plugin.AD_Play("9001");
        assertEquals(asList("ks;AD_Play_Fail;9001;adItem is null"), received());
    }

    @Test
    public void callWithNoFieldsSendsNothing() {
        plugin.CallUnity();
        assertEquals(emptyList(), received());
    }

    @Test
    public void secondLoadOfLiveIdFailsAndLeavesTheFirst() {
        plugin.AD_Load("9001");
        ShadowLog.clear();
        plugin.AD_Load("9001");
        plugin.AD_Play("9001");
        assertEquals(asList("ks;UABridgeError;PluginInstane.LoadAD error, already existed",
                "ks;AD_Load_Fail;9001;load fail, ad already existed",
                "ks;AD_Play_Shown;9001;", "ks;AD_Play_Success;9001;", "ks;AD_Play_Close;9001;"), received());
    }

    @Test
    public void loadErrorReportsFailureAndFreesTheId() {
        plugin.AD_Load("0");
        plugin.AD_Load("0");
        assertEquals(asList("ks;AD_Load_Fail;0;40003", "ks;AD_Load_Fail;0;40003"), received());
    }

    @Test
    public void emptyAdListSendsOnlyTheErrorLineAndFreesTheId() {
        // An empty list gives no ad to keep, so the item is dropped and the play that follows
        // finds nothing.
        loading("5").onRewardVideoAdLoad(Collections.<KsRewardVideoAd>emptyList());
        plugin.AD_Play("5");
        assertEquals(asList("ks;UABridgeError;onRewardVideoAdLoad error, KsRewardVideoAd not vaild",
                "ks;AD_Play_Fail;5;adItem is null"), received());
    }

    @Test
    public void disabledAdIsRefusedAndFreed() {
        KsRewardVideoAd disabled = new KsRewardVideoAd() {
            @Override
            public boolean isAdEnable() {
                return false;
            }

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            }

            @Override
            public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
                throw new AssertionError("a disabled ad must not play");
            }
        };
        // The ad is cached though disabled; the first play checks isAdEnable, refuses it and drops
        // the item, so the second play finds none.
        loading("5").onRewardVideoAdLoad(Collections.singletonList(disabled));
        plugin.AD_Play("5");
        plugin.AD_Play("5");
        assertEquals(asList("ks;AD_Load_Cached;5;", "ks;AD_Play_Fail;5;adItem is not valid",
                "ks;AD_Play_Fail;5;adItem is null"), received());
    }

    /** Registers an item as AD_Load does, for ads that the test hands over itself. */
    private PluginInstance.ADItem loading(String id) {
        PluginInstance.ADItem item = plugin.new ADItem();
        item.ADID = id;
        item.ADItemState = PluginInstance.Eu_ADItemState.Loading;
        plugin.ADDict.put(id, item);
        return item;
    }
}
