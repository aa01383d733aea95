/*
 * Keeps rendered pages in two priority queues ordered by page order value, guarded by lock, plus a
 * visible list guarded by its own monitor. getAllPages copies the queues under the lock, and
 * recycleAll recycles every bitmap in all three collections before emptying them.
 */
package pdfview;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import model.RenderedPage;
import util.ViewerConstants;

public class RenderedPageCache {

  public final Object lock = new Object();

  /** The priority comparator orders pages by ascending order value. */
  public final PriorityQueue<RenderedPage> active;
  public final PriorityQueue<RenderedPage> pending;
  public final List<RenderedPage> visible;
  public final PagePriorityComparator comparator;

  public class PagePriorityComparator implements Comparator<RenderedPage> {
    /**
     * Compares with > rather than by subtraction, so large order values cannot overflow; orders 3
     * and 5 give -1, which puts 3 at the head.
     */
    public int compare(RenderedPage lhs, RenderedPage rhs) {
      if (lhs.getOrder() == rhs.getOrder())
        return 0;
      else
        return lhs.getOrder() > rhs.getOrder() ? 1 : -1;
    }
  }

  public RenderedPageCache()
  {
    comparator = new PagePriorityComparator();
    active = new PriorityQueue<RenderedPage>
            (ViewerConstants.CacheLimits.CAPACITY, comparator);
    pending = new PriorityQueue<RenderedPage>
            (ViewerConstants.CacheLimits.CAPACITY, comparator);
    visible = new ArrayList<RenderedPage>();
  }

  public List<RenderedPage> getAllPages()
  {
    synchronized (lock) {
      // The copy holds the pending pages and then the active ones, each in its queue's iteration
      // order, which is not sorted; later queue changes do not affect it.
      List<RenderedPage> pages = new ArrayList<RenderedPage>(pending);
      pages.addAll(active);
      return pages;
    }
  }

  public List<RenderedPage> getVisiblePages()
  {
    synchronized (visible) {
      return visible;
    }
  }

  public void recycleAll()
  {
    synchronized (lock) {
      for (RenderedPage page : pending) {
        page.getBitmap().recycle();
      }
      pending.clear();
      for (RenderedPage page : active) {
        page.getBitmap().recycle();
      }
      active.clear();
    }
    synchronized (visible) {
      for (RenderedPage page : visible) {
        page.getBitmap().recycle();
      }
      visible.clear();
    }
  }




}
