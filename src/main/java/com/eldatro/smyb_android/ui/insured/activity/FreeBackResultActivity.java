/*
 * Shows a paged list of feedback replies, filtered by a search keyword and an optional date range
 * and fetched 20 per page with FreeBackResultModel.sendFreeBackResultRequest. Every filter change
 * shows the wait dialog and calls onRefresh, after which the base class drives loadData with its
 * pageIndex. Filter changes are the search action, the search button, clearing the keyword and
 * picking dates. startDate and endDate hold the chosen range between requests and begin empty, so
 * the first load on open has no date filter. The empty view stays off until a first page comes
 * back with no rows.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.demo.websocket.R;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.FreeBackResultAdapter;
import com.eldatro.smyb_android.ui.insured.model.FreeBackResultModel;

import java.util.List;

import picker.TimeWheelPicker;

import network.ApiCallback;

public class FreeBackResultActivity extends BaseRecyclerViewActivity{
    public AppCompatEditText searchEdit;
    public FrameLayout contentLayout;
    public TextView searchButton;
    public TimeWheelPicker datePicker;
    /**
     * Range picked in the date picker; it is sent with every page request and reused as the
     * picker's preselection.
     */
    public String startDate = "";
    public String endDate = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeBackResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_back_result;
    }

    @Override
    public void rightTitleViewClick() {
        // The picker opens 300 ms after the title-bar tap, posted through the title bar.
        mTitleBar.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Created once and reused for later taps until onDestroy clears it.
                if (null == datePicker) {
                    datePicker = new TimeWheelPicker();
                    datePicker.setWheelOptions(true, false, true, false,true, false);
                }
                datePicker.showRangePicker(FreeBackResultActivity.this, "开始时间 — — 结束时间", startDate, endDate, new TimeWheelPicker.OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(String startDate, String endDate) {
                        Log.e("66666", "startDate="+startDate+"    endDate="+endDate);
                        // The listener's parameters shadow the fields, so the activity's fields
                        // are assigned explicitly.
                        FreeBackResultActivity.this.startDate = startDate;
                        FreeBackResultActivity.this.endDate = endDate;
                        showWaitDialog();
                        onRefresh(refreshLayout);
                    }
                });
            }
        }, 300);

    }

    @Override
    public void createAdapter() {
        adapter = new FreeBackResultAdapter();
    }

    @Override
    public void setUseEmpty() {
        // Starts with the empty view off so nothing shows before data arrives; loadData turns it
        // on only for an empty first page.
        adapter.isUseEmpty(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Page size is fixed at "20", and the current keyword and date range are read at request
        // time.
        FreeBackResultModel.sendFreeBackResultRequest(TAG, String.valueOf(pageIndex),
                "20", searchEdit.getText().toString(),
                startDate, endDate, new ApiCallback<FreeBackResultModel>() {
                    @Override
                    public void onFailure(FreeBackResultModel model, String errorMsg) {
                        finishLoading();
                        // A failure also marks load-more as failed, besides ending the loading
                        // state.
                        onLoadMoreFailed();
                        showShortToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(FreeBackResultModel model) {
                        finishLoading();
                        FreeBackResultModel.DataBean dataBean = model.getData();

                        if (dataBean != null) {
                            List<FreeBackResultModel.DataBean.ReplyListBean> dataList = dataBean.getReplyList();
                            // A missing list or adapter returns without changing the load-more
                            // state.
                            if (adapter == null || dataList == null) {
                                return;
                            }
                            // Page 1 replaces the data, and later pages append to it.
                            if (pageIndex == 1) {
                                if (dataList.size() <= 0) {
                                    adapter.isUseEmpty(true);
                                }
                                adapter.setNewData(dataList);
                            } else {
                                adapter.addData(dataList);
                                adapter.loadMoreComplete();
                            }
                            // An empty page means there is no more data. With fewer than 4 items
                            // loaded, loadMoreEnd(true) hides the end-of-list footer; otherwise
                            // the footer is shown. An empty first page leaves 0 items, so the
                            // footer is hidden.
                            if (dataList.isEmpty()) {
                                if (adapter.getData().size() < 4) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else if (adapter != null) {
                            // A response without data is treated as the end of the list.
                            adapter.loadMoreComplete();
                            adapter.loadMoreEnd();
                        }

                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        searchEdit = findViewById(R.id.search_edit);
        contentLayout = findViewById(R.id.content_layout);
        searchButton = findViewById(R.id.search_button);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //关键字  搜索 回调事件
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //软键盘已弹开就隐藏软键盘
                    KeyboardUtils.hideKeyboard(searchEdit);
                    // The keyboard search key refreshes with the current text, even when it is
                    // empty; returning true consumes the action.
                    showWaitDialog();
                    onRefresh(refreshLayout);
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit but refreshes only when the text becomes empty, which
                // restores the list without a keyword.
                if (StringUtils.isEmpty(editable.toString())) {
                    showWaitDialog();
                    onRefresh(refreshLayout);
                }
            }
        });

        searchButton.setOnClickListener(this);

        // Refresh and load-more hooks from the base class are installed after the listeners.
        setupRefreshListener();
        setupLoadMore();
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        if (v.getId() == R.id.search_button) {//点击搜索按钮
            // The button requires a keyword, unlike the keyboard search action.
            if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                showShortToast("请输入搜索关键词");
            } else {
                showWaitDialog();
                onRefresh(refreshLayout);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        setRightTitleView("时间筛选");
        showWaitDialog();
        // The first page loads as soon as the screen opens.
        onRefresh(refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the picker if it was ever created and drops the reference.
        if (null != datePicker) {
            datePicker.dismiss();
            datePicker = null;
        }

    }
}
