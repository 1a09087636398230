/*
 * Bridges a rewarded-video ad SDK (TTAdSdk) to Unity. Unity-facing methods start the SDK and load,
 * play and clean ads, and every outcome goes back through CallUnity as one semicolon-joined string
 * to the UABridge object's FromAndroid method. Each load creates an ADItem, stored in ADDict under
 * its ad id, which acts as the SDK's load listener and, once the video is cached, as its
 * interaction listener. The item normally moves Loading, Loaded, Cached, Playing and reports each
 * step through AD_Result. A load error, video error, close, expiry or AD_Clean sets it to Cleared
 * and removes the entry, after which the id can be loaded again and guarded callbacks return
 * without reporting.
 */
package bratedor.uabridge.csj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.logging.Logger;

public class PluginInstance {
    /**
     * Lifecycle of one ADItem. Cleared is final: every state change first checks for it, and
     * ADItem_Play returns early once it is set.
     */
    enum Eu_ADItemState {
        Loading,
        Loaded,
        Cached,
        Playing,
        Cleared,
    }

    /**
     * Outcome codes for Unity; AD_Result sends the constant's name as the first field after the
     * module name.
     */
    enum Eu_ADResult {
        AD_Load_Success,
        AD_Load_Cached,
        AD_Play_Shown,
        AD_Play_Success,
        AD_Play_Close,
        AD_Load_Fail,
        AD_Play_Fail,
        AD_Click,
    }

    Logger logger = Logger.getLogger("Unity UABridge");


    /**
     * Created lazily on the first GetInstance call, so Unity calls and ADItem callbacks share one
     * ADDict and one module name.
     */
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

    /**
     * Prefix of every message to Unity. InitUABridge must set it before CallUnity runs, or
     * StringBuilder appends the text "null" instead.
     */
    String moduleName;

    void InitUABridge(String moduleName) {
        this.moduleName = moduleName;

    }

    StringBuilder stringBuilder = new StringBuilder();

    /**
     * Joins the module name and each argument with ';' and passes the string to
     * UnityPlayer.UnitySendMessage, found by reflection. For example, with module name M,
     * CallUnity("AD_InitResult","1") sends "M;AD_InitResult;1". A call with no arguments logs an
     * error and sends nothing, and reflection errors are logged, not thrown.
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
            // The class object is passed as the invoke target, which reflection ignores for a
            // static method.
            unitySendMessageMethod.invoke(unity3dPlayerClass, "UABridge", "FromAndroid", stringBuilder.toString());
            stringBuilder.setLength(0);
        } catch (Exception e) {
            logger.severe(e.getMessage());
        }
    }

    //AD
    class ADItem implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
        /**
         * Set to Loading by AD_Load before the SDK request, so callbacks always find a state
         * already set.
         */
        public Eu_ADItemState ADItemState;
        public String ADID;
        /**
         * Set only by onRewardVideoCached and nulled by ADItem_Clean, so it stays null until the
         * video is cached.
         */
        public TTRewardVideoAd ttRewardVideoAd;

