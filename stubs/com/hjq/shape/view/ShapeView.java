// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeView.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain View; the shape attributes of the library are not read. */
public class ShapeView extends View {
    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
