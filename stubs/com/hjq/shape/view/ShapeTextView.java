// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeTextView.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A plain TextView; the shape attributes of the library are not read. */
public class ShapeTextView extends TextView {
    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
