/*
 * Static entry points that the Cocos2d-x script side calls into, plus helpers that call back into
 * it: device queries (version, model, network, device ID), vibration, sharing, APK download and ad
 * display. Every method that touches c2dx needs it assigned to the running AppActivity first,
 * since it starts as null. Work that touches views is posted with runOnUiThread, while script
 * evaluation and one share path go through runOnGLThread. Results reach script either as return
 * values or as events sent by runJs, which the ad classes also call.
 */
package com.belridex.whodrinks;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.belridex.whodrinks.VIVOAds.BannerAdActivity;
import com.belridex.whodrinks.VIVOAds.VideoActivity;
import com.belridex.whodrinks.wxapi.IWechatCallBack;
import com.belridex.whodrinks.wxapi.WXEntryActivity;
import com.belridex.whodrinks.wxapi.WeChatShare;

import java.util.List;
import java.util.Random;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidBridge {
    /**
     * Also passed as the Context for toasts, the share helper, the download task and the ad
     * singletons.
     */
    public static AppActivity c2dx = null;

    private static String TAG = "AndroidBridge";
    public void showMyToast(String text) {
        Toast.makeText(c2dx, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取应用版本号
     */
    public static int getPackageVersion() {
        // Stays 0 when the package lookup fails, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            PackageManager pm = c2dx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(c2dx.getPackageName(), 0);
            versionCode = pi.versionCode;
            System.out.println("getPackageVersion: "+versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println( "getPackageVersion: error");
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * 获取设备名字
     */
    public static String getDeviceName() {
        String model = android.os.Build.MODEL;
        System.out.println("getDeviceName: " + android.os.Build.MODEL);
        return model;
    }

    /**
     * 播放震动
     */
    public static void playVibrator(final int time) {
        System.out.println("AndroidBridge playVibrator");
        // The time argument is passed straight through as the duration, and the activity's
        // mVibrator must already be set when this runs.
        c2dx.mVibrator.vibrate(time);
    }

    /**
     * 获取网络状态
     *
     * @return 没有网络：0 WIFI：1 2G：2 3G：3 4G：4
     */
    public static int getNetworkState() {
        String netType = "";
        // netCode stays 0 when there is no connected network, for connection types other than
        // Wi-Fi and mobile, and for mobile subtypes that neither the switch nor the name check
        // below recognise.
        int netCode = 0;
        ConnectivityManager connManager = (ConnectivityManager) c2dx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.isConnected()) {
            if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
                netCode = 1;
            } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is read before the switch so the default branch can still
                // classify an unlisted subtype code by its name.
                netType = netWorkInfo.getSubtypeName();
                print("Network getSubtypeName : " + netType);
                int networkType = netWorkInfo.getSubtype();
                switch (networkType) {
                    // 2G
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = "2G";
                        netCode = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = "2G";
                        netCode = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        netCode = 2;
                        break;
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        netCode = 3;
                        break;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = "3G";
                        netCode = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netType = "3G";
                        netCode = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        netType = "3G";
                        netCode = 3;
                        break;
                    // 4G
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        netCode = 4;
                        break;
                    default:
                        // Fallback by name: a subtype code not listed above whose name is, for
                        // example, "WCDMA" still yields 3, while any other name leaves netCode at
                        // 0 and netType keeps the raw name for the log.
                        if (netType.equalsIgnoreCase("TD-SCDMA")
                                || netType.equalsIgnoreCase("WCDMA")
                                || netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                            netCode = 3;
                        }
                }
                print("getNetworkState Network getSubtype : " + networkType);
            }
        }
        print("getNetworkState Network Type : " + netType);
        print("getNetworkState state: " + netCode);
        return netCode;
    }

    /**
     * 获取设备 IMEI
     */
    public static String getImei() {

        // requestPermissions only shows the prompt and returns at once, so on a call made without
        // the grant getDeviceId below still throws and a random ID is returned.
        if (ContextCompat.checkSelfPermission(c2dx,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(c2dx, new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
        }
        String strIMEI = null;
        TelephonyManager mTelephonyMgr = (TelephonyManager) c2dx.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr != null) {
            try {
                strIMEI = mTelephonyMgr.getDeviceId();
            } catch (SecurityException e) {
                // 未授权时没有设备号，使用随机值
            }
            // An empty or "0" device ID is handled the same way as a missing one.
            if (strIMEI == null || strIMEI.length() == 0
                    || "0".equals(strIMEI)) {
                // Takes the 16 hex digits of a random long and keeps 15, e.g. 0x1a2b3c4d5e6f7081
                // gives "1a2b3c4d5e6f708", returned as "1A2B3C4D5E6F708"; a new value is drawn on
                // every call, so it differs between calls.
                strIMEI = String.format("%016x", new Random().nextLong())
                        .substring(0, 15);
            }
        }
        Log.i("getImei", (strIMEI == null) ? "" : strIMEI.toUpperCase());
        // An empty string comes back only when the TelephonyManager service is unavailable.
        return (strIMEI == null) ? "" : strIMEI.toUpperCase();
    }

    private static void print(String msg) {
        System.out.println(msg);
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        // Uses the given context rather than c2dx, compares exact package names across every
        // installed package, and returns false when the list is null.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 微信分享，type 为 "0" 时分享给好友，否则分享到朋友圈
     */

    public static void shareFriends(String title, String des, String iconUrl, String url, String type) {
        Log.d("shareFriends", "shareTitle=" + title);
        Log.d("shareFriends", "shareDes=" + des);
        Log.d("shareFriends", "shareIcon=" + iconUrl);
        Log.d("shareFriends", "shareUrl=" + url);
        Log.d("shareFriends", "shareType=" + type);

        IWechatCallBack iWechatCallBack = new IWechatCallBack() {
            @Override
            public void call(Boolean isSuccess, Boolean isFriend) {
                if (isSuccess || !isFriend) {
                }
            }
        };

        WeChatShare wxShare = new WeChatShare();
        // The listener field is static, so each share replaces the callback set by the previous
        // one.
        WXEntryActivity.shareListener = iWechatCallBack;
        wxShare.setContext(c2dx);
        if (wxShare.isSupported()) {
            // Any type other than "0", including an empty string, shares to moments; type must not
            // be null here.
            if (type.equals("0")) {
                Log.d("shareFriends", "shareFriends");
                wxShare.shareFriends(title, des, iconUrl, url);
            } else {
                Log.d("shareFriends", "shareMoments");
                wxShare.shareMoments(title, des, iconUrl, url);
            }
        } else {
            Log.d("shareFriends", "分享不支持");
        }
    }

    /**
     * 微信朋友圈分享
     */
    public static void shareMoments(String title, String des, String iconUrl, String url, String type, int userId) {
        // Posts the work to the GL thread and shares only to moments, doing nothing when sharing
        // is unsupported.
        c2dx.runOnGLThread( new Runnable() {
            @Override
            public void run() {

                IWechatCallBack iWechatCallBack = new IWechatCallBack() {
                    @Override
                    public void call(Boolean isSuccess, Boolean isFriend) {
                        if (isSuccess || !isFriend) {
                        }
                    }
                };

                WeChatShare wxShare = new WeChatShare();
                WXEntryActivity.shareListener = iWechatCallBack;
                wxShare.setContext(c2dx);
                if (wxShare.isSupported()) {
                    wxShare.shareMoments(title, des, iconUrl, url);
                }
            }
        } );

    }

    /**
     * Written by startDownApk and read later by realDownApk, so realDownApk must follow a
     * startDownApk call or the task runs with a null URL.
     */
    private static String downUrl = null;

    public static void startDownApk(String apkUrl){
        Log.i("startDownApk",apkUrl);
        downUrl = apkUrl;
        // This call only stores the URL and hands control to the activity's storage-permission
        // check; the download itself starts in realDownApk.
        c2dx.verifyStoragePermissions();
    }

    public static void realDownApk(){

        // The file is saved as whodrinks.apk at the root of external storage.
        final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        c2dx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The DownloadTask is created and executed on the UI thread.
                new DownloadTask(c2dx, SDCARD_ROOT, "whodrinks.apk", 0f)
                        .execute(downUrl);
            }
        });

    }


    public static void showVideoAd(){

         c2dx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The video singleton loads and then plays the ad, and its outcome reaches script
                // through runJs events.
                VideoActivity.instance.requestVideoAD(c2dx);
            }
        });

    }

    /**
     * 显示横幅广告
     */
    public static void addBannerAd(  ){
        c2dx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // BannerAdActivity.instance.init must already have supplied a container, since
                // showAd adds the banner view there.
                BannerAdActivity.instance.showAd(c2dx);
            }
        });
    }

    /**
     * 移除横幅广告
     */
    public static void removeBannerAd(  ){
        c2dx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdActivity.instance.closeAD();
            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // Null passes through, and runJs then formats it as the text null inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled: O'Neil becomes O\'Neil, whereas escaping backslashes last would turn it into
        // O\\'Neil and end the literal early.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public static void runJs(String eventName){
        final String ename = eventName;
        // Evaluation is posted to the GL thread, where the Cocos2d-x JavaScript engine runs.
        c2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For example, eventName "pause" evaluates Util.eventNotice.emit('pause').
                String jsCallStr = String.format("Util.eventNotice.emit('%s')", escapeJs(ename));
                print( String.format("runJs eventName:%s" , ename ) );
                print( jsCallStr );
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

    public static void runJs(String eventName,String customData){
        final String ename = eventName;
        final String cdata = customData;
        c2dx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For example, ("VideoAdListener", "onRewardedVideoCompleted") evaluates
                // Util.eventNotice.emit('VideoAdListener','onRewardedVideoCompleted').
                String jsCallStr = String.format("Util.eventNotice.emit('%s','%s')", escapeJs(ename), escapeJs(cdata));
                print( String.format("runJs eventName:%s customData:%s" , ename , cdata ) );
                print( jsCallStr );
                Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
            }
        });
    }

}
