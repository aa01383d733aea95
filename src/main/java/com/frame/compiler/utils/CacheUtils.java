/*
 * Measures a file tree's size in bytes, empties a directory, and formats byte counts for display.
 */
package com.frame.compiler.utils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clears cache directories.
 */
public class CacheUtils {

    public static long getCacheSize(String path) {
        return path == null ? 0 : size(new File(path));
    }

    private static long size(File file) {
        // A missing path is neither a file nor listable, so it counts as 0 bytes.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes what the directory holds; the directory itself stays.
     */
    public static void deleteFile(String path) {
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete removes only empty directories.
                delete(child);
            }
        }
        file.delete();
    }

    public static String formatSize(long bytes) {
        // Counts below 1024 are shown in plain bytes, e.g. 512B.
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB: 1536 gives 1.50KB,
        // 5000000 gives 4.77MB, and anything larger stays in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
