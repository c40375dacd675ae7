// Stand-in for the VIVO ad SDK's banner: no network and no real ad; its view is a plain
// placeholder bar with the word 广告.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    private final IAdListener listener;
    private TextView adView;

    public VivoBannerAd(Activity activity, String positionId, IAdListener listener) {
        this.listener = listener;
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0x41, 0x5F, 0xFF));
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(0, 24, 0, 24);
        listener.onAdReady();
    }

    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        if (adView != null) {
            listener.onAdShow();
        }
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
