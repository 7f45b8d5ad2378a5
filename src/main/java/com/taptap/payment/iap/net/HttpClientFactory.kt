/*
 * Builds TapHttp clients for payment requests, exposed as a no-argument function so callers can
 * invoke or pass it as a factory.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.protocol.config.TapPaymentConfig
import com.taptap.sdk.kit.internal.http.TapHttp

internal object HttpClientFactory : () -> TapHttp {

    /**
     * Each call builds a new client and reads TapPaymentConfig.enableLog at that moment, so a
     * later change to the flag affects only clients built afterwards.
     */
    override fun invoke(): TapHttp {
        return TapHttp.newBuilder(
            "TapPayment",
            "4.9.5"
        )
            .setLogEnable(TapPaymentConfig.enableLog)
            .enableAuthorization()
            .build()
    }
}
