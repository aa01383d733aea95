/*
 * Shows each query function entry as an icon and a name in item_query_com_funt. The icon comes
 * from the model's drawable resource id, and a null name is shown as empty text.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.QueryComFunctModel;

public class QueryComFunctAdapter extends BaseQuickAdapter<QueryComFunctModel, BaseViewHolder> {
    public QueryComFunctAdapter() {
        super(R.layout.item_query_com_funt);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QueryComFunctModel item) {
        ImageView iv = helper.getView(R.id.iv_icon);


        //图标
        iv.setImageResource(item.getImg());
        //名称
        helper.setText(R.id.tv_name, StringUtils.nullToEmpty(item.getText()));

    }
}
