// Stand-in for the VIVO ad SDK's rewarded video listener.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoADResponse response);

    void onAdFailed(String msg);

    void onVideoCompletion();

    void onVideoStart();

    void onVideoError(String msg);

    void onVideoClose(int playTime);

    void onFrequency();

    void onNetError(String msg);
}
