/*
 * Makes one round trip through AesCipher with a JSON string: the ciphertext must differ from the
 * input, and a wrong key must make decrypt throw rather than return other text.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AES with a hashed key: the same key and IV give the text back, another key does not. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {
    /**
     * Sixteen characters, the AES block length in bytes.
     */
    private static final String IV = "0123456789abcdef";

    @Test
    public void decryptsWithTheSameKeyOnly() throws Exception {
        String secret = AesCipher.encrypt("{\"mobile\":\"13812345678\"}", "key-1", IV);
        assertNotEquals("{\"mobile\":\"13812345678\"}", secret);
        assertEquals("{\"mobile\":\"13812345678\"}", AesCipher.decrypt(secret, "key-1", IV));
        assertThrows(Exception.class, () -> AesCipher.decrypt(secret, "key-2", IV));
    }
}
