/*
 * Adapts the BaseAnalysis reporting interface to the conversion SDK. Init configures the SDK and
 * starts it with a ConvertInitCallback. Login, Revenue and TrackEvent each return silently until
 * that callback sets initialized, so events before a successful startup are dropped, not queued.
 * UserSet, SetProperty and onCreate are no-ops.
 */
package com.quasalin.attribution;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.utils.JsonUtils;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JuLiang extends BaseAnalysis {

    /**
     * Written only by ConvertInitCallback.onInitSuccess and read as the guard in Login, Revenue
     * and TrackEvent.
     */
    boolean initialized = false;
    
    @Override
    public void onCreate(Application application) { }

    @Override
    public void Init(Activity activity) {
        BDConvertConfig config = new BDConvertConfig();
        config.setEnableLog(false);
        config.setLifecycleCallback(new ConvertInitCallback(this, activity));
        // Readiness comes only through ConvertInitCallback.onInitSuccess, not from this call
        // returning, so initialized stays false until the callback runs.
        BDConvert.INSTANCE.init(activity, config, activity);
        LogUtils.d("巨量初始化完成");
    }

    @Override
    public void Login(Activity activity, String uid) throws JSONException {
        if (!initialized) return;
        ConvertReportHelper.onLoginEvent(uid, true);
    }

    @Override
    public void UserSet(Activity activity, String key, String value) {
    }

    @Override
    public void SetProperty(Activity activity, String key, Object value) {
    }

    @Override
    public void Revenue(Activity activity, long value, String additionalInfo, String info) throws JSONException {
        if (!initialized) return;
        // These defaults stay when info is empty or cannot be parsed; a failure partway through
        // keeps whichever field was already read.
        String contentNum = "default";
        String contentId = "contentId";
        if (!TextUtils.isEmpty(info)) {
            try {
                Map infoMap = JsonUtils.parseToMap(info);
                // A storeId value that is not a String makes this cast throw, and the catch below
                // only logs it.
                contentId = (String) infoMap.getOrDefault("storeId", "default");
                contentNum = (String) infoMap.getOrDefault("payChannel", "default");
            } catch (Exception e) {
                LogUtils.e("巨量支付上报额外信息错误:" + info);
            }
        }

        // value is scaled by 0.01 and the int cast truncates toward zero, so 1999 is reported as
        // 19.
        ConvertReportHelper.onEventPurchase("商品", "消耗品", contentId, 1, contentNum, "¥", true, (int)(value * 0.01), "tt_open_id");
        LogUtils.d("巨量支付上报:" + info);
    }

    @Override
    public void TrackEvent(Activity activity, String event, Map<String, Object> args) {
        if (!initialized) return;
        Map<String, Object> map = args;
        // A null args map is replaced by an empty one, so the event is still sent with an empty
        // JSON object.
        if (map == null) {
            map = new HashMap<>();
        }
        ConvertReportHelper.onEventV3(event, new JSONObject(map));
        LogUtils.d("巨量初事件上报:" + event);
    }
}
