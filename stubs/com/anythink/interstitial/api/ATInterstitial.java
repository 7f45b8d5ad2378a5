// Stand-in for the ad SDK (com.anythink), not the real one. Callbacks are posted to the main
// looper, as the callers expect them on the UI thread (under Robolectric they run when the test
// idles the main looper).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitial {
    private static final Map<String, String> SCENARIOS = new HashMap<>();

    private final String placementId;
    private ATInterstitialListener listener;
    private volatile boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Only kept: the stand-in has no statistics to enter the scenario into.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
        synchronized (SCENARIOS) {
            SCENARIOS.put(placementId, scenarioId);
        }
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Loads when the SDK was initialised with an app id and key and the placement id is not
     * empty, else fails with an AdError that says why.
     */
    public void load() {
        AdError error = ATSDK.loadError(placementId);
        post(() -> {
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Plays a loaded ad through: shown, then closed. An ad shows once; without a loaded ad the
     * listener gets a video error.
     */
    public void show(Activity activity, ATShowConfig config) {
        boolean wasReady = ready;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, config);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!wasReady) {
                listener.onInterstitialAdVideoError(new AdError("ad is not ready: " + placementId));
                return;
            }
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
