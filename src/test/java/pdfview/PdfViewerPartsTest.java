/*
 * Exercises two parts of the PDF viewer. PdfScroller runs against a real PDFView, and the view's
 * offsets are read after the looper clock has run the animations. RenderedPageCache has its
 * pending, active and visible collections filled by hand.
 */
package pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.github.barteksc.pdfviewer.PDFView;

import model.RenderedPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

/** The PDF viewer's scroller moves the view's offsets; its page cache keeps pages by order. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerPartsTest {
    @Test
    public void flingMovesTheOffsetUntilItEndsOrIsCancelled() {
        PDFView view = new PDFView(RuntimeEnvironment.getApplication(), null);
        PdfScroller scroller = new PdfScroller(view);

        scroller.startFling(-300f);
        assertTrue(scroller.isBusy());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Within 500 ms of looper time the fling has ended and the y offset has reached -300.
        assertEquals(-300f, view.getCurrentYOffset(), 0.01f);
        assertFalse(scroller.isBusy());

        scroller.startFling(-600f);
        // Cancelling right after starting stops the second fling before it moves anything, so the
        // offset stays at -300.
        scroller.cancelAnimation();
        assertFalse(scroller.isBusy());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(-300f, view.getCurrentYOffset(), 0.01f);

        // zooming from 1 to 2 about (100, 100) keeps that point in place
        view.moveTo(0, 0);
        scroller.animateZoom(100f, 100f, 1f, 2f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A content point at 100 lies at 100 × 2 + offset after the zoom, so keeping it at screen
        // 100 needs an offset of 100 − 200 = −100 on both axes.
        assertEquals(-100f, view.getCurrentXOffset(), 0.01f);
        assertEquals(-100f, view.getCurrentYOffset(), 0.01f);
    }

    @Test
    public void cacheOrdersPagesAndRecyclesThemAll() {
        RenderedPageCache cache = new RenderedPageCache();
        RenderedPage third = page(3), first = page(1), active = page(2), shown = page(0);
        cache.pending.add(third);
        cache.pending.add(first);
        cache.active.add(active);
        cache.visible.add(shown);

        // pending keeps pages by order, so page 1 comes out first even though page 3 was added
        // before it.
        assertEquals(first, cache.pending.peek());
        List<RenderedPage> all = cache.getAllPages();
        assertEquals(3, all.size());
        // getAllPages returns the two pending pages followed by the active one, three in all, and
        // leaves out the visible page.
        assertEquals(active, all.get(2));

        cache.recycleAll();
        assertTrue(cache.getAllPages().isEmpty());
        assertTrue(cache.getVisiblePages().isEmpty());
        for (RenderedPage p : new RenderedPage[] {third, first, active, shown}) {
            // recycleAll empties every collection and recycles every bitmap, including the visible
            // page's.
            assertTrue(p.getBitmap().isRecycled());
        }
    }

    private static RenderedPage page(int order) {
        return new RenderedPage(order, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }
}
