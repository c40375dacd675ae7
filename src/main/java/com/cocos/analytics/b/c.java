package com.cocos.analytics.b;

// Periodic task: queues a heartbeat while heartbeats are on.
final class c implements Runnable {
    private final a reporter;

    c(a reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // Holds nothing but the reporter, so each run makes the same call.
        a.sendHeartbeat(reporter);
    }
}
