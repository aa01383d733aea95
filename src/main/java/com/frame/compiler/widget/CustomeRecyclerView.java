/*
 * RecyclerView that answers false to canScrollVertically and canScrollHorizontally for every
 * direction, so any code that asks whether it can scroll, such as a parent deciding whether to
 * take over a drag, treats it as unable to scroll.
 */
package com.frame.compiler.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomeRecyclerView extends RecyclerView {
    public CustomeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
