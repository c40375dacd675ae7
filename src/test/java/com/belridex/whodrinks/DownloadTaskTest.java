/*
 * Runs the whole APK download path against a local HTTP server. The bridge starts the download,
 * the activity asks for the storage permission, and DownloadTask saves the file and opens the
 * installer. The server serves a small fixed body only at /whodrinks.apk, so any other path gets a
 * 404. AsyncTask work runs on the calling thread, so once the main looper is idled the download,
 * its result, and any toast or installer intent have all happened.
 */
package com.belridex.whodrinks;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private static final byte[] APK = "PK\3\4 whodrinks".getBytes();

    private HttpServer server;
    private String url;
    private AppActivity activity;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/whodrinks.apk", exchange -> {
            // Sending the exact length lets DownloadTask publish progress and check the byte
            // count.
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Background work runs inline, so doInBackground completes within the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = (AppActivity) Start.launch();
        // This is where the app is expected to write the APK; each test checks its bytes or that
        // it is absent.
        apk = new File(Environment.getExternalStorageDirectory(), "whodrinks.apk");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // The user answers the storage permission request, and the download runs to its end.
    private void answer(int grant) {
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The reply uses the request code the activity itself asked with, so
        // onRequestPermissionsResult accepts it.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{grant});
        // Idling runs what was posted to the main thread, including onPostExecute.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void grantedDownloadsTheApkAndOpensTheInstaller() throws Exception {
        AndroidBridge.startDownApk(url + "whodrinks.apk");
        answer(PackageManager.PERMISSION_GRANTED);
        // The saved bytes must equal exactly what the server sent.
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void refusedDownloadsNothing() {
        AndroidBridge.startDownApk(url + "whodrinks.apk");
        answer(PackageManager.PERMISSION_DENIED);
        // A denial must not start the download at all.
        assertFalse(apk.exists());
    }

    @Test
    public void failedDownloadTellsTheUserAndInstallsNothing() {
        // With the permission already granted, the download starts without a request. The 404
        // makes doInBackground return null, so nothing is kept, nothing is installed and a toast
        // appears.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        AndroidBridge.startDownApk(url + "missing.apk");
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(apk.exists());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
