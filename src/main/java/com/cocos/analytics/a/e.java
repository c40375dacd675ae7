package com.cocos.analytics.a;

import android.content.Context;

// The heartbeat event of the app that context belongs to.
public class e extends c {

    public e(Context context) {
        super("heartbeat");
        try {
            // Adds "package" beside "event" and "time". A JSONException is only logged, and the
            // event is kept without the field.
            b().put("package", context.getPackageName());
        } catch (org.json.JSONException ex) {
            com.cocos.analytics.c.b.a(ex);
        }
    }
}
