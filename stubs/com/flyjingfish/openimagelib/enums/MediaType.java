// Stand-in for OpenImage (com.github.FlyJingFish:OpenImage, not served by a registry): MediaType.
package com.flyjingfish.openimagelib.enums;

public enum MediaType {
    /**
     * Only IMAGE exists in this stub; OpenImage's enum also has a type for video.
     */
    IMAGE
}
