// Stand-in for the TapTap SDK's TapTapUpdate (not the real SDK): there is never an update to
// force, and the caller passes no callback, so there is nothing to answer.
package com.taptap.sdk.update;

public final class TapTapUpdate {

    private TapTapUpdate() {
    }

    public static void checkForceUpdate() {
    }
}
