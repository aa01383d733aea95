/*
 * Returns the MD5 digest of a string's bytes as 32 lowercase hex characters, or an empty string if
 * anything throws.
 */
package ble.device;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String text) {
        try {
            StringBuffer sb = new StringBuffer();
            byte[] digest;
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset; a null text throws here and ends in the
            // empty-string return.
            md.update(text.getBytes());
            digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i];
                // Bytes are signed, so adding 256 maps -1 to 255.
                if (b < 0) {
                    b += 256;
                }
                // A leading zero keeps every byte at two characters, so 10 becomes 0a.
                if (b < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
        }
        return "";
    }
}
