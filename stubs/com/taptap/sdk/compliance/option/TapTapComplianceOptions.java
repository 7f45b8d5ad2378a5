// Stand-in for the TapTap SDK's TapTapComplianceOptions (not the real SDK): keeps the two switches
// it is given; the caller does not show what they mean, and the stand-in does not use them.
package com.taptap.sdk.compliance.option;

public final class TapTapComplianceOptions {
    private final boolean first;
    private final boolean second;

    public TapTapComplianceOptions(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
