/*
 * One method supplies the data and four report how enrolment ended: getPayload gives the bytes to
 * encrypt, and the others report the outcome.
 */
package auth;

import javax.crypto.Cipher;

/**
 * What fingerprint enrolment hands in and gets back: the payload to encrypt, and the cipher with
 * the encrypted payload once a fingerprint unlocked the key.
 */
public interface AuthCallback {
    byte[] getPayload();

    void onSuccess(Cipher cipher, byte[] encrypted);

    void onCancel();

    void onFailed();

    /** No fingerprint or no screen lock is set up on the device. */
    void onSetupRequired();
}
