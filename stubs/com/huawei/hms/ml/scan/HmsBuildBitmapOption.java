// Stand-in for Huawei's scan kit (com.huawei.hms:scan, not served by a registry): HmsBuildBitmapOption.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

/** Colours and quiet-zone margin (in modules) of a code bitmap; made by its Creator. */
public class HmsBuildBitmapOption {
    public final int bitmapBackgroundColor;
    public final int bitmapColor;
    public final int bitmapMargin;

    private HmsBuildBitmapOption(Creator creator) {
        bitmapBackgroundColor = creator.backgroundColor;
        bitmapColor = creator.color;
        bitmapMargin = creator.margin;
    }

    public static class Creator {
        private int backgroundColor = Color.WHITE;
        private int color = Color.BLACK;
        private int margin = 1;

        public Creator setBitmapBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Creator setBitmapColor(int color) {
            this.color = color;
            return this;
        }

        public Creator setBitmapMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(this);
        }
    }
}
