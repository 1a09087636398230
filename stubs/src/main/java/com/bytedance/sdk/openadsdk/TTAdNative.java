// Stand-in for the CSJ ad SDK's loader: it answers at once, on the calling thread, and its ads play
// straight through to their listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTAdNative {
    /** How long a loaded ad may be shown. */
    static final long AD_LIFETIME_MS = 30 * 60 * 1000L;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** An empty code id is an error; any other loads an ad, then caches it. */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
            listener.onError(40006, "code id is empty");
            return;
        }
        TTRewardVideoAd ad = new LoadedAd(System.currentTimeMillis() + AD_LIFETIME_MS);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }

    static class LoadedAd implements TTRewardVideoAd {
        private final long expirationTimestamp;
        private RewardAdInteractionListener listener;

        LoadedAd(long expirationTimestamp) {
            this.expirationTimestamp = expirationTimestamp;
        }

        @Override
        public long getExpirationTimestamp() {
            return expirationTimestamp;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }
    }
}
