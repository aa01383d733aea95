/*
 * Built through BiometricBuilder. authenticate loads the keystore key and the stored IV and sets
 * up a decrypting cipher with GCM parameters. It then either decrypts the stored ciphertext at
 * once or hands the cipher to FingerprintHelper's prompt. Every outcome reaches the
 * BiometricCallback: onChanged when the key or IV is missing or the key was invalidated, onFailed
 * on errors, onCancel or onAuthenticated otherwise. resetKey clears both the key and the IV, so
 * the next authenticate reports onChanged.
 */
package biometric;

import android.app.Activity;
import android.content.Context;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import auth.crypto.CryptoAuthCallback;
import fingerprint.FingerprintHelper;
import fingerprint.IvStore;
import listener.BiometricCallback;

/**
 * Fingerprint login: decrypts the stored ciphertext with the key and IV that FingerprintHelper's
 * enrolment left, once a fingerprint unlocks the key.
 */
public class BiometricHelper {
    /**
     * Keeps the builder object itself, so calls made on the builder after build still change how
     * this helper behaves.
     */
    private final BiometricBuilder builder;

    private BiometricHelper(BiometricBuilder builder) {
        this.builder = builder;
    }

    public static BiometricBuilder builder() {
        return new BiometricBuilder();
    }

    /** Drops the key and its IV; fingerprint login must be enabled again. */
    public static void resetKey(Context context) {
        try {
            // A failure to delete the key is only printed, and the IV below is still cleared.
            FingerprintHelper.deleteKey();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        // An empty IV is what authenticate treats as not enrolled.
        IvStore.save(context, "");
    }

    public void authenticate(Activity activity) {
        final BiometricCallback callback = builder.callback;
        try {
            SecretKey key = FingerprintHelper.secretKey(false);
            String iv = IvStore.get(builder.context);
            // Either missing piece means enrolment must be done again, which is reported as
            // onChanged rather than onFailed.
            if (key == null || iv.isEmpty()) {
                callback.onChanged();
                return;
            }
            Cipher cipher = Cipher.getInstance(FingerprintHelper.TRANSFORMATION);
            // 128 is the GCM tag length in bits. The IV is decoded with the URL-safe Base64
            // alphabet, so it must have been stored in that form.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.decode(iv, Base64.URL_SAFE)));
            if (!builder.requestAuth) {
                // Without a prompt, the cipher decrypts the callback's ciphertext right away on
                // the calling thread. A crypto error here goes to the onFailed catch below.
                callback.onAuthenticated(cipher, cipher.doFinal(callback.getEncryptedKey()));
                return;
            }
            // The prompt gets the ciphertext through getCryptoData and reports back through this
            // adapter.
            FingerprintHelper.prompt(activity, builder.title, builder.description, builder.cancelText, false, cipher,
                    new CryptoAuthCallback() {
                        @Override
                        public void onAuthenticated(Cipher cipher, byte[] cryptoData) {
                            callback.onAuthenticated(cipher, cryptoData);
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // The error message is dropped, so the caller only learns that the
                            // attempt failed.
                            callback.onFailed();
                        }

                        // Help messages, start and stop are not passed on to the caller's
                        // callback.
                        @Override
                        public void onHelp(String helpMessage) {
                        }

                        @Override
                        public byte[] getCryptoData() {
                            return callback.getEncryptedKey();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                        }
                    });
        } catch (KeyPermanentlyInvalidatedException e) {
            // init throws this once the key has been permanently invalidated, for example after a
            // new fingerprint is enrolled. It is treated the same as a missing key.
            callback.onChanged();
        } catch (GeneralSecurityException | IOException e) {
            // Also catches every other key, cipher or keystore failure, including a decryption
            // error on the path without a prompt.
            callback.onFailed();
        }
    }

    public static class BiometricBuilder {
        private Context context;
        private String title;
        private String description;
        private String cancelText;
        /**
         * Defaults to true, so the prompt is shown unless the caller turns it off.
         */
        private boolean requestAuth = true;
        private BiometricCallback callback;

        public BiometricBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public BiometricBuilder title(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder description(String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder cancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /** Whether a fingerprint must unlock the key before it decrypts. */
        public BiometricBuilder requestAuth(boolean requestAuth) {
            this.requestAuth = requestAuth;
            return this;
        }

        public BiometricBuilder callback(BiometricCallback callback) {
            this.callback = callback;
            return this;
        }

        public BiometricHelper build() {
            return new BiometricHelper(this);
        }
    }
}
