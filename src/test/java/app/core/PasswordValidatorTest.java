/*
 * Pins exact outputs: isLetterDigitMix accepts only a mix of ASCII letters and digits, and the
 * MaskUtils cases fix how many characters each mask keeps.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.frame.compiler.utils.MaskUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password rule of registration and the masks the profile and Mine tab show. */
@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {
    @Test
    public void passwordNeedsAsciiLettersAndDigits() {
        assertTrue(PasswordValidator.isLetterDigitMix("abc123"));
        assertFalse(PasswordValidator.isLetterDigitMix("123456"));
        assertFalse(PasswordValidator.isLetterDigitMix("abcdef"));
        // Non-ASCII letters do not count, so "密码123" fails just as digits alone do.
        assertFalse(PasswordValidator.isLetterDigitMix("密码123"));
    }

    @Test
    public void masksIdPhoneAndName() {
        // The 18-character ID keeps 3 leading and 3 trailing characters around 12 stars; a
        // 3-character input is returned unchanged.
        assertEquals("110************234", MaskUtils.maskIdCard("110101199001011234"));
        assertEquals("123", MaskUtils.maskIdCard("123"));
        assertEquals("138****5678", MaskUtils.maskPhone("13812345678"));
        assertEquals("张**", MaskUtils.maskAllButFirst("张三丰"));
    }
}
