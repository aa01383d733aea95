// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): ImageEngine.
package com.luck.picture.lib.engine;

/** Loads the thumbnails of the gallery grid. The stand-in's picker has no gallery grid or camera, so it calls none of its methods. */
public interface ImageEngine {
}
