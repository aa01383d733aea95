/*
 * Holds one tab's title and the colour and drawable resource ids that its bar reads for each
 * state.
 */
package com.frame.compiler.widget.costomBottomTab;

/**
 * A bottom tab: title, text colours and icons (resource ids) for its normal and selected states.
 * The callers pass null for the two trailing slots (badge and tag), which the bar does not draw.
 */
public class TabItem {
    /**
     * Package-private and final; CustomBottomTabLayout.setCurrentTab reads them directly when
     * marking tabs.
     */
    final String title;
    final int normalColorRes;
    final int selectedColorRes;
    final int iconRes;
    final int selectedIconRes;

    public TabItem(String title, int normalColorRes, int selectedColorRes, int iconRes, int selectedIconRes,
                   Object badge, Object tag) {
        this.title = title;
        this.normalColorRes = normalColorRes;
        this.selectedColorRes = selectedColorRes;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }
}
