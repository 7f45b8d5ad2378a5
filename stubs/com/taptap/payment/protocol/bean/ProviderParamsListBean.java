// Stand-in for the TapTap SDK's ProviderParamsListBean (not the real SDK): the callers only name the type.
package com.taptap.payment.protocol.bean;

public final class ProviderParamsListBean {
}
