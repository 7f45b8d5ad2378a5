// Stand-in for the ad SDK (com.anythink), not the real one. Callbacks are posted to the main
// looper, as the callers expect them on the UI thread.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads each placement given to init, and loads it again after it was shown.
 */
public class ATRewardVideoAutoAd {
    private static final Map<String, ATRewardVideoAutoLoadListener> LISTENERS = new HashMap<>();
    private static final Map<String, Map<String, Object>> LOCAL_EXTRAS = new HashMap<>();
    private static final Set<String> READY = new HashSet<>();

    private ATRewardVideoAutoAd() {
    }

    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        synchronized (READY) {
            LOCAL_EXTRAS.put(placementId, localExtra);
        }
    }

    public static void init(Context context, String[] placementIds,
                            ATRewardVideoAutoLoadListener listener) {
        if (placementIds == null) {
            return;
        }
        for (String placementId : placementIds) {
            synchronized (READY) {
                LISTENERS.put(placementId, listener);
            }
            load(placementId);
        }
    }

    public static boolean isAdReady(String placementId) {
        synchronized (READY) {
            return READY.contains(placementId);
        }
    }

    /**
     * Plays a loaded ad through: play start, reward, closed, then loads the placement again.
     * Without a loaded ad the listener gets a play failure.
     */
    public static void show(Activity activity, String placementId, ATShowConfig config,
                            ATRewardVideoAutoEventListener listener) {
        boolean wasReady;
        synchronized (READY) {
            wasReady = READY.remove(placementId);
        }
        ATAdInfo info = new ATAdInfo(placementId, config);
        // No video plays here. One posted task reports play start, reward and close back to back
        // and never calls onRewardedVideoAdPlayEnd, while the SDK reports these as a real ad
        // plays.
        post(() -> {
            if (!wasReady) {
                if (listener != null) {
                    AdError error = new AdError("ad is not ready: " + placementId);
                    listener.onRewardedVideoAdPlayFailed(error, info);
                }
                return;
            }
            if (listener != null) {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
            load(placementId);
        });
    }

    private static void load(String placementId) {
        // Loading asks no ad network. It fails only when the app id, key or placement id is empty,
        // where the SDK fetches an ad.
        AdError error = ATSDK.loadError(placementId);
        post(() -> {
            ATRewardVideoAutoLoadListener listener;
            synchronized (READY) {
                if (error == null) {
                    READY.add(placementId);
                }
                listener = LISTENERS.get(placementId);
            }
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onRewardVideoAutoLoaded(placementId);
            } else {
                listener.onRewardVideoAutoLoadFail(placementId, error);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
