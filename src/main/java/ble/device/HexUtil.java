/*
 * Converts between hex text and bytes, and sums bytes for frame checksums. Output case differs:
 * bytesToHex uses the uppercase DIGITS table, while toHexByte and bytesToHexString produce
 * lowercase.
 */
package ble.device;

import java.io.UnsupportedEncodingException;

public class HexUtil {
    public static byte[] DIGITS;

    static {
        try {
            //大写要求
            DIGITS = "0123456789ABCDEF".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** 根据十进制返回byte的十六进制 */
    public static String toHexByte(int value) {
        String result;
        // Integer.toHexString(number) 十进制数字转十六进制
        result = Integer.toHexString(value);
        // Only a single digit is padded: 10 gives 0a, 300 gives 12c, and a negative value gives
        // eight digits.
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    public static byte[] hexToBytes(String hex) {
        int pos = 0;
        // An odd trailing character is ignored, and nothing checks that the characters are hex
        // digits.
        int length = hex.length() / 2;
        byte[] result = new byte[length];

        for(int i = 0; i < length; ++i) {
            char high = hex.charAt(pos++);
            char low = hex.charAt(pos++);
            int value = hexCharToValue(high) << 4 | hexCharToValue(low);
            result[i] = (byte)value;
        }

        return result;
    }

    public static int hexCharToValue(char aChar) {
        int value = aChar >= 'a' ? aChar - 97 + 10 : (aChar >= 'A' ? aChar - 65 + 10 : aChar - 48);
        // The mask keeps the result in 0 to 15, so F and f both give 15, and a non-hex character
        // still yields some digit instead of an error.
        return value & 15;
    }

    public static String bytesToHex(byte[] input) {
        if (input == null) {
            return "";
        }
        byte[] encode = new byte[input.length * 2];
        for(int i = 0; i < input.length; ++i) {
            // The shift and mask give the right nibbles even for negative bytes. 0xAB is -85; -85
            // >> 4 is -6, and -6 & 15 is 10, giving A; -85 & 15 is 11, giving B.
            encode[i * 2] = DIGITS[input[i] >> 4 & 15];
            encode[i * 2 + 1] = DIGITS[input[i] & 15];
        }
        try {
            return new String(encode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * src must not be null. Each byte is masked to 0 to 255, so 0xAB prints as ab.
     */
    public static String bytesToHexString(byte[] src) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < src.length; n++) {
            // 整数转成十六进制表示
            stmp = Integer.toHexString(src[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString();
    }

    public static byte sumBytes(byte[] bytes, int offset, int length) {
        byte sum = 0;
        for(int i = offset; i < offset + length; ++i) {
            // The byte sum wraps modulo 256, so 0x80 plus 0x80 gives 0.
            sum += bytes[i];
        }
        return sum;
    }
}
