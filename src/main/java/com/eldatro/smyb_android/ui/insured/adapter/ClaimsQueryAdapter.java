/*
 * Renders family account entries into item_claims_query rows. Each row shows name, ID number,
 * address, creation time and a relation label decoded from a code. Each row's confirm view is
 * registered for child clicks, so the adapter's item-child click listener gets the tapped row's
 * position.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;

public class ClaimsQueryAdapter extends BaseQuickAdapter<FamilyMembersModel.DataBean.SmFamilyAccountBean, BaseViewHolder> {

    public ClaimsQueryAdapter() {
        super(R.layout.item_claims_query, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FamilyMembersModel.DataBean.SmFamilyAccountBean item) {
        helper.setText(R.id.tv_name, StringUtils.nullToEmpty(item.getRealname()));
        helper.setText(R.id.tv_id, StringUtils.nullToEmpty(item.getRealIdNumber()));
        helper.setText(R.id.tv_address, StringUtils.nullToEmpty(item.getAddr()));
        helper.setText(R.id.tv_create_time, StringUtils.nullToEmpty(item.getCreateTime()));
        // nullToEmpty matters here because a switch on a null String throws NullPointerException;
        // null instead falls to the default case.
        String relation = StringUtils.nullToEmpty(item.getRelation());
        // Codes "1" to "8" map to relation labels, the same codes FamilyMembersAdapter uses for
        // icons. Any other code clears tv_relation, so a reused row shows no earlier label.
        switch (relation) {
            case "1":
                helper.setText(R.id.tv_relation, "妻子");
                break;
            case "2":
                helper.setText(R.id.tv_relation, "母亲");
                break;
            case "3":
                helper.setText(R.id.tv_relation, "父亲");
                break;
            case "4":
                helper.setText(R.id.tv_relation, "儿子");
                break;
            case "5":
                helper.setText(R.id.tv_relation, "女儿");
                break;
            case "6":
                helper.setText(R.id.tv_relation, "朋友");
                break;
            case "7":
                helper.setText(R.id.tv_relation, "其他");
                break;
            case "8":
                helper.setText(R.id.tv_relation, "老公");
                break;
            default:
                helper.setText(R.id.tv_relation, "");
                break;
        }
    }

    /**
     * onCreateViewHolder runs once per new holder rather than on every bind, so the click
     * registration is not repeated when rows scroll.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Taps on confirm go to the adapter's OnItemChildClickListener, not to the whole-row click
        // listener.
        baseViewHolder.addOnClickListener(R.id.confirm);
        return baseViewHolder;
    }
}
