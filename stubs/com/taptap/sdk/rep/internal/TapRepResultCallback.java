// Stand-in for the TapTap SDK's TapRepResultCallback (not the real SDK).
package com.taptap.sdk.rep.internal;

public interface TapRepResultCallback {
    void onRepSuccess();

    void onRepFail(int exceptionCode, String exceptionDescription);
}
