/*
 * Loads and plays a rewarded video ad through one shared instance and reports the outcome to
 * script. requestVideoAD creates a VideoAD for the caller's activity and starts loading, and
 * onAdLoad stores the response and plays it at once, registering the VideoAD as the activity
 * bridge. Load failure and playback completion go to script as VideoAdListener events through
 * AndroidBridge.runJs, while the other callbacks only log or, for too-frequent requests, show a
 * toast. Back, pause and resume are forwarded to the bridge once one is set.
 */
package com.belridex.whodrinks.VIVOAds;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.belridex.whodrinks.AndroidBridge;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;

import org.cocos2dx.javascript.AppActivity;

public class VideoActivity extends AppActivity implements VideoAdListener {


    public static final VideoActivity instance = new VideoActivity();

    private final String TAG = "VideoAdListener";
    private Activity activity;
    //视频广告对象
    private VideoAD mVideoAD;
    //视频广告请求
    private VideoADResponse mVideoADResponse;
    //视频广告页面跳转对象
    private ActivityBridge mActivityBridge;

    public void requestVideoAD(Activity ctx) {
        // The activity is kept for playing the ad and for the frequency toast.
        activity = ctx;
        mVideoAD = new VideoAD(activity, Constans.VIDEO_POSITION_ID, this);
        //加载视频广告
        mVideoAD.loadAd();
    }

    /**
     * 广告播放
     */
    public void playVideoAD() {
        if (mVideoADResponse != null) {
            // The VideoAD itself serves as the ActivityBridge, so lifecycle forwarding starts with
            // the first play.
            setActivityBridge(mVideoAD);
            mVideoADResponse.playVideoAD(activity);
        } else {
            System.out.println( "本地没有广告");
        }
    }

    @Override
    public void onAdLoad(VideoADResponse response) {
        System.out.println( "广告请求成功");
        mVideoADResponse = response;
        //广告请求成功后直接播放广告
        playVideoAD();
    }

    @Override
    public void onAdFailed(String msg) {
        System.out.println( "广告请求失败");

        // Script receives this as
        // Util.eventNotice.emit('VideoAdListener','onRewardedVideoAdFailedToLoad').
        AndroidBridge.runJs( "VideoAdListener" ,"onRewardedVideoAdFailedToLoad" );
    }

    @Override
    public void onVideoCompletion() {
        System.out.println( "视频播放完成，奖励发放成功");
        //广告播放完成，通知脚本发放奖励

        AndroidBridge.runJs( "VideoAdListener" ,"onRewardedVideoCompleted" );
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoError(String msg) {
        System.out.println( "视频播放错误");
    }

    @Override
    public void onVideoClose(int playTime) {
        System.out.println( "视频播放被用户中断");
    }

    @Override
    public void onFrequency() {
        // Shown centered on the activity passed to the most recent requestVideoAD.
        Toast toast = Toast.makeText(activity, "广告请求过于频繁,请稍后再试", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        System.out.println( "广告请求过于频繁");
    }

    @Override
    public void onNetError(String msg) {
        System.out.println(msg);
        //网络连接错误
    }

    /**
     * VivoAd SDK 虚拟返回按钮处理
     */
    @Override
    public void onBackPressed() {
        // The SDK gets the back press first, and the default handling runs only when no bridge is
        // set or the bridge returns false.
        if (mActivityBridge == null || !mActivityBridge.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 将 onPause 转发给 VivoAd SDK
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityBridge != null) mActivityBridge.onPause();
    }

    /**
     * 将 onResume 转发给 VivoAd SDK
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityBridge != null) mActivityBridge.onResume();
    }

    /**
     * 设置视频广告页面跳转对象
     */
    public void setActivityBridge(ActivityBridge activityBridge) {
        mActivityBridge = activityBridge;
    }

    public ActivityBridge getActivityBridge() {
        return mActivityBridge;
    }

}
