/*
 * Simulates an analytics service by writing each call's arguments to the debug log instead of
 * sending them. Custom commands are never supported: isSupportMethod answers false, and CallCustom
 * prints a stack trace and reports code 2 naming the command.
 */
package com.quasalin.moni;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quasalin.service.BaseAnalysis;
import com.quasalin.utils.LogUtils;

import java.util.Map;
import java.util.function.BiConsumer;

public class Analysis extends BaseAnalysis {
    @Override
    public void onCreate(Application application) {
        LogUtils.df("模拟统计服务 onCreate");
    }

    @Override
    public void Init(Activity activity) {
        LogUtils.df("模拟统计 init");
    }

    @Override
    public void Revenue(Activity activity, long amount, String currencyType, String eid) {
        LogUtils.df("支付上报:价格={%d},货币={%s},信息={%s}", amount, currencyType, eid);
    }

    @Override
    public void UserSet(Activity activity, String key, String value) {
        LogUtils.df("设置用户属性:k={%s},v={%s}", key, value);
    }

    @Override
    public void SetProperty(Activity activity, String key, Object value) {
        LogUtils.df("设置全局属性:k={%s},v={%s}", key, value.toString());
    }

    @Override
    public void Login(Activity activity, String uid) {
        LogUtils.df("设置自定义Uid={%s}", uid);
    }

    @Override
    public void TrackEvent(Activity activity, String eventId, Map<String, Object> properties) {
        // Only the event name is logged; the properties map is never read.
        LogUtils.df("事件上报:名称={%s}", eventId);
    }

    public void CallCustom(Context context, String order, String data, BiConsumer<Integer, String> callback) {
        // The Exception is created only to print the current call stack, showing who asked for the
        // unknown command; it is not thrown.
        new Exception("没有这个自定义方法:" + order).printStackTrace();
        BaseAnalysis.defaultCall(callback, 2, "没有这个自定义方法:" + order);
    }

    public boolean isSupportMethod(String method) {
        return false;
    }
}
