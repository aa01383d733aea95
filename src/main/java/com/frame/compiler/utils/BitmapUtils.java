/*
 * Turns views into bitmaps, flattens transparency onto white, and writes bitmaps to disk.
 */
package com.frame.compiler.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures views and writes bitmaps to files.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to path (parent directories are made); true when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the directory cannot be made, the
        // FileOutputStream below throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest setting for lossy formats; PNG ignores it.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * What the view shows now, drawn into a new bitmap.
     */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap rejects a zero size, so a view that is not yet laid out gives a 1×1
        // bitmap instead of an exception.
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap on an opaque white background, so that JPEG keeps transparent parts white.
     */
    public static Bitmap convertBitmap(Bitmap source) {
        // RGB_565 has no alpha channel and fewer colour bits, so the copy is opaque and may show
        // slight banding.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, 0, 0, null);
        return out;
    }
}
