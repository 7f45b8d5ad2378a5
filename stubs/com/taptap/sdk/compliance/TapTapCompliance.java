// Stand-in for the TapTap SDK's TapTapCompliance (not the real SDK): keeps the registered callback
// and answers it at once. startup answers 500 (may play) unless a test set another code.
package com.taptap.sdk.compliance;

import android.app.Activity;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.Collections;

public final class TapTapCompliance {
    private static final int MAY_PLAY = 500;
    private static final int EXITED = 1000;

    private static TapTapComplianceCallback callback;
    private static int startupCode = MAY_PLAY;
    private static int submittedAmount;

    private TapTapCompliance() {
    }

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    public static void startup(Activity activity, String userId) {
        answer(startupCode);
    }

    /** There is no limit to check, so every amount may be paid. */
    public static void checkPaymentLimit(Activity activity, int amount, TapTapCallback<CheckPaymentResult> result) {
        result.onSuccess(new CheckPaymentResult());
    }

    public static void submitPayment(int amount, TapTapCallback<Void> result) {
        submittedAmount = amount;
        if (result != null) {
            result.onSuccess(null);
        }
    }

    public static void exit() {
        answer(EXITED);
    }

    /** Test hook: sets the code startup answers with (500 until set), e.g. 1100 for an age limit. */
    public static void setStartupCodeForTest(int code) {
        startupCode = code;
    }

    /** Test hook: the amount last given to submitPayment (0 before any). */
    public static int getSubmittedAmountForTest() {
        return submittedAmount;
    }

    private static void answer(int code) {
        if (callback != null) {
            callback.onComplianceResult(code, Collections.emptyMap());
        }
    }
}
