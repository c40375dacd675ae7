/*
 * Robolectric tests of WeChat sharing through the bridge, with WeChat simulated as an installed
 * package that the SDK accepts. installWeChat copies the signature the SDK checks and advertises
 * an SDK level in the package's metadata. Shares are then observed as activities started in the
 * WeChat package, and replies are fed back through WXEntryActivity the way WeChat would send them.
 * The tests cover scene choice, the absence of WeChat, the share result reaching the listener, a
 * WeChat level that is too low, the refresh broadcast registering the app, and the MD5 helper.
 */
package com.belridex.whodrinks.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.belridex.whodrinks.AndroidBridge;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private static final String WECHAT = "com.tencent.mm";
    private static final int WECHAT_API = 0x28000000;

    private AppActivity activity;
    private ShadowApplication application;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(AppActivity.class);
        application = shadowOf(activity.getApplication());
    }

    // The WeChat app stands in as a package signed with the certificate that the SDK checks.
    private void installWeChat(int apiLevel) throws Exception {
        // Reflection reads the SDK's own signature constant, so the simulated package passes the
        // SDK's signature check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WECHAT;
        info.applicationInfo.metaData = new Bundle();
        // The SDK reads this metadata key as WeChat's supported level. Tests pass WECHAT_API, or a
        // lower value to get a refusal.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", apiLevel);
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private SendMessageToWX.Req nextShare() {
        Intent sent = application.getNextStartedActivity();
        assertEquals(WECHAT, sent.getComponent().getPackageName());
        // The request is rebuilt from the extras the SDK put on the intent, so its fields can be
        // compared.
        return new SendMessageToWX.Req(sent.getExtras());
    }

    @Test
    public void sharesAWebPageToTheChosenScene() throws Exception {
        installWeChat(WECHAT_API);
        // An empty icon URL makes WeChatShare skip the thumbnail, and the share still goes out.
        AndroidBridge.shareFriends("谁喝", "来一局", "", "https://example.com/game", "0");
        SendMessageToWX.Req req = nextShare();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("谁喝", req.message.title);
        assertEquals("来一局", req.message.description);
        assertEquals("https://example.com/game", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // The last string picks the scene, even through shareFriends: "0" sends to a chat and "1"
        // to the timeline.
        AndroidBridge.shareFriends("t", "d", "", "https://example.com/game", "1");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, nextShare().scene);
        // shareMoments takes an extra int, and with "1" it also sends to the timeline.
        AndroidBridge.shareMoments("t", "d", "", "https://example.com/game", "1", 7);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, nextShare().scene);
    }

    @Test
    public void nothingIsSentWithoutWeChat() throws Exception {
        // Without the package, availability is false and neither share starts anything.
        assertFalse(AndroidBridge.isWeixinAvilible(activity));
        AndroidBridge.shareFriends("t", "d", "", "https://example.com/game", "0");
        AndroidBridge.shareMoments("t", "d", "", "https://example.com/game", "1", 7);
        assertNull(application.getNextStartedActivity());
        installWeChat(WECHAT_API);
        assertTrue(AndroidBridge.isWeixinAvilible(activity));
    }

    // WeChat hands back the share's result, as the SDK builds it.
    private WXEntryActivity respond(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        // The content names the same app id that WeChatShare registers.
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(activity, args);
        // The SDK's send starts an activity in this app, and building WXEntryActivity from that
        // intent delivers the reply the way WeChat would.
        return Robolectric.buildActivity(WXEntryActivity.class, application.getNextStartedActivity()).create().get();
    }

    @Test
    public void shareResultReachesTheListenerAndTheActivityCloses() throws Exception {
        installWeChat(WECHAT_API);
        List<Boolean> results = new ArrayList<>();
        WXEntryActivity.shareListener = (success, isFriend) -> results.add(success);
        // errCode 0 must reach the listener as success and -2 as failure, and each reply finishes
        // the entry activity.
        assertTrue(respond(0).isFinishing());
        assertTrue(respond(-2).isFinishing());
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void tooOldWeChatIsNotSupported() throws Exception {
        // With a level below WECHAT_API, the entry activity must show "Not supported" and close.
        installWeChat(0x21020000);
        assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
        assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsBroadcastRegistersTheApp() throws Exception {
        installWeChat(WECHAT_API);
        // WeChat's refresh broadcast must make the app answer with a register broadcast that
        // carries its app id.
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(application.getBroadcastIntents().stream().anyMatch(intent ->
                "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(intent.getAction())
                        && intent.getStringExtra("_mmessage_content").endsWith("appid=YOUR_WECHAT_APP_ID")));
    }

    @Test
    public void md5GivesLowercaseHexOrNull() {
        // The expected value is the standard MD5 of "abc" in lowercase hex, and null input gives
        // null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes()));
        assertNull(MD5.getMessageDigest(null));
    }
}
