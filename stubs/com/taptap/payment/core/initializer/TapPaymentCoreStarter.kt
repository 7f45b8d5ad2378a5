// Stand-in for the TapTap SDK's TapPaymentCoreStarter (not the real SDK): keeps what init is given;
// getContext returns the kept context, null before init.
package com.taptap.payment.core.initializer

import android.content.Context
import com.taptap.payment.core.net.IPaymentNetExternal
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog

object TapPaymentCoreStarter {
    private var keptContext: Context? = null
    private var clientId: String? = null
    private var net: IPaymentNetExternal? = null
    private var openlog: ITapOpenlog? = null

    fun init(context: Context, clientId: String, net: IPaymentNetExternal, openlog: ITapOpenlog) {
        keptContext = context
        this.clientId = clientId
        this.net = net
        this.openlog = openlog
    }

    fun getContext(): Context? = keptContext
}
