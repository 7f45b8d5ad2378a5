// Stand-in for the TapTap SDK's CheckPaymentResult (not the real SDK): the caller reads nothing
// from it, so it holds nothing.
package com.taptap.sdk.compliance.bean;

public final class CheckPaymentResult {
}
