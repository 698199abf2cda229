package com.melnodex.video.storage;

import com.melnodex.core.AppHolder;

import java.io.File;

public class StorageDirs {
    /**
     * The absolute path of the folder named by the id under the app's files dir, made when
     * missing.
     */
    public static String getDir(int id) {
        File dir = new File(AppHolder.getContext().getFilesDir(), String.valueOf(id));
        // The result is ignored because an existing folder also returns false. For example, id 11
        // gives "<filesDir>/11".
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
