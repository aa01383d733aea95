/*
 * Banner built from a ViewPager2 with a row of dot views laid over its bottom edge. setData fills
 * the items list that the inner PageAdapter reads, rebuilds one dot per item and marks the current
 * one; page changes repaint the dots through markDot. Auto-play is a self-reposting Runnable on
 * this view's message queue, started and stopped by the setters. Call setHolderCreator before
 * pages are shown and setSingleItem before setAutoPlay, since both values are read later.
 */
package com.frame.compiler.widget.banner.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import banner.BannerItem;
import holder.ViewHolderCreator;
import listener.BannerItemClickListener;

/**
 * A paged image banner with page dots, optional auto-play (every 3 s, wrapping) and item taps.
 */
public class BannerLayout extends FrameLayout {
    private static final long PLAY_INTERVAL_MS = 3000;
    private final ViewPager2 pager;
    private final LinearLayout indicator;
    private final List<BannerItem<?>> items = new ArrayList<>();
    /**
     * Read whenever PageAdapter creates and binds views, so replace it before any pages are shown.
     */
    @SuppressWarnings("rawtypes")
    private ViewHolderCreator creator = new ViewHolderCreator<>();
    private BannerItemClickListener listener;
    private boolean singleItem;
    private boolean autoPlay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                // Wraps to the first page: with 4 items, page 3 moves to (3+1)%4 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            }
            // Reposts even with 0 or 1 item, so the loop runs until removeCallbacks stops it.
            postDelayed(this, PLAY_INTERVAL_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(new PageAdapter());
        addView(pager, new LayoutParams(-1, -1));
        indicator = new LinearLayout(context);
        // Added after the pager, so the FrameLayout draws the dots on top of the pages; -2 is
        // WRAP_CONTENT.
        addView(indicator, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /**
     * vertical paging, user swiping, right-to-left order.
     */
    public BannerLayout setDisplayOptions(boolean vertical, boolean swipeable, boolean reverse) {
        pager.setOrientation(vertical ? ViewPager2.ORIENTATION_VERTICAL : ViewPager2.ORIENTATION_HORIZONTAL);
        pager.setUserInputEnabled(swipeable);
        pager.setLayoutDirection(reverse ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        return this;
    }

    public BannerLayout setHolderCreator(ViewHolderCreator<?> creator) {
        this.creator = creator;
        return this;
    }

    /**
     * Margins around each page, in dp.
     */
    public BannerLayout setItemMargins(int left, int top, int right, int bottom) {
        float d = getResources().getDisplayMetrics().density;
        // Applied as the pager's padding after dp-to-px conversion, e.g. 12 dp at density 3 gives
        // 36 px.
        pager.setPadding((int) (left * d), (int) (top * d), (int) (right * d), (int) (bottom * d));
        return this;
    }

    /**
     * A single item shows no page dots.
     */
    public BannerLayout setSingleItem(boolean single) {
        singleItem = single;
        // This only hides the dots; setAutoPlay reads the flag, so call this first.
        indicator.setVisibility(single ? GONE : VISIBLE);
        return this;
    }

    @SuppressWarnings("unchecked")
    public BannerLayout setData(List<? extends BannerItem<?>> data) {
        items.clear();
        // A null list empties the banner.
        if (data != null) {
            items.addAll(data);
        }
        pager.getAdapter().notifyDataSetChanged();
        indicator.removeAllViews();
        // Dot diameter is 6 dp; at density 3 that is 18 px, with 9 px on each side and 18 px above
        // and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        // If the current position lies past the new list, no dot matches it and none is
        // highlighted.
        markDot(pager.getCurrentItem());
        return this;
    }

    /**
     * The selected dot is opaque white and the others are half-transparent white; the cast relies
     * on setData giving every dot a GradientDrawable background.
     */
    private void markDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((GradientDrawable) indicator.getChildAt(i).getBackground()).setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    public BannerLayout setAutoPlay(boolean autoPlay) {
        // A single-item banner never auto-plays, whatever is asked.
        this.autoPlay = autoPlay && !singleItem;
        if (this.autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    public BannerLayout setOnBannerItemClickListener(BannerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps a repeated call from starting a second chain of posts.
        removeCallbacks(next);
        if (autoPlay) {
            postDelayed(next, PLAY_INTERVAL_MS);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    public void release() {
        // Clearing autoPlay makes a later startAutoPlay do nothing until setAutoPlay(true) is
        // called.
        autoPlay = false;
        stopAutoPlay();
        listener = null;
        items.clear();
        pager.getAdapter().notifyDataSetChanged();
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The creator builds each page's view; the holder is an anonymous subclass because
            // RecyclerView.ViewHolder is abstract.
            View view = creator.createView(parent);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerItem<?> item = items.get(position);
            creator.bind(holder.itemView, item);
            // The item is the one bound here, but the position is read when tapped;
            // getAdapterPosition gives NO_POSITION (-1) if the page has been removed since.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerItemClick(v, holder.getAdapterPosition(), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
