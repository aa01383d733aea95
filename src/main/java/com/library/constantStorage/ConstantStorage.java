/*
 * Returns two fixed AES key strings, one for each use, whatever Context is passed; every call
 * returns the same values.
 */
package com.library.constantStorage;

import android.content.Context;

/**
 * The app's fixed AES keys (16 ASCII characters, AES-128): one for the encrypted columns of the
 * local user table, one shared with the H5 service for the encrypted login payload.
 */
public class ConstantStorage {
    private static final String LITE_AES_KEY = "smybLiteUserKey1";
    private static final String H5_AES_KEY = "smybH5ServiceK01";

    public static String getLiteAesKey(Context context) {
        return LITE_AES_KEY;
    }

    public static String getH5AESKey(Context context) {
        return H5_AES_KEY;
    }
}
