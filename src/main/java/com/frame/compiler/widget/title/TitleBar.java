/*
 * Stacks three TextViews in a FrameLayout, pinned to start, centre and end by layout gravity, plus
 * a bottom line. The left view starts with a fixed back label. The centre view takes its text from
 * the XML title attribute. The right view stays gone until setRightTitle or setRightIcon gives it
 * content. setOnTitleBarListener wires all three clicks to one listener.
 */
package com.frame.compiler.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: a back view on the left, the title (XML {@code android:title}) in the middle, an
 * optional right view and a bottom line.
 */
public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View lineView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 15);
        leftView.setText("‹ 返回");
        titleView = addText(Gravity.CENTER, 17);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 15);
        rightView.setVisibility(GONE);
        lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        // A height of 1 is raw pixels, not dp, so the line stays one pixel thick on every screen
        // density.
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        // Reads android:title from the XML attributes; with no attributes or no title, getText
        // gives null and the centre stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        titleView.setText(a.getText(0));
        // recycle hands the TypedArray back to the framework, so it must not be read after this.
        a.recycle();
    }

    private TextView addText(int gravity, int sp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#1E1E1E"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // This centres text inside each view, while the layout gravity passed in positions the
        // view itself within the bar.
        view.setGravity(Gravity.CENTER);
        // 12dp of side padding widens each tap target, for example 36 pixels at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(final OnTitleBarListener listener) {
        // Each click passes this bar to the listener, which is dereferenced with no null check, so
        // it must be non-null.
        leftView.setOnClickListener(v -> listener.onLeftClick(this));
        titleView.setOnClickListener(v -> listener.onTitleClick(this));
        rightView.setOnClickListener(v -> listener.onRightClick(this));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setRightTitle(CharSequence text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightIcon(Drawable drawable) {
        // The icon goes at the end of the text, so a right title and a right icon can show
        // together.
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        rightView.setVisibility(VISIBLE);
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
