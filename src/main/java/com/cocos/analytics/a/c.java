package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

// An analytics event: its name and when it happened.
public class c {
    /**
     * Subclasses add their fields to this same object through b().
     */
    private final JSONObject event = new JSONObject();

    public c(String name) {
        try {
            event.put("event", name);
            // time is in milliseconds since the epoch, taken when the event is built.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException ex) {
            com.cocos.analytics.c.b.a(ex);
        }
    }

    // What is queued for upload.
    public JSONObject b() {
        return event;
    }
}
