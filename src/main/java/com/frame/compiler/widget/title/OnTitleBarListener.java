/*
 * The callback for clicks on a TitleBar's three parts; each method receives the bar that was
 * clicked.
 */
package com.frame.compiler.widget.title;

/**
 * Clicks on the title bar's left view, title and right view.
 */
public interface OnTitleBarListener {
    void onLeftClick(TitleBar titleBar);

    void onTitleClick(TitleBar titleBar);

    void onRightClick(TitleBar titleBar);
}
