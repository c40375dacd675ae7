// Stand-in for the VIVO ad SDK's bridge from the host activity to the video ad page.
package com.vivo.ad.video;

public interface ActivityBridge {
    boolean onBackPressed();

    void onPause();

    void onResume();
}
