/*
 * Shows a list of ShopDetailMoreModel rows in a popup that slides in from the top and out to the
 * top. Callers set items and listener through the public fields. onViewCreated builds a vertical
 * RecyclerView with a ShopDetailMoreAdapter, hands it the items and registers this popup as the
 * item click handler. A tap within 500 ms of the last accepted one is ignored. Otherwise the
 * tapped row goes to the listener and the popup closes.
 */
package com.eldatro.smyb_android.widget.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.frame.compiler.utils.ClickUtils;
import com.eldatro.smyb_android.ui.insured.adapter.ShopDetailMoreAdapter;
import com.eldatro.smyb_android.ui.insured.model.ShopDetailMoreModel;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 更多详情弹窗
 */
public class ShopDetailMorePop extends BasePopupWindow implements BaseQuickAdapter.OnItemClickListener {

    public ShopDetailMoreAdapter moreAdapter;
    public RecyclerView recyclerView;
    public ArrayList<ShopDetailMoreModel> items;

    // 回调接口：通知调用方用户选了哪条
    public interface ItemSelectListener {
        void onItemSelected(ShopDetailMoreModel item);
    }

    public ItemSelectListener listener;
    /**
     * items and listener are filled in later through their fields.
     */
    protected ShopDetailMorePop(Context context) {
        super(context);
    }

    @Override
    public Animation onCreateShowAnimation() {
        // The show and dismiss animations mirror each other: in from the top, out to the top.
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        recyclerView = contentView.findViewById(R.id.recycler_more);
        moreAdapter = new ShopDetailMoreAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Fixed size lets RecyclerView skip relayout of itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener(this);
        // items is read once here, so it must be set before the view is created; later changes to
        // the field do not reach the adapter.
        moreAdapter.setNewData(items);
    }

    /**
     * 手动释放 listener，防止内存泄漏
     */
    public void clearListener() {
        // Once cleared, a tap still closes the popup but reports no selection.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 防快速连点，500ms 内只允许执行一次
        if (!ClickUtils.isValidClick(500)) {
            return;
        }

        // The adapter passed in is the ShopDetailMoreAdapter set up in onViewCreated, so the cast
        // holds for clicks from this list.
        ShopDetailMoreModel clicked = ((ShopDetailMoreAdapter) adapter).getItem(position);
        // 通知调用方
        if (listener != null) {
            // The listener runs before dismiss(), so it receives the item while the popup is still in
            // its current state.
            listener.onItemSelected(clicked);
        }
        // 关闭弹窗
        dismiss();
    }
}
