/*
 * Downloads a file from a URL on a background thread and, once all of it is saved, opens it in the
 * system package installer. doInBackground streams the HTTP body into the target file and
 * publishes a 0 to 1 fraction when the length is known. onProgressUpdate keeps the latest fraction
 * on the main thread, and onPostExecute either shows a failure toast or starts the installer. A
 * null result is the only failure signal passed from the background step to the main thread.
 */
package com.belridex.whodrinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 APK，完成后打开安装界面
 */
public class DownloadTask extends AsyncTask<String, Float, File> {
    private final Context context;
    private final File file;
    private float progress;

    public DownloadTask(Context context, String directory, String fileName, float progress) {
        this.context = context;
        // The path is plain concatenation, so directory must end with a separator: "/sdcard/" and
        // "a.apk" give /sdcard/a.apk.
        this.file = new File(directory + fileName);
        this.progress = progress;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            int code = conn.getResponseCode();
            // Any status but 200 becomes an IOException, so it goes through the same cleanup as a
            // network error.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            long length = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is published only when the server sent a length: 4096 of 8192 bytes
                    // publishes 0.5.
                    if (length > 0) {
                        publishProgress((float) done / length);
                    }
                }
            }
            // A body shorter than the announced length also fails, so a truncated file never
            // reaches the installer.
            if (length > 0 && done != length) {
                throw new IOException("incomplete: " + done + " of " + length);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed download removes its partial file rather than leaving it at the target
            // path.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        progress = values[0];
        System.out.println("DownloadTask progress: " + progress);
    }

    @Override
    protected void onPostExecute(File result) {
        if (result == null) {
            Toast.makeText(context, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the stored context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
