// Stand-in for the TapTap SDK's initializer TapTapSdkOptions (not the real SDK): keeps the client
// id.
package com.taptap.sdk.initializer.api.option;

public class TapTapSdkOptions {
    private final String clientId;

    public TapTapSdkOptions(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
