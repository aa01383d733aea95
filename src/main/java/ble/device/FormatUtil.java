/*
 * Parses floats leniently: null, empty or unparsable input gives 0, and the unparsable case is
 * logged at debug level first.
 */
package ble.device;

import android.util.Log;

public class FormatUtil {
    public static float parseFloatOrZero(String value) {
        if (isBlank(value)) {
            return 0;
        }
        float result = 0;
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            Log.d("FormatUtil", "字符串格式不正确，无法转换为double值");
        }

        return result;
    }

    public static boolean isBlank(String value) {
        // Whitespace is not blank here. Such input reaches parseFloat, fails and also yields 0.
        return value == null || value.length() <= 0 || value.equals("");
    }
}
