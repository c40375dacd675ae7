package com.cocos.analytics;

import android.content.Context;

/**
 * Entry of the analytics reporter: the game calls init first.
 */
public final class CAAgent {
    private static CAAgent instance;

    private final Context context;
    private final String collectorUrl;

    /**
     * Private, so instances come only from init.
     */
    private CAAgent(Context context, String collectorUrl) {
        this.context = context;
        this.collectorUrl = collectorUrl;
    }

    // Keeps the application context and the collector's address, and opens the event database.
    public static void init(Context context, String collectorUrl) {
        // Must be assigned before the database opens, because f.a reads the context back through
        // sharedInstance. Calling init again replaces the instance.
        instance = new CAAgent(context.getApplicationContext(), collectorUrl);
        com.cocos.analytics.b.f.a();
    }

    public static boolean isInited() {
        return instance != null;
    }

    /**
     * Returns null until init has run.
     */
    public static CAAgent sharedInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getCollectorUrl() {
        return collectorUrl;
    }
}
