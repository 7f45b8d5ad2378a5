/*
 * Turns a server error code into a readable message from the payment core's string resources.
 * Several risk, KYC and verification codes share one "account anomaly" message, and the limit
 * codes share one "limit exceeded" message. Any code not listed gets the general payment-failed
 * message.
 */
package com.taptap.payment.core.exception

import android.content.Context
import com.taptap.payment.core.R
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import com.taptap.payment.protocol.error.IPaymentErrorConvert

// 默认的兜底错误转换，根据返回的 code 返回可读的错误
object GenericErrorConvert : IPaymentErrorConvert {
    override fun name(): String = "generic"

    /**
     * The context argument is not used. The string is read through the context held by
     * TapPaymentCoreStarter, and if that context is null the raw error code is returned unchanged.
     */
    override fun explain(context: Context?, error: String): String? {
        return TapPaymentCoreStarter.getContext()?.getString(
            when(error) {
                "USER_STATUS_ABNORMAL" -> R.string.payment_error_account_anomaly
                "USER_KYC_NOT_QUALIFIED" -> R.string.payment_error_account_anomaly
                "USER_BALANCE_NOT_ENOUGH" -> R.string.payment_error_balance_is_insufficient
                "USER_PAYMENT_VERIFICATION_FAILED" -> R.string.payment_error_account_anomaly
                "PAYMENT_AMOUNT_EXCEED_LIMIT" -> R.string.payment_error_account_transaction_limit_exceeded
                "USER_AMOUNT_EXCEED_LIMIT" -> R.string.payment_error_account_transaction_limit_exceeded
                "PAYMENT_COUNT_EXCEED_LIMIT" -> R.string.payment_error_account_transaction_limit_exceeded
                "RISK_REJECT" -> R.string.payment_error_account_anomaly
                else -> {
                    // Unknown codes still produce a message rather than null, so callers always
                    // get readable text while the starter has a context.
                    R.string.page_purchase_on_payment_failed
                }
            }
        ) ?: error
    }
}
