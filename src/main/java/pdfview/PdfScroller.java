/*
 * Moves a PDFView through flings polled from an OverScroller and through 400 ms decelerating
 * ValueAnimator runs that pan one axis or zoom about a point. Only one animator is held at a time:
 * each animate call first cancels the current animator and forces any fling to finish. Update
 * listeners move or zoom the view and load pages for the new offset, while end and cancel
 * callbacks load pages and hide the scroll handle. The scrolling and animating flags record fling
 * and pan state and are read by isBusy.
 */
package pdfview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

public class PdfScroller
{
  public PDFView pdfView;
  
  /**
   * Current pan or zoom animator; null before the first animate call and after cancelAnimation.
   */
  public ValueAnimator animator;
  
  public OverScroller scroller;
  
  /**
   * When true, the first computeScroll after the scroller finishes clears it and runs the
   * end-of-fling load, handle hide and page snap exactly once.
   */
  public boolean scrolling = false;
  
  /**
   * True from startFling until the pan animator's end or cancel callback runs.
   */
  public boolean animating = false;
  
  public PdfScroller(PDFView pdfView)
  {
    this.pdfView = pdfView;
    this.scroller = new OverScroller(pdfView.getContext());
  }
  
  /**
   * Advances the scroller one step; while it is still moving, the view follows its current
   * position and loads pages for that offset, and the early return defers the finish work until
   * motion stops.
   */
  public void computeScroll()
  {
    if (this.scroller.computeScrollOffset())
    {
      this.pdfView.moveTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      this.pdfView.loadPageByOffset();
      return;
    }
    if (this.scrolling)
    {
      this.scrolling = false;
      this.pdfView.loadPages();
      hideScrollHandle();
      this.pdfView.performPageSnap();
    }
  }
  
  public final void hideScrollHandle()
  {
    // The handle is optional, so it is hidden only when one is attached.
    if (this.pdfView.getScrollHandle() != null) {
      this.pdfView.getScrollHandle().hideDelayed();
    }
  }
  
  /**
   * The target is an offset on the axis chosen by pdfView.isSwipeVertical(). The animation runs from the current
   * offset on that axis.
   */
  public void startFling(float targetOffset)
  {
    if (this.pdfView.isSwipeVertical()) {
      animateVertical(this.pdfView.getCurrentYOffset(), targetOffset);
    } else {
      animateHorizontal(this.pdfView.getCurrentXOffset(), targetOffset);
    }
    // Set after the animate call because that call cancels the previous animator, whose cancel
    // callback clears this flag; set any earlier, it would be cleared at once.
    this.animating = true;
  }
  
  public void animateHorizontal(float fromX, float toX)
  {
    // Cancelling first stops the old animator and any fling before the new run starts.
    cancelAnimation();
    this.animator = ValueAnimator.ofFloat(fromX, toX);
    HorizontalAnimatorListener listener = new HorizontalAnimatorListener();
    this.animator.setInterpolator(new DecelerateInterpolator());
    // The same listener receives both frame updates and the end and cancel callbacks.
    this.animator.addUpdateListener(listener);
    this.animator.addListener(listener);
    this.animator.setDuration(400L);
    this.animator.start();
  }
  
  public void animateVertical(float fromY, float toY)
  {
    cancelAnimation();
    this.animator = ValueAnimator.ofFloat(fromY, toY);
    VerticalAnimatorListener listener = new VerticalAnimatorListener();
    this.animator.setInterpolator(new DecelerateInterpolator());
    this.animator.addUpdateListener(listener);
    this.animator.addListener(listener);
    this.animator.setDuration(400L);
    this.animator.start();
  }
  
  /**
   * Animates the zoom level from zoomFrom to zoomTo, passing (centerX, centerY) as the center to
   * zoomCenteredTo on each frame.
   */
  public void animateZoom(float centerX, float centerY, float zoomFrom, float zoomTo)
  {
    cancelAnimation();
    this.animator = ValueAnimator.ofFloat(zoomFrom, zoomTo);
    this.animator.setInterpolator(new DecelerateInterpolator());
    ZoomAnimatorListener listener = new ZoomAnimatorListener(centerX, centerY);
    this.animator.addUpdateListener(listener);
    this.animator.addListener(listener);
    this.animator.setDuration(400L);
    this.animator.start();
  }
  
  public void cancelAnimation()
  {
    if (this.animator != null)
    {
      // Cancelling a running ValueAnimator calls the listener's onAnimationCancel and then
      // onAnimationEnd, so pages load and the handle hides before the field is cleared.
      this.animator.cancel();
      this.animator = null;
    }
    stopFling();
  }
  
  public void stopFling()
  {
    this.scrolling = false;
    // forceFinished makes the next computeScrollOffset return false; with scrolling already
    // cleared, computeScroll then does nothing.
    this.scroller.forceFinished(true);
  }
  
  public class HorizontalAnimatorListener
    extends AnimatorListenerAdapter
    implements ValueAnimator.AnimatorUpdateListener
  {
    public HorizontalAnimatorListener() {}
    
    public void onAnimationUpdate(ValueAnimator animation)
    {
      // ofFloat yields a boxed Float that the cast unboxes; the Y offset is kept, so only X moves.
      float value = (float) animation.getAnimatedValue();
      PdfScroller.this.pdfView.moveTo(value, PdfScroller.this.pdfView.getCurrentYOffset());
      PdfScroller.this.pdfView.loadPageByOffset();
    }
    
    public void onAnimationCancel(Animator animation)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationEnd(Animator animation)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
  }
  
  public class VerticalAnimatorListener
    extends AnimatorListenerAdapter
    implements ValueAnimator.AnimatorUpdateListener
  {
    public VerticalAnimatorListener() {}
    
    public void onAnimationUpdate(ValueAnimator animation)
    {
      float value = (float) animation.getAnimatedValue();
      PdfScroller.this.pdfView.moveTo(PdfScroller.this.pdfView.getCurrentXOffset(), value);
      PdfScroller.this.pdfView.loadPageByOffset();
    }
    
    public void onAnimationCancel(Animator animation)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationEnd(Animator animation)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
  }
  
  /**
   * Leaves the animating flag unchanged; its end callback also snaps to a page, which the cancel
   * callback does not.
   */
  public class ZoomAnimatorListener
    implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
  {
    public final float centerX;
    public final float centerY;
    
    public ZoomAnimatorListener(float centerX, float centerY)
    {
      this.centerX = centerX;
      this.centerY = centerY;
    }
    
    public void onAnimationUpdate(ValueAnimator animation)
    {
      float value = (float) animation.getAnimatedValue();
      PdfScroller.this.pdfView.zoomCenteredTo(value, new PointF(this.centerX, this.centerY));
    }
    
    public void onAnimationStart(Animator animation) {}
    
    public void onAnimationEnd(Animator animation)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.pdfView.performPageSnap();
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationCancel(Animator animation)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationRepeat(Animator animation) {}
  }
  
  /**
   * True while a fling is flagged or a pan started by startFling has not ended; zoom animations
   * are not counted.
   */
  public boolean isBusy()
  {
    return (this.scrolling) || (this.animating);
  }
}
