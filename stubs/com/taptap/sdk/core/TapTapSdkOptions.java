// Stand-in for the TapTap SDK's core TapTapSdkOptions (not the real SDK): keeps the client id,
// token, region and screen orientation it is given.
package com.taptap.sdk.core;

public class TapTapSdkOptions extends com.taptap.sdk.initializer.api.option.TapTapSdkOptions {
    private final String clientToken;
    private final int region;
    private int screenOrientation;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        super(clientId);
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
