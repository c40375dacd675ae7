/*
 * Registers the app ID with WeChat whenever this receiver gets a broadcast, ignoring the intent's
 * contents.
 */
package com.belridex.whodrinks.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享注册实体类，插件请忽略
 */
public class AppRegister extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        // No app ID is passed here, so registerApp below supplies it.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
