/*
 * Search variant that keeps its history under "transation_search_history" and, instead of
 * searching in place, hands the entered text back to the caller. A non-empty query is first saved
 * to history, then returned as the "searchData" extra with RESULT_OK before the screen closes.
 * Tapping a history entry returns it the same way without saving it again.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.KvStore;

import dialog.ConfirmDialogHelper;

public class SearchActivity_transaction extends SearchActivity{


    @Override
    public void clearHistory() {

        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "确定清除所有历史搜索记录？", 2, "取消", "确定", R.color.txt_color_666, R.color.color_4970e0, new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                KvStore.remove("transation_search_history");
                historyAdapter.setNewData(new ArrayList<>());
            }

            @Override
            public void onCancel() {

            }
        });
    }
    @Override
    public void loadHistory() {
        String historyJson = KvStore.getStringOrEmpty("transation_search_history");
        List<String> list = JSON.parseArray(historyJson, String.class);
        historyAdapter.setNewData(list);
    }
    @Override
    public void search() {
        if (StringUtils.isEmpty(searchEdit.getText().toString())) {
            showShortToast("输入药品名称或药房名称");
            return;
        }
        saveHistory(searchEdit.getText().toString());
        setSearchResult(searchEdit.getText().toString());
    }
    public final void setSearchResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("searchData", result);
        setResult(RESULT_OK, intent);
        goFinish();
    }
    public final void saveHistory(String keyWord) {
        String historyJson = KvStore.getStringOrEmpty("transation_search_history");
        List<String> list = JSON.parseArray(historyJson, String.class);
        if (list == null) {
            list= new ArrayList<>();
        } else {
            // keyWord is a String, so this is remove(Object) and drops the earlier copy, moving a
            // repeated search to the front rather than listing it twice.
            if (list.contains(keyWord)) {
                list.remove(keyWord);
            }
            // Caps the list at 10: with 10 stored entries and a new keyword, index 9 (the oldest)
            // is dropped and the keyword is added at 0, leaving 10 again; remove(9) here is the
            // int overload.
            if (list.size() >= 10) {
                list.remove(9);
            }
        }
        list.add(0, keyWord);
        KvStore.putString("transation_search_history", JSON.toJSONString(list));
        loadHistory();
    }

    @Override
    public void initData() {
        super.initData();
        // This variant hides the history container and replaces the input hint.
        historyContainer.setVisibility(View.GONE);
        searchEdit.setHint("请输入药店名称/拼音简码");
    }

    @Override
    public void initHistoryListener() {
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the tapped entry directly; unlike search(), it is not moved to the front
                // of the stored history.
                setSearchResult(historyAdapter.getItem(position));
            }
        });
    }
}
