/*
 * Holds the PDF view with a page size converted once from a dp constant to pixels and a unit page
 * rectangle.
 */
package pdfview;

import android.graphics.RectF;

import com.github.barteksc.pdfviewer.PDFView;

import com.frame.compiler.utils.DensityUtils;

import util.ViewerConstants;

public class PageGeometry {
  public final int pageSize;
  public PDFView pdfView;

  public final RectF pageBounds = new RectF(0, 0, 1, 1);

  public PageGeometry(PDFView pdfView) {
    this.pdfView = pdfView;

    pageSize = DensityUtils.dp2px(ViewerConstants.PAGE_SIZE_DP);
  }


}
