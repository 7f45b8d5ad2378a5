// Stand-in for the TapTap SDK's TapTapTransaction (not the real SDK): the callers only name the type.
package com.taptap.payment.protocol.bean;

public final class TapTapTransaction {
}
