// Stand-in for the TapTap SDK's PaymentSDKNetImpl (not the real SDK): there is no payment server
// behind it, so every request fails with a PaymentException whose code is UNPAID.
package com.taptap.payment.core.net.impl

import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.IPaymentNetExternal
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.core.net.bean.CreateTradeResponseBean
import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.bean.QueryPayInfoResponseBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException

class PaymentSDKNetImpl : IPaymentNetExternal {

    override suspend fun getPaymentConfig(): Result<PaymentConfigBean> = unpaid("getPaymentConfig")

    override suspend fun getProviderParams(): Result<ProviderParamsListBean> = unpaid("getProviderParams")

    override suspend fun createTrade(createTradeRequestBean: CreateTradeRequestBean): Result<CreateTradeResponseBean> =
        unpaid("createTrade")

    override suspend fun queryPayInfo(queryInfoRequestBean: TapTapQueryInfoRequestBean): Result<QueryPayInfoResponseBean> =
        unpaid("queryPayInfo")

    override suspend fun authorize(transactionId: String, paymentNonce: String): Result<TapTapTransaction> =
        unpaid("authorize $transactionId")

    override suspend fun cancel(merchantId: String, transactionId: String, referenceOrderId: String): Result<TapTapTransaction> =
        unpaid("cancel $transactionId")

    override suspend fun refund(merchantId: String, transactionId: String, referenceOrderId: String): Result<TapTapTransaction> =
        unpaid("refund $transactionId")

    override suspend fun confirmPaid(
        merchantId: String,
        transactionId: String,
        referenceOrderId: String,
        totalTimeout: Long
    ): Result<TapTapTransaction> = unpaid("confirmPaid $transactionId")

    /**
     * Each suspend call returns this failed Result at once without suspending; confirmPaid ignores
     * totalTimeout, and the message names only the request and any transaction id.
     */
    private fun <T> unpaid(request: String): Result<T> =
        Result.failure(PaymentException(code = ErrorCode.UNPAID, message = "$request: unpaid"))
}
