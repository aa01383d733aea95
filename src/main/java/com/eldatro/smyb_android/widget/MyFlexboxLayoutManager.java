/*
 * A FlexboxLayoutManager whose generateLayoutParams turns any incoming layout params into its own
 * LayoutParams type.
 */
package com.eldatro.smyb_android.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

public class MyFlexboxLayoutManager extends FlexboxLayoutManager {
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The most specific match is checked first, so margins carried by RecyclerView or margin
        // params are copied rather than dropped.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            return new LayoutParams((RecyclerView.LayoutParams) layoutParams);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
        } else {
            return new LayoutParams(layoutParams);
        }
    }

    public MyFlexboxLayoutManager(Context context) {
        super(context);
    }

}
