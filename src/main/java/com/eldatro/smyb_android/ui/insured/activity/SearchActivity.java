/*
 * Search screen with a keyword box and a list of past searches, kept as a JSON string array in
 * KvStore under "zhyf_search_history". initView binds the views, initData sets up a wrapping
 * flexbox list and loads the stored history, and initEvent wires the keyboard search action, the
 * clear-text button and click handling, which customClick routes by view id. search() and
 * initHistoryListener() do nothing here; a subclass fills them in and may point loadHistory and
 * clearHistory at its own key.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.demo.websocket.R;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.CustomeRecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.adapter.SearchHistoryAdapter;
import com.eldatro.smyb_android.widget.MyFlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.core.KvStore;

import dialog.ConfirmDialogHelper;

public class SearchActivity extends BaseActivity {


    public LinearLayout titleBar;
    public FrameLayout backButton;
    public AppCompatEditText searchEdit;
    public FrameLayout clearButton;
    public FrameLayout historyContainer;
    public TextView searchButton;
    public FrameLayout clearHistoryButton;
    public CustomeRecyclerView historyList;

    public SearchHistoryAdapter historyAdapter;



    /**
     * Lays history tags out in a row that wraps onto new lines, packed from the start: in
     * FlexboxLayoutManager, direction 0 is ROW, wrap 1 is WRAP and justify-content 0 is
     * FLEX_START.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        FlexboxLayoutManager flexboxLayoutManager = new MyFlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(0);
        return flexboxLayoutManager;
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        // Routes clicks from the views registered in initEvent; historyContainer is registered too
        // but has no case here, so its clicks only reach super.customClick.
        switch (v.getId()) {
            case R.id.bt_back:
                goFinish();
                break;
            case R.id.cancelTv:
                clearHistory();
                break;
            case R.id.iv_clear:
                searchEdit.setText("");
                break;
            case R.id.searchTv:
                search();
                break;
        }
    }

    public void clearHistory() {

        // The dialog helper is created on first use and reused on later calls.
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "确定清除所有历史搜索记录？", 2, "取消", "确定", R.color.txt_color_666, R.color.color_4970e0, new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Removing the key and emptying the adapter keep storage and screen in step;
                // nothing is cleared unless the user confirms.
                KvStore.remove("zhyf_search_history");
                historyAdapter.setNewData(new ArrayList<>());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void search() {

    }

    public void loadHistory() {
        // When nothing is stored the string is empty and fastjson's parseArray returns null, which
        // BaseQuickAdapter's setNewData takes as an empty list.
        String historyJson = KvStore.getStringOrEmpty("zhyf_search_history");
        List<String> list = JSON.parseArray(historyJson, String.class);
        historyAdapter.setNewData(list);
    }


    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.title_bar);
        backButton = findViewById(R.id.bt_back);
        searchEdit = findViewById(R.id.searchEdit);
        clearButton = findViewById(R.id.iv_clear);
        historyContainer = findViewById(R.id.historyContainer);
        searchButton = findViewById(R.id.searchTv);
        clearHistoryButton = findViewById(R.id.cancelTv);
        historyList = findViewById(R.id.historyList);
    }

    @Override
    public void initData() {
        super.initData();
        //搜索历史
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(createLayoutManager());
        // initHistoryListener overrides attach item clicks to this adapter, so it must exist
        // before initEvent calls that hook.
        historyAdapter = new SearchHistoryAdapter();
        historyList.setAdapter(historyAdapter);
        loadHistory();
    }


    @Override
    public boolean hasNeedTitle() {
        // title_bar here is the screen's own search bar, not the base TitleBar.
        return false;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .titleBar(titleBar);
        mImmersionBar.init();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is consumed; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    KeyboardUtils.hideKeyboard(searchEdit);
                    search();
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box holds text, e.g. it hides again once
                // the last character is deleted.
                if (StringUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        historyContainer.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // Called last so a subclass can attach its history item listener after the base listeners
        // are set.
        initHistoryListener();
    }

    public void initHistoryListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }
}
