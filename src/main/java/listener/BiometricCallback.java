package listener;

import javax.crypto.Cipher;

/**
 * What fingerprint login hands in and gets back: the stored ciphertext, and the decrypted bytes
 * once a fingerprint unlocked the key.
 */
public interface BiometricCallback {
    /** The key is gone or was invalidated, e.g. by a newly enrolled fingerprint. */
    void onChanged();

    void onAuthenticated(Cipher cipher, byte[] decrypted);

    byte[] getEncryptedKey();

    void onFailed();

    void onCancel();
}
