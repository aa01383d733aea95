// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): PictureFileUtils.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PictureFileUtils {

    /** Deletes the files the picker leaves in the app's picture, movie and music folders. */
    public static void deleteAllCacheDirFile(Context context) {
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES,
                Environment.DIRECTORY_MUSIC}) {
            File[] files = context.getExternalFilesDir(type) == null ? null : context.getExternalFilesDir(type).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }
}
