/*
 * Bridges a Unity game to the Kuaishou ad SDK for rewarded video. Unity-facing methods set up the
 * SDK and load, play or clean ads keyed by an ad id string, and results go back to Unity as one
 * semicolon-joined message through CallUnity. A single shared instance holds the module name, the
 * reusable StringBuilder and ADDict, which maps each ad id to an ADItem. Each ADItem is the SDK
 * listener for its own load and play. It moves through Loading, Loaded, Cached, Playing and
 * Cleared, and removes itself from ADDict when cleaned. AD_Play only shows an ad once its load has
 * reached Cached.
 */
package bratedor.uabridge.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

/**
 * Also the KsInitCallback that AD_Init passes to SdkConfig, so SDK start-up results arrive in
 * onSuccess and onFail.
 */
public class PluginInstance implements KsInitCallback {
    static PluginInstance _instance;

    /**
     * Lazily creates the one shared instance on first call; ADItem callbacks use it to reach
     * ADDict and CallUnity.
     */
    public static PluginInstance GetInstance() {
        if (_instance == null) {
            _instance = new PluginInstance();
        }
        return _instance;
    }

    Logger logger = Logger.getLogger("Unity UABridge");
    String moduleName;                  // Module name，模块名称
    /**
     * Reused by every CallUnity call and cleared at its start, so each message is built from
     * scratch.
     */
    StringBuilder stringBuilder = new StringBuilder();

    Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Sets the prefix for all messages; until this runs, moduleName is null and StringBuilder
     * appends it as the text "null".
     */
    void InitUABridge(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Joins moduleName and the data with semicolons, e.g. moduleName "Ads" with ("AD_Load_Cached",
     * "123", "") gives "Ads;AD_Load_Cached;123;", then sends it to the Unity object "UABridge",
     * method "FromAndroid". An empty call logs and sends nothing; a failed reflective call is only
     * logged.
     */
    void CallUnity(String... datas) {
        stringBuilder.setLength(0);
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
            Class classType = Class.forName("com.unity3d.player.UnityPlayer");
            Method method =
                    classType.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // UnitySendMessage is static, so the class passed to invoke is ignored as a receiver.
            method.invoke(classType, "UABridge", "FromAndroid", stringBuilder.toString());
            stringBuilder.setLength(0);

        } catch (Exception e) {
            logger.severe(e.getMessage());
        }

    }

    /**
     * AD Module
     */

    public void AD_Init(String isTest) {
        // default app id
        String appId = "YOUR_KS_APP_ID";

        // in test mode
        if ("1".equals(isTest)) {
            // Test mode applies only when isTest is exactly "1"; any other value, including null,
            // keeps the default id.
            appId = "YOUR_KS_TEST_APP_ID";
        }

        // The init result comes back through this instance's onSuccess or onFail, set as the start
        // callback, not as a return value.
        KsAdSDK.init(unityActivity(),
                new SdkConfig.Builder()
                        .appId(appId)
                        .showNotification(true)
                        .debug(false)
                        .setStartCallback(this)
                        .build())
        ;
        KsAdSDK.start();
    }

    // KsInitCallback
    @Override
    public void onSuccess() {
        CallUnity("AD_Init_Result", "1");
    }

    @Override
    public void onFail(int code, String msg) {
        // Failure sends "0" and the numeric error code; msg is not passed on.
        CallUnity("AD_Init_Result", "0", code + "");
    }


    /**
     * Holds one ADItem per ad id while it is loading, cached or playing; ADItem_Clean removes the
     * entry, and Hashtable rejects a null id with a NullPointerException.
     */
    Dictionary<String, ADItem> ADDict = new Hashtable<String, ADItem>();
    /**
     * Loading is set by AD_Load, Loaded by onRewardVideoResult, Cached by onRewardVideoAdLoad,
     * Playing by ADItem_Play and Cleared by ADItem_Clean; Cleared is final and makes each
     * non-empty callback return early.
     */
    enum Eu_ADItemState {
        Loading,
        Loaded,
        Cached,
        Playing,
        Cleared,
    }
    /**
     * Acts as the SDK listener for both loading and playing one ad, so its own state decides which
     * events are still reported.
     */
    class ADItem implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {

        public String ADID;
        public Eu_ADItemState ADItemState;

        public KsRewardVideoAd ksRewardVideoAd;

        // RewardVideoAdListener
        @Override
        public void onRewardVideoResult(List<KsRewardVideoAd> adList) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Loading becomes Loaded; Cached is accepted silently, so this callback may come
            // before or after onRewardVideoAdLoad. Loaded or Playing is reported as an error, yet
            // load success is still sent.
            if (ADItemState == Eu_ADItemState.Loading) {
                ADItemState = Eu_ADItemState.Loaded;
            } else {
                if (ADItemState != Eu_ADItemState.Cached) {
                    GetInstance().CallUnity("UABridgeError", "onRewardVideoResult error, State is " + ADItemState);
                }
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Load_Success, ADID, "");
        }

