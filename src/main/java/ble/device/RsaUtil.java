/*
 * Encrypts and decrypts strings with an RSA public key given as Base64 X.509 data, using PKCS#1
 * padding in ECB mode. RSA handles one key-sized block per doFinal call, so both directions split
 * the data into chunks, process each one and join the outputs in order. encrypt returns Base64 of
 * the joined ciphertext, and decrypt expects that form and returns UTF-8 text. The chunk sizes fit
 * a 1024-bit key, where each ciphertext block is 128 bytes.
 */
package ble.device;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密和解密类
 */
public class RsaUtil {

    /**
     * RSA公钥解密
     *
     * @param content 解密的字符串
     * @param pubKey  RSA公钥
     * @return 解密后的字符串
     */
    public static String decrypt(String content, String pubKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Null or empty input returns null before any key is loaded.
        if (TextUtils.isEmpty(content)) return null;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, loadPublicKey(pubKey));

        // Input is Base64 without line breaks, as encrypt produces.
        byte[] keyBytes = Base64.decode(content, Base64.NO_WRAP);
        // One ciphertext block per chunk, so a 384-byte input is split into three 128-byte chunks
        // and each is decrypted separately.
        int maxDecryptBlock = 128;
        int inputLen = keyBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        // 对数据分段解密
        int i = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxDecryptBlock) {
                cache = cipher.doFinal(keyBytes, offSet, maxDecryptBlock);
            } else {
                // The last chunk takes whatever remains, which is a full 128 bytes for well-formed
                // input.
                cache = cipher.doFinal(keyBytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk index, so it always lands on a block
            // boundary.
            offSet = i * maxDecryptBlock;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();

        return new String(decryptedData, StandardCharsets.UTF_8);
    }

    /**
     * RSA公钥加密
     *
     * @param content 加密的字符串
     * @param pubKey  RSA公钥
     * @return 加密后的字符串
     */
    public static String encrypt(String content, String pubKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (TextUtils.isEmpty(content)) return null;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey(pubKey));
        // 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding needs; a 300-byte message is encrypted
        // in chunks of 117, 117 and 66, giving three 128-byte blocks, 384 bytes before Base64.
        int maxEncryptBlock = 117;
        // The length is counted in bytes of the platform default charset, not in characters, so
        // multi-byte text takes more chunks.
        int inputLen = content.getBytes().length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        // 对数据分段加密
        int i = 0;
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > maxEncryptBlock) {
                cache = cipher.doFinal(content.getBytes(), offSet, maxEncryptBlock);
            } else {
                cache = cipher.doFinal(content.getBytes(), offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * maxEncryptBlock;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        // NO_WRAP keeps the output on one line, matching the flag decrypt decodes with.
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * 从字符串中加载公钥
     *
     * @param publicKeyStr 公钥数据字符串
     */
    public static PublicKey loadPublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The key text must be Base64 without line breaks of an X.509 SubjectPublicKeyInfo
        // encoding; a malformed key fails in generatePublic with InvalidKeySpecException.
        byte[] buffer = Base64.decode(publicKeyStr.getBytes(), Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }

}
