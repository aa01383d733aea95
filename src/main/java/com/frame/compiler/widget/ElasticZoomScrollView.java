/*
 * NestedScrollView that stretches a header and shifts its content while the user drags vertically,
 * then springs both back on release. dispatchTouchEvent watches every event; once it sees a mostly
 * vertical move of more than 12 px, it forwards each later event to handleTouch until the gesture
 * ends. handleTouch shifts the content child by half the finger movement when the view is scrolled
 * to an edge, and grows the zoom view through setZoom while the view is at the top. On ACTION_UP
 * or ACTION_CANCEL, animateBack shrinks the zoom view, resetPosition lays the content back, and
 * resetTouchState clears the drag state. The child views are found in onFinishInflate, and the
 * original size is read on the first handled touch.
 */
package com.frame.compiler.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * 继承NestedScrollView，实现下拉放大及回弹效果
 */
public class ElasticZoomScrollView extends NestedScrollView {
    public View zoomView;// 缩放视图
    public View contentView;// 内容视图

    /**
     * Unscaled size of zoomView, read from its measured size in handleTouch while either value is
     * not yet positive; setZoom does nothing until both are above zero.
     */
    public int originalHeight;
    public int originalWidth;

    public float startY = 0;// 开始Y值
    /**
     * Set once a pull from the top has started, so later moves measure from the same startY;
     * cleared on ACTION_UP or ACTION_CANCEL.
     */
    public Boolean pulling = false;// 是否在拉伸中

    /**
     * Content bounds saved on the first edge move of a drag; an empty rect means no offset is
     * pending, which is what hasOffset reports.
     */
    public Rect snapshotRect = new Rect();

    /**
     * False until the first handled move, so that move uses an offset of 0 instead of one measured
     * from a stale lastTouchY; it is reset only after resetPosition runs.
     */
    public boolean moved = false;

    public float lastX = 0, lastY = 0f, currentX = 0, currentY = 0, deltaX = 0, deltaY = 0;
    public float lastTouchY;
    public boolean dragging = false;

    public ElasticZoomScrollView(Context context) {
        super(context);
    }

