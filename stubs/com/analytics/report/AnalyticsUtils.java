package com.analytics.report;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: each event (and its value) is written to the log under
 * the tag "AnalyticsUtils" instead of being sent.
 */
public class AnalyticsUtils {
    private static final String TAG = "AnalyticsUtils";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void onEventValue(Context context, String event, String value) {
        Log.i(TAG, event + "=" + value);
    }
}
