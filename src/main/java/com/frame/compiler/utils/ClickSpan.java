/*
 * A ClickableSpan whose onClick does nothing, so tapping the span has no effect.
 */
package com.frame.compiler.utils;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }
}
