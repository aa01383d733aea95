/*
 * Hex and AES helpers. generateRandomKey draws 16 random bytes and hex-encodes them through
 * bytesToHexString and appendByteHex. encrypt runs AES/CBC/PKCS5Padding and hex-encodes the
 * ciphertext through bytesToHex. Both hex paths give uppercase output, two characters per byte.
 */
package ble.device;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * 生成随机AES key
     * @return key 生成的随机key
     */
    public static String generateRandomKey() {
        // 生成密钥

        try {
            // 使用 SHA1PRNG 算法作为随机数生成器
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
            // 生成一个 128 位（即 16 字节）的随机字节数组
            byte[] aesKeyBytes = new byte[16];
            secureRandom.nextBytes(aesKeyBytes);

            // 16 bytes become 32 uppercase hex characters, so the returned key string is 32
            // characters long.
            return bytesToHexString(aesKeyBytes);


        }catch (Exception e){
            e.printStackTrace();
        }
        // Null is returned only when getting the SHA1PRNG instance or drawing the bytes throws.
        return null;
    }




    /**
     * aes encrypt 字符串加密
     * @return 16进制字符串
     */
    public static String encrypt(String str, String key) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // 使用密钥和 IV 对象创建 SecretKeySpec 对象
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        // 使用 CBC 模式和 PKCS5Padding 填充方式创建 Cipher 对象
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // 使用 SecretKeySpec 对象和 IV 对象初始化 Cipher 对象
        IvParameterSpec iv = new IvParameterSpec(key.substring(0, 16).getBytes());
        // The IV is the first 16 characters of the key, so a key shorter than 16 characters throws
        // StringIndexOutOfBoundsException before init. The key's byte length must also be 16, 24
        // or 32, or init throws InvalidKeyException; a 32-character key from generateRandomKey
        // gives 32 key bytes.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
        return bytesToHex(cipher.doFinal(str.getBytes()));
    }

    /**
     * 字节数组转16进制
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        // 把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Maps the signed byte into 0 to 255, e.g. -1 becomes 255 and prints FF.
            if (digital < 0) {
                digital += 256;
            }
            // Pads single-digit values, so 10 prints 0A rather than A.
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital).toUpperCase());
        }
        return md5str.toString();
    }

    public static String bytesToHexString(byte[] input) {
        if (input == null) {
            // Unlike bytesToHex, null input yields an empty string instead of throwing.
            return "";
        }
        final StringBuffer output = new StringBuffer(input.length * 2);
        for (int i = 0; i < input.length; i++) {
            appendByteHex(output, input[i]);
        }
        return output.toString();
    }

    private static final String hexDigits = "0123456789ABCDEF";

    public static void appendByteHex(StringBuffer sb, byte b) {
        // Masking after the shift drops sign-extended bits: for 0xA5 (-91) the high nibble is 0x0A
        // and the low one 0x05, giving A5.
        sb.append(hexDigits.charAt((b >> 4) & 0x0f));
        sb.append(hexDigits.charAt(b & 0x0f));
    }


}
