/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent both hand the intent to the API, which
 * calls back onResp. When the response is from a launched mini program and its extMsg is all
 * digits, the message is stored as a long under WXorderid. The activity finishes after any
 * response.
 */
package com.drarerix.chat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页: 小程序支付返回时带回订单号(extMsg), 存入 WXorderid, 支付页在 onResume 时查询该订单
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ChatApplication.getInstance().getResources().getString(R.string.wx_api_key));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            // Empty or non-numeric messages leave any stored order id untouched.
            if (!TextUtils.isEmpty(extMsg) && TextUtils.isDigitsOnly(extMsg)) {
                SpUtils.putLong(this, "WXorderid", Long.parseLong(extMsg));
            }
        }
        // Finishes for every response type, so this screen never stays open.
        finish();
    }
}
