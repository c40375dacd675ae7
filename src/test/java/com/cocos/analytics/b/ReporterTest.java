/*
 * Tests the reporter under Robolectric against a local HTTP server that records each request body
 * and answers with the status held in `status`. setUp must start that server before passing its
 * URL to CAAgent.init and building the reporter, so each test's uploads reach it. Tests change
 * `status` or stop the server to make uploads fail.
 */
package com.cocos.analytics.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.a.c;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    /**
     * A copy-on-write list, because the server's handler thread adds bodies while the test thread
     * reads them.
     */
    private final List<String> batches = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a status set on the test thread is seen by the handler thread.
     */
    private volatile int status = 200;
    private HttpServer collector;
    private a reporter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built for
        // CAAgent.init.
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/", exchange -> {
            batches.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A response length of -1 sends headers with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        collector.start();
        CAAgent.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + collector.getAddress().getPort() + "/");
        reporter = new a();
    }

    @After
    public void tearDown() {
        collector.stop(0);
    }

    // What the 30 s check does: store the queued events and upload what waits.
    private void checkAndUpload() throws Exception {
        a.checkAndUploadLog(reporter);
        reporter.c.get();
    }

    @Test
    public void queuedEventIsStoredUploadedAndRemoved() throws Exception {
        reporter.a(new c("round_start"));
        checkAndUpload();
        assertEquals(1, batches.size());
        // Expects a JSON array holding one object with the event name and a numeric time.
        assertTrue(batches.get(0), batches.get(0).matches("\\[\\{\"event\":\"round_start\",\"time\":\\d+}]"));
        assertEquals(0, f.c());
    }

    @Test
    public void recordsStayWhenTheCollectorRefusesOrIsGone() throws Exception {
        status = 500;
        reporter.a(new c("round_start"));
        checkAndUpload();
        assertEquals(1, batches.size());
        assertEquals(1, f.c());
        // With the server stopped, the second upload cannot connect at all, rather than getting a
        // 500 reply.
        collector.stop(0);
        checkAndUpload();
        assertEquals(1, f.c());
    }

    @Test
    public void heartbeatIsQueuedOnlyWhileOn() {
        reporter.c();
        a.sendHeartbeat(reporter);
        reporter.d();
        assertEquals(1, f.c());
        reporter.b();
        a.sendHeartbeat(reporter);
        reporter.d();
        assertEquals(1, f.c());
    }
}
