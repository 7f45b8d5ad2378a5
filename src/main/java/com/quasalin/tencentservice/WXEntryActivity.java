/*
 * Receives launches from the WeChat app and passes each intent to Wechat.instance, whose SDK
 * object parses it and calls back onReq or onResp here; each callback forwards the result, then
 * closes the activity.
 */
package com.quasalin.tencentservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Wechat.instance.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery, not the launch
        // one.
        setIntent(intent);
        Wechat.instance.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Wechat.instance.onReq(baseReq);
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Wechat.instance.onResp(baseResp);
        finish();
    }
}
