/*
 * Runs the game as its main activity. It makes itself the host the bridge calls into, keeps the
 * vibrator service, and lays a full-window container over the engine view for the banner ad. While
 * a video ad bridge is set, it forwards back, pause and resume to it, and uses normal behaviour
 * when no bridge is set or the bridge declines back. It also gates the APK download behind the
 * external-storage permission: the download starts at once when the permission is held, otherwise
 * after the user grants it.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belridex.whodrinks.AndroidBridge;
import com.belridex.whodrinks.VIVOAds.BannerAdActivity;
import com.belridex.whodrinks.VIVOAds.VideoActivity;
import com.vivo.ad.video.ActivityBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    public Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance overwrites the bridge's static c2dx reference, so the bridge always
        // sees the newest activity.
        AndroidBridge.c2dx = this;
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // 横幅广告的容器，铺满整个窗口
        RelativeLayout bannerContainer = new RelativeLayout(this);
        // The container fills the window so a banner can be placed anywhere in it. Tests find it
        // as the content root's first child.
        addContentView(bannerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BannerAdActivity.instance.init(bannerContainer);
    }

    /**
     * 视频广告在本活动上播放：返回键、onPause、onResume 转发给 VivoAd SDK
     */
    @Override
    public void onBackPressed() {
        ActivityBridge bridge = VideoActivity.instance.getActivityBridge();
        // A bridge returning true has consumed the key. Otherwise the default handling runs, which
        // finishes the activity.
        if (bridge == null || !bridge.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityBridge bridge = VideoActivity.instance.getActivityBridge();
        if (bridge != null) bridge.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityBridge bridge = VideoActivity.instance.getActivityBridge();
        if (bridge != null) bridge.onResume();
    }

    /**
     * 横幅广告随本活动销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is closed only after the superclass has torn the activity down.
        BannerAdActivity.instance.closeAD();
    }

    /**
     * 检查存储权限，已授权时直接下载 APK，否则先申请
     */
    public void verifyStoragePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            AndroidBridge.realDownApk();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code starts the download. A denial, or the empty result of
        // a cancelled dialog, does nothing until the game asks again.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AndroidBridge.realDownApk();
        }
    }
}
