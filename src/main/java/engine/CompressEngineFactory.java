package engine;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;

/**
 * The pickers' compress engine.
 */
public class CompressEngineFactory {
    public static CompressFileEngine create(PictureSelectorStyle style) {
        return new ImageCompressor(style);
    }
}
