/*
 * Robolectric tests of the vivo banner and rewarded video ads as the game drives them through the
 * bridge. The banner must sit at the bottom of the full-window container the activity adds, and
 * leave it when removed or when the activity is destroyed. A video outcome must reach the game as
 * a VideoAdListener emit. The activity must forward back, pause and resume to an ad bridge while
 * one is set.
 */
package com.belridex.whodrinks.VIVOAds;

import static com.belridex.whodrinks.AndroidBridgeTest.evaluated;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belridex.whodrinks.AndroidBridge;
import com.vivo.ad.video.ActivityBridge;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void bannerSitsAtTheBottomUntilRemoved() {
        // The container is the content root's first child, which the activity adds in onCreate.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AndroidBridge.addBannerAd();
        View banner = container.getChildAt(0);
        // ALIGN_PARENT_BOTTOM set to TRUE is what pins the banner to the container's bottom edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        AndroidBridge.removeBannerAd();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void completedVideoRewardsTheGame() {
        AndroidBridge.showVideoAd();
        // The first script the game receives must be the completion notice.
        assertEquals("Util.eventNotice.emit('VideoAdListener','onRewardedVideoCompleted')", evaluated(0));
    }

    @Test
    public void videoThatFailsToLoadTellsTheGame() {
        String positionId = Constans.VIDEO_POSITION_ID;
        // An empty position id makes the load fail. The id is a shared static, so finally restores
        // it for later tests even if the call throws.
        Constans.VIDEO_POSITION_ID = "";
        try {
            AndroidBridge.showVideoAd();
        } finally {
            Constans.VIDEO_POSITION_ID = positionId;
        }
        assertEquals("Util.eventNotice.emit('VideoAdListener','onRewardedVideoAdFailedToLoad')", evaluated(0));
    }

    @Test
    public void runningActivityHandsItsLifecycleToTheAds() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        List<String> calls = new ArrayList<>();
        // The ad bridge is a shared static on VideoActivity.instance, so it is cleared in finally
        // to keep it out of other tests.
        VideoActivity.instance.setActivityBridge(new ActivityBridge() {
            @Override
            public boolean onBackPressed() {
                calls.add("back");
                return true;
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }
        });
        try {
            controller.pause().resume();
            controller.get().onBackPressed();
        } finally {
            VideoActivity.instance.setActivityBridge(null);
        }
        // Each lifecycle call must reach the bridge exactly once, in the order it happened.
        assertEquals(List.of("pause", "resume", "back"), calls);
        // The bridge consumed back, so the activity keeps running.
        assertFalse(controller.get().isFinishing());
        AndroidBridge.addBannerAd();
        // With the bridge cleared, back falls through to the default, which finishes the activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        ViewGroup container = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // Destroying the activity closes the banner, which empties the container captured above.
        controller.destroy();
        assertEquals(0, container.getChildCount());
    }
}
