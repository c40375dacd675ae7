// Stand-in for the VIVO ad SDK's loaded video: playing it runs from start to end at once.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoADResponse {
    private final VideoAdListener listener;

    VideoADResponse(VideoAdListener listener) {
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        listener.onVideoStart();
        listener.onVideoCompletion();
    }
}
