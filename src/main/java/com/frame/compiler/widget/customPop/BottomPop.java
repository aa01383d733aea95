package com.frame.compiler.widget.customPop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import b8.c_2;
import b8.f_2;

import razerdp.basepopup.BasePopupWindow;

/**
 * Attaches to anchorView at construction and applies Gravity.BOTTOM. It uses the same builder
 * constants as the list pops.
 */
public class BottomPop extends BasePopupWindow {

    public BottomPop(Context activity, View anchorView) {
        super(activity);
        R(anchorView);
        V(Gravity.BOTTOM);
    }

    @Override
    public Animation t() {
        return c_2.a().c(f_2.B).d();
    }

    @Override
    public Animation x() {
        return c_2.a().c(f_2.x).f();
    }
}
