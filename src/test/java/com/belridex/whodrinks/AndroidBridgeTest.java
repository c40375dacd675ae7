/*
 * Robolectric tests of the static bridge between the game and Android, run against the app started
 * the way the launcher starts it. They check that the started activity becomes the bridge's host,
 * that vibration, version, device model, network type and device id come out as the game expects,
 * that scripts handed to the JS engine are escaped, and that toasts carry their text. Scripts are
 * observed through Robolectric's log capture under the Cocos2dxJavascriptJavaBridge tag, which
 * evaluated reads by index.
 */
package com.belridex.whodrinks;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test launches afresh, which also points AndroidBridge.c2dx at the new activity.
        activity = (AppActivity) Start.launch();
    }

    @Test
    public void startMakesTheLauncherActivityTheBridgesHost() {
        assertSame(activity, AndroidBridge.c2dx);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof RelativeLayout);
        // The vibrator shadow records the requested duration, so the 300 ms must reach it
        // unchanged.
        AndroidBridge.playVibrator(300);
        ShadowVibrator vibrator = shadowOf(activity.mVibrator);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
    }

    @Test
    public void packageVersionAndDeviceName() {
        ShadowBuild.setModel("WD-1");
        assertEquals(1, AndroidBridge.getPackageVersion());
        assertEquals("WD-1", AndroidBridge.getDeviceName());
    }

    @Test
    public void networkStateFollowsTheConnection() {
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The codes asserted here are 0 for no connection, 1 for Wi-Fi, 2 for EDGE, 3 for UMTS and
        // 4 for LTE.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(0, AndroidBridge.getNetworkState());
        connectivity.setActiveNetworkInfo(network(TYPE_WIFI, 0));
        assertEquals(1, AndroidBridge.getNetworkState());
        int[][] mobile = {{NETWORK_TYPE_EDGE, 2}, {NETWORK_TYPE_UMTS, 3}, {NETWORK_TYPE_LTE, 4}};
        for (int[] subtype : mobile) {
            connectivity.setActiveNetworkInfo(network(TYPE_MOBILE, subtype[0]));
            assertEquals(subtype[1], AndroidBridge.getNetworkState());
        }
    }

    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
    }

    @Test
    public void imeiIsTheDeviceIdOrRandomHexWithoutPermission() {
        ShadowTelephonyManager telephony =
                shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("86a1b2");
        telephony.setReadPhoneStatePermission(false);
        // Without the permission the id is random, so 3000 draws are checked to catch an
        // occasional short or lowercase value; each must be exactly 15 upper-case hex digits.
        for (int i = 0; i < 3000; i++) {
            assertTrue(AndroidBridge.getImei().matches("[0-9A-F]{15}"));
        }
        // Asking for the id without the permission also requests READ_PHONE_STATE from the user.
        assertArrayEquals(new String[]{READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        telephony.setReadPhoneStatePermission(true);
        // With the permission, the real device id comes back upper-cased: 86a1b2 becomes 86A1B2.
        assertEquals("86A1B2", AndroidBridge.getImei());
    }

    @Test
    public void runJsHandsTheEngineAnEscapedEmit() {
        AndroidBridge.runJs("it's");
        AndroidBridge.runJs("VideoAdListener", "a\\b\nc");
        // Arguments are escaped for single-quoted JS strings: the quote gets a backslash, a
        // backslash is doubled and a newline becomes backslash-n. A second argument becomes a
        // second emit parameter.
        assertEquals("Util.eventNotice.emit('it\\'s')", evaluated(0));
        assertEquals("Util.eventNotice.emit('VideoAdListener','a\\\\b\\nc')", evaluated(1));
    }

    // The scripts handed to the JS engine stand-in, in order.
    public static String evaluated(int index) {
        // Index 0 is the first script handed over in the current test, because log capture starts
        // fresh for each test.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(index).msg;
    }

    @Test
    public void showMyToastShowsItsText() {
        new AndroidBridge().showMyToast("干杯");
        // The text must reach the toast unchanged, Chinese characters included.
        assertEquals("干杯", ShadowToast.getTextOfLatestToast());
    }
}
