/*
 * Each getter passes a folder name to dir, which creates that folder under the app's internal
 * cache dir on every call and returns its absolute path with a trailing slash.
 */
package storage;

import com.frame.compiler.utils.AppContextHolder;

import java.io.File;

/**
 * The app's cache directories under its cache dir; each path ends in "/" and exists.
 */
public class CacheDirs {

    public static String getAppCacheDir() {
        return dir("app");
    }

    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getImageDir() {
        return dir("image");
    }

    public static String getVideoDir() {
        return dir("video");
    }

    public static String getAudioDir() {
        return dir("audio");
    }

    public static String getFileDir() {
        return dir("file");
    }

    public static String getLogDir() {
        return dir("log");
    }

    private static String dir(String name) {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), name);
        dir.mkdirs();
        // For example, getImageDir gives ".../cache/image/", so callers can append a file name
        // directly.
        return dir.getAbsolutePath() + "/";
    }
}
