package com.quasalin.aliservice;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import app.core.TaskExecutor;

import java.util.Map;
import java.util.function.BiConsumer;

public class AliPay {

    public static AliPay instance = new AliPay();

    private static final String TAG = "Unity";

    /**
     * The payment SDK needs no registration, so there is nothing to set up here.
     */
    public void Init(Activity activity) {
        Log.d(TAG, "AliPay Init");
    }

    /**
     * payV2 blocks until the payment ends, so it runs off the UI thread. The callback is answered
     * on the UI thread: 1 when resultStatus is "9000", else 2 with the status and memo.
     */
    public void Pay(Activity activity, String orderInfo, BiConsumer<Integer, String> callback) {
        TaskExecutor.getInstance().execute(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result.get("resultStatus");
            activity.runOnUiThread(() -> {
                if ("9000".equals(status)) {
                    defaultCall(callback, 1, "支付成功");
                } else {
                    defaultCall(callback, 2, "支付错误:" + status + "," + result.get("memo"));
                }
            });
        });
    }

    /**
     * A null callback only logs, with format and value joined without a separator.
     */
    protected static void defaultCall(BiConsumer<Integer, String> callback, int format, String value) {
        if (callback != null)
            callback.accept(format, value);
        else
            Log.w(TAG, "this callback is null:" + format + value);
    }
}
