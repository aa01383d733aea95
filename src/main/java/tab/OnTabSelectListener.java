/*
 * Both methods receive the tapped tab's position; which one runs tells a change of tab from a
 * repeat tap.
 */
package tab;

/**
 * Taps on a tab row: a newly selected tab, or the selected one again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
