// Stand-in for Mapbox's Mapbox entry point (only its application-context holder is used, and the
// real SDK brings native map code this app does not need): getInstance keeps the application
// context and access token; getApplicationContext fails until getInstance has been called.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    private Context context;
    private String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /**
     * Returns the single instance. A later call also takes the new context, so a test process that
     * starts a fresh Application per test never keeps a stale one.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new Mapbox(appContext, accessToken);
        } else {
            instance.context = appContext;
            instance.accessToken = accessToken;
        }
        return instance;
    }

    public static synchronized Context getApplicationContext() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Mapbox is not initialised: call Mapbox.getInstance(context, accessToken) first");
        }
        return instance.context;
    }
}
