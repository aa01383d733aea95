package fingerprint;

import android.content.Context;

/**
 * Keeps the IV of the fingerprint-login ciphertext (Base64, URL_SAFE), which decryption needs.
 */
public class IvStore {
    private static final String PREFS = "fingerprint_iv";

    public static void save(Context context, String ivBase64) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("iv", ivBase64).apply();
    }

    public static String get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("iv", "");
    }
}
