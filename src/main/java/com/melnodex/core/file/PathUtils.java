package com.melnodex.core.file;

public class PathUtils {
    /**
     * Joins with exactly one "/" between the two. For example, "a/" and "/b" give "a/b".
     */
    public static String join(String dir, String name) {
        // An empty dir gives "/" + name, so the result is then absolute.
        return dir.replaceAll("/+$", "") + "/" + name.replaceAll("^/+", "");
    }
}
