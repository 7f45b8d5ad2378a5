/*
 * Static hub shared across the app. attachBaseContext loads config and time utilities. onCreate
 * then stores the Application, creates the privacy-consent preference, and loads the game-center,
 * ad-center and analysis implementations whose class names come from config, so getApplication,
 * GetPrivacyAgree and SetPrivacyAgree depend on onCreate having run. The remaining methods are
 * thin forwards to config, HTTP, event-bus and permission helpers, plus a device-info collector
 * that delivers its map asynchronously once the ad ID lookup finishes.
 */
package com.quasalin.base;

import core.ActivityTracker;
import core.AppConfig;
import app.core.DeviceInfo;
import app.core.EventBus;
import core.GoogleAdIdTask;
import app.core.HttpClient;
import core.PrefValue;
import app.core.PrefsStore;
import app.core.TaskExecutor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.ValueCallback;

import com.quasalin.moni.AdCenter;
import com.quasalin.moni.Analysis;
import com.quasalin.moni.GameCenter;
import com.quasalin.other.AndroidHelper;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.service.BaseGameCenter;
import com.quasalin.utils.LogUtils;
import com.quasalin.utils.PermissionUtils;
import com.quasalin.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CommonUtility {

    /**
     * Set by the first onCreate call; later calls keep that first instance.
     */
    private static Application application;
    /**
     * Created in onCreate and null before it runs.
     */
    private static PrefValue<Boolean> privacyAgree;

    public static void attachBaseContext(Context context) {
        LogUtils.df("当前app-pid: " + android.os.Process.myPid());
        AppConfig.init(context);
        TimeUtils.Init();
    }

    /**
     * Generic lookup through AppConfig, which attachBaseContext initializes; the result type
     * follows the type of defaultValue.
     */
    public static <T> T getValue(Context context, String name, T defaultValue) {
        return AppConfig.get(context, name, defaultValue);
    }

    public static Application getApplication() {
        return CommonUtility.application;
    }

    public static void onCreate(Application application) {
        if (CommonUtility.application == null) {
            CommonUtility.application = application;
        }

        PrefsStore.putAsync("BC_K", true);
        String cls = CommonUtility.getValue(application, "game_main_activity", "");
        // firstRun is true when game_main_activity is missing or empty, and that flag is what the
        // consent preference is constructed with.
        boolean firstRun = cls.isEmpty();
        privacyAgree = new PrefValue<>("_yl_privacy_agree", firstRun);

        application.registerActivityLifecycleCallbacks(new ActivityTracker());

        // Each service class name comes from config and falls back to the moni implementation; the
        // three services are set up in this fixed order.
        String service = getValue(application, "game_center_cls", GameCenter.class.getName());
        BaseGameCenter.Init(application, service);

        service = getValue(application, "ad_center_cls", AdCenter.class.getName());
        BaseAdCenter.Init(application, service);

        service = CommonUtility.getValue(application, "analysis_cls", Analysis.class.getName());
        BaseAnalysis.Init(application, service);
    }

    /**
     * 获取隐私协议的同意状态
     */
    public static boolean GetPrivacyAgree() {
        return privacyAgree.get();
    }

    /**
     * 设置隐私协议阅读状态
     */
    public static void SetPrivacyAgree(boolean agree) {
        privacyAgree.set(agree);
    }

    /**
     * The map is built synchronously but delivered only from the ad ID task's callback, so
     * callback runs later and never runs if any step before the task is queued throws, since the
     * catch only prints the trace.
     */
    public static void GetDeviceInfo(Context context, ValueCallback<Object> callback) {
        try {
            PackageManager pm = context.getPackageManager();
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mInfo);

            Map<String, Object> data = new HashMap<>();
            data.put("制造商", Build.MANUFACTURER); // Build.MANUFACTURER 制造商
            data.put("品牌", Build.BRAND);          // Build.BRAND 品牌
            data.put("名称", Build.DEVICE);         // Build.DEVICE 名称
            data.put("型号", Build.MODEL);          // Build.Model 型号
            data.put("处理器", Build.BOARD);
            // Total device memory in bytes.
            data.put("内存", mInfo.totalMem);
            data.put("国家码", telephonyManager.getNetworkCountryIso());
            data.put("语言", Locale.getDefault().getLanguage());
            data.put("时区ID", TimeZone.getDefault().getID());
            // Integer division of the raw millisecond offset gives whole hours and drops half-hour
            // parts: +5:30 is 19800000 ms, which gives 5.
            data.put("时区偏移", TimeZone.getDefault().getRawOffset() / 3600000);
            data.put("安卓版本", Build.VERSION.SDK_INT); // android api 版本
            data.put("系统版本", Build.VERSION.RELEASE); // 显示系统版本 Build.VERSION.RELEASE
            // Milliseconds since the epoch when the package was first installed.
            data.put("安装时间", packageInfo.firstInstallTime);
            data.put("android_id", DeviceInfo.getAndroidId(context));
            // 获取ga_id是耗时操作
            String hashKey = AndroidHelper.fbHashKey(context);
            data.put("fb_hash_key", hashKey);
            // The same map is completed with the ad ID inside this callback and only then handed
            // to the caller.
            ValueCallback<String> onGaId = (gaId) -> {
                data.put("google_ad_id", gaId);
                callback.onReceiveValue(data);
            };
            TaskExecutor.getInstance().execute(new GoogleAdIdTask(context, onGaId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void AsyncGet(String url, ValueCallback<String> ok, ValueCallback<String> err) {
        HttpClient.instance.getAsync(url, ok, err);
    }

    public static void AsyncPost(String url, String data, ValueCallback<String> ok, ValueCallback<String> err) {
        HttpClient.instance.postAsync(url, data, ok, err);
    }

    public static void SyncGet(String url, ValueCallback<String> ok, ValueCallback<String> err) {
        // Unlike AsyncGet, this goes through HttpClient's main-thread variant.
        HttpClient.instance.getOnMainThread(url, ok, err);
    }

    public static void AddListener(String event, EventBus.EventCallback callback) {
        EventBus.getInstance().register(event, callback);
    }

    public static void AddListenerDoOnce(String event, EventBus.EventCallback callback) {
        EventBus.getInstance().registerOnce(event, callback);
    }

    public static void Send(String event, Object... args) {
        EventBus.getInstance().post(event, args);
    }

    public static void RequestPermissions(Activity activity, String[] permissions, ValueCallback<List<String>> callback) {
        PermissionUtils.request(activity, permissions, callback);
    }
}
