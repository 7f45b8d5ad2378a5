/*
 * Declares the suspend network calls of a payment flow and a default retry helper that
 * implementations can wrap them in. The calls cover config, provider params, trade creation,
 * pay-info polling, authorize, cancel, refund and confirm. Each call reports failure through
 * Result instead of throwing, except for the JSONException noted on two of them. retry repeats a
 * call up to four times with a growing delay. It repeats only on IOException, or on a
 * PaymentException whose code equals retryError.
 */
package com.taptap.payment.core.net

import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.core.net.bean.CreateTradeResponseBean
import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.bean.QueryPayInfoResponseBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import java.io.IOException
import kotlinx.coroutines.delay
import org.json.JSONException

interface IPaymentNetExternal {

    /**
     * 获取TapTap配置
     */
    suspend fun getPaymentConfig(): Result<PaymentConfigBean>

    /**
     * 获取供应商地区配置
     */
    suspend fun getProviderParams(): Result<ProviderParamsListBean>

    /**
     * 创建交易
     */
    @Throws(JSONException::class)
    suspend fun createTrade(createTradeRequestBean: CreateTradeRequestBean): Result<CreateTradeResponseBean>

    /**
     * 创建交易后定期查询info
     */
    suspend fun queryPayInfo(queryInfoRequestBean: TapTapQueryInfoRequestBean): Result<QueryPayInfoResponseBean>

    /**
     * 授权收款
     */
    suspend fun authorize(
        transactionId: String,
        paymentNonce: String
    ): Result<TapTapTransaction>

    /**
     * 取消收款
     */
    suspend fun cancel(
    merchantId: String,
    transactionId: String,
    referenceOrderId: String
    ): Result<TapTapTransaction>

    /**
     * 退款
     */
    @Throws(JSONException::class)
    suspend fun refund(
        merchantId: String,
        transactionId: String,
        referenceOrderId: String
    ): Result<TapTapTransaction>

    /**
     * 确认支付
     */
    suspend fun confirmPaid(
        merchantId: String,
        transactionId: String,
        referenceOrderId: String,
        totalTimeout: Long = 10000L
    ): Result<TapTapTransaction>



    /**
     * 通用的重试执行函数。
     *
     * @param retryError 如果请求失败且错误是 PaymentException，则检查它的 errorCode 是否匹配此值；
     *                   若为 null，则不检查错误码，只要是 IOException 异常就会重试。
     * @param httpExecuteFunc 要执行的实际网络请求。
     */
    suspend fun <T> retry(
        retryError: ErrorCode? = null,
        httpExecuteFunc: suspend () -> Result<T>
    ): Result<T> {
        // lastResult holds the latest attempt, so when attempts run out or an error is not
        // retryable, the caller gets that real failure.
        var lastResult: Result<T>? = null
        // For a call that keeps failing with IOException, the waits are 1000, 2000, 2000 and 2000
        // ms. After the first wait the delay doubles to 2000 and then stays capped at maxDelay.
        var currentDelay = 1000L
        val scale = 2.0
        val maxDelay = 2000L

        // The range 0 until 4 gives four calls of httpExecuteFunc at most.
        for (attempt in 0 until 4) {
            val result = httpExecuteFunc()

            // 首先获取失败时的异常（如果有）
            val cause = result.exceptionOrNull()

            // When retryError is given, an IOException still retries. A PaymentException with a
            // different code, or any other exception type, stops at once.
            val shouldRetry = if (cause != null && retryError != null) {
                // 有异常且传入了特定待匹配的 retryError。
                // 先判断异常类型——只有 PaymentException 才有 errorCode 可对比，
                // 避免对 IOException 等非预期类型做不安全强转。
                val errorMatch = (cause is PaymentException) && cause.code == retryError

                // errorMatch 匹配且是 PaymentException 或者是 IOException，都重试
                errorMatch || (cause is IOException)

            } else if (cause != null) {
                // 有异常，但没有指定 retryError
                // 若网络异常(IOException)，就重试；否则不重试
                cause is IOException

            } else {
                // 成功则不再重试
                false
            }

            // shouldRetry is false on success, so a successful call never waits. The wait comes
            // before the success and break checks below.
            if (shouldRetry) {
                delay(currentDelay)
                // 指数退避
                currentDelay = (currentDelay * scale).toLong().coerceAtMost(maxDelay)
            }

            lastResult = result
            // 若成功则直接返回
            if (result.isSuccess) {
                // Success ends the loop on the first good attempt. Later attempts only run after a
                // retryable failure.
                return result
            }
            if (!shouldRetry) {
                // A failure that is not retryable is returned as is, with no further calls.
                break
            }
        }

        // 如果到此循环结束说明没有成功或者不满足重试条件，就返回 lastResult
        return lastResult ?: Result.failure(
            PaymentException(
                code = ErrorCode.NETWORK_ERROR,
                message = "Network error"
            )
        )
    }
}
