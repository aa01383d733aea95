/*
 * Thin static wrapper over the MMKV key-value store. It opens the instance with ID "smyb" on every
 * call, so all keys share that one store. MMKV must be initialized before any call.
 */
package app.core;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

public class KvStore {
    public static String getString(String key, String defaultValue) {
        MMKV kv = MMKV.mmkvWithID("smyb");
        return kv.getString(key, defaultValue);
    }

    /**
     * Absent keys read as false.
     */
    public static boolean getBoolean(String key) {
        MMKV kv = MMKV.mmkvWithID("smyb");
        return kv.getBoolean(key, false);
    }

    public static void putString(String key, @Nullable String value) {
        MMKV kv = MMKV.mmkvWithID("smyb");
        kv.putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        MMKV kv = MMKV.mmkvWithID("smyb");
        kv.putBoolean(key, value);
    }

    public static void remove(String key){
        MMKV.mmkvWithID("smyb").removeValueForKey(key);
    }
    public static String getStringOrEmpty(String key){
        return getString(key,"");
    }
}
