// Stand-in for the TapTap SDK's IPaymentErrorConvert (not the real SDK).
package com.taptap.payment.protocol.error;

import android.content.Context;

public interface IPaymentErrorConvert {
    String name();

    String explain(Context context, String error);
}
