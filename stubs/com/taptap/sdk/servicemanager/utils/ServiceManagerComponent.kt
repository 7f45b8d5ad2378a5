// Stand-in for the TapTap SDK's ServiceManagerComponent (not the real SDK): hands out the services
// it holds, which is only an OpenLogService whose openlogs do nothing.
package com.taptap.sdk.servicemanager.utils

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

object ServiceManagerComponent {
    @PublishedApi
    internal val services: Map<Class<*>, Any> = mapOf(
        OpenLogService::class.java to OpenLogService { _, _ -> object : ITapOpenlog {} }
    )

    inline fun <reified T : Any> inject(): Lazy<T> = lazy { T::class.java.cast(services.getValue(T::class.java)) }
}
