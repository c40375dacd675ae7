/*
 * Sends a web page link to WeChat through the WeChat Open SDK, either to a chat or to the
 * timeline. setContext must run first: it creates and registers the API object that isSupported
 * and both share methods use. shareFriends and shareMoments differ only in the scene they pass to
 * share. share builds the message, tries to attach a thumbnail and sends the request.
 */
package com.belridex.whodrinks.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 微信网页分享：分享给好友或分享到朋友圈
 */
public class WeChatShare {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 120;

    private IWXAPI api;

    public void setContext(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    /**
     * 微信是否已安装
     */
    public boolean isSupported() {
        return api.isWXAppInstalled();
    }

    public void shareFriends(String title, String des, String iconUrl, String url) {
        share(title, des, iconUrl, url, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareMoments(String title, String des, String iconUrl, String url) {
        share(title, des, iconUrl, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void share(String title, String des, String iconUrl, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;
        // The icon is fetched over the network on the calling thread and scaled to 120 by 120
        // pixels. Any failure, including an empty or unreachable URL or an undecodable image, only
        // drops the thumbnail.
        try (InputStream in = new URL(iconUrl).openStream()) {
            Bitmap icon = BitmapFactory.decodeStream(in);
            msg.setThumbImage(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));
        } catch (Exception e) {
            // 图标加载失败时不带缩略图分享
            System.out.println("WeChatShare icon not loaded: " + e);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds keeps each request's transaction string distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
