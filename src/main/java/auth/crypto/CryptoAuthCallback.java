/*
 * Callbacks for an authentication flow: success with a Cipher and data, plus cancel, error, help,
 * start and stop.
 */
package auth.crypto;

import javax.crypto.Cipher;

public interface CryptoAuthCallback {
    void onAuthenticated(Cipher cipher, byte[] cryptoData);

    void onCancel();

    void onError(String errorMessage);

    void onHelp(String helpMessage);

    byte[] getCryptoData();

    void onStart();

    void onStop();
}
