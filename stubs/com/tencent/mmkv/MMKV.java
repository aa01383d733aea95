// Stand-in for MMKV (com.tencent:mmkv, served, but its native library cannot load on the JVM): kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/** A key-value store by id; each id is one SharedPreferences file named "mmkv_" + id. */
public class MMKV {
    private static Context context;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Must run once before any store is opened; returns the folder the stores are kept in. */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        // The folder returned is where SharedPreferences files live, unlike MMKV, whose initialize
        // returns its own root folder under the app's files folder.
        return MMKV.context.getFilesDir().getParent() + "/shared_prefs";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    @Nullable
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public MMKV putString(String key, @Nullable String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
        return this;
    }

    public void removeValueForKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
