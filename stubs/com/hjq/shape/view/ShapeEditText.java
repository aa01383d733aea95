// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeEditText.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A plain EditText; the shape attributes of the library are not read. */
public class ShapeEditText extends EditText {
    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
