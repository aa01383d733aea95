/*
 * Lists the family accounts bound to the signed-in insured user, with keyword search and per-row
 * unbinding. A header built from InsuredUserDb shows the user's name and ID number, and each
 * response writes the address into that header. Every reload path (first open, IME search key,
 * search button, clearing the field) shows the wait dialog and calls onRefresh, and loadData sends
 * the current field text as the keyword. Results replace or extend the adapter depending on
 * pageIndex. Tapping a row's confirm button opens a confirm dialog; confirming sends an unbind
 * request, removes the row and sets RESULT_OK.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.ClaimsQueryAdapter;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;

import java.util.List;

import app.core.InsuredUserDb;

import network.ApiCallback;

import dialog.ConfirmDialogHelper;

public class FamilyAccountBindQueryActivity extends BaseRecyclerViewActivity {
    public AppCompatEditText searchInput;
    public FrameLayout searchContainer;
    public TextView searchButton;
    /**
     * Belongs to the header view rather than the activity layout, so it is null until
     * addUserHeader runs.
     */
    public TextView addressText;

    @Override
    public void initView() {
        super.initView();
        searchInput = findViewById(R.id.search_input);
        searchContainer = findViewById(R.id.search_container);
        searchButton = findViewById(R.id.search_button);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭软键盘
                    KeyboardUtils.hideKeyboard(searchInput);
                    showWaitDialog();
                    onRefresh(refreshLayout);
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field reloads the unfiltered list, even when the text is cleared
                // from code; non-empty edits trigger nothing.
                if (StringUtils.isEmpty(s.toString())) {
                    showWaitDialog();
                    onRefresh(refreshLayout);
                }
            }
        });
        // Clicks are routed to customClick through the activity's listener.
        searchButton.setOnClickListener(this);
        setupRefreshListener();
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        if (v.getId() == R.id.search_button) {
            // An empty keyword is rejected with a toast and sends no request.
            if (StringUtils.isEmpty(searchInput.getText().toString())) {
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
        // The header must be added before the first load, because loadData's success path writes
        // into addressText.
        addUserHeader();
        showWaitDialog();
        onRefresh(refreshLayout);
    }

    @Override
    public void createAdapter() {
        adapter = new ClaimsQueryAdapter();
        // With this flag the header stays visible while the empty view is showing.
        adapter.setHeaderAndEmpty(true);
    }

    public final void addUserHeader() {
        // Passing recyclerView with attachToRoot false gives the header the list's layout params
        // without attaching it, since the adapter adds it below.
        View header = LayoutInflater.from(this).inflate(R.layout.item_family_account_bind_header_view, recyclerView, false);
        TextView userName = header.findViewById(R.id.title_expert);
        TextView idNumber = header.findViewById(R.id.tv_id_number);
        addressText = header.findViewById(R.id.address_text);
        userName.setText(StringUtils.nullToEmpty(InsuredUserDb.getRealname()));
        idNumber.setText(StringUtils.nullToEmpty(InsuredUserDb.getRealIdNumber()));
        adapter.addHeaderView(header);
    }

    /**
     * 确认解绑
     */
    public final void confirmUnbind(String realName, String idNumber, int pos) {
        // The helper field is inherited and is created only on the first unbind.
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示",
                "确认解除绑定么？", "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        showWaitDialog();
                        // The member is identified by real name and ID number, not by list
                        // position.
                        BaseModel.sendFamilyAccountCancelRequest(TAG, realName, idNumber, new ApiCallback<BaseModel>() {
                            @Override
                            public void onFailure(BaseModel data, String msg) {
                                hideWaitDialog();
                                showShortToast(msg);
                            }

                            @Override
                            public void onSuccess(BaseModel data) {
                                hideWaitDialog();
                                // The row at the position captured at click time is removed
                                // locally, and the list is not reloaded.
                                adapter.remove(pos);
                                // The server message is shown, or a default success text when it
                                // is empty.
                                showShortToast(StringUtils.defaultIfEmpty(data.getMsg(), "解绑成功"));
                                // RESULT_OK tells the calling screen that a binding changed.
                                setResult(Activity.RESULT_OK);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onAdapterChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onAdapterChildClick(adapter, view, position);
        // The cast holds because createAdapter always installs a ClaimsQueryAdapter.
        ClaimsQueryAdapter familyAdapter = (ClaimsQueryAdapter) adapter;
        FamilyMembersModel.DataBean.SmFamilyAccountBean member = familyAdapter.getItem(position);
        // Only the confirm child view starts unbinding; other child clicks are ignored.
        if (view.getId() == R.id.confirm) {
            confirmUnbind(member.getRealname(), member.getRealIdNumber(), position);
        }
    }

    @Override
    public void loadData() {
        //搜索列表
        FamilyMembersModel.sendFamilyMembersRequest(TAG, searchInput.getText().toString(), new ApiCallback<FamilyMembersModel>() {
            @Override
            public void onFailure(FamilyMembersModel data, String msg) {
                // finishLoading runs on both paths so the refresh and loading state always end.
                finishLoading();
                showShortToast(msg);
            }

            @Override
            public void onSuccess(FamilyMembersModel data) {
                finishLoading();
                FamilyMembersModel.DataBean bean = data.getData();
                // A null data object is treated as the end of the list.
                if (bean == null) {
                    if (adapter != null) {
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd();
                    }
                } else {
                    addressText.setText(StringUtils.nullToEmpty(bean.getAddr()));
                    List<FamilyMembersModel.DataBean.SmFamilyAccountBean> smFamilyAccount = bean.getSmFamilyAccount();
                    if (adapter != null && smFamilyAccount != null) {
                        // Page 1 replaces the data, and an empty first page turns the empty view
                        // on; later pages append and close the load-more state.
                        if (pageIndex == 1) {
                            if (smFamilyAccount.size() <= 0) adapter.isUseEmpty(true);
                            adapter.setNewData(smFamilyAccount);
                        } else {
                            adapter.addData(smFamilyAccount);
                            adapter.loadMoreComplete();
                        }
                        // An empty page marks the end. With fewer than 4 rows in total,
                        // loadMoreEnd(true) hides the end footer; with 10 rows, the "no more"
                        // footer stays visible.
                        if (smFamilyAccount.isEmpty()) {
                            //单页没满全部加载完
                            if (adapter.getData().size() < 4) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setUseEmpty() {
        adapter.isUseEmpty(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_account_bind_query;
    }
}
