/*
 * Builds a signed authentication request whose public fields are sent as JSON through
 * JsonInterface. The constructor fills the caller's identity fields and stamps a dashless UUID
 * nonce and a millisecond timestamp. It then creates a fresh AES key, RSA-encrypts it with
 * SharedState.secretKey into aesKey, and AES-encrypts a random salt into salt. Last, it computes
 * sign over every field plus the plaintext salt. Because sign covers aesKey and salt, those two
 * must be set before getSign runs.
 */
package com.dortano.multicriteriasdk.auth;

import com.dortano.multicriteriasdk.utils.JsonInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import ble.device.AesUtils;
import ble.device.Md5Util;
import ble.device.ParamUtils;
import ble.device.RsaUtil;
import ble.device.SharedState;

public class AuthRequest implements JsonInterface {
    public static final String TAG = "AuthRequest";
    public final String terminalType = "1";
    /**
     * 接入企业标识
     */
    public String appKey;
    /**
     * 接入方标识
     */
    public String appIdentifier;
    /**
     * 接入方签名
     */
    public String appSignature;
    /**
     * 毫秒值
     */
    public String timestamp;
    /**
     * 32位随机字符串, 每次请求唯一
     */
    public String nonce;
    /**
     * 签名
     */
    public String sign;
    /**
     * AES加密后的盐值
     */
    public String salt;
    /**
     * RSA加密后的AES密钥
     */
    public String aesKey;


    /**
     * If any helper throws, the exception is dropped and every field after that step keeps its
     * default null, while the object is still returned.
     */
    public AuthRequest(String appKey, String appIdentifier, String appSignature) {
        try {
            this.nonce = UUID.randomUUID().toString().replaceAll("-", "");
            this.appKey = appKey;
            this.appIdentifier = appIdentifier;
            this.appSignature = appSignature;
            this.timestamp = System.currentTimeMillis() + "";
            String encodeKey = AesUtils.generateRandomKey();
            this.aesKey = RsaUtil.encrypt(encodeKey, SharedState.secretKey);
            // The plaintext salt stays local. Only its AES ciphertext is stored in salt, but the
            // plaintext is what the signature is salted with.
            String realSalt = getSalt();
            this.salt = AesUtils.encrypt(realSalt, encodeKey);
            this.sign = getSign(realSalt);
        } catch (Exception e) {
        }
    }

    /**
     * 获取签名结果
     */
    private String getSign(String realSalt) {
        // 创建一个包含参数的 HashMap
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("terminalType", terminalType);
        parameters.put("appKey", appKey);
        parameters.put("appIdentifier", appIdentifier);
        parameters.put("appSignature", appSignature);
        parameters.put("nonce", nonce);
        parameters.put("timestamp", timestamp);
        parameters.put("aesKey", aesKey);
        parameters.put("salt", salt);
        // 拼接参数
        String joinParam = ParamUtils.joinParams(parameters);
        // 拼接最终签名字符串
        String sign = Md5Util.md5(joinParam + "&salt=" + realSalt);
        return sign;
    }

    /**
     * 获取一个随机大写字母
     */
    private String getRandomNonce() {
        // 生成一个随机大写字母
        String randomString = "" + (char) (new Random().nextInt(26) + 65);
        return randomString;
    }

    /**
     * 获取盐值 随机生成的字母+毫秒值
     *
     * @return
     */
    private String getSalt() {
        // The result is one random capital letter followed by the current millisecond count; for
        // example 'K' and 123456 give "K123456".
        return getRandomNonce() + System.currentTimeMillis();
    }
}
