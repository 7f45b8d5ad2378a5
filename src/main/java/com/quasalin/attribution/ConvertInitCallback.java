/*
 * Receives lifecycle callbacks from the conversion SDK that JuLiang.Init starts. On successful
 * startup it sets the owning JuLiang's initialized flag, which gates all of its reporting, and
 * sends a registration event tagged with the af_store config value. Startup failures are only
 * logged, and the event-send and other-error callbacks do nothing.
 */
package com.quasalin.attribution;

import android.app.Activity;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.quasalin.base.CommonUtility;
import com.quasalin.utils.LogUtils;

public final class ConvertInitCallback implements BDConvertLifecycleCallback {
    public final JuLiang analysis;
    public final Activity activity;

    public ConvertInitCallback(JuLiang analysis, Activity activity) {
        this.analysis = analysis;
        this.activity = activity;
    }

    @Override
    public final void onInitFailure(int code, Throwable error) {
        LogUtils.e("巨量初始化失败:" + error.getMessage());
    }

    @Override
    public final void onInitSuccess() {
        analysis.initialized = true;
        // Falls back to "default" when af_store has no config entry.
        String campaignId = CommonUtility.getValue(activity, "af_store", "default");
        ConvertReportHelper.onEventRegister(campaignId, true);
        LogUtils.d("巨量注册事件完成");
    }

    @Override
    public final void onEventSendFailure(String str, int i, String str2, Throwable th) { }

    @Override
    public final void onEventSendSuccess(String str, String str2) { }

    @Override
    public final void onOtherError(int i, Throwable th) { }
}
