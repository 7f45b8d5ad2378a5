// Stand-in for the TapTap SDK's TapTapRep (not the real SDK): succeeds for any non-empty json and
// fails otherwise.
package com.taptap.sdk.rep;

import com.taptap.sdk.rep.internal.TapRepResultCallback;

public final class TapTapRep {
    private static final int EMPTY_JSON = -1;

    private TapTapRep() {
    }

    public static void open(String json, TapRepResultCallback callback) {
        if (json != null && !json.isEmpty()) {
            callback.onRepSuccess();
        } else {
            callback.onRepFail(EMPTY_JSON, "json is empty");
        }
    }
}
