/*
 * Checks density conversions at density 3, trimming of trailing zeros, and the content URI made
 * for a cache file.
 */
package com.frame.compiler.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** dp to px with rounding, trailing zeros trimmed, and a file shared through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // density 3
public class FrameUtilsTest {
    @Test
    public void convertsTrimsAndSharesFiles() {
        // 10 dp times 3 gives 30 px; px2sp divides back, so 30 / 3 = 10.
        assertEquals(30, DensityUtils.dp2px(10));
        assertEquals(2, DensityUtils.dp2px(0.5f)); // 1.5 rounds up
        assertEquals(10, DensityUtils.px2sp(30));

        assertEquals("1.5", NumberUtils.trimTrailingZeros("1.500"));
        assertEquals("2", NumberUtils.trimTrailingZeros("2.0"));
        // A value with no decimal point keeps its zeros.
        assertEquals("100", NumberUtils.trimTrailingZeros("100"));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.jpg");
        Uri uri = FileUriUtils.getFileUri(file);
        assertEquals("content", uri.getScheme());
        assertEquals("com.eldatro.smyb_android.fileprovider", uri.getAuthority());
        // The cache directory appears as the cache path segment under the provider's authority.
        assertEquals("/cache/sign.jpg", uri.getPath());
    }
}
