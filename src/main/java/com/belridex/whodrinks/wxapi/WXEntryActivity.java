/*
 * Receives WeChat's callbacks. On creation it builds a WeChat API instance and hands it the
 * launching intent, so WeChat can dispatch onReq or onResp to this activity. It closes itself if
 * the installed WeChat reports an API level below the timeline threshold. onResp forwards a share
 * result to the static shareListener, if one is set, and then finishes the activity.
 */
package com.belridex.whodrinks.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信消息接收类，插件请忽略
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Being static, a listener set anywhere in the app reaches whichever instance receives the
     * response.
     */
    public static IWechatCallBack shareListener = null;
    public IWXAPI api = null;

    private void print(String s) {
        System.out.println(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        print("WXEntryActivity 开始注册了");
        super.onCreate(savedInstanceState);
        final String appid = "YOUR_WECHAT_APP_ID";
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, appid);
        print("WXEntryActivity 注册了");
        try {
            //将接收到的intent和事件反馈器传递给handleIntent方法中，当微信发送请求到您的应用时，将回调到onReq方法，当您的应用发起请求后，微信发送回应时，则遵循IWXAPIEventHandler接口的onResp方法
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // WeChat's reported API level is compared with the timeline threshold; below it, the user
        // sees a toast and the activity closes.
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            System.out.println("wxSdkVersion < TIMELINE_SUPPORTED_VERSION");
            Toast.makeText(this, "Not supported", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        print("WXEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp resp) {

        print("WXEntryActivity onResp");
        print(resp.toString());
        print(resp.errStr);
        print(resp.errCode + "");
        //当分享操作结果返回时
        if (shareListener != null) {
            // Only ERR_OK counts as success, and every other code reports failure; isFriend is
            // always passed as true.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {//成功
                shareListener.call(true, true);
            } else {//失败
                shareListener.call(false, true);
            }
        }
        this.finish();
    }

}
