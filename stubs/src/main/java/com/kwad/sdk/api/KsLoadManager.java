// Stand-in for the Kuaishou ad SDK's loader: it answers at once, on the calling thread, and its ads
// play straight through to their listener.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    /** A scene id of 0 or less is an error; any other gives a list of one ad. */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene.getPosId() <= 0) {
            listener.onError(40003, "scene id must be positive");
            return;
        }
        List<KsRewardVideoAd> ads = Collections.<KsRewardVideoAd>singletonList(new LoadedAd());
        listener.onRewardVideoResult(ads);
        listener.onRewardVideoAdLoad(ads);
    }

    /** Enabled until it has been shown once. */
    static class LoadedAd implements KsRewardVideoAd {
        private boolean shown;
        private RewardAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            listener.onVideoPlayStart();
            listener.onRewardVerify();
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        }
    }
}
