/*
 * Shows and removes one bottom-aligned banner ad through a single shared instance. init stores the
 * container, showAd replaces any current banner with a new VivoBannerAd view added to that
 * container, and closeAD removes the view and destroys the SDK object. The IAdListener callbacks
 * only log.
 */
package com.belridex.whodrinks.VIVOAds;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import org.cocos2dx.javascript.AppActivity;

public class BannerAdActivity extends AppActivity implements IAdListener {

    private VivoBannerAd mVivoBanner;
    private View mViewBanner;
    private ViewGroup mContainer;

    /**
     * AndroidBridge uses this shared instance from the UI thread.
     */
    public static final BannerAdActivity instance = new BannerAdActivity();

    public void init( ViewGroup group ){
        mContainer = group;
    }

    public void showAd(Activity ctx){
        displayAD(ctx);
    }

    private void displayAD(Activity ctx){
        // Clearing first keeps repeated showAd calls from stacking banner views in the container.
        closeAD();
        mVivoBanner = new VivoBannerAd(ctx,Constans.VIVO_BANNER_ID,this);
        System.out.println("vivo---加载 Banner广告成功------");
        mVivoBanner.setRefresh(30);
        mViewBanner = mVivoBanner.getAdView();
        // When the SDK returns no view, nothing is added, but the banner object is still kept for
        // closeAD.
        if (mViewBanner != null) {
            RelativeLayout.LayoutParams b_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Full width and wrapped height, pinned to the bottom edge; the rule takes effect when
            // the container is a RelativeLayout.
            b_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContainer.addView(mViewBanner, b_layout);
        }
    }

    public void closeAD(){
        if (mViewBanner != null) {
            mContainer.removeView(mViewBanner);
        }
        if( mVivoBanner != null ){
            mVivoBanner.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is torn down after the base class finishes its own destroy handling.
        closeAD();
    }

    @Override
    public void onAdShow() {
        Log.i("vivo", "onAdShow");
    }

    @Override
    public void onAdClick() {
        Log.i("vivo", "onAdClick");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.i("xwc", "reason: " + vivoAdError);
    }

    @Override
    public void onAdClosed() {
        Log.i("vivo", "onAdClosed");
    }

    @Override
    public void onAdReady() {
        Log.i("vivo", "onAdReady");

    }
}
