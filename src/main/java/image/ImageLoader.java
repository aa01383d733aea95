package image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

/**
 * Loads an image URL into an ImageView through Glide, with an optional placeholder (also shown on
 * failure) and bitmap transformation.
 */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        load(url, view, 0, null);
    }

    public static void load(String url, ImageView view, int placeholderRes, Transformation<Bitmap> transformation) {
        if (view == null) {
            return;
        }
        RequestBuilder<?> request = Glide.with(view).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(view);
    }
}
