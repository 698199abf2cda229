package com.melnodex.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melnodex.core.AppHolder;

public class PackageUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists; NameNotFoundException means it is
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs AppHolder's context set first.
     */
    public static boolean isInstalled(String packageName) {
        return isAppInstalled(AppHolder.getContext(), packageName);
    }

    /**
     * Opens the package's store page with no store chosen, so any store or browser that handles
     * it shows the page.
     */
    public static void openAppPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context is the application's, not an activity's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppHolder.getContext().startActivity(intent);
    }
}
