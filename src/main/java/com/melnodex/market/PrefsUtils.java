/*
 * Reads and writes booleans in the app's default shared preferences, fetched anew on each call
 * through AppHolder, so the context must be set first.
 */
package com.melnodex.market;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnodex.core.AppHolder;

public class PrefsUtils {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppHolder.getContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk later but updates memory at once, so a following getBoolean sees
        // the value.
        prefs().edit().putBoolean(key, value).apply();
    }
}
