package model;

import android.graphics.Bitmap;

/** A rendered page of a PDF and its place in the cache's order. */
public class RenderedPage {
    private final int order;
    private final Bitmap bitmap;

    public RenderedPage(int order, Bitmap bitmap) {
        this.order = order;
        this.bitmap = bitmap;
    }

    public int getOrder() {
        return order;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
