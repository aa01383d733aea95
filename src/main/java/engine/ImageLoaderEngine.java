package engine;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's thumbnail loader; one instance serves every picker.
 */
public class ImageLoaderEngine implements ImageEngine {
    private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

    public static ImageLoaderEngine createEngine() {
        return INSTANCE;
    }
}
