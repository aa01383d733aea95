// Stand-in for AndroidPdfViewer's PDFView: the served fork renders through native pdfium, which cannot load on the JVM, so this view draws no pages; it keeps the offsets and zoom that pdfview.PdfScroller drives.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

    /** The handle beside the pages that shows the scroll position. */
    public interface ScrollHandle {
        void hideDelayed();
    }

    private float currentXOffset;
    private float currentYOffset;
    private float zoom = 1f;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /** Pages follow each other vertically. */
    public boolean isSwipeVertical() {
        // Fixed to true in this stub, while AndroidPdfViewer returns the orientation chosen when
        // the document was configured, which can be horizontal.
        return true;
    }

    /** No scroll handle is attached to this view. */
    public ScrollHandle getScrollHandle() {
        return null;
    }

    public void moveTo(float offsetX, float offsetY) {
        currentXOffset = offsetX;
        currentYOffset = offsetY;
        invalidate();
    }

    /** Zooms to the given level while the pivot point stays where it is on the screen. */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float change = zoom / this.zoom;
        this.zoom = zoom;
        moveTo(currentXOffset * change + pivot.x - pivot.x * change,
                currentYOffset * change + pivot.y - pivot.y * change);
    }

    /** With no document there is no page to pick from the offsets. */
    public void loadPageByOffset() {
    }

    public void loadPages() {
        invalidate();
    }

    /** With no document there is no page edge to snap to. */
    public void performPageSnap() {
    }
}
