// Stand-in for the TapTap SDK's ErrorCode (not the real SDK): NETWORK_ERROR, and UNPAID, which
// every stand-in payment request fails with.
package com.taptap.payment.protocol.error;

public enum ErrorCode {
    NETWORK_ERROR,
    UNPAID
}
