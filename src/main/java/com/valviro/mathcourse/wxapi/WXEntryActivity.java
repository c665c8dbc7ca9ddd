/*
 * Receives WeChat SDK callbacks: each intent, whether delivered on creation or as a new intent,
 * goes to WxSdkHelper._api, which must already exist, and responses are forwarded to
 * WxSdkHelper.onMessage before the activity finishes.
 */
package com.valviro.mathcourse.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sdk.wxsdk.WxSdkHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxSdkHelper._api.handleIntent(getIntent(), this);
        Log.e("GameCenter", "wx onCreate GameCenter");
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The finish call below closes the activity even if handleIntent dispatched nothing; onReq
        // and onResp also call finish themselves.
        WxSdkHelper._api.handleIntent(getIntent(), this);
        Log.e("GameCenter", "wx onNewIntent GameCenter");
        finish();
    }

    public void onReq(BaseReq req) {
        Log.e("GameCenter", "wx onReq GameCenter");
        finish();
    }

    @SuppressLint("ShowToast")
    public void onResp(BaseResp resp) {
        Log.e("GameCenter", "wx onResp GameCenter");
        WxSdkHelper.onMessage(resp);
        finish();
    }
}
