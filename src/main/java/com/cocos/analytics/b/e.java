package com.cocos.analytics.b;

// Run after each queued event: stores the queued events.
final class e implements Runnable {
    private final a reporter;

    e(a reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.d();
    }
}
