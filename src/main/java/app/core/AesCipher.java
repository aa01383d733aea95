/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode, passing ciphertext around as single-line
 * Base64. Both directions derive the AES key the same way, by hashing the key string with sha256,
 * so a ciphertext opens only with the same key string and the same IV string.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String encrypt(String data, String key, String iv) throws Exception {
        // 对 Key 做 SHA-256 摘要
        byte[] keyBytes = sha256(key);
        // 创建加密和解密所需的密钥
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        // The IV string must encode to exactly 16 UTF-8 bytes, the AES block size; any other
        // length makes cipher.init throw.
        IvParameterSpec ivp = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

        // 初始化加密算法
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivp);

        // 加密数据并返回
        byte[] cipherTextBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cipherTextBytes, Base64.NO_WRAP);
    }

    public static String decrypt(String encryptedData, String key, String iv) throws Exception {
        // 待解密的密文
        byte[] cipherTextBytes = Base64.decode(encryptedData, Base64.NO_WRAP);
        // 对 Key 做 SHA-256 摘要
        byte[] keyBytes = sha256(key);
        // 创建加密和解密所需的密钥
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes,"AES");
        // Decryption must use the same IV string that encrypted the data, or the first block comes
        // out wrong.
        IvParameterSpec ivp = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        // 初始化解密算法
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivp);

        return new String(cipher.doFinal(cipherTextBytes), StandardCharsets.UTF_8);
    }

    /**
     * The 32-byte digest turns a key string of any length into a 256-bit AES key.
     */
    public static byte[] sha256(String data) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        return messageDigest.digest(data.getBytes(StandardCharsets.UTF_8));
    }

}
