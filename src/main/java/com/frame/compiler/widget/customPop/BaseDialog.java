package com.frame.compiler.widget.customPop;

import android.content.Context;
import android.view.animation.Animation;

import b8.a_2;
import b8.c_2;

import razerdp.basepopup.BasePopupWindow;

/**
 * Both overrides build their Animation from the same builder chain and differ only in the constant
 * passed and the final call.
 */
public class BaseDialog extends BasePopupWindow {

    @Override
    public Animation t() {
        return c_2.a().b(a_2.q).d();
    }

    @Override
    public Animation x() {
        return c_2.a().b(a_2.p).f();
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
