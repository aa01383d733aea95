/*
 * Draws the family account cells. A tag "1" item is a member, shown with its name and a relation
 * icon whose size and drawable depend on whether it is chosen. A tag "2" item is the entry for
 * opening a family account. While binding, a chosen member and its avatar view are stored in
 * selectedMember and selectedView, which stay readable and replaceable through the public fields
 * and accessors. updateRelationIcon holds all of the size and icon rules.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;

public class FamilyMembersAdapter extends BaseQuickAdapter<FamilyMembersModel.DataBean.SmFamilyAccountBean, BaseViewHolder> {

    /**
     * convert only sets this field, to the last bound member whose isChoose is true. It is never
     * cleared there.
     */
    public FamilyMembersModel.DataBean.SmFamilyAccountBean selectedMember;
    /**
     * Holds the avatar view bound for selectedMember. Since RecyclerView reuses views, this view
     * shows whichever item it is bound to later.
     */
    public ImageView selectedView;

    public FamilyMembersAdapter() {
        super(R.layout.item_family_members, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FamilyMembersModel.DataBean.SmFamilyAccountBean item) {
        ImageView imageView = helper.getView(R.id.iv_avatar);
        TextView nameTv = helper.getView(R.id.tv_name);

        String tag = StringUtils.nullToEmpty(item.getTag());
        // Only tags "1" and "2" are handled; any other tag leaves the row's views as they were.
        switch (tag) {
            case "1":
                helper.setText(R.id.tv_name, StringUtils.nullToEmpty(item.getRealname()));
                // If several items report isChoose, the last one bound wins, and binding order
                // follows what is laid out, not list order.
                if (item.isChoose()) {
                    selectedView = imageView;
                    selectedMember = item;
                }
                // The relation is passed through unconverted; updateRelationIcon maps a null one
                // to "".
                updateRelationIcon(imageView, item.getRelation(), item.isChoose());
                break;
            // The add entry gets a fixed icon and label, and ignores relation and isChoose.
            case "2":
                imageView.setImageResource(R.drawable.icon_add_family);
                helper.setText(R.id.tv_name, "开通亲情账户");
                break;
        }
    }

    /**
     * Depends only on its arguments and mContext, so it can restyle any avatar view, not just one
     * inside convert.
     */
    public void updateRelationIcon(ImageView imageView, String relation, boolean isChoose) {
        // A chosen avatar is set to dp_106 by dp_120, any other to dp_90 by dp_95. Both branches
        // assign a size, so a recycled view never keeps the other state's size.
        if (isChoose) {
            // The cast needs the avatar's parent in item_family_members to be a FrameLayout; any
            // other parent type would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_106);
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_120);
            imageView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_90);
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_95);
            imageView.setLayoutParams(layoutParams);
        }
        // Codes "1" to "8" match ClaimsQueryAdapter's labels, and "1001" uses the self icon. Each
        // "_p" drawable is the chosen-state variant. Unknown codes, null included (mapped to ""),
        // clear the image, so a reused view does not keep another member's icon.
        switch (StringUtils.nullToEmpty(relation)) {
            case "1":
                if (isChoose) {
                    //妻子 icon_wife_p
                    imageView.setImageResource(R.drawable.icon_wife_p);
                } else {
                    //妻子 icon_wife
                    imageView.setImageResource(R.drawable.icon_wife);
                }
                break;
            case "2":
                if (isChoose) {
                    //母亲 icon_mother_p
                    imageView.setImageResource(R.drawable.icon_mother_p);
                } else {
                    //母亲 icon_mother
                    imageView.setImageResource(R.drawable.icon_mother);
                }
                break;
            case "3":
                if (isChoose) {
                    //父亲 icon_father_p
                    imageView.setImageResource(R.drawable.icon_father_p);
                } else {
                    //父亲 icon_father
                    imageView.setImageResource(R.drawable.icon_father);
                }
                break;
            case "4":
                if (isChoose) {
                    //儿子 icon_son_p
                    imageView.setImageResource(R.drawable.icon_son_p);
                } else {
                    //儿子 icon_son
                    imageView.setImageResource(R.drawable.icon_son);
                }
                break;
            case "5":
                if (isChoose) {
                    //女儿 icon_daughter_p
                    imageView.setImageResource(R.drawable.icon_daughter_p);
                } else {
                    //女儿 icon_daughter
                    imageView.setImageResource(R.drawable.icon_daughter);
                }
                break;
            case "6":
                if (isChoose) {
                    //朋友 icon_friend_p
                    imageView.setImageResource(R.drawable.icon_friend_p);
                } else {
                    //朋友 icon_friend
                    imageView.setImageResource(R.drawable.icon_friend);
                }
                break;
            case "7":
                if (isChoose) {
                    //其他 icon_other_p
                    imageView.setImageResource(R.drawable.icon_other_p);
                } else {
                    //其他 icon_other
                    imageView.setImageResource(R.drawable.icon_other);
                }
                break;
            case "8":
                if (isChoose) {
                    //老公 icon_husband_p
                    imageView.setImageResource(R.drawable.icon_husband_p);
                } else {
                    //老公 icon_husband
                    imageView.setImageResource(R.drawable.icon_husband);
                }
                break;
            case "1001":
                if (isChoose) {
                    imageView.setImageResource(R.drawable.icon_self_p);
                } else {
                    imageView.setImageResource(R.drawable.icon_self);
                }
                break;
            default:
                imageView.setImageDrawable(null);
                break;
        }
    }

    /**
     * The getters return the same references the public fields hold, and the setters overwrite
     * them. convert may overwrite them again on the next bind of a chosen member.
     */
    public FamilyMembersModel.DataBean.SmFamilyAccountBean getSelectedMember() {
        return selectedMember;
    }

    public void setSelectedMember(FamilyMembersModel.DataBean.SmFamilyAccountBean selectedMember) {
        this.selectedMember = selectedMember;
    }

    public ImageView getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(ImageView selectedView) {
        this.selectedView = selectedView;
    }
}
