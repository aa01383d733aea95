// Stand-in for OpenImage (com.github.FlyJingFish:OpenImage, not served by a registry): the viewer's request builder.
package com.flyjingfish.openimagelib;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the full-screen viewer is to show. The viewer itself is not rebuilt: {@link #show()}
 * logs the request and keeps it as {@link #lastShown}, where a test can read the images and position.
 */
public class OpenImage {
    /** The request last shown (the stand-in's record of the viewer it would have opened). */
    public static OpenImage lastShown;

    public final Context context;
    public final List<String> imageUrls = new ArrayList<>();
    public MediaType mediaType;
    public ImageView clickImageView;
    public ImageView.ScaleType srcScaleType;
    public int clickPosition;

    private OpenImage(Context context) {
        this.context = context;
    }

    public static OpenImage with(Context context) {
        return new OpenImage(context);
    }

    /** The view that was tapped, which the viewer would open from. */
    public OpenImage setClickImageView(ImageView imageView) {
        clickImageView = imageView;
        return this;
    }

    /** No view was tapped (e.g. an image in a web page). */
    public OpenImage setNoneClickView() {
        clickImageView = null;
        return this;
    }

    public OpenImage setSrcImageViewScaleType(ImageView.ScaleType scaleType, boolean autoSetScaleType) {
        srcScaleType = scaleType;
        return this;
    }

    public OpenImage setImageUrl(String imageUrl, MediaType type) {
        imageUrls.clear();
        imageUrls.add(imageUrl);
        mediaType = type;
        return this;
    }

    public OpenImage setImageUrlList(List<String> imageUrls, MediaType type) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        mediaType = type;
        return this;
    }

    public OpenImage setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        return this;
    }

    public void show() {
        Log.i("OpenImage", "show " + imageUrls + " at " + clickPosition);
        lastShown = this;
    }
}
