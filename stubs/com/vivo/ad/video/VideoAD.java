// Stand-in for the VIVO ad SDK's rewarded video ad: no network and no real ad; a position id
// loads the stand-in video, an empty one fails.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoAD implements ActivityBridge {
    private final String positionId;
    private final VideoAdListener listener;

    public VideoAD(Activity activity, String positionId, VideoAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAd() {
        if (positionId == null || positionId.isEmpty()) {
            listener.onAdFailed("no position id");
        } else {
            listener.onAdLoad(new VideoADResponse(listener));
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