    public ElasticZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts a 200 ms translate from the current top toward the saved top, puts the content
     * straight back at the saved bounds, then empties the rect so the next edge drag takes a fresh
     * snapshot.
     */
    public void resetPosition() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), snapshotRect.top);
        anim.setDuration(200);
        contentView.startAnimation(anim);
        contentView.layout(snapshotRect.left, snapshotRect.top, snapshotRect.right, snapshotRect.bottom);
        snapshotRect.setEmpty();
    }

    //    重置判定条件
    public final void resetTouchState() {
        lastX = 0;
        lastY = 0f;
        deltaX = 0;
        deltaY = 0f;
        dragging = false;
    }

    public void handleTouch(MotionEvent ev) {
        if (originalWidth <= 0 || originalHeight <= 0) {
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
        }
        int offsetY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up; for example, lastTouchY 300 and y 280 give
                // 20, which moves the content up by 10 below.
                offsetY = (int) (lastTouchY - ev.getY());
                if (!moved) offsetY = 0;
                lastTouchY = ev.getY();

                if (isAtEdge()) {
                    if (snapshotRect.isEmpty()) {
                        snapshotRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                    }

                    // Integer halving moves the content at half the finger's speed; an offset of
                    // -7 shifts it down by 3.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - offsetY / 2, contentView.getRight(), contentView.getBottom() - offsetY / 2);
                }
                moved = true;

                // Until a pull starts, each move made while the scroll is at the top resets startY
                // to the current y, so that move gives scrollY 0, marks pulling and calls
                // setZoom(1); a move made while scrolled away skips the zoom.
                if (!pulling) {
                    // 判断是否滚动到顶部
                    if (getScrollY() == 0) {
                        startY = ev.getY();
                    } else break;
                }
                // Half the distance dragged down since startY; dragging back above startY gives a
                // negative value and leaves the size unchanged.
                int scrollY = (int) ((ev.getY() - startY) * 0.5);
                if (scrollY >= 0) {
                    pulling = true;
                    setZoom(1 + scrollY);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 回弹动画
                pulling = false;
                animateBack();

                // Only a drag that reached an edge saved bounds, so only then is the content laid
                // back and moved cleared.
                if (hasOffset()) {
                    resetPosition();
                    moved = false;
                }
                resetTouchState();
                break;
        }
    }


    /**
     * 按缩放距离调整缩放视图的大小
     */
    public void setZoom(float s) {
        // Height grows with the original width plus s while the width stays fixed; a 100 px pull
        // gives scrollY 50 and s 51, so a 400 x 200 view becomes (451 / 400) * 200 = 225.5, stored
        // as 225 px high.
        if (originalHeight > 0 && originalWidth > 0) {
            ViewGroup.LayoutParams layoutParams = zoomView.getLayoutParams();
            layoutParams.width = originalWidth;

            //按比例调整定高
            layoutParams.height = (int) (((originalWidth + s) / originalWidth) * originalHeight);
            zoomView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes the first child as the content and that child's first child as the zoom view; this
     * must run after inflation, because there are no children before then.
     */
    public final void initViews() {
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (getChildAt(0) != null) {
            contentView = getChildAt(0);
            // The cast needs the first child to be a ViewGroup, otherwise it throws
            // ClassCastException.
            ViewGroup contentParent = (ViewGroup) getChildAt(0);

            if (contentParent.getChildAt(0) != null) {
                zoomView = contentParent.getChildAt(0);
            }
        }
    }

    /**
     * 监听ACTION_MOVE事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        currentX = ev.getX(); // 获取当前Event的坐标位置
        currentY = ev.getY();

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = currentX - lastX;
            deltaY = currentY - lastY;

            // Deltas come from consecutive events, so a single step must move more than 12 px,
            // with vertical larger than horizontal; for example, (50,100) to (53,115) gives 3 and
            // 15 and starts dragging.
            if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > 12) {
                dragging = true;
            }
        }

        // Updated on every action, including ACTION_DOWN, so the first move compares against the
        // touch-down point.
        lastX = currentX;
        lastY = currentY;

        // The event that set dragging is handled itself, and dragging stays true until handleTouch
        // calls resetTouchState on ACTION_UP or ACTION_CANCEL; the event still goes to super
        // afterwards, so normal scrolling continues.
        if (dragging && contentView != null) {
            handleTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    // 检测是否滚动到底部或者顶部
    public boolean isAtEdge() {
        // The bottom edge is the largest scroll offset, the content height minus this view's
        // height; scrollY must equal it exactly, or equal 0, to count as an edge.
        int firstPos = 0;
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == firstPos || scrollY == offset) {
            return true;
        }

        return false;
    }

    public boolean hasOffset() {
        return !snapshotRect.isEmpty();
    }

    public void animateBack() {
        // The duration is 0.7 ms per extra pixel; 100 px gives 70 ms. The extra height runs from
        // distance down to 0, which ends at the original height; setZoom takes it as the width
        // change that gives that height.
        float distance = zoomView.getMeasuredHeight() - originalHeight;

        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f).setDuration((long) (distance * 0.7));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();
                setZoom((distance - value * distance) * originalWidth / originalHeight);
            }
        });

        animator.start();
    }

    @Override
    public void onFinishInflate() {
        // initViews runs before super.onFinishInflate, once the inflated children are attached.
        initViews();
        super.onFinishInflate();
    }

    public interface OnObservableScrollListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }

    public OnObservableScrollListener scrollListener;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calls the listener after the parent has handled the change, passing the new and old
        // scroll offsets; when no listener is set, nothing else happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            this.scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnObservableScrollViewListener(OnObservableScrollListener listener) {
        this.scrollListener = listener;
    }
}
