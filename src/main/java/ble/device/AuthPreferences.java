/*
 * A lazily created single instance wraps the private SharedPreferences file sino_minute_sdk_sp.
 * The auth token methods read, write and remove the fixed key sino_auth through the generic string
 * helpers.
 */
package ble.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.frame.compiler.utils.AppContextHolder;

public class AuthPreferences {

    public SharedPreferences mSp;
    public static AuthPreferences instance = null;

    public AuthPreferences() {
        mSp = AppContextHolder.getContext().getSharedPreferences("sino_minute_sdk_sp", Context.MODE_PRIVATE);
    }

    public static AuthPreferences getInstance() {
        if (instance == null) {
            synchronized (AuthPreferences.class) {
                if (instance == null) {
                    instance = new AuthPreferences();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // write failures are not reported here.
        edit.apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.remove(key);
        edit.apply();
    }

    public String getAuthToken() {
        return getString("sino_auth");
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null, so getAuthToken returns an empty
        // string after clearAuthToken.
        return mSp.getString(key, "");
    }

    public void clearAuthToken() {
        remove("sino_auth");
    }

    public void setAuthToken(String token) {
        putString("sino_auth", token);
    }
}
