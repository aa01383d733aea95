// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): LocalMedia.
package com.luck.picture.lib.entity;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.MediaUtils;

import java.io.File;
import java.net.URLConnection;

/**
 * One picked picture or video. The stand-in's picker neither crops, watermarks nor copies into a
 * sandbox, so those paths stay null; a compress engine may set the compressed path.
 */
public class LocalMedia {
    private String path;
    private String realPath;
    private String originalPath;
    private String compressPath;
    private String cutPath;
    private String sandboxPath;
    private String watermarkPath;
    private String videoThumbnailPath;
    private String fileName;
    private String mimeType;
    private boolean compressed;
    private boolean cut;
    private boolean original;
    private int width;
    private int height;
    private int cropImageWidth;
    private int cropImageHeight;
    private long size;

    /** The media at this file path or content uri, with its name, type, size in bytes and dimensions. */
    public static LocalMedia generateLocalMedia(Context context, String path) {
        LocalMedia media = new LocalMedia();
        media.path = path;
        media.realPath = path;
        media.fileName = PictureMimeType.isContent(path) ? Uri.parse(path).getLastPathSegment() : new File(path).getName();
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(media.fileName);
        }
        media.mimeType = mimeType == null ? "image/jpeg" : mimeType;
        media.size = new File(path).length();
        MediaExtraInfo info = PictureMimeType.isHasVideo(media.mimeType)
                ? MediaUtils.getVideoSize(context, path) : MediaUtils.getImageSize(context, path);
        media.width = info.getWidth();
        media.height = info.getHeight();
        return media;
    }

    /** The path to use: the compressed file, else the cropped one, else the sandbox copy, else the original. */
    public String getAvailablePath() {
        if (compressed && compressPath != null) {
            return compressPath;
        }
        if (cut && cutPath != null) {
            return cutPath;
        }
        return sandboxPath != null ? sandboxPath : path;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public String getWatermarkPath() {
        return watermarkPath;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isOriginal() {
        return original;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCropImageWidth() {
        return cropImageWidth;
    }

    public int getCropImageHeight() {
        return cropImageHeight;
    }

    public long getSize() {
        return size;
    }
}
