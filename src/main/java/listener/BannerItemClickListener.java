package listener;

import android.view.View;

/**
 * A tap on a banner page, with its position and item.
 */
public interface BannerItemClickListener {
    void onBannerItemClick(View view, int position, Object item);
}
