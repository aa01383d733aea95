// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeDrawableBuilder.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Builds a view's background: a rectangle filled with the solid colour, edged with the stroke colour. */
public class ShapeDrawableBuilder {
    private final View view;
    private int solidColor;
    private int strokeColor;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** Sets the built drawable as the view's background. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setStroke(Math.max(1, Math.round(view.getResources().getDisplayMetrics().density)), strokeColor);
        view.setBackground(drawable);
    }
}
