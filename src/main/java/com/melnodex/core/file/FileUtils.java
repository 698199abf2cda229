/*
 * Reads, tests and deletes files by path string, and readText turns any read failure into null.
 */
package com.melnodex.core.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Returns the whole file as UTF-8 text, or null when it can't be read.
     */
    public static String readText(String path) {
        File file = new File(path);
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                // The buffer is sized from the file's length when opened; if the file shrank
                // since, readFully throws EOFException and the caller gets null.
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                return new String(data, "UTF-8");
            } finally {
                // Closing in finally releases the stream whether the read returns or throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
