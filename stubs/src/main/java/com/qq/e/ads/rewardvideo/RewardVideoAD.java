// Stand-in for the GDT ad SDK's rewarded video: it loads and plays at once, on the calling thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class RewardVideoAD {
    /** How long a loaded ad stays valid, on the elapsed-realtime clock. */
    static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private long loadedAt = -1;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** An empty placement id is an error; any other loads, then caches. */
    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(5004));
            return;
        }
        loadedAt = SystemClock.elapsedRealtime();
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean isValid() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt < VALID_MS;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(Collections.<String, Object>singletonMap("posId", posId));
        listener.onVideoComplete();
        listener.onADClose();
    }
}
