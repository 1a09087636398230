/*
 * Bridges a Unity game to the GDT ad SDK for rewarded video. Unity calls AD_Init, then AD_Load and
 * AD_Show per ad id string, and SDK events come back as semicolon-joined messages through
 * CallUnity. A shared singleton holds the module name, the reusable StringBuilder and ADDict,
 * which maps each id to an ADItem. Each ADItem owns its RewardVideoAD, listens to it, and moves
 * through Loading, Loaded, Cached, Playing and Cleared. Cleaning removes it from ADDict so the id
 * can be loaded again, and AD_CheckIsExpired lets Unity drop a cached ad that is no longer
 * showable.
 */
package bratedor.uabridge.ylh;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

public class PluginInstance {
    static PluginInstance _instance;

    /**
     * Lazily creates the shared instance; ADItem callbacks reach CallUnity and ADDict through it.
     */
    public static PluginInstance GetInstance() {
        if (_instance == null) {
            _instance = new PluginInstance();
        }
        return _instance;
    }

    Logger logger = Logger.getLogger("Unity UABridge");
    String moduleName;                  // Module name，模块名称
    StringBuilder stringBuilder = new StringBuilder();

    Activity unityActivity() {
        return UnityPlayer.currentActivity;
    }

    void InitUABridge(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Sends "moduleName;a;b;..." to Unity's "UABridge" object, method "FromAndroid", e.g.
     * moduleName "Ads" with ("AD_Expired", "42", "hasShown") gives "Ads;AD_Expired;42;hasShown".
     * Empty input or a failed reflective call is only logged.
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
            method.invoke(classType, "UABridge", "FromAndroid", stringBuilder.toString());
            stringBuilder.setLength(0);

        } catch (Exception e) {
            logger.severe(e.getMessage());
        }

    }

    /**
     * AD Module
     */
    public void AD_Init() {
        // Registers the app id without starting; start then reports the outcome through its
        // listener as "AD_InitResult;1" or "AD_InitResult;0;" plus the exception message.
        GDTAdSdk.initWithoutStart(unityActivity(), "YOUR_GDT_APP_ID");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

            @Override
            public void onStartSuccess() {
                CallUnity("AD_InitResult", "1");
            }

            @Override
            public void onStartFailed(Exception e) {
                CallUnity("AD_InitResult", "0", e.getMessage());
            }
        });
    }

    /**
     * Holds one ADItem per ad id until ADItem_Clean removes it; a null id throws, as Hashtable
     * rejects null keys.
     */
    Dictionary<String, ADItem> ADDict = new Hashtable<String, ADItem>();
    /**
     * onADLoad moves Loading to Loaded, onVideoCached moves to Cached, ADItem_Play to Playing and
     * ADItem_Clean to the final Cleared.
     */
    enum Eu_ADItemState {
        Loading,
        Loaded,
        Cached,
        Playing,
        Cleared,
    }

    /**
     * Listens to its own RewardVideoAD; each non-empty callback first returns if Cleared, so
     * events after cleaning are dropped.
     */
    class ADItem implements RewardVideoADListener {

        public String ADID;
        public Eu_ADItemState ADItemState;

        public RewardVideoAD rewardVideoAD;

        // RewardVideoADListener
        @Override
        public void onADLoad() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Loading becomes Loaded; an already Cached item is accepted silently, any other state
            // is reported, and load success is sent in every non-Cleared case.
            if (ADItemState == Eu_ADItemState.Loading) {
                ADItemState = Eu_ADItemState.Loaded;
            } else {
                if (ADItemState != Eu_ADItemState.Cached) {
                    GetInstance().CallUnity("UABridgeError", "onADLoad call when state is " + ADItemState);
                }
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Load_Success, ADID, "");
        }

        @Override
        public void onVideoCached() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }

            // An unexpected state is reported and kept unchanged; AD_Load_Cached is still sent.
            if (ADItemState != Eu_ADItemState.Loading && ADItemState != Eu_ADItemState.Loaded) {
                GetInstance().CallUnity("UABridgeError", "onVideoCached call when state is " + ADItemState);
            } else {
                ADItemState = Eu_ADItemState.Cached;
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Load_Cached, ADID, "");
        }

        @Override
        public void onADShow() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Shown, ADID, "");
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Success, ADID, "");
        }

        @Override
        public void onADClose() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Closing ends the item, so the id is free for another AD_Load.
            GetInstance().AD_Result(Eu_ADResult.AD_Play_Close, ADID, "");
            ADItem_Clean();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClick() {

        }

        @Override
        public void onError(AdError adError) {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Only the numeric error code is passed to Unity, then the item is cleaned so the id
            // can be reloaded.
            GetInstance().AD_Result(Eu_ADResult.AD_Error, ADID, adError.getErrorCode() + "");
            ADItem_Clean();
        }


        /**
         * Idempotent: marks Cleared, drops the ad reference and removes the ADDict entry once;
         * later calls return at once.
         */
        public void ADItem_Clean() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }

            ADItemState = Eu_ADItemState.Cleared;
            rewardVideoAD = null;

            GetInstance().RemoveADItem(ADID);
        }

        /**
         * Showable only when Cached, holding an ad not yet shown, and the SDK reports it still
         * valid.
         */
        public boolean ADItem_IsADValid() {
            if (ADItemState != Eu_ADItemState.Cached) {
                return false;
            }

            if (rewardVideoAD == null) {
                return false;
            }

            if (rewardVideoAD.hasShown()) {
                return false;
            }

            if (rewardVideoAD.isValid() == false) {
                return false;
            }

            return true;
        }

        /**
         * Does nothing unless Cached; otherwise runs the checks of ADItem_IsADValid, reports the
         * first failing one as AD_Expired with its reason and cleans the item. A valid ad sends no
         * message.
         */
        public void ADItem_CheckIsExpired() {
            if (ADItemState != Eu_ADItemState.Cached) {
                return;
            }

            if (rewardVideoAD == null) {
                GetInstance().AD_Result(Eu_ADResult.AD_Expired, ADID, "RewardVideoAD is null");
                ADItem_Clean();
                return;
            }

            if (rewardVideoAD.hasShown()) {
                GetInstance().AD_Result(Eu_ADResult.AD_Expired, ADID, "hasShown");
                ADItem_Clean();
                return;
            }

            if (rewardVideoAD.isValid() == false) {
                GetInstance().AD_Result(Eu_ADResult.AD_Expired, ADID, "not Valid");
                ADItem_Clean();
                return;
            }
        }

        /**
         * The caller must have checked ADItem_IsADValid, because rewardVideoAD is used without a
         * null check.
         */
        public void ADItem_Play() {
            if (ADItemState == Eu_ADItemState.Cleared) {
                return;
            }
            // Marked Playing before showAD, so a second AD_Show fails validation instead of
            // showing again.
            ADItemState = Eu_ADItemState.Playing;
            rewardVideoAD.showAD();
        }
    }

    enum Eu_ADResult {
        AD_Load_Success,
        AD_Load_Cached,
        AD_Play_Shown,
        AD_Play_Success,
        AD_Play_Close,
        AD_Error,
        AD_Expired,
    }

    /**
     * A duplicate id gets an error message plus AD_Error, and the existing item is left as it is.
     */
    public void AD_Load(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem != null) {
            CallUnity("UABridgeError", "PluginInstane.LoadAD error, already existed");
            AD_Result(Eu_ADResult.AD_Error, ADID, "load fail, ad already existed");
            return;
        }
        adItem = new ADItem();
        adItem.ADItemState = Eu_ADItemState.Loading;
        ADDict.put(ADID, adItem);

        // ADID is set before loadAD so each callback reports the right id; the same id is passed
        // to the SDK as the ad's position id.
        adItem.ADID = ADID;
        adItem.rewardVideoAD = new RewardVideoAD(unityActivity(), ADID, adItem);
        adItem.rewardVideoAD.loadAD();
    }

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
     * Unknown ids are ignored silently; a Cached item is checked and cleaned if no longer
     * showable.
     */
    public void AD_CheckIsExpired(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem != null) {
            adItem.ADItem_CheckIsExpired();
        }
    }

    /**
     * Missing or unshowable items get AD_Error with a reason; an unshowable one is also cleaned so
     * it can be reloaded.
     */
    public void AD_Show(String ADID) {
        ADItem adItem = ADDict.get(ADID);
        if (adItem == null) {
            AD_Result(Eu_ADResult.AD_Error, ADID, "adItem is null");
            return;
        }
        if (adItem.ADItem_IsADValid() == false) {
            AD_Result(Eu_ADResult.AD_Error, ADID, "adItem is not valid");
            adItem.ADItem_Clean();
            return;
        }
        adItem.ADItem_Play();
    }

    /**
     * Sends the result name, the id and msg after the module name, e.g. "Ads;AD_Error;42;adItem is
     * null".
     */
    public void AD_Result(Eu_ADResult result, String ADID, String msg) {
        CallUnity(result.toString(), ADID, msg);
    }
}
