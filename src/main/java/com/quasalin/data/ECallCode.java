package com.quasalin.data;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

/**
 * Result codes sent to the game. Each code can also keep one callback for results that arrive
 * outside any call, such as an SDK-side logout.
 */
public enum ECallCode {
    Suc(1),
    Fail(2),
    SdkLogout(3);

    private final int code;
    private BiConsumer<Integer, String> callback;

    ECallCode(int code) {
        this.code = code;
    }

    public int toInt() {
        return code;
    }

    /**
     * Keeps the callback for this code, replacing any earlier one.
     */
    public static void setCallCode(ECallCode callCode, BiConsumer<Integer, String> callback) {
        callCode.callback = callback;
    }

    /**
     * Answers the callback kept for this code. Without one, the result is only logged.
     */
    public static void defaultCall(ECallCode callCode, int code, String msg) {
        if (callCode.callback != null) {
            callCode.callback.accept(code, msg);
        } else {
            LogUtils.w("ECallCode回调:this callback is null:" + callCode + "," + code + "," + msg);
        }
    }
}
