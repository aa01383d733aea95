// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, not served by a registry): LoadMoreView.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/** The footer row a BaseQuickAdapter shows while it loads, after a failure, or at the end. */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** Builds the footer's view. */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status on the footer. */
    public abstract void convert(BaseViewHolder holder);
}
