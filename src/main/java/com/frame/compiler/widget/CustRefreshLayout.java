/*
 * SmartRefreshLayout that leaves horizontal gestures to its children. On ACTION_DOWN it records
 * the start point. Once a move goes farther sideways than the touch slop and more sideways than
 * vertical, it sets intercepting and returns false for that move and every later move of the
 * gesture, skipping the parent's own check. UP and CANCEL clear the flag.
 */
package com.frame.compiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 横向滑动距离超过触摸阈值且大于纵向距离时不拦截事件，交给子 View 处理
 */
public class CustRefreshLayout extends SmartRefreshLayout {

    /**
     * Read from ViewConfiguration only in the two-argument constructor; with the one-argument
     * constructor it stays 0, so any move that is more sideways than vertical counts.
     */
    public int touchSlop;
    public boolean intercepting;
    public float downX, downY;

    public CustRefreshLayout(Context context) {
        super(context);
    }

    public CustRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Exposes the parent's mIsBeingDragged flag to code outside the class.
     */
    public boolean getIsBeingDragged() {
        return mIsBeingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) return false;

                float moveY = event.getY();
                float moveX = event.getX();
                float distanceX = Math.abs(moveX - downX);
                float distanceY = Math.abs(moveY - downY);

                // Distances are measured from the down point, not from the previous move; with a
                // slop of 8, a move 10 px sideways and 4 px down sets the flag, while 10 sideways
                // and 12 down goes on to the parent's check.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    intercepting = true;
                    return false;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;

        }

        // Every other case, including ACTION_DOWN, still asks the parent whether to intercept.
        return super.onInterceptTouchEvent(event);
    }
}
