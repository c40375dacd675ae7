package com.cocos.analytics.b;

// Periodic task: stores the queued events and starts an upload when records wait.
final class b implements Runnable {
    private final a reporter;

    b(a reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        // Holds nothing but the reporter, so each run makes the same call.
        a.checkAndUploadLog(reporter);
    }
}
