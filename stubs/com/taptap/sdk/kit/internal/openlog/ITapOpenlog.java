// Stand-in for the TapTap SDK's ITapOpenlog (not the real SDK): the callers only pass it on.
package com.taptap.sdk.kit.internal.openlog;

public interface ITapOpenlog {
}
