/*
 * Buffers analytics events in memory and writes them out through f, running its work on two
 * single-thread executors. The constructor schedules b every 30 seconds and c every 60 seconds on
 * the scheduled executor a, and keeps b_3 for d tasks that checkAndUploadLog submits. Entries
 * queued in the JSONArray d are guarded by the static lock e and written one at a time as
 * "userEvent" records. f_3, set by c() and cleared by b(), gates sendHeartbeat, and a() flushes
 * the buffer and shuts both executors down.
 */
package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class a {
    boolean f_3 = false;
    private JSONArray d = new JSONArray();
    /**
     * Static, so all instances share one lock for the buffer d.
     */
    private static final Object e = new Object();
    private ScheduledExecutorService a = null;
    ExecutorService b_3 = null;
    Future c = null;

    public a() {
        this.a = Executors.newSingleThreadScheduledExecutor();
        this.a.scheduleWithFixedDelay(new b(this), 30, 30, TimeUnit.SECONDS);
        this.a.scheduleWithFixedDelay(new c(this), 60, 60, TimeUnit.SECONDS);
        this.b_3 = Executors.newSingleThreadExecutor();
    }

    // Flushes pending user events to the database and starts an upload if records are waiting.
    static void checkAndUploadLog(a reporter) {
        com.cocos.analytics.c.b.c("checkAndUploadLog");
        if (CAAgent.isInited()) {
            // f.a() is tried only when f.b() is false, and f.b() is checked again before any flush
            // or submit.
            if (!f.b()) {
                f.a();
            }
            if (!f.b()) {
                com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
            } else {
                reporter.d();
                // A new d task is submitted only when f.c() is non-zero and no earlier task is
                // pending or running, so at most one is in flight.
                if (f.c() != 0 && (reporter.c == null || reporter.c.isDone())) {
                    reporter.c = reporter.b_3.submit(new d(reporter));
                }
            }
        }
    }

    // Queues a heartbeat event while heartbeats are enabled.
    static void sendHeartbeat(a reporter) {
        if (reporter.f_3) {
            com.cocos.analytics.c.b.c("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                reporter.a(new com.cocos.analytics.a.e(context));
            }
        }
    }

    /**
     * Synchronized on the instance, so calls through this method do not overlap.
     */
    private synchronized void a(String eventType, String records) {
        if (!f.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        // A null record yields null bytes, which are passed to f.a unchanged.
        byte[] uploadRecords = a(records);
        f.a(eventType, uploadRecords);
    }

    private static byte[] a(String input) {
        byte[] bs;
        if (null != input) {
            try {
                // Every Java platform supports UTF-8, so the catch branch does not run.
                bs = input.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                bs = null;
            }
        } else {
            bs = null;
        }

        return bs;
    }

    final void d() {
        if (null != this.d && f.b()) {
            synchronized (e) {
                // For example, three queued events lead to three f.a("userEvent", ...) calls, and
                // an entry that throws JSONException is logged and skipped.
                for (int i = 0; i < d.length(); i++) {
                    try {
                        a("userEvent", d.get(i).toString());
                    } catch (JSONException ex) {
                        com.cocos.analytics.c.b.a(ex);
                    }
                }

                // The buffer is replaced even when some entries failed, so those entries are
                // dropped; when f.b() was false above, this block does not run and entries stay
                // queued.
                d = new JSONArray();
            }
        }
    }

    public final void a() {
        com.cocos.analytics.c.b.c("destroy...");
        d();
        // Under the default policies, shutdown cancels the periodic b and c runs, while tasks
        // already submitted to b_3 still finish.
        this.a.shutdown();
        this.b_3.shutdown();
    }

    public final void a(com.cocos.analytics.a.c event) {
        if (null != d) {
            synchronized (e) {
                d.put(event.b());
                // e runs on the same single thread as b and c, so it never overlaps them.
                a.execute(new e(this));
            }
        }
    }

    public final void b() {
        this.f_3 = false;
    }

    public final void c() {
        this.f_3 = true;
    }

}
