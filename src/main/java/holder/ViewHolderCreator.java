package holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import banner.BannerItem;
import image.ImageLoader;

/**
 * Makes a banner page: an image view that loads the item's banner URL.
 */
public class ViewHolderCreator<T extends BannerItem<?>> {

    public View createView(ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    public void bind(View view, T item) {
        ImageLoader.load(String.valueOf(item.getBannerUrl()), (ImageView) view);
    }
}
