/*
 * Reads every waiting record from the event database, oldest first, into one JSON array and posts
 * it to the agent's collector address. Records are deleted only on HTTP 200, and only up to the
 * last id read, so records stored while the upload runs stay for the next upload.
 */
package com.cocos.analytics.b;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// The upload: posts the waiting records to the collector as one JSON array, and deletes them
// once the collector accepts them.
final class d implements Runnable {

    d(a reporter) {
    }

    @Override
    public void run() {
        StringBuilder batch = new StringBuilder("[");
        long lastId = -1;
        try (Cursor cursor = f.d()) {
            while (cursor.moveToNext()) {
                // lastId stays -1 until the first row is read, so commas go only between elements:
                // two records give [r1,r2].
                if (lastId >= 0) {
                    batch.append(',');
                }
                lastId = cursor.getLong(0);
                batch.append(new String(cursor.getBlob(1), StandardCharsets.UTF_8));
            }
        }
        // When no rows are waiting, no request is made.
        if (lastId < 0) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(CAAgent.sharedInstance().getCollectorUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(batch.append(']').toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code == HttpURLConnection.HTTP_OK) {
                // Any other status, or an IOException, leaves the records in place to be sent
                // again later.
                f.a(lastId);
            } else {
                com.cocos.analytics.c.b.b("upload refused: HTTP " + code);
            }
        } catch (IOException ex) {
            com.cocos.analytics.c.b.a(ex);
        }
    }
}
