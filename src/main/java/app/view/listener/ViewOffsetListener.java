package app.view.listener;

import android.view.View;

/**
 * Implementations receive the same view, dx and dy in both the moving and the stopped events.
 */
public interface ViewOffsetListener {
    /**
     * trigger when View moving
     */
    void onOffsetChanged(View view, int dx, int dy);

    /**
     * trigger when View move stop
     */
    void onOffsetSettled(View view, int dx, int dy);
}
