/*
 * Wraps the WeChat open SDK in a shared singleton for login and payment. Init builds and registers
 * the SDK object once from the WX_APP_ID setting, and Auth and Pay call that object without a null
 * check, so Init must run first. Each request stores its callback and sends on the UI thread; the
 * answer comes back through WXEntryActivity into onResp, which calls the stored callback with 1
 * for success or 2 for failure and then clears it. One auth and one pay callback are held, so a
 * second request before the answer replaces the first.
 */
package com.quasalin.tencentservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quasalin.base.CommonUtility;
import com.quasalin.utils.JsonUtils;

import java.util.function.BiConsumer;

public class Wechat {

    /**
     * Shared with WXEntryActivity, which reaches the registered SDK object only through this
     * field.
     */
    public static Wechat instance = new Wechat();

    private IWXAPI api;
    private String appId;
    private BiConsumer<Integer, String> authCallback;
    private BiConsumer<Integer, String> payCallback;

    private static final String TAG = "Unity";

    public void Init(Activity activity) {
        // The guard makes repeat calls keep the first app id and registration.
        if (api == null) {
            appId = CommonUtility.getValue(activity, "WX_APP_ID", "");
            api = WXAPIFactory.createWXAPI(activity, appId, true);
            api.registerApp(appId);
        }
    }

    public void Auth(Activity activity, BiConsumer<Integer, String> callback) {
        if (api.isWXAppInstalled()) {
            activity.runOnUiThread(() -> {
                // Set inside the UI-thread task, just before the request is sent.
                authCallback = callback;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            });
        } else {
            // Without the app installed the callback gets code 2 at once and onResp is never
            // reached.
            if (callback != null)
                callback.accept(2, "手机没有安装微信");
            Toast.makeText(activity, "请安装微信后重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    public void Pay(Activity activity, String orderInfo, BiConsumer<Integer, String> callback) {
        if (api.isWXAppInstalled()) {
            activity.runOnUiThread(() -> {
                payCallback = callback;
                // orderInfo must be JSON whose keys match PayReq's field names; Gson leaves
                // unmatched fields at their defaults.
                PayReq req = JsonUtils.toJavaObject(orderInfo, PayReq.class);
                api.sendReq(req);
            });
        } else {
            if (callback != null)
                callback.accept(2, "手机没有安装微信");
            Toast.makeText(activity, "请安装微信后重新尝试", Toast.LENGTH_SHORT).show();
        }
    }


    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq: " + baseReq.transaction);
    }

    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // Success and failure are split first, then the command type picks which stored callback
        // answers; responses of any other type call nothing.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                // The cast holds because a SENDAUTH response is a SendAuth.Resp; its code is
                // passed back as the value.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                defaultCall(authCallback, 1, resp.code);
                authCallback = null;
            } else if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                defaultCall(payCallback, baseResp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 2, "支付错误:" + baseResp.errCode + "," + baseResp.errStr);
                payCallback = null;
            }
        } else {
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                defaultCall(authCallback, 2, "授权错误:" + baseResp.errCode + "," + baseResp.errStr);
                authCallback = null;
            } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                defaultCall(payCallback, 2, "支付错误:" + baseResp.errCode + "," + baseResp.errStr);
                payCallback = null;
            }
        }

    }

    private void getAccessToken(String code, String appSecret, BiConsumer<Integer, String> callback) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";

        CommonUtility.SyncGet(url,
                s -> {
                    if (callback != null)
                        callback.accept(1, s);
                },
                s -> {
                    if (callback != null)
                        callback.accept(2, "获取Token错误:" + s);
                });
    }

    /**
     * Does nothing until Init has created the SDK object, so intents arriving earlier are dropped.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (api != null)
            api.handleIntent(intent, handler);
    }

    /**
     * A null callback only logs, with code and value joined without a separator.
     */
    protected static void defaultCall(BiConsumer<Integer, String> callback, int code, String value) {
        if (callback != null)
            callback.accept(code, value);
        else
            Log.w(TAG, "this callback is null:" + code + value);
    }
}
