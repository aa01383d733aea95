// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeRadioButton.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/** A RadioButton whose background shape is set through its ShapeDrawableBuilder. */
public class ShapeRadioButton extends RadioButton {
    private final ShapeDrawableBuilder shapeDrawableBuilder = new ShapeDrawableBuilder(this);

    public ShapeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