        @Override
        public void onError(int code, String msg) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Reports the error code and cleans, so the same id can be loaded again.
            GetInstance().AD_Result(Eu_ADResult.AD_Load_Fail, ADID, code + "");
            ADItem_Clean();
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Only an item still Loading or Loaded may take an ad; any other state is reported and
            // the item is dropped.
            if (ADItemState != Eu_ADItemState.Loading && ADItemState != Eu_ADItemState.Loaded) {
                GetInstance().CallUnity("UABridgeError", "onRewardVideoAdLoad error, State is " + ADItemState);
                ADItem_Clean();
                return;
            }
            // A null or empty list counts as a failed load: it is reported and the item is
            // cleaned.
            if (list == null || list.size() <= 0) {
                CallUnity("UABridgeError", "onRewardVideoAdLoad error, KsRewardVideoAd not vaild");
                ADItem_Clean();
                return;
            }
            // Only the first ad of the list is kept.
            ksRewardVideoAd = list.get(0);

            ADItemState = Eu_ADItemState.Cached;
            GetInstance().AD_Result(Eu_ADResult.AD_Load_Cached, ADID, "");
        }

        /**
         * Playable only when Cached, holding an ad, and the SDK says the ad is still enabled;
         * AD_Play cleans the item when this is false.
         */
        public boolean ADItem_IsADValid() {
            if (ADItemState != Eu_ADItemState.Cached) {
                return false;
            }
            if (ksRewardVideoAd == null) {
                return false;
            }
            if (ksRewardVideoAd.isAdEnable() == false) {
                return false;
            }
            return true;
        }

        /**
         * The caller must have checked ADItem_IsADValid, because ksRewardVideoAd is used without a
         * null check. The listener is set before showing so play callbacks reach this item.
         */
        public void ADItem_Play() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Set before showing, so a repeated AD_Play finds the item no longer Cached and fails
            // validation.
            ADItemState = Eu_ADItemState.Playing;

            // RewardAdInteractionListener
            ksRewardVideoAd.setRewardAdInteractionListener(this);

            // play in landscape
            KsVideoPlayConfig configForUser = new KsVideoPlayConfig.Builder()
                    .showLandscape(true)
                    .build();
            // show ad
            ksRewardVideoAd.showRewardVideoAd(GetInstance().unityActivity(), configForUser);

        }

        /**
         * Idempotent: the first call marks Cleared, drops the ad and removes the ADDict entry;
         * later calls return at once.
         */
        public void ADItem_Clean() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }

            ADItemState = Eu_ADItemState.Cleared;
            ksRewardVideoAd = null;

            GetInstance().RemoveADItem(ADID);
        }

        // KsRewardVideoAd.RewardAdInteractionListener
        @Override
        public void onAdClicked() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Click, ADID, "");
        }

        @Override
        public void onPageDismiss() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Closing the ad page ends the item's life, so a new AD_Load with the same id is
            // accepted afterwards.
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Close, ADID, "");
            ADItem_Clean();
        }

        @Override
        public void onVideoSkipToEnd(long l) {

        }

        @Override
        public void onVideoPlayError(int code, int i1) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Only the first int is sent as the code; the second is not reported.
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Fail, ADID, "" + code);
            ADItem_Clean();
        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayStart() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Shown, ADID, "");
        }

        @Override
        public void onRewardVerify() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // A granted reward is reported as AD_Play_Success, separately from AD_Play_Shown and
            // AD_Play_Close.
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Success, ADID, "");
        }

        @Override
        public void onExtraRewardVerify(int i) {

        }

        @Override
        public void onRewardStepVerify(int i, int i1) {

        }
    }

    /**
     * Each name is sent verbatim by AD_Result as the first data field.
     */
    enum Eu_ADResult {
        AD_Load_Success,
        AD_Load_Cached,
        AD_Load_Fail,
        AD_Play_Shown,
        AD_Play_Success,
        AD_Play_Fail,
        AD_Play_Close,
        AD_Click,
    }

    /**
     * An id already in ADDict gets an error message plus AD_Load_Fail, and the existing item is
     * left untouched.
     */
    public void AD_Load(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem != null) {
            CallUnity("UABridgeError", "PluginInstane.LoadAD error, already existed");
            AD_Result(Eu_ADResult.AD_Load_Fail, ADID, "load fail, ad already existed");
            return;
        }
        adItem = new ADItem();
        adItem.ADID = ADID;
        adItem.ADItemState = Eu_ADItemState.Loading;
        ADDict.put(ADID, adItem);

        // The id must parse as a decimal long because it becomes the scene id; Long.parseLong
        // throws NumberFormatException otherwise.
        KsScene scene = new KsScene.Builder(Long.parseLong(ADID)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, adItem);
    }

    /**
     * Unknown ids are ignored; otherwise the item is cleaned and later SDK callbacks for it are
     * dropped.
     */
    public void AD_Clean(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem != null) {
            adItem.ADItem_Clean();
        }
    }

    public void RemoveADItem(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem != null) {
            ADDict.remove(ADID);
        }
    }

    /**
     * Missing or unplayable items get AD_Play_Fail with a reason; an unplayable one is also
     * cleaned so it can be reloaded.
     */
    public void AD_Play(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem == null) {
            AD_Result(Eu_ADResult.AD_Play_Fail, ADID, "adItem is null");
            return;
        }
        if (adItem.ADItem_IsADValid() == false) {
            AD_Result(Eu_ADResult.AD_Play_Fail, ADID, "adItem is not valid");
            adItem.ADItem_Clean();
            return;
        }
        adItem.ADItem_Play();
    }

    /**
     * Sends the result name, the id and msg after the module name, e.g.
     * "Ads;AD_Play_Fail;123;adItem is null".
     */
    public void AD_Result(Eu_ADResult result, String ADID, String msg) {
        CallUnity(result.toString(), ADID, msg);
    }
}
