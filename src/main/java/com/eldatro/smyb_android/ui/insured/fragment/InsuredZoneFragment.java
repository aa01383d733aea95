/*
 * Builds the insured-person area: a banner carousel loaded from the server, above two two-column
 * grids of function tiles. initData fills both grids from IdCardParser lists and requests the
 * banner data. initListener then attaches one shared item listener to the adapters that initData
 * made. Tile taps are debounced and dispatched by the tile's id string. A tap either opens a
 * screen directly or goes through startInsuranceQuery, which requires login and verification
 * before a WeChat login step. The banner's autoplay follows onStart and onStop. The banner is
 * released in onDestroy, and the login guard's dialog is dismissed there too.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.widget.banner.widget.BannerLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseFragment;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.activity.FamilyAssistanceListActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuranceRecordActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuranceTransferListActivity;
import com.eldatro.smyb_android.ui.insured.activity.OffLocationHandleActivity;
import com.eldatro.smyb_android.ui.insured.activity.PersonalAccountQueryListActivity;
import com.eldatro.smyb_android.ui.insured.activity.StopInsuranceRegActivity;
import com.eldatro.smyb_android.ui.insured.adapter.QueryComFunctAdapter;
import com.eldatro.smyb_android.ui.insured.model.BannerDataModel;

import java.util.List;

import constants.TransferType;

import listener.BannerItemClickListener;

import network.ApiCallback;

import holder.ViewHolderCreator;

import app.core.IdCardParser;
import app.core.InsuredLoginGuard;
import app.core.WeChatLauncher;
import app.core.WechatLoginLauncher;

/**
 * 描述：参保人员专区
 */
public class InsuredZoneFragment extends BaseFragment implements BannerItemClickListener {
    /**
     * Set in initView and cleared in onDestroy. The lifecycle callbacks and the banner reply all
     * test it for null before use.
     */
    private BannerLayout bannerLayout;
    private ShapeRecyclerView insuranceRecyclerView;
    /**
     * Both grids use the same adapter type, so the shared item listener can cast either adapter to
     * QueryComFunctAdapter.
     */
    private QueryComFunctAdapter insuranceAdapter;
    private ShapeRecyclerView queryRecyclerView;
    private QueryComFunctAdapter queryAdapter;

