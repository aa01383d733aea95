/*
 * Converts between dp, px and sp using the display metrics of the context held by
 * AppContextHolder, so that holder must be initialised first.
 */
package com.frame.compiler.utils;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dp) {
        final float scale = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(float px) {
        final float fontScale = AppContextHolder.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Divides by the font-scaled density, rounding the same way: 42 px at scaledDensity 3
        // gives 14.5 → 14 sp.
        return (int) (px / fontScale + 0.5f);
    }
}
