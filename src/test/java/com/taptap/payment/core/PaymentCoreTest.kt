/*
 * Runs under Robolectric to check three things: that the TapTap game center's Init starts the
 * payment core only after privacy consent, that GenericErrorConvert turns payment error codes into
 * user texts once the core has started, and when PaymentSDKNetImpl.retry calls its block again.
 * The tests reach private static fields through reflection. setUp saves them and the privacy flag,
 * and tearDown puts them back, so other tests find the process-wide game center, core context and
 * consent as they were.
 */
package com.taptap.payment.core

import android.app.Activity
import com.quasalin.base.CommonUtility
import com.quasalin.service.BaseGameCenter
import com.taptap.payment.core.exception.GenericErrorConvert
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import com.taptap.payment.core.net.impl.PaymentSDKNetImpl
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The payment core started by the TapTap SDK, its error texts and its retry. */
@RunWith(RobolectricTestRunner::class)
class PaymentCoreTest {
    private val centerField = BaseGameCenter::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private val contextField = TapPaymentCoreStarter::class.java.getDeclaredField("keptContext").apply { isAccessible = true }
    private var previousCenter: Any? = null
    private var previousContext: Any? = null
    private var previousAgree = false

    @Before
    fun setUp() {
        previousCenter = centerField.get(null)
        previousContext = contextField.get(null)
        previousAgree = CommonUtility.GetPrivacyAgree()
        // The core has not started yet in this test.
        contextField.set(null, null)
    }

    @After
    fun tearDown() {
        centerField.set(null, previousCenter)
        contextField.set(null, previousContext)
        CommonUtility.SetPrivacyAgree(previousAgree)
    }

    @Test
    fun tapTapInitStartsCoreAndErrorsGetTheirText() {
        val app = RuntimeEnvironment.getApplication()
        // Starts with no game center, so getInstance below can only return the one set up here for
        // the TapTap channel class named by the string; tearDown restores the previous center.
        centerField.set(null, null)
        BaseGameCenter.Init(app, "com.quasalin.channeltaptap.GameCenter")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val codes = mutableListOf<Int>()

        CommonUtility.SetPrivacyAgree(false)
        BaseGameCenter.getInstance().Init(activity, "") { code, _ -> codes.add(code) }
        // Without consent, Init does not start the core, so no context is kept.
        assertNull(TapPaymentCoreStarter.getContext())
        // Before the core starts, explain returns the code itself rather than a text.
        assertEquals("RISK_REJECT", GenericErrorConvert.explain(null, "RISK_REJECT"))

        CommonUtility.SetPrivacyAgree(true)
        BaseGameCenter.getInstance().Init(activity, "") { code, _ -> codes.add(code) }
        // Both Init calls, with and without consent, report code 1 to the callback.
        assertEquals(listOf(1, 1), codes)
        // The core keeps the application, not the activity passed to Init.
        assertSame(app, TapPaymentCoreStarter.getContext())

        // Each text with the codes that must map to it; an unknown code and the empty string both
        // fall back to the generic failure text.
        val texts = mapOf(
            "账户异常，请联系客服" to listOf("USER_STATUS_ABNORMAL", "USER_KYC_NOT_QUALIFIED",
                "USER_PAYMENT_VERIFICATION_FAILED", "RISK_REJECT"),
            "账户余额不足" to listOf("USER_BALANCE_NOT_ENOUGH"),
            "超出账户交易限额" to listOf("PAYMENT_AMOUNT_EXCEED_LIMIT", "USER_AMOUNT_EXCEED_LIMIT",
                "PAYMENT_COUNT_EXCEED_LIMIT"),
            "支付失败" to listOf("SOMETHING_NEW", "")
        )
        for ((text, errors) in texts) {
            // The code is the assertion message, so a failure names the code that mapped wrongly.
            errors.forEach { assertEquals(it, text, GenericErrorConvert.explain(null, it)) }
        }
    }

    /** Failures that are not retried, and a success, end after one call without waiting. */
    @Test
    fun retryStopsAtOnceUnlessRetryable() = runBlocking {
        val net = PaymentSDKNetImpl()
        var calls = 0
        // Start time for the final check that no retry wait happened.
        val start = System.currentTimeMillis()

        // With no code given, retry does not retry the UNPAID failure that getPaymentConfig gives
        // here.
        val unpaid = net.retry { calls++; net.getPaymentConfig() }
        assertEquals(ErrorCode.UNPAID, (unpaid.exceptionOrNull() as PaymentException).code)
        // getPaymentConfig's failure is not retried when NETWORK_ERROR is the code given.
        val otherCode = net.retry(ErrorCode.NETWORK_ERROR) { calls++; net.getPaymentConfig() }
        assertTrue(otherCode.exceptionOrNull() is PaymentException)
        // An exception that is neither PaymentException nor IOException is not retried, even when
        // the code matches.
        val state = net.retry(ErrorCode.UNPAID) { calls++; Result.failure<String>(IllegalStateException()) }
        assertTrue(state.exceptionOrNull() is IllegalStateException)
        assertEquals("ok", net.retry { calls++; Result.success("ok") }.getOrNull())

        // Four retry calls and four block runs, so each one ended after its first call.
        assertEquals(4, calls)
        // 900 ms is below the first 1 s retry wait, so any wait would fail this check.
        assertTrue(System.currentTimeMillis() - start < 900)
    }

    /**
     * The matching code and IOException are retried: four calls 1 s, 2 s and 2 s apart, and the
     * last failure comes back.
     */
    @Test
    fun retryCallsFourTimesAndReturnsTheLastFailure() = runBlocking {
        val net = PaymentSDKNetImpl()
        val callTimes = mutableListOf<Long>()
        // The first call gives getPaymentConfig's UNPAID failure, which matches the code. Later
        // calls fail with IOException, which is also retried.
        val result = net.retry(ErrorCode.UNPAID) {
            callTimes.add(System.currentTimeMillis())
            if (callTimes.size == 1) net.getPaymentConfig()
            else Result.failure(IOException("call ${callTimes.size}"))
        }

        // After the fourth call, retry gives up and returns that call's failure, not the first
        // one.
        assertEquals("call 4", result.exceptionOrNull()?.message)
        assertEquals(4, callTimes.size)
        // The waits are 1 s, then 2 s, then 2 s, so this test takes at least 5 s of real time.
        assertTrue(callTimes[1] - callTimes[0] >= 1000)
        assertTrue(callTimes[2] - callTimes[1] >= 2000)
        assertTrue(callTimes[3] - callTimes[2] >= 2000)
    }
}
