// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): PictureSelectorStyle.
package com.luck.picture.lib.style;

/** The look of the picker's screens, which the stand-in does not draw; the default style. */
public class PictureSelectorStyle {
}
