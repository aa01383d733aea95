// Stand-in for ShapeView (com.github.getActivity:ShapeView, not served by a registry): ShapeRecyclerView.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/** A plain RecyclerView; the shape attributes of the library are not read. */
public class ShapeRecyclerView extends RecyclerView {
    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
