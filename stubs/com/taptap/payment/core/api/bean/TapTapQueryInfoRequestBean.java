// Stand-in for the TapTap SDK's TapTapQueryInfoRequestBean (not the real SDK): the callers only name the type.
package com.taptap.payment.core.api.bean;

public final class TapTapQueryInfoRequestBean {
}
