// Stand-in for the open SDK of the chat app (com.tencent.mm.opensdk), not the real one. It talks
// to no app: it only answers from the package manager and from the intents it is handed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    /**
     * handleIntent reads these extras of the intent that the chat app (package com.tencent.mm)
     * would send to the entry activity: "type" (int, a ConstantsAPI COMMAND_ value), "errCode"
     * (int), "errStr" (String) and "code" (String, the auth code). Without "type" the response
     * answers the request last sent (a pay request when there is none); without "errCode" it says
     * that the user cancelled, so a bare intent means unpaid.
     */
    private static final class Api implements IWXAPI {
        private static final String APP_PACKAGE = "com.tencent.mm";
        private static final int ERR_USER_CANCEL = -2;

        private final Context context;
        private String appId;
        private BaseReq lastReq;

        Api(Context context, String appId) {
            Context app = context == null ? null : context.getApplicationContext();
            this.context = app != null ? app : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public synchronized boolean sendReq(BaseReq req) {
            lastReq = req;
            return req != null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (handler == null) {
                return false;
            }
            BaseReq req;
            synchronized (this) {
                req = lastReq;
                lastReq = null;
            }
            int fallbackType = req instanceof SendAuth.Req
                    ? ConstantsAPI.COMMAND_SENDAUTH : ConstantsAPI.COMMAND_PAY_BY_WX;
            int type = intent != null && intent.hasExtra("type")
                    ? intent.getIntExtra("type", fallbackType) : fallbackType;
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent == null ? null : intent.getStringExtra("code");
                resp = auth;
            } else {
                resp = new Resp(type);
            }
            if (intent != null && intent.hasExtra("errCode")) {
                resp.errCode = intent.getIntExtra("errCode", ERR_USER_CANCEL);
                resp.errStr = intent.getStringExtra("errStr");
            } else {
                resp.errCode = ERR_USER_CANCEL;
                resp.errStr = "user cancelled";
            }
            handler.onResp(resp);
            return true;
        }
    }

    /**
     * A response of a type without its own class here, such as pay.
     */
    private static final class Resp extends BaseResp {
        private final int type;

        Resp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
