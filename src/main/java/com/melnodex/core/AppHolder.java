/*
 * Holds the application context in a static for code that has no Context of its own; getContext
 * returns null until setContext has run, as App.onCreate does.
 */
package com.melnodex.core;

import android.content.Context;

public class AppHolder {
    private static Context sContext;

    public static void setContext(Context context) {
        // Keeping the application context rather than the one passed in stops this static from
        // holding an activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
