/*
 * Popup linked to an anchor view with linkTo and placed with bottom gravity. It slides up from the
 * bottom when shown and back down when dismissed. The content layout is left to the caller.
 */
package com.frame.compiler.widget.customPop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class BottomPop extends BasePopupWindow {

    public BottomPop(Context activity, View anchorView) {
        super(activity);
        linkTo(anchorView);
        setPopupGravity(Gravity.BOTTOM);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
