/*
 * Base screen that shows a paged list in a RecyclerView inside a pull-to-refresh layout, and
 * leaves data fetching to subclasses through loadData. initView must run before initData, which
 * builds the adapter, layout manager and empty view on the found views. initData must run before
 * initEvent, which attaches the item click listeners to that adapter. Pull refresh and adapter
 * load-more both end in loadData and differ only in how they set pageIndex. Both start disabled
 * and are switched on by setupRefreshListener and setupLoadMore.
 */
package com.eldatro.smyb_android.base.baseRecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.widget.CustRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.eldatro.smyb_android.base.BaseActivity;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

/**
 * des: 框架
 */
public class BaseRecyclerViewActivity extends BaseActivity
        implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    public ViewGroup container;
    public BaseQuickAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CustRefreshLayout refreshLayout;
    /**
     * One-based number of the page loadData should fetch. onRefresh sets it to 1 and
     * onLoadMoreRequested raises it before calling loadData, so the first load-more asks for page
     * 2.
     */
    public int pageIndex = 1;

    /**
     * 如果加载框出现时需要加载数据时，调用此方法隐藏加载框
     */
    public void finishLoading() {
        // Stops the refresh indicator through finishRefresh() only while a pull refresh is running; otherwise
        // the wait dialog is hidden instead, never both.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else {
            hideWaitDialog();
        }
    }

    /**
     * 设置加载更多
     */
    public void setupLoadMore() {
        // Paging is driven by the adapter, while the refresh layout's own load-more stays
        // disabled. Binding to recyclerView lets the adapter call onLoadMoreRequested. adapter
        // must already exist, so call this after initData.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * 加载更多失败
     */
    public void onLoadMoreFailed() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        // Rolls back the increment made by onLoadMoreRequested so a retry asks for the same page
        // again; for example, 3 becomes 2, while 1 stays 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 设置刷新视图样式
     */
    public void setupRefreshStyle() {
        refreshLayout.setPrimaryColorsId(R.color.windowbackground,
                R.color.txt_color_666);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setHeaderMaxDragRate(5.0F);
    }

    /**
     * initData does not call this, so a subclass must call it to register this class with setOnRefreshListener.
     */
    public void setupRefreshListener() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        // Reads recyclerView and refreshLayout, so it throws if initView has not set them. Every
        // paging switch is turned off here for the subclass to enable later. The hooks
        // createAdapter, isLoadAnimationEnabled, createLayoutManager, setEmptyLayout and
        // setUseEmpty are consulted in that order.
        super.initData();
        this.createAdapter();
        this.adapter.setLoadMoreView(new SimpleLoadMoreView());
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.adapter.setEnableLoadMore(false);
        if (isLoadAnimationEnabled()) {
            adapter.openLoadAnimation(5);
            // With isFirstOnly(false) the item animation plays each time an item is shown, not
            // only on its first appearance.
            adapter.isFirstOnly(false);
        }
        this.recyclerView.setHasFixedSize(true);
        layoutManager = createLayoutManager();
        // A null from createLayoutManager, which is the default, falls back to a vertical,
        // non-reversed list.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
        this.recyclerView.setLayoutManager(layoutManager);
        // The empty view is set before the adapter is attached, and it is inflated with
        // recyclerView as its parent.
        setEmptyLayout();
        setUseEmpty();
        this.recyclerView.setAdapter(adapter);
        this.setupRefreshStyle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recycler_activity;
    }

    public boolean isLoadAnimationEnabled() {
        return false;
    }

    public void setUseEmpty() {
        adapter.isUseEmpty(true);
    }

    public void setEmptyLayout() {
        adapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
    }

    @Override
    public void initView() {
        super.initView();
        container = findViewById(R.id.container);
        recyclerView = findViewById(R.id.recycler_refresh_list);
        refreshLayout = findViewById(R.id.refresh_layout);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        this.adapter.setOnItemClickListener(this);
        this.adapter.setOnItemChildClickListener(this);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    public void createAdapter() {
        adapter = new BaseAdapter_recyclerview();
    }

    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int
            position) {
    }

    public void onAdapterChildClick(BaseQuickAdapter adapter, View view,
                                    int position) {
    }

    public void loadData() {
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Item clicks reach onAdapterItemClick only when ClickUtils.isValidClick(500) returns
        // true, so subclasses override the hook rather than this listener. Child clicks below
        // follow the same rule.
        if (ClickUtils.isValidClick(500)) {
            this.onAdapterItemClick(adapter, view, position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int
            position) {
        if (ClickUtils.isValidClick(500)) {
            this.onAdapterChildClick(adapter, view, position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and empties the container, clears the adapter's data list and
        // detaches its listeners. It then detaches the adapter from the list and nulls each field
        // so this activity no longer holds the views or the adapter.
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        if (this.adapter != null) {
            this.adapter.getData().clear();
            this.adapter.setOnItemClickListener(null);
            this.adapter.setOnItemChildClickListener(null);
            this.adapter.setOnLoadMoreListener(null, null);
            this.adapter = null;
        }
        this.layoutManager = null;
        if (this.recyclerView != null) {
            this.recyclerView.removeAllViews();
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }
    }
}
