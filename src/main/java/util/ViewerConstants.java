/*
 * These are compile-time int constants, so code that reads them has the values inlined when it
 * compiles and must be rebuilt after a change.
 */
package util;

/** Sizes of the PDF viewer's rendered pages and their cache. */
public final class ViewerConstants {
    /** Edge of a rendered page part, in dp. */
    public static final int PAGE_SIZE_DP = 256;

    public static final class CacheLimits {
        /** Pages each queue of the rendered-page cache is sized for. */
        public static final int CAPACITY = 120;
    }
}
