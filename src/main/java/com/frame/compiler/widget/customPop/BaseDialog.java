/*
 * Popup base that scales in from its centre when shown and back to its centre when dismissed,
 * built on BasePopupWindow. It sets no content of its own, so the caller or a subclass must supply
 * the layout.
 */
package com.frame.compiler.widget.customPop;

import android.content.Context;
import android.view.animation.Animation;

import razerdp.util.animation.ScaleConfig;
import razerdp.util.animation.AnimationHelper;

import razerdp.basepopup.BasePopupWindow;

public class BaseDialog extends BasePopupWindow {

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
