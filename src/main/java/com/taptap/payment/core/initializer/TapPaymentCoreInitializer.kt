/*
 * A startup task that hands the payment core its dependencies: the application context, the client
 * id from the SDK options, a new PaymentSDKNetImpl and an OpenLog logger. The OpenLog service is
 * injected through ServiceManagerComponent. The logger is built from it the first time execute
 * reads it.
 */
package com.taptap.payment.core.initializer

import android.content.Context
import com.taptap.payment.core.net.impl.PaymentSDKNetImpl
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import com.taptap.sdk.startup.task.InitializeTask

/**
 * 支付 SDK 核心初始化器。
 *
 * 完成核心配置初始化和 OpenLog 日志服务对接。
 */
internal class TapPaymentCoreInitializer : InitializeTask {

    private val coreService: OpenLogService by ServiceManagerComponent.inject<OpenLogService>()
    /**
     * The lazy block runs obtainOpenlog once, with the "TapPayment" tag and the version given
     * here, and the result is reused on every later access.
     */
    private val openLogImpl: ITapOpenlog by lazy {
        coreService.obtainOpenlog("TapPayment", "4.9.5")
    }

    override fun execute(context: Context, options: TapTapSdkOptions) {
        // The application context is passed rather than the context the task received, so the
        // starter keeps a context that outlives any single screen.
        TapPaymentCoreStarter.init(
            context.applicationContext, // context
            options.clientId,  // clientId
            PaymentSDKNetImpl(),  // iPaymentNet
            openLogImpl  // openlog
        )
    }
}
