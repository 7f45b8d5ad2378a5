// Stand-in for the TapTap SDK's TapTapComplianceCallback (not the real SDK).
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map<String, ?> extras);
}
