// Stand-in for the TapTap SDK's OpenLogService (not the real SDK).
package com.taptap.sdk.common.services;

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog;

public interface OpenLogService {
    ITapOpenlog obtainOpenlog(String name, String version);
}
