/*
 * Shows a short toast through the application context, so it needs AppHolder set but no activity.
 */
package com.melnodex.market;

import android.widget.Toast;

import com.melnodex.core.AppHolder;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(AppHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
