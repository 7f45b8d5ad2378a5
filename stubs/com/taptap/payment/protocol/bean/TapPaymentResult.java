// Stand-in for the TapTap SDK's TapPaymentResult (not the real SDK): holds the response code.
package com.taptap.payment.protocol.bean;

public final class TapPaymentResult {
    private final TapPaymentResponseCode responseCode;

    public TapPaymentResult(TapPaymentResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public TapPaymentResponseCode getResponseCode() {
        return responseCode;
    }
}
