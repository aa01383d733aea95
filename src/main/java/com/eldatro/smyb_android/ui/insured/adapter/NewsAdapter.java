/*
 * Binds each news or notice entry into an item_news row. The placeholder drawable is chosen from
 * the viewType given at construction, and the entry's picture is loaded from a fixed server base
 * address joined with the entry's path, with rounded corners. Title and time are filled in, and a
 * red dot is shown for unread entries. viewType is a public field that is read on every bind, so
 * changing it affects every row bound after the change.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import image.ImageLoader;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeView;
import com.eldatro.smyb_android.ui.insured.model.NewsModel;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class NewsAdapter extends BaseQuickAdapter<NewsModel.DataBean.ListBean, BaseViewHolder> {
    public String viewType;

    public NewsAdapter(String viewType) {
        super(R.layout.item_news);
        this.viewType = viewType;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewsModel.DataBean.ListBean item) {
        ImageView iv = helper.getView(R.id.iv);
        ShapeView viewRed = helper.getView(R.id.view_red);
        //占位图
        int resource = R.drawable.ic_news_placeholder;
        // Only "1" and "2" change the placeholder; any other value keeps the news placeholder set
        // above. Switching on a null String throws NullPointerException, so viewType must not be
        // null.
        switch (viewType) {
            case "1":
                resource = R.drawable.ic_news_placeholder;
                break;
            case "2":
                resource = R.drawable.ic_notify_placeholder;
                break;
        }
        // The notice path is appended to the base address exactly as stored, so it has to carry
        // its own leading separator. A null path is concatenated as the text "null".
        ImageLoader.load("http://api-server.example:38858" + item.getNoticePath(), iv, resource, new RoundedCorners(mContext.getResources().getDimensionPixelSize(R.dimen.dp_16)));
        //标题
        helper.setText(R.id.tv_title, StringUtils.nullToEmpty(item.getNoticeTitle()));
        //时间
        helper.setText(R.id.tv_time, StringUtils.nullToEmpty(item.getCreateTime()));
        // Only an isRead value of exactly "1" hides the dot; null, empty or any other value shows
        // it. Both branches set visibility, so a recycled row never keeps the previous entry's
        // dot.
        if ("1".equals(item.getIsRead())) {
            viewRed.setVisibility(View.GONE);
        } else {
            viewRed.setVisibility(View.VISIBLE);
        }
    }
}
