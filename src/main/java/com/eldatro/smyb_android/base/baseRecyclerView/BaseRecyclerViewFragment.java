/*
 * Fragment form of the recycler-view base screen: a paged list in a RecyclerView under a
 * pull-to-refresh layout, with fetching left to loadData in subclasses. initView takes the views
 * from the inflated root, initData builds the adapter, layout manager and empty view, and
 * initListener attaches the item click listeners. Refresh resets pageIndex to 1 and adapter
 * load-more raises it, and both then call loadData. Paging stays off until setupRefreshListener or
 * setupLoadMore is called. onDestroyView detaches listeners and the adapter from the list.
 */
package com.eldatro.smyb_android.base.baseRecyclerView;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.widget.CustRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.eldatro.smyb_android.base.BaseFragment;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

public class BaseRecyclerViewFragment extends BaseFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    public LinearLayout container;


    public BaseQuickAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CustRefreshLayout refreshLayout;
    /**
     * Page number loadData should fetch, starting at 1. onRefresh resets it to 1 and
     * onLoadMoreRequested raises it by one first, so the first load-more asks for page 2.
     */
    public int pageIndex = 1;

    /**
     * 如果加载框出现时需要加载数据时，调用此方法隐藏加载框
     */
    public void finishLoading() {
        // Stops the refresh indicator through finishRefresh() only while refreshing; otherwise it hides the
        // wait dialog, never both.
        if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        } else {
            hideLoading();
        }
    }

    /**
     * 设置加载更多
     */
    public void setupLoadMore() {
        adapter.setEnableLoadMore(true);
        // Load-more is driven by the adapter bound to recyclerView, since the refresh layout's own
        // load-more stays disabled. Call this after initData has created adapter.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * 设置刷新视图样式
     */
    public void setupRefreshStyle() {
        refreshLayout.setPrimaryColorsId(R.color.windowbackground,
                R.color.txt_color_666);
        // getContext() is non-null only while the fragment is attached, so this style setup and
        // the layout-manager fallback in initData must run while it is attached.
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setHeaderMaxDragRate(5.0F);
    }

    /**
     * initData does not call this, so a subclass must call it to register this fragment with setOnRefreshListener.
     */
    public void setupRefreshListener() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleans up when the view hierarchy is torn down while the fragment instance may remain:
        // data and listeners are dropped and the adapter is detached from the list. The adapter
        // and recyclerView fields keep their references, and initData and initView overwrite them
        // when they run again.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adapter != null) {
            adapter.getData().clear();
            adapter.setOnItemClickListener(null);
            adapter.setOnItemChildClickListener(null);
            adapter.setOnLoadMoreListener(null, null);
        }
        layoutManager = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getLayoutId() {
        // Reuses the activity's list layout, so the ids looked up in initView are the same in both
        // base screens.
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
    public void initView(View view) {
        super.initView(view);
        container = view.findViewById(R.id.container);
        recyclerView = view.findViewById(R.id.recycler_refresh_list);
        refreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void initListener() {
        super.initListener();
        // adapter is created in initData, so that must run before initListener or this throws.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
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
        // true; child clicks follow the same rule.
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
    public void initData() {
        // Uses recyclerView and refreshLayout from initView, so initView must run first. Every
        // paging switch starts off, and the adapter is attached only after the layout manager and
        // empty view are set.
        super.initData();
        this.createAdapter();
        this.adapter.setLoadMoreView(new SimpleLoadMoreView());
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.adapter.setEnableLoadMore(false);
        if (isLoadAnimationEnabled()) {
            adapter.openLoadAnimation(5);
            adapter.isFirstOnly(false);
        }
        this.recyclerView.setHasFixedSize(true);
        layoutManager = createLayoutManager();
        // createLayoutManager returns null by default, which gives a vertical, non-reversed
        // LinearLayoutManager.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
        this.recyclerView.setLayoutManager(layoutManager);
        setEmptyLayout();
        setUseEmpty();
        this.recyclerView.setAdapter(adapter);
        this.setupRefreshStyle();
    }
}
