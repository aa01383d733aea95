/*
 * Builds the parameter string used for signing from a map of parameters.
 */
package ble.device;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

public class ParamUtils {
    /**
     * The string that is signed: key=value pairs sorted by key and joined with "&", leaving out
     * empty values.
     */
    public static String joinParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in String order, so upper case comes before lower case. A null
        // key makes it throw NullPointerException.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // For example, {b=2, a=1, c=""} gives "a=1&b=2". Values are appended through toString
            // and are not encoded.
            if (entry.getValue() == null || TextUtils.isEmpty(entry.getValue().toString())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
