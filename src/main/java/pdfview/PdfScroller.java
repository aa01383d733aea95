package pdfview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Drives fling and animated scroll and zoom for a PDFView. It holds at most one ValueAnimator at a
 * time, because every animate call cancels the previous one first.
 */
public class PdfScroller
{
  public PDFView pdfView;
  
  public ValueAnimator animator;
  
  public OverScroller scroller;
  
  public boolean scrolling = false;
  
  public boolean animating = false;
  
  public PdfScroller(PDFView paramPDFView)
  {
    this.pdfView = paramPDFView;
    this.scroller = new OverScroller(paramPDFView.getContext());
  }
  
  /**
   * Meant to run on each frame. While the scroller still has offsets, they are pushed to the view.
   * The end steps run once, guarded by the scrolling flag.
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
    if (this.pdfView.getScrollHandle() != null) {
      this.pdfView.getScrollHandle().hideDelayed();
    }
  }
  
  /**
   * The target is an offset on the axis chosen by pdfView.isSwipeVertical(). The animation runs from the current
   * offset on that axis.
   */
  public void startFling(float paramFloat)
  {
    if (this.pdfView.isSwipeVertical()) {
      animateVertical(this.pdfView.getCurrentYOffset(), paramFloat);
    } else {
      animateHorizontal(this.pdfView.getCurrentXOffset(), paramFloat);
    }
    // Set after start(). The cancel and end callbacks of the scroll listeners clear it again.
    this.animating = true;
  }
  
  public void animateHorizontal(float paramFloat1, float paramFloat2)
  {
    cancelAnimation();
    // Runs from the first offset to the second over 400 ms, slowing down toward the end.
    this.animator = ValueAnimator.ofFloat(new float[] { paramFloat1, paramFloat2 });
    HorizontalAnimatorListener localHorizontalAnimatorListener = new HorizontalAnimatorListener();
    this.animator.setInterpolator(new DecelerateInterpolator());
    this.animator.addUpdateListener(localHorizontalAnimatorListener);
    this.animator.addListener(localHorizontalAnimatorListener);
    this.animator.setDuration(400L);
    this.animator.start();
  }
  
  public void animateVertical(float paramFloat1, float paramFloat2)
  {
    cancelAnimation();
    this.animator = ValueAnimator.ofFloat(new float[] { paramFloat1, paramFloat2 });
    VerticalAnimatorListener localVerticalAnimatorListener = new VerticalAnimatorListener();
    this.animator.setInterpolator(new DecelerateInterpolator());
    this.animator.addUpdateListener(localVerticalAnimatorListener);
    this.animator.addListener(localVerticalAnimatorListener);
    this.animator.setDuration(400L);
    this.animator.start();
  }
  
  /**
   * The first two values are the fixed zoom centre, and the last two are the start and end zoom.
   * This listener does not change the animating flag.
   */
  public void animateZoom(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    cancelAnimation();
    this.animator = ValueAnimator.ofFloat(new float[] { paramFloat3, paramFloat4 });
    this.animator.setInterpolator(new DecelerateInterpolator());
    ZoomAnimatorListener localZoomAnimatorListener = new ZoomAnimatorListener(paramFloat1, paramFloat2);
    this.animator.addUpdateListener(localZoomAnimatorListener);
    this.animator.addListener(localZoomAnimatorListener);
    this.animator.setDuration(400L);
    this.animator.start();
  }
  
  /**
   * Any running fling is stopped as well. ValueAnimator.cancel() calls the listener's cancel and
   * then its end callback, so both of them run.
   */
  public void cancelAnimation()
  {
    ValueAnimator localValueAnimator = this.animator;
    if (localValueAnimator != null)
    {
      localValueAnimator.cancel();
      this.animator = null;
    }
    stopFling();
  }
  
  public void stopFling()
  {
    this.scrolling = false;
    // scrolling is cleared first, so the next computeScroll skips its end steps after
    // forceFinished stops the offsets.
    this.scroller.forceFinished(true);
  }
  
  public class HorizontalAnimatorListener
    extends AnimatorListenerAdapter
    implements ValueAnimator.AnimatorUpdateListener
  {
    public HorizontalAnimatorListener() {}
    
    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
      float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
      // Only x changes; y is reread each frame, so it is never overwritten.
      PdfScroller.this.pdfView.moveTo(f, PdfScroller.this.pdfView.getCurrentYOffset());
      PdfScroller.this.pdfView.loadPageByOffset();
    }
    
    public void onAnimationCancel(Animator paramAnimator)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationEnd(Animator paramAnimator)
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
    
    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
      float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
      PdfScroller.this.pdfView.moveTo(PdfScroller.this.pdfView.getCurrentXOffset(), f);
      PdfScroller.this.pdfView.loadPageByOffset();
    }
    
    public void onAnimationCancel(Animator paramAnimator)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationEnd(Animator paramAnimator)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.animating = false;
      PdfScroller.this.hideScrollHandle();
    }
  }
  
  public class ZoomAnimatorListener
    implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
  {
    public final float centerX;
    public final float centerY;
    
    public ZoomAnimatorListener(float paramFloat1, float paramFloat2)
    {
      this.centerX = paramFloat1;
      this.centerY = paramFloat2;
    }
    
    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
      float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
      // Every frame zooms about the same centre point passed to animateZoom.
      PdfScroller.this.pdfView.zoomCenteredTo(f, new PointF(this.centerX, this.centerY));
    }
    
    public void onAnimationStart(Animator paramAnimator) {}
    
    public void onAnimationEnd(Animator paramAnimator)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.pdfView.performPageSnap();
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationCancel(Animator paramAnimator)
    {
      PdfScroller.this.pdfView.loadPages();
      PdfScroller.this.hideScrollHandle();
    }
    
    public void onAnimationRepeat(Animator paramAnimator) {}
  }
  
  public boolean isBusy()
  {
    return (this.scrolling) || (this.animating);
  }
}
