// Stand-in for the attribution SDK (com.bytedance.ads.convert), not the real one.
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onInitFailure(int code, Throwable throwable);

    void onInitSuccess();

    void onEventSendFailure(String event, int code, String message, Throwable throwable);

    void onEventSendSuccess(String event, String message);

    void onOtherError(int code, Throwable throwable);
}
