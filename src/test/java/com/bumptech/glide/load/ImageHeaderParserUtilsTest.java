package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.util.List;

/** Glide's ImageHeaderParserUtils reports a PNG's type, and UNKNOWN for a stream no parser knows. */
@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {
    @Test
    public void reportsPngAndUnknown() throws Exception {
        List<ImageHeaderParser> parsers = List.of(new DefaultImageHeaderParser());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
                0, 0, 0, 1, 0, 0, 0, 1, 8, 2};
        // a stream that cannot mark is wrapped, and every parser reads from its start
        FilterInputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(png)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(ImageHeaderParser.ImageType.PNG, ImageHeaderParserUtils.getType(parsers, unmarkable, new LruArrayPool()));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN,
                ImageHeaderParserUtils.getType(parsers, new ByteArrayInputStream("plain text".getBytes()), new LruArrayPool()));
    }
}
