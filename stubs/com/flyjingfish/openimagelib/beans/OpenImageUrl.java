// Stand-in for OpenImage (com.github.FlyJingFish:OpenImage, not served by a registry): OpenImageUrl.
package com.flyjingfish.openimagelib.beans;

import com.flyjingfish.openimagelib.enums.MediaType;

/** A picture or video the viewer can show. */
public interface OpenImageUrl {
    String getImageUrl();

    String getVideoUrl();

    String getCoverImageUrl();

    MediaType getType();
}
