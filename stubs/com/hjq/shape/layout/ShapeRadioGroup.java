// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeRadioGroup.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A plain RadioGroup; the shape attributes of the library are not read. */
public class ShapeRadioGroup extends RadioGroup {
    public ShapeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