        /**
         * The Cleared check makes repeat calls do nothing, for example when AD_Play cleans an item
         * that the expiry check has already cleaned. The first call drops the ad and removes this
         * item from ADDict so its id can be loaded again.
         */
        public void ADItem_Clean() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            ADItemState = Eu_ADItemState.Cleared;
            ttRewardVideoAd = null;
            PluginInstance.GetInstance().RemoveADItem(ADID);
        }

        /**
         * Playable only in the Cached state, with an ad object, and while the current time is
         * before the ad's expiration timestamp. An expired ad sends a UABridgeError and is cleaned
         * here, before AD_Play reports AD_Play_Fail.
         */
        public boolean ADItem_IsADValid() {
            if (ADItemState != Eu_ADItemState.Cached) {
                return false;

            }
            if (ttRewardVideoAd == null) {
                return false;
            }

            long valid_time = ttRewardVideoAd.getExpirationTimestamp();
            long now = System.currentTimeMillis();

            if (now >= valid_time) {
                PluginInstance.GetInstance().CallUnity("UABridgeError", "csj ad is expira");
                ADItem_Clean();
                return false;
            }

            return true;
        }

        /**
         * Dereferences ttRewardVideoAd without a null check, so callers run ADItem_IsADValid
         * first, as AD_Play does.
         */
        public void ADItem_Play() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            ADItemState = Eu_ADItemState.Playing;
            ttRewardVideoAd.showRewardVideoAd(unityActivity());
        }


        @Override
        public void onError(int code, String message) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // The code and message are joined by a space, e.g. "M;AD_Load_Fail;<id>;<code>
            // <message>". The item is then cleared so the id can be loaded again.
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Load_Fail, this.ADID, "" + code + " " + message);
            ADItem_Clean();
        }

        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }

            // Loading becomes Loaded, and a Cached state is kept. Any other state (Loaded again,
            // or Playing) sends a UABridgeError, yet AD_Load_Success is reported in every case
            // that is not Cleared.
            if (ADItemState == Eu_ADItemState.Loading) {
                ADItemState = Eu_ADItemState.Loaded;
            } else if (ADItemState == Eu_ADItemState.Cached) {
                //have cached ,jump this
            } else {
                PluginInstance.GetInstance().CallUnity("UABridgeError", "onADLoad call when state is " + ADItemState);
            }
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Load_Success, this.ADID, "");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            this.ttRewardVideoAd = ttRewardVideoAd;
            this.ttRewardVideoAd.setRewardAdInteractionListener(this);

            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }

            // Loading and Loaded both move to Cached. A repeat while Cached or Playing only raises
            // a UABridgeError, and AD_Load_Cached is reported either way.
            if (ADItemState == Eu_ADItemState.Loading || ADItemState == Eu_ADItemState.Loaded) {
                ADItemState = Eu_ADItemState.Cached;
            } else {
                PluginInstance.GetInstance().CallUnity("UABridgeError", "onVideoCached call when state is " + ADItemState);
            }
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Load_Cached, this.ADID, "");
        }

        @Override
        public void onAdShow() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Play_Shown, this.ADID, "");
        }

        @Override
        public void onAdVideoBarClick() {
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Click, this.ADID, "");
        }

        @Override
        public void onAdClose() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // The close is reported before cleaning because ADItem_Clean removes the item; after
            // that, later callbacks for this item return early.
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Play_Close, this.ADID, "");
            ADItem_Clean();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Play_Fail, this.ADID, "");
            ADItem_Clean();

        }

        @Override
        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

        }

        @Override
        public void onSkippedVideo() {

        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int i, Bundle bundle) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // A valid reward sends AD_Play_Success. An invalid one sends only a UABridgeError and
            // leaves the item Playing until a close or video error clears it.
            if (isRewardValid) {
                PluginInstance.GetInstance().AD_Result(Eu_ADResult.AD_Play_Success, this.ADID, "");
            } else {
                PluginInstance.GetInstance().CallUnity("UABridgeError", "onRewardArrived isRewardValid is false");
            }
        }
    }

    /**
     * Live items keyed by ad id. Hashtable rejects null keys, so a null id makes get throw
     * NullPointerException.
     */
    Dictionary<String, ADItem> ADDict = new Hashtable<>();

    /**
     * Initializes, then starts, the SDK with the Unity activity. The start outcome reaches Unity
     * as AD_InitResult with "1", or with "0" followed by the error code and message joined by a
     * space.
     */
    public void AD_Init() {
        String appID = "YOUR_CSJ_APP_ID";
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appID)
                .useMediation(false)
                .supportMultiProcess(true)
                .build();

        TTAdSdk.init(unityActivity(), config);

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                PluginInstance.this.CallUnity("AD_InitResult", "1");
            }

            @Override
            public void fail(int code, String msg) {
                PluginInstance.this.CallUnity("AD_InitResult", "0", "" + code + " " + msg);
            }
        });
    }

    public void AD_Load(String csjADID) {
        // A duplicate id sends a UABridgeError and AD_Load_Fail and makes no new request, so an id
        // must be cleaned before it is reloaded.
        if (ADDict.get(csjADID) != null) {
            CallUnity("UABridgeError", "PluginInstane.LoadAD error, already existed");

            AD_Result(Eu_ADResult.AD_Load_Fail, csjADID, "load fail, ad already existed");
            return;
        }
        ADItem adItem = new ADItem();
        adItem.ADItemState = Eu_ADItemState.Loading;
        // The item is registered before the request so AD_Play and AD_Clean can find it while it
        // loads. The item itself receives the load callbacks.
        ADDict.put(csjADID, adItem);
        adItem.ADID = csjADID;


        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this.unityActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjADID)
                .setOrientation(2)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("pangle", "none")
                        .build())
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, adItem);
    }

    /**
     * Unknown ids are ignored. A cleaned item stays Cleared, so SDK callbacks that arrive later
     * for it are dropped.
     */
    public void AD_Clean(String csjADID) {
        ADItem adItem = ADDict.get(csjADID);
        if (adItem != null) {
            adItem.ADItem_Clean();
        }

    }

    public void RemoveADItem(String csjADID) {
        if (ADDict.get(csjADID) != null) {
            ADDict.remove(csjADID);
        }
    }


    /**
     * A missing item sends AD_Play_Fail "adItem is null". An invalid item sends AD_Play_Fail and
     * is cleaned so the id can be reloaded. Otherwise the ad is shown.
     */
    public void AD_Play(String csjADID) {
        ADItem adItem = ADDict.get(csjADID);
        if (adItem == null) {
            AD_Result(Eu_ADResult.AD_Play_Fail, csjADID, "adItem is null");
            return;
        }

        if (!adItem.ADItem_IsADValid()) {
            AD_Result(Eu_ADResult.AD_Play_Fail, csjADID, "adItem is not valid");
            adItem.ADItem_Clean();
            return;
        }
        adItem.ADItem_Play();

    }

    /**
     * For example, AD_Result(AD_Play_Fail, "a1", "adItem is null") sends "M;AD_Play_Fail;a1;adItem
     * is null". Callers that pass "" produce a message ending in ';'.
     */
    public void AD_Result(Eu_ADResult adResult, String csjADID, String errInfo) {
        CallUnity(adResult.toString(), csjADID, errInfo);

    }

    //!AD
}
