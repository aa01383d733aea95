/*
 * Shows a settlement result (the name, the amount paid and the wallet balance handed to start)
 * with an ad banner below it. initData fills the text views from the launching intent, shows a
 * wait dialog and fetches ads; the fetch callback hides the dialog and then either sets up
 * bannerLayout or hides adFrame. The lifecycle methods, the close dialog and the fetch callback
 * all share bannerLayout, and it becomes null once released, so each lifecycle use checks it
 * first.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.banner.widget.BannerLayout;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.model.AdDataModel;

import java.util.List;

import app.core.WeChatLauncher;

import listener.BannerItemClickListener;

import network.ApiCallback;

import holder.ViewHolderCreator;

import dialog.ConfirmDialogHelper;

public class SettleResultActivity extends BaseActivity implements BannerItemClickListener {

    public LinearLayout resultContainer;
    public ImageView closeImage;
    public TextView hpNameText;
    public TextView accountPayText;
    public TextView balanceText;
    public FrameLayout adFrame;
    public FrameLayout closeButton;
    public BannerLayout bannerLayout;
    public String balance;
    public String hpName;
    public String accountPay;

    /**
     * The three extra keys must match the ones initData reads; any value may be null, and initData
     * then shows it as empty text.
     */
    public static void start(Context context, String hpName, String accountPay, String balance) {
        Intent intent = new Intent(context, SettleResultActivity.class);
        intent.putExtra("hpname", hpName);
        intent.putExtra("smAccountPay", accountPay);
        intent.putExtra("smBalance", balance);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settle_result;
    }

    @Override
    public void initView() {
        super.initView();
        closeImage = findViewById(R.id.close_image);
        hpNameText = findViewById(R.id.hp_name_text);
        resultContainer = findViewById(R.id.result_container);
        accountPayText = findViewById(R.id.account_pay_text);
        balanceText = findViewById(R.id.balance_text);
        adFrame = findViewById(R.id.ad_frame);
        bannerLayout = findViewById(R.id.banner_layout);
        closeButton = findViewById(R.id.close_button);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the banner, and setting it to null makes later onStart or onStop calls
        // skip it; it is already null if the user closed the ad.
        if (bannerLayout != null) {
            bannerLayout.release();
            bannerLayout = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay restarts each time the screen becomes visible and is paused again in onStop,
        // unless the banner was released.
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extras are read before super.initData(), so these fields are already set when the
        // base setup runs.
        hpName = getIntent().getStringExtra("hpname");
        accountPay = getIntent().getStringExtra("smAccountPay");
        balance = getIntent().getStringExtra("smBalance");
        super.initData();
        hpNameText.setText(StringUtils.nullToEmpty(hpName));
        // With accountPay "25.80" the text is "25.80元", and balance "100" gives "钱包余额：¥100元"; a
        // missing extra leaves only the surrounding text.
        accountPayText.setText(StringUtils.nullToEmpty(accountPay) + "元");
        balanceText.setText("钱包余额：¥" + StringUtils.nullToEmpty(balance) + "元");
        // The wait dialog stays up until one of the two loadAdData callbacks hides it.
        showWaitDialog();
        loadAdData();
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        if (v.getId() == R.id.close_button) {
            showCloseAdDialog();
        }
    }

    /**
     * The helper is created on the first click and reused afterwards; confirming hides the ad area
     * for good and releases the banner, and cancelling changes nothing.
     */
    public final void showCloseAdDialog() {
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "是否关闭该广告?", "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                adFrame.setVisibility(View.GONE);
                if (bannerLayout != null) {
                    bannerLayout.release();
                    bannerLayout = null;
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onBannerItemClick(View view, int position, Object model) {
        // Clicks that ClickUtils.isValidClick(500) rejects are dropped before any navigation.
        if (!ClickUtils.isValidClick(500)) {
            return;
        }
        // The instanceof test also turns away a null model, so only AdImgListBean items get past
        // it.
        if (!(model instanceof AdDataModel.DataBean.AdImgListBean)) {
            return;
        }
        AdDataModel.DataBean.AdImgListBean adModel = (AdDataModel.DataBean.AdImgListBean) model;
        if (adModel != null) {
            // Types "1" and "2" both open jumpPath in the in-app web view titled with adName, "3"
            // hands appId and jumpPath to WeChatLauncher, and any other value does nothing.
            switch (adModel.getJumpType()) {
                case "1":
                    MyWebViewActivity.newInstance(this, adModel.getAdName(), adModel.getJumpPath(), true, false);
                    break;
                case "2": // 2：H5或外链页面
                    MyWebViewActivity.newInstance(this, adModel.getAdName(), adModel.getJumpPath(), true, false);
                    break;
                case "3": // 3：小程序页面
                    WeChatLauncher.launchMiniProgram(this, adModel.getAppId(), adModel.getJumpPath());
                    break;
            }
        }
    }

    public final void loadAdData() {
        // On failure the dialog is hidden and the error is shown, but adFrame stays visible with
        // an unconfigured banner.
        AdDataModel.sendAdDataRequest(TAG, "4", new ApiCallback<AdDataModel>() {
            @Override
            public void onFailure(AdDataModel response, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(AdDataModel response) {
                hideWaitDialog();
                AdDataModel.DataBean data = response.getData();
                if (data != null) {
                    List<AdDataModel.DataBean.AdImgListBean> adImgList = data.getAdImgList();
                    if (adImgList != null && !adImgList.isEmpty()) {
                        // A single image is shown as one fixed item without autoplay; with two or
                        // more the middle display flag is on and the banner auto-plays. Both
                        // branches use 12 for every margin and send clicks to onBannerItemClick.
                        if (adImgList.size() == 1) {
                            bannerLayout.setDisplayOptions(false, false, false).setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12).
                                    setSingleItem(true).setData(adImgList).setAutoPlay(false).setOnBannerItemClickListener(SettleResultActivity.this);
                        } else {
                            bannerLayout.setDisplayOptions(false, true, false).setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12).
                                    setSingleItem(false).setData(adImgList).setAutoPlay(true).setOnBannerItemClickListener(SettleResultActivity.this);
                        }
                    } else {
                        // An empty or null image list, or null data below, hides the whole ad area
                        // instead of leaving an empty banner.
                        adFrame.setVisibility(View.GONE);
                    }
                } else {
                    adFrame.setVisibility(View.GONE);
                }

            }
        });
    }
}
