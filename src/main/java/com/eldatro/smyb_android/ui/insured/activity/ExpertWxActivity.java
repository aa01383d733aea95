/*
 * Shows an expert consultant's contact card and lets the user save its image to the photo album.
 * initData loads a fixed banner, opens a wait dialog and requests the contact list; loadWecomInfo
 * closes the dialog on either outcome and passes the first list entry to showWecom, which fills
 * the title, the name text and the contact image. A long press on the contact image opens a
 * confirm dialog. Confirming captures the image view as a bitmap and saves it through ImageSaver
 * under a timestamped name in the image cache directory, with a toast for the result. The views
 * bound in initView must exist before initData and initEvent touch them.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.model.WecomModel;

import image.ImageLoader;

import com.frame.compiler.utils.BitmapUtils;
import app.core.ImageSaver;

import storage.CacheDirs;

import network.ApiCallback;

import dialog.ConfirmDialogHelper;

public class ExpertWxActivity extends BaseActivity {
    /**
     * Target of the long press, and the view whose drawn content is captured when saving.
     */
    public ImageView wecomImage;
    /**
     * Created on the first confirmed save and then reused for later saves.
     */
    public ImageSaver imageSaver;
    public ImageView wecomBanner;
    public TextView consultantTitle;
    public TextView wecomNameText;

    @Override
    public void initView() {
        super.initView();
        wecomBanner = findViewById(R.id.wx_banner);
        consultantTitle = findViewById(R.id.title_expert);
        wecomNameText = findViewById(R.id.wx_number);
        wecomImage = findViewById(R.id.wecomImage);
    }

    @Override
    public void initData() {
        super.initData();
        // The banner shows the placeholder drawable until the remote image arrives.
        ImageLoader.load("http://api.example:38858/wecom.jpg", wecomBanner, R.drawable.sh_placeholder_1, null);
        // Both callbacks in loadWecomInfo hide this dialog, so it closes whether the request
        // succeeds or fails.
        showWaitDialog();
        loadWecomInfo();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        wecomImage.setOnLongClickListener(v -> {
            // The dialog helper field comes from BaseActivity and is created only on the first
            // long press.
            if (confirmDialogHelper == null) {
                confirmDialogHelper = new ConfirmDialogHelper();
            }

            confirmDialogHelper.show(this, "提示", "是否保存图片到相册", 2, "取消", "保存", R.color.txt_color_666, R.color.color_4970e0,
                    new ConfirmDialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if (imageSaver == null) {
                                imageSaver = new ImageSaver();
                            }
                            // The millisecond timestamp keeps each save distinct, giving a name
                            // like <imageDir>1234567890123ExpertWx.jpg.
                            String imgName = CacheDirs.getImageDir() + System.currentTimeMillis() + "ExpertWx" + ".jpg";
                            // This captures what the view currently draws, so a save made before
                            // the remote image loads stores whatever the view shows at that
                            // moment.
                            imageSaver.saveImage(ExpertWxActivity.this, true, imgName, BitmapUtils.convertBitmap(BitmapUtils.captureView(wecomImage)), "ExpertWx", "ExpertWx", new ImageSaver.SaveCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess() {
                                    showShortToast("保存成功");
                                }

                                @Override
                                public void onFailure() {
                                    showShortToast("图片保存失败，请重新保存");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            // Returning false leaves the long click unconsumed, so Android may still deliver a
            // normal click when the finger lifts.
            return false;
        });
    }

    public final void showWecom(WecomModel.DataBean.WecomListBean wecomListBean) {
        // An empty or null consultant name is shown as "--" after the fixed prefix.
        consultantTitle.setText("专属服务顾问-" + StringUtils.defaultIfEmpty(wecomListBean.getConsultantName(), "--"));
        wecomNameText.setText(StringUtils.nullToEmpty(wecomListBean.getWecomName()));
        //下载图片
        ImageLoader.load("http://api.example:38858" + wecomListBean.getWecomPath(), wecomImage);
    }

    /**
     * The list is fetched only once, from initData, and any error message from the server is shown
     * as a toast.
     */
    public final void loadWecomInfo() {
        WecomModel.sendWecomRequest(TAG, new ApiCallback<WecomModel>() {
            @Override
            public void onFailure(WecomModel model, String msg) {
                hideWaitDialog();
                showShortToast(msg);
            }

            @Override
            public void onSuccess(WecomModel data) {
                hideWaitDialog();
                WecomModel.DataBean dataInfo = data.getData();
                // A null data object, a null list and an empty list all give the same error toast
                // and leave the views unfilled.
                if (dataInfo == null || dataInfo.getWecomList() == null || dataInfo.getWecomList().isEmpty()) {
                    showShortToast("数据有误，请联系客服添加人员数据！");
                } else {
                    //显示微信消息
                    WecomModel.DataBean.WecomListBean bean = dataInfo.getWecomList().get(0);
                    // Only the first consultant is shown, and any further entries are ignored.
                    showWecom(bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert_wx;
    }
}
