/*
 * Shows an insured person's account (name, masked ID number, balance and status) next to an ad
 * banner, using the name and ID number passed in by launch. initData reads those extras, shows one
 * wait dialog and starts both requests back to back. Each callback, whether it succeeds or fails,
 * reports to loadComplete, and the dialog closes once two replies are counted. Banner taps open a
 * web page or a mini program, and the close view removes the banner after the user confirms.
 * Banner auto-play follows onStart and onStop, and the right title button opens the transfer
 * screen once the account data has arrived.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.banner.widget.BannerLayout;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.model.AdDataModel;
import com.eldatro.smyb_android.ui.insured.model.InsuredAccountModel;

import java.util.List;

import listener.BannerItemClickListener;

import network.ApiCallback;

import holder.ViewHolderCreator;

import app.core.WeChatLauncher;

import dialog.ConfirmDialogHelper;

public class InsuredAccountActivity extends BaseActivity implements BannerItemClickListener {
    /**
     * Read from the launch intent in initData; null if the extra was absent.
     */
    public String userName;
    public String idNumber;
    public LinearLayout infoLayout;
    public TextView nameText;
    public TextView idNumberText;
    public TextView balanceText;
    public TextView statusText;
    public FrameLayout adContainer;
    public BannerLayout bannerLayout;
    public FrameLayout closeAdView;
    /**
     * Counts replies from both requests, failures included. It is never reset, so the threshold of
     * 2 applies only to the first pair of requests.
     */
    public int loadCount = 0;
    /**
     * Null until an account request succeeds with data; rightTitleViewClick does nothing while it
     * is null.
     */
    public InsuredAccountModel.DataBean data;

    /**
     * The extra keys "name" and "idNumber" must match the ones read in initData.
     */
    public static void launch(Context context, String userName, String idNumber) {
        Intent intent = new Intent(context, InsuredAccountActivity.class);
        intent.putExtra("name", userName);
        intent.putExtra("idNumber", idNumber);
        context.startActivity(intent);
    }

    // Hides the wait dialog once both the account and the ad request have returned.
    public void loadComplete() {
        loadCount++;
        if (loadCount >= 2) {
            hideWaitDialog();
        }
    }

    /**
     * The dialog helper is created on first use and reused for later taps.
     */
    public final void showCloseAdDialog() {
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "是否关闭该广告?", "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Clearing bannerLayout after release makes the null checks in onStart, onStop and
                // onDestroy skip the banner from then on.
                adContainer.setVisibility(View.GONE);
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
    public int getLayoutId() {
        return R.layout.insured_account_activity;
    }

    @Override
    public void onBannerItemClick(View view, int position, Object itemData) {
        // A tap is handled only when ClickUtils.isValidClick(500) returns true; otherwise it is
        // dropped.
        if (!ClickUtils.isValidClick(500)) {
            return;
        }
        // Only ad image beans are handled; any other item type is ignored.
        if (itemData instanceof AdDataModel.DataBean.AdImgListBean) {
            AdDataModel.DataBean.AdImgListBean bean = (AdDataModel.DataBean.AdImgListBean) itemData;
            if (bean != null) {
                // Types "1" and "2" both open the web view with the ad name as title and jumpPath
                // as address, and "3" opens a mini program by appId. Any other value does nothing.
                switch (bean.getJumpType()) {
                    case "1":
                        MyWebViewActivity.newInstance(this, bean.getAdName(), bean.getJumpPath(), true, false);
                        break;
                    case "2":
                        MyWebViewActivity.newInstance(this, bean.getAdName(), bean.getJumpPath(), true, false);
                        break;
                    case "3":
                        WeChatLauncher.launchMiniProgram(this, bean.getAppId(), bean.getJumpPath());
                        break;
                }
            }
        }
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        int id = v.getId();
        // Only the close view is matched here; it is registered with this listener in initEvent.
        if (id == R.id.close_ad_view) {
            showCloseAdDialog();
        }
    }

    @Override
    public void initData() {
        // The extras are stored before the requests start because loadAccount sends these fields.
        userName = getIntent().getStringExtra("name");
        idNumber = getIntent().getStringExtra("idNumber");
        super.initData();
        setRightTitleView("划拨记录");
        // The dialog stays up until loadComplete has counted both replies, in whichever order they
        // arrive.
        showWaitDialog();
        loadAccount();
        loadAd();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        closeAdView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        nameText = findViewById(R.id.name_text);
        idNumberText = findViewById(R.id.id_number_text);
        statusText = findViewById(R.id.status_text);
        infoLayout = findViewById(R.id.info_layout);
        // The balance text is bound to the view with id yue_text.
        balanceText = findViewById(R.id.yue_text);
        adContainer = findViewById(R.id.ad_container);
        bannerLayout = findViewById(R.id.banner_layout);
        closeAdView = findViewById(R.id.close_ad_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerLayout != null) {
            bannerLayout.release();
            bannerLayout = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bannerLayout != null) {
            // Auto-play runs only while the screen is visible; onStop pauses it.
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
    public void rightTitleViewClick() {
        if (data != null) {
            // A missing phone number or address is passed on as an empty string.
            TransferActivity.start(this, userName, idNumber, StringUtils.nullToEmpty(data.getPhoneNumber()), StringUtils.nullToEmpty(data.getAddr()));
        }
    }

    public final void loadAccount() {
        // Missing extras are sent as empty strings, not null.
        InsuredAccountModel.sendInsuredAccountRequest(TAG, StringUtils.nullToEmpty(userName), StringUtils.nullToEmpty(idNumber), new ApiCallback<InsuredAccountModel>() {
            @Override
            public void onFailure(InsuredAccountModel response, String errorMsg) {
                loadComplete();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(InsuredAccountModel result) {
                // The reply is counted before the data is checked, so a success with no data still
                // lets the wait dialog close.
                loadComplete();
                // data is replaced even when null, which turns the transfer button back into a
                // no-op.
                data = result.getData();
                if (data != null) {
                    nameText.setText(StringUtils.nullToEmpty(data.getName()));
                    idNumberText.setText(MaskUtils.maskIdCard(data.getIdNumber()));
                    // An empty or missing balance is shown as "0".
                    balanceText.setText(StringUtils.defaultIfEmpty(data.getAccountBalance(), "0"));
                    // "0" is a normal account, "1" a frozen one
                    switch (StringUtils.nullToEmpty(data.getStatus())) {
                        // Any other status value leaves the status text as it was.
                        case "0":
                            statusText.setText("正常");
                            break;
                        case "1":
                            statusText.setText("冻结");
                            break;
                    }
                }
            }
        });
    }

    public final void loadAd() {
        // The request's second argument is passed as the literal "1".
        AdDataModel.sendAdDataRequest(TAG, "1", new ApiCallback<AdDataModel>() {
            @Override
            public void onFailure(AdDataModel response, String errorMsg) {
                loadComplete();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(AdDataModel result) {
                loadComplete();
                AdDataModel.DataBean adData = result.getData();
                if (adData != null) {
                    List<AdDataModel.DataBean.AdImgListBean> imgList = adData.getAdImgList();
                    if (imgList != null && !imgList.isEmpty()) {
                        adContainer.setVisibility(View.VISIBLE);
                        // A single image is shown as one fixed item with auto-play off. Two or
                        // more get the second display option switched on and auto-play on.
                        if (imgList.size() == 1) {
                            bannerLayout.setDisplayOptions(false, false, false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12)
                                    .setSingleItem(true)
                                    .setData(imgList)
                                    .setAutoPlay(false)
                                    .setOnBannerItemClickListener(InsuredAccountActivity.this);
                        } else {
                            bannerLayout.setDisplayOptions(false, true, false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12)
                                    .setSingleItem(false)
                                    .setData(imgList)
                                    .setAutoPlay(true)
                                    .setOnBannerItemClickListener(InsuredAccountActivity.this);
                        }
                    } else {
                        // An empty image list hides the ad area, the same as a reply with no data.
                        adContainer.setVisibility(View.GONE);
                    }
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });
    }
}
