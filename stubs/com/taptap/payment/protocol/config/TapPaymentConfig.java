// Stand-in for the TapTap SDK's TapPaymentConfig (not the real SDK): the log switch.
package com.taptap.payment.protocol.config;

public final class TapPaymentConfig {
    public static boolean enableLog;

    private TapPaymentConfig() {
    }
}
