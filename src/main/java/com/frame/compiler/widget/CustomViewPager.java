/*
 * ViewPager whose paging can be turned off or limited to one swipe direction through three flags.
 * When scrollable, leftScrollable and rightScrollable are all false, the intercept and touch
 * overrides return false, so the pager neither claims nor handles touches. dispatchTouchEvent
 * applies the one-way limit: with rightScrollable it swallows mostly horizontal moves toward the
 * left, and with leftScrollable it swallows moves toward the right. rightScrollable is checked
 * first when both are set.
 */
package com.frame.compiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * The direction flags are checked only in dispatchTouchEvent; scrollable counts only in the
     * all-false check, so setting it alone enables paging both ways.
     */
    public boolean rightScrollable;
    public boolean scrollable;
    public boolean leftScrollable;
    public float downX, downY;

    /**
     * The two-argument constructor used by layout inflation starts with every flag false, so the
     * pager does not page until a setter turns one on.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs, boolean scrollable) {
        super(context, attrs);
        this.scrollable = scrollable;
    }

    public void setScrollble(boolean isScrollble) {
        this.scrollable = isScrollble;
    }

    public void setLeftScrollble(boolean isLeft) {
        this.leftScrollable = isLeft;
    }

    public void setRightScrollble(boolean isRight) {
        this.rightScrollable = isRight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!leftScrollable && !rightScrollable && !scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!leftScrollable && !rightScrollable && !scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 向右滑动的时候 往左滑的时候需要拦截
     * 向左滑动的时候 往右滑的时候需要拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (rightScrollable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Returning true here ends dispatch without calling super, so the pager never
                    // sees the move; downX and downY stay unchanged, so the next move is measured
                    // from the last point that was passed on.
                    if (Math.abs(dy) < Math.abs(dx) && dx < 0) {
                        return true;
                    }
                    // downX and downY move on every MOVE passed on, so dx and dy are both the step
                    // since then. Example: DOWN at (100,100), MOVE to (90,102) gives dx -10, dy 2,
                    // and the move is blocked.
                    downX = ev.getX();
                    downY = ev.getY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        } else if (leftScrollable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Mirror of the right-only branch: a move with dx above 0 that is more
                    // horizontal than vertical is swallowed, for example (100,100) to (110,103).
                    if (Math.abs(dy) < Math.abs(dx) && dx > 0) {
                        return true;
                    }
                    downX = ev.getX();
                    downY = ev.getY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }
        // DOWN, UP and CANCEL always reach the pager, as do all moves when neither direction flag
        // is set.
        return super.dispatchTouchEvent(ev);
    }
}
