/*
 * Builds a dialog that cannot be cancelled, holding a spinner on a rounded translucent black box.
 * The box also holds a label that stays hidden until setLabel gives it text. Calls chain: create,
 * then optionally setLabel, then show. show and dismiss check isShowing, so repeated calls do
 * nothing.
 */
package com.frame.compiler.widget.loadingView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner with an optional label.
 */
public class LoadingHud {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;

    private LoadingHud(Context context) {
        dialog = new Dialog(context);
        // The back key cannot close it; only dismiss does.
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 20dp converted to pixels, for example 40 at density 2.0; the corner radius below is half
        // of that.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setVisibility(TextView.GONE);
        box.addView(label);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            // Removing the window's own background leaves only the rounded box visible.
            dialog.getWindow().setBackgroundDrawable(null);
        }
    }

    public static LoadingHud create(Context context) {
        return new LoadingHud(context);
    }

    public LoadingHud setStyle(Style style) {
        return this;
    }

    public LoadingHud setLabel(String text) {
        label.setText(text);
        label.setVisibility(TextView.VISIBLE);
        return this;
    }

    public LoadingHud show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
