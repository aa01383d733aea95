/*
 * Spins a view around its rotation property with a linear ObjectAnimator set up through fluent
 * setters. start cancels any running animation before building a new one, then notifies
 * endListener once the animation has ended. The public fields hold the configuration that start
 * reads at call time, so changes only take effect on the next start.
 */
package com.frame.compiler.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转动画
 */

public class RotationAnimator {
    public View target;
    public ObjectAnimator animator;
    /**
     * Default sweep is one full turn, from 0 to 360 degrees.
     */
    public float fromValue = 0.0F, toValue = 360.0F;
    public long duration = 1000L;
    /**
     * 0 means a single run with no repeats; repeatMode only matters when this is nonzero.
     */
    public int repeatCount = 0;
    public int repeatMode = ObjectAnimator.RESTART;
    /**
     * true animates fromValue → toValue; false runs the same range backwards, toValue → fromValue.
     */
    public boolean reverse = true;
    public OnAnimationEndListener endListener;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static RotationAnimator of(View target) {
        return new RotationAnimator(target);
    }

    public RotationAnimator(View target) {
        this.target = target;
    }

    public RotationAnimator setToValue(float toValue) {
        this.toValue = toValue;
        return this;
    }

    public RotationAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RotationAnimator start() {
        if (target == null) {
            // A null target returns null instead of this, so chained calls must check the result.
            return null;
        }
        // Stops a previous run first so two animators never drive the same view's rotation.
        cancel();
        float startValue = reverse ? fromValue : toValue;
        float endValue = reverse ? toValue : fromValue;
        animator = ObjectAnimator.ofFloat(target, "rotation", startValue, endValue);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        // Linear timing gives a constant spin speed, with no ease-in or ease-out.
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The Android framework also calls onAnimationEnd after a cancel, so cancel() also
                // reaches endListener when one is set.
                if (!animator.isRunning() && !animator.isStarted() && endListener != null) {
                    endListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        return this;
    }

    public void cancel() {
        if (animator != null) {
            // Only a running animator is cancelled; a finished one is left as is.
            if (animator.isRunning()) {
                animator.cancel();
            }
        }
    }
}