    public static InsuredZoneFragment newInstance() {
        return new InsuredZoneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insurance_zone;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard exists only if a tile needing login was tapped, so its dialog is dismissed
        // only in that case.
        if (loginGuard != null) {
            loginGuard.dismissDialog();
        }

        if (bannerLayout != null) {
            // Setting the field to null after release keeps onStart, onStop and a late banner
            // reply from using a released banner.
            bannerLayout.release();
            bannerLayout = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bannerLayout != null) {
            // Autoplay resumes each time the fragment becomes visible; onStop pauses it again.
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
    public void initView(View view) {
        super.initView(view);
        bannerLayout = view.findViewById(R.id.bannerLayout);
        insuranceRecyclerView = view.findViewById(R.id.insurance_function);
        queryRecyclerView = view.findViewById(R.id.query_function);
        //设置透明状态栏
        initTitleBar();
        // The title bar that initTitleBar prepares is handed to ImmersionBar, which fits it below
        // the status bar.
        ImmersionBar.setTitleBar(this, titleBar);
        setTitle("医保专区");
    }

    /**
     * Both helpers are created on first use and then reused for the rest of the fragment's life.
     */
    private InsuredLoginGuard loginGuard;
    private WechatLoginLauncher wechatLauncher;

    @Override
    public void initListener() {
        super.initListener();
        // Needs insuranceAdapter and queryAdapter, which are only created in initData.
        insuranceAdapter.setOnItemClickListener(itemClickListener);
        queryAdapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * A single listener serves both grids. The tapped tile's id string picks the action, whichever
     * grid it came from.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Taps that ClickUtils.isValidClick(500) rejects are dropped, so a quick double tap
            // does not open a screen twice.
            if (!ClickUtils.isValidClick(500)) {
                return;
            }

            String functionId = ((QueryComFunctAdapter) adapter).getItem(position).getId();
            // An id that matches no case below is ignored.
            switch (functionId) {

                case "1303":
                    //异地就医备案查询
                    OffLocationHandleActivity.start(getContext());
                    break;
                case "1304":
                    FamilyAssistanceListActivity.start(getContext());
                    break;
                case "1305":
                    //转诊备案查询
                    InsuranceTransferListActivity.start(getContext());
                    break;
                case "1306":
                    //城乡居民参保登记
                    startInsuranceQuery("城乡居民参保登记", TransferType.RESIDENT_INSURANCE_REG);
                    break;
                case "1307":
                    //停保登记
                    StopInsuranceRegActivity.start(getContext());
                    break;
                case "1308":
                    //打开微信小程序
                    WeChatLauncher.launchMiniProgram(getContext(),"MINI_PROGRAM_ORIGINAL_ID", "");
                    break;

                //个人账户查询
                case "1201":
                    PersonalAccountQueryListActivity.start(getContext());
                    break;
                //参保信息查询
                case "1202":
                    startInsuranceQuery("参保信息查询", TransferType.INSURANCE_INFO_QUERY);
                    break;
                //跨省就医统筹区开通信息查询
                case "1204":
                    startInsuranceQuery("跨省就医统筹区开通信息查询", TransferType.CROSS_PROVINCE_AREA_QUERY);
                    break;
                //跨省异地就医定点医疗机构查询
                case "1205":
                    startInsuranceQuery("跨省异地就医定点医疗机构查询", TransferType.CROSS_PROVINCE_INSTITUTION_QUERY);
                    break;
                // This tile needs the same login and verification check but opens its screen
                // directly, with no WeChat step.
                case "1206":
                    //就医个人报查询
                    if (loginGuard == null) {
                        loginGuard = new InsuredLoginGuard();
                    }
                    if (loginGuard.checkLoginAndVerified(getContext())) {
                        InsuranceRecordActivity.start(getContext());
                    }
                    break;


            }
        }
    };

    /**
     * title is the screen title and transferType a TransferType value. The user must be logged in
     * and verified before the WeChat step starts.
     */
    private void startInsuranceQuery(String title, String transferType) {
        // When checkLoginAndVerified returns false, nothing else happens here. Any dialog the
        // guard shows is dismissed in onDestroy.
        if (loginGuard == null) {
            loginGuard = new InsuredLoginGuard();
        }
        if (!loginGuard.checkLoginAndVerified(getContext())) {
            return;
        }

        if (wechatLauncher == null) {
            wechatLauncher = new WechatLoginLauncher();
        }
        // The callback maps the launcher's start and finish to this fragment's loading indicator,
        // and its messages to toasts. The request tag, title and transfer type are passed through
        // unchanged.
        wechatLauncher.loginWithWechat(getContext(), requestTag, title, transferType, new WechatLoginLauncher.LoginCallback() {
            @Override
            public void onMessage(String message) {
                showToast(message);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Each grid is sized by its layout rather than its content, and lays out two columns that
        // scroll vertically.
        insuranceRecyclerView.setHasFixedSize(true);

        insuranceRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        insuranceAdapter = new QueryComFunctAdapter();
        insuranceRecyclerView.setAdapter(insuranceAdapter);
        // Both tile lists come from the IdCardParser singleton and are shown as given. What each
        // tile does depends only on its id.
        insuranceAdapter.setNewData(IdCardParser.getInstance().getInsuranceFunctions());

        queryRecyclerView.setHasFixedSize(true);

        queryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        queryAdapter = new QueryComFunctAdapter();
        queryRecyclerView.setAdapter(queryAdapter);
        queryAdapter.setNewData(IdCardParser.getInstance().getQueryFunctions());
        //获取轮播图
        showLoading();
        loadBanner();
    }

    //加载轮播图片
    private void loadBanner() {
        // On failure the server message is shown as a toast and the banner stays unconfigured. On
        // success the carousel list is read from the reply's data.
        BannerDataModel.sendBannerDataRequest(requestTag, new ApiCallback<BannerDataModel>() {
            @Override
            public void onFailure(BannerDataModel object, String message) {
                hideLoading();
                showToast(message);
            }

            @Override
            public void onSuccess(BannerDataModel object) {
                hideLoading();
                BannerDataModel.DataBean dataBean = object.getData();
                // bannerLayout is null once onDestroy has run, so a late reply is dropped.
                if (dataBean != null && bannerLayout != null) {
                    List<BannerDataModel.DataBean.CarouselListBean> bannerData = dataBean.getCarouselList();
                    if (bannerData != null && !bannerData.isEmpty()) {
                        //设置轮播图是否可手动轮播
                        int size = bannerData.size();
                        // The setup depends on how many banners there are. With one banner, it is
                        // a single item with autoplay off and the second display option off. With
                        // three banners, it runs in multi-item mode with autoplay on and that
                        // option on. Both modes use 12 margins on each side and send clicks to
                        // onBannerItemClick.
                        if (size == 1) {
                            bannerLayout.setDisplayOptions(false, false, false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12)
                                    .setSingleItem(true)
                                    .setData(bannerData)
                                    .setAutoPlay(false)
                                    .setOnBannerItemClickListener(InsuredZoneFragment.this);
                        } else {
                            bannerLayout.setDisplayOptions(false, true, false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12)
                                    .setSingleItem(false)
                                    .setData(bannerData)
                                    .setAutoPlay(true)
                                    .setOnBannerItemClickListener(InsuredZoneFragment.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBannerItemClick(View view, int position, Object object) {
        if (!ClickUtils.isValidClick(500)) {
            return;
        }
        if (object instanceof BannerDataModel.DataBean.CarouselListBean) {
            BannerDataModel.DataBean.CarouselListBean data = (BannerDataModel.DataBean.CarouselListBean) object;
            if (data != null) {
                String jumpType = data.getJumpType();
                switch (jumpType) {

                    case "1":
                        MyWebViewActivity.newInstance(getContext(), data.getCarouselName(), data.getJumpPath(), true, false);
                        break;

                    case "2":
                        MyWebViewActivity.newInstance(getContext(), data.getCarouselName(), data.getJumpPath(), true, false);
                        break;

                    case "3":
                        WeChatLauncher.launchMiniProgram(getContext(), data.getAppId(), data.getJumpPath());
                        break;
                }
            }
        }
    }
}
