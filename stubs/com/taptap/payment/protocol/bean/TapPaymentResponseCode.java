// Stand-in for the TapTap SDK's TapPaymentResponseCode (not the real SDK): OK, and the UNPAID
// code every stand-in store call answers with.
package com.taptap.payment.protocol.bean;

public enum TapPaymentResponseCode {
    OK,
    UNPAID
}
