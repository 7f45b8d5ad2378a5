// Stand-in for the TapTap SDK's QueryPayInfoResponseBean (not the real SDK): the callers only name the type.
package com.taptap.payment.core.net.bean;

public final class QueryPayInfoResponseBean {
}
