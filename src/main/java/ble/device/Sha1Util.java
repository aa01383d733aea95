/*
 * Computes message digests of byte arrays, SHA-1 through the shortcuts, and hex-encodes them.
 */
package ble.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

    public static byte[] digest(byte[] bytes, String algorithm) {
        byte[] result = null;
        // Null or empty input and an unknown algorithm name all give null instead of a digest.
        if(bytes != null && bytes.length > 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.update(bytes);
                result = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static byte[] sha1(byte[] bytes) {
        return digest(bytes, "SHA-1");
    }

    /**
     * SHA-1 digest as an uppercase hex string.
     */
    public static String sha1Hex(byte[] data) {
        // A null digest becomes an empty string, because bytesToHex maps null to that.
        return HexUtil.bytesToHex(Sha1Util.sha1(data));
    }
}
