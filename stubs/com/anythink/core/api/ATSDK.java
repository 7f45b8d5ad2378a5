// Stand-in for the ad SDK (com.anythink), not the real one. It shows no ads; it only answers from
// what it was given.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public final class ATSDK {
    private static String appId;
    private static String appKey;
    private static boolean started;
    private static int personalizedAdStatus;

    private ATSDK() {
    }

    /**
     * Keeps the app id and key. The latest call counts, so a call with an empty id or key leaves
     * the SDK uninitialised again.
     */
    public static synchronized void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    /**
     * Used by the stand-in's own ad classes, not by callers: null when an ad of this placement
     * can load, else the error that says why not.
     */
    public static synchronized AdError loadError(String placementId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return new AdError("SDK is not initialised with an app id and app key");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("placement id is empty");
        }
        return null;
    }
}
