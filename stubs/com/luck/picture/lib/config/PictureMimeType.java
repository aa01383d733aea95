// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): PictureMimeType.
package com.luck.picture.lib.config;

/** Tests on mime types and paths. */
public final class PictureMimeType {

    /** Whether the path is a content uri rather than a file. */
    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static String ofGIF() {
        return "image/gif";
    }

    public static String ofWEBP() {
        return "image/webp";
    }
}
