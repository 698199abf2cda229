package com.melnodex.video;

import android.content.Context;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.Scanner;

public class DuoVideoLib {
    /**
     * The host app's package name and version code, set by the app before anything else runs.
     */
    public static String PACKAGE_NAME;
    public static int VERSION_CODE;

    /**
     * The video catalogue, assets/videos.json: an array of {id, title, url}. Empty when it
     * can't be read.
     */
    public static JSONArray loadVideos(Context context) {
        try {
            InputStream is = context.getAssets().open("videos.json");
            try {
                // The \A delimiter matches only at input start, so next() returns the whole file
                // as one token.
                return new JSONArray(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}
