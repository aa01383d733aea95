/*
 * Drives the insured user's wallet screen. It shows the masked name and ID of the signed-in user
 * or of a chosen family member, a horizontal strip of family accounts, a payment QR code fetched
 * on demand, an ad banner and a popup ad. checkUpdate wires the login and payment LiveData
 * observers and the member list's click handling. It then starts three loads (user info or family
 * members, banner ads, popup ad), and checkLoadComplete counts their completions to hide the
 * loading view. The QR code comes from loadInsuranceWallet for the selected member, falling back
 * to the stored user, and is encoded on a background thread. onDestroyView drops the banner and
 * popup so that late replies can tell the page is gone.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.LoginStateManager;
import com.demo.websocket.R;
import com.demo.websocket.WebSocketManager;
import com.flyjingfish.openimagelib.OpenImage;
import com.flyjingfish.openimagelib.enums.MediaType;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.RotationAnimator;
import thread.ThreadUtils;
import com.frame.compiler.widget.CustRefreshLayout;
import com.frame.compiler.widget.banner.widget.BannerLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeTextView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.eldatro.smyb_android.base.BaseFragment;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.activity.ExpertConsultActivity;
import com.eldatro.smyb_android.ui.insured.activity.FamilyAccountBindActivity;
import com.eldatro.smyb_android.ui.insured.activity.FamilyAccountBindQueryActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredAccountActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredNewsActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredWalletPwdActivity;
import com.eldatro.smyb_android.ui.insured.activity.TransactionDetailActivity;
import com.eldatro.smyb_android.ui.insured.adapter.FamilyMembersAdapter;
import com.eldatro.smyb_android.ui.insured.model.AdDataModel;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;
import com.eldatro.smyb_android.ui.insured.model.InsuranceWalletModel;
import com.eldatro.smyb_android.widget.CodeRefreshManager;
import com.eldatro.smyb_android.widget.pop.HomeAdPop;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import store.SmrzTokenStore;

import listener.BannerItemClickListener;

import holder.ViewHolderCreator;

import network.ApiCallback;

import app.core.InsuredLoginGuard;
import app.core.InsuredUserDb;
import app.core.WeChatLauncher;

/**
 * Acts as its own banner item listener, pull-to-refresh listener and popup ad click listener, so
 * banner taps, popup taps and pulls all land in methods of this class.
 */
public class InsuranceWalletFragment extends InsuredHomePermissionFragment implements BannerItemClickListener, OnRefreshListener, HomeAdPop.AdClickListener {
    public FrameLayout titleBarLayout;
    public TextView titleText;
    public LinearLayout newsLayout;
    public RecyclerView familyRecyclerView;
    public CustRefreshLayout refreshLayout;
    public TextView nameText;
    public TextView idNumberText;
    public ShapeTextView refreshButton;
    public ImageView qrCodeImage;
    public LinearLayout codeRefreshLayout;
    public ImageView refreshIcon;
    public TextView codeText;
    public LinearLayout familyQueryLayout;
    public LinearLayout accountLayout;
    public LinearLayout transactionLayout;
    public LinearLayout pwdLayout;
    public BannerLayout bannerLayout;
    public FrameLayout expertConsultLayout;

    /**
     * Spins the refresh icon while a QR refresh is in flight. It is replaced on each refresh and
     * cancelled when a wallet reply arrives or the view is destroyed.
     */
    public RotationAnimator rotateAnimator;
    /**
     * Created at the end of checkUpdate, and its callback calls startRefreshQrCode. Until then it
     * is null, which is why showCodeState and the click handler check it.
     */
    public CodeRefreshManager codeRefreshManager;
    /**
     * Created lazily on first use by the member click handler, initUserInfo or onViewClick.
     */
    public InsuredLoginGuard loginGuard;

    public FamilyMembersAdapter familyAdapter;

    /**
     * Counts finished initial loads, and checkLoadComplete compares it with 3. It is never reset,
     * so once the first three loads have reported, every later completion ends a pull-to-refresh
     * or hides the loading view at once.
     */
    public int loadCount = 0;
    /**
     * Kept after the first popup ad reply so a later reply reuses the same window; cleared in
     * onDestroyView.
     */
    public HomeAdPop popupAd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insured_insurance_wallet;
    }

    /**
     * Binds every view field from the root layout. The rest of the class uses most of these fields
     * without null checks, so it relies on this having run first.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        titleBarLayout = rootView.findViewById(R.id.title_bar_layout);
        titleText = rootView.findViewById(R.id.tv_title);
        newsLayout = rootView.findViewById(R.id.news_layout);
        familyRecyclerView = rootView.findViewById(R.id.family_recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        nameText = rootView.findViewById(R.id.tv_name_text);
        idNumberText = rootView.findViewById(R.id.tv_id_number);
        refreshButton = rootView.findViewById(R.id.refresh_button);
        qrCodeImage = rootView.findViewById(R.id.qr_code_image);
        codeRefreshLayout = rootView.findViewById(R.id.code_refresh_layout);
        refreshIcon = rootView.findViewById(R.id.refresh_icon);
        codeText = rootView.findViewById(R.id.tv_code_text);
        familyQueryLayout = rootView.findViewById(R.id.family_query_layout);
        accountLayout = rootView.findViewById(R.id.account_layout);
        transactionLayout = rootView.findViewById(R.id.transaction_layout);
        pwdLayout = rootView.findViewById(R.id.pwd_layout);
        bannerLayout = rootView.findViewById(R.id.banner_layout);
        expertConsultLayout = rootView.findViewById(R.id.expert_consult_layout);

        // Lets ImmersionBar adjust the title bar for the status bar area.
        ImmersionBar.setTitleBar(this, titleBarLayout);
    }

    /**
     * Sets the screen up in a fixed order: observers, then the refresh layout and adapter, then
     * the three loads, then the code refresh manager. The adapter must exist before initUserInfo
     * runs; otherwise initUserInfo only counts a completion and returns without filling the list.
     */
    @Override
    public void checkUpdate() {
        // Both observers are bound to this fragment's lifecycle, so LiveData stops delivering to
        // them once it is destroyed.
        SmrzTokenStore.getLoginState().observe(this, loginObserver);
        SmrzTokenStore.getResultEvent().observe(this, paySuccessObserver);
        super.checkUpdate();
        initRefreshLayout();

        familyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        familyAdapter = new FamilyMembersAdapter();
        familyRecyclerView.setAdapter(familyAdapter);

        // Items carry a tag: "1" for a person (the user or a bound family member) and "2" for the
        // trailing add entry. Any other tag does nothing.
        familyAdapter.setOnItemClickListener((adapter, view, position) -> {
            FamilyMembersModel.DataBean.SmFamilyAccountBean familyAccountBean = familyAdapter.getItem(position);

            if (null == loginGuard) {
                loginGuard = new InsuredLoginGuard();
            }
            // Every tap is refused until the guard confirms login and verification; a failed check
            // ends the handling here.
            if (!loginGuard.checkLoginAndVerified(getContext())) {
                return;
            }
            String tag = familyAccountBean.getTag();
            switch (tag) {
                case "1":
                    // 点击了家庭成员，选中该成员
                    if (!familyAccountBean.isChoose()) {
                        // 重置上次选中的 View 状态
                        ImageView lastSelectedImageView = familyAdapter.getSelectedView();
                        FamilyMembersModel.DataBean.SmFamilyAccountBean lastSelectedMember = familyAdapter.getSelectedMember();
                        // The adapter remembers the highlighted avatar view and the highlighted
                        // member. Both must be present to undo the old highlight; otherwise only
                        // the new one is set.
                        if (lastSelectedImageView != null && lastSelectedMember != null) {
                            familyAdapter.updateRelationIcon(lastSelectedImageView, lastSelectedMember.getRelation(), false);
                            lastSelectedMember.setChoose(false);
                        }

                        // 设置新的选中状态
                        ImageView currentImageView = view.findViewById(R.id.iv_avatar);
                        // Highlights the tapped avatar and records it as the adapter's selection.
                        // startRefreshQrCode and onViewClick read that selection to decide whose
                        // wallet to load.
                        familyAdapter.updateRelationIcon(currentImageView, familyAccountBean.getRelation(), true);
                        familyAccountBean.setChoose(true);
                        familyAdapter.setSelectedView(currentImageView);
                        familyAdapter.setSelectedMember(familyAccountBean);

                        nameText.setText("姓名：" + MaskUtils.maskAllButFirst(familyAccountBean.getRealname()));
                        idNumberText.setText("身份证号码：" + MaskUtils.maskIdCard(familyAccountBean.getRealIdNumber()));
                        // Hides any QR code still showing for the previous person and turns
                        // auto-refresh off, so the new person's code appears only after the
                        // refresh button is pressed.
                        showCodeState(familyAccountBean.getRelation());
                    }
                    break;
                case "2":
                    // 重新绑定一个亲情账户
                    if (null != familyAdapter && familyAdapter.getItemCount() >= 8) {
                        showToast("最多可添加6个亲情账号");
                    } else {
                        Intent intent = new Intent(getContext(), FamilyAccountBindActivity.class);
                        // Opens the bind screen for a result; only RESULT_OK adds the returned
                        // member to the list.
                        launchForResult(intent, new BaseFragment.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, @Nullable Intent data) {

                                if (Activity.RESULT_OK == resultCode) {
                                    FamilyMembersModel.DataBean.SmFamilyAccountBean familyAccountBean = data.getParcelableExtra("familyAccountData");
                                    // Inserts the new member before the add entry so that entry
                                    // stays last. For example, [user, A, add] has size 3, so the
                                    // new member goes to index 2, giving [user, A, new, add].
                                    familyAdapter.addData(familyAdapter.getData().size() - 1, familyAccountBean);
                                    ImageView lastSelectedImageView = familyAdapter.getSelectedView();
                                    FamilyMembersModel.DataBean.SmFamilyAccountBean lastSelectedMember = familyAdapter.getSelectedMember();
                                    if (lastSelectedImageView != null && lastSelectedMember != null) {
                                        familyAdapter.updateRelationIcon(lastSelectedImageView, lastSelectedMember.getRelation(), false);
                                        lastSelectedMember.setChoose(false);
                                    }
                                    // After the insert, size - 1 is the add entry's position, and
                                    // that position is redrawn.
                                    familyAdapter.notifyItemChanged(familyAdapter.getData().size() - 1);
                                    // Shows the new member's masked details and resets the QR area
                                    // to the refresh button. This matches the view state
                                    // showCodeState produces, except that auto-refresh is left
                                    // unchanged.
                                    nameText.setText("姓名：" + MaskUtils.maskAllButFirst(familyAccountBean.getRealname()));
                                    idNumberText.setText("身份证号码：" + MaskUtils.maskIdCard(familyAccountBean.getRealIdNumber()));
                                    refreshButton.setVisibility(View.VISIBLE);
                                    qrCodeImage.setVisibility(View.GONE);
                                    codeRefreshLayout.setVisibility(View.GONE);
                                    updateFamilyQuery(familyAccountBean.getRelation());
                                }
                            }
                        });
                    }
                    break;
            }
        });
        // Shows the loading view; checkLoadComplete hides it after the three loads below report
        // back.
        showLoading();
        initUserInfo();
        // 加载Banner
        loadBannerAds();
        loadPopupAd();
        // Created after the loads are started; its refresh callback regenerates the code through
        // startRefreshQrCode.
        codeRefreshManager = new CodeRefreshManager(this, codeText, codeRefreshLayout, new CodeRefreshManager.RefreshCallback() {
            @Override
            public void onRefresh() {
                startRefreshQrCode();
            }
        });
    }


    /**
     * Only the ad bean decides the action; the view and index are unused. That is why onAdClick
     * can pass null and 0.
     */
    @Override
    public void onBannerItemClick(View view, int index, Object obj) {
        if (!ClickUtils.isValidClick(500)) {
            return;
        }
        if (obj instanceof AdDataModel.DataBean.AdImgListBean) {
            AdDataModel.DataBean.AdImgListBean bannerData = (AdDataModel.DataBean.AdImgListBean) obj;
            if (bannerData != null) {
                // Jump type "2" opens the path in the in-app web view titled with the ad name.
                // Type "3" hands the app id and path to WeChatLauncher, and type "4" shows the ad
                // image full screen. Any other type does nothing.
                switch (bannerData.getJumpType()) {
                    case "2":
                        MyWebViewActivity.newInstance(getContext(), bannerData.getAdName(), bannerData.getJumpPath(), true, false);
                        break;
                    case "3":
                        // 小程序拉起跳转
                        WeChatLauncher.launchMiniProgram(getContext(),
                                bannerData.getAppId(),
                                bannerData.getJumpPath());
                        break;
                    case "4":
                        // 本地查看
                        OpenImage.with(getContext())
                                .setNoneClickView()
                                .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                                .setImageUrl(bannerData.getImageUrl(), MediaType.IMAGE)
                                .setClickPosition(0)
                                .show();
                        break;
                }
            }
        }
    }

    /**
     * Each of the three initial loads calls this once, on success and failure alike. Once at least
     * 3 have reported, an active pull-to-refresh is finished; otherwise the loading view is
     * hidden. Example: the first two replies raise the count to 1 and 2 and do nothing else, and
     * the third hides the loading view.
     */
    public void checkLoadComplete() {
        loadCount += 1;
        if (loadCount >= 3) {
            // A pull-to-refresh reloads only the banners, so that single reply must end the
            // refresh animation here rather than hide the loading view.
            if (refreshLayout != null && refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void initListener() {
        // Registers the fragment as the listener for each entry; the ids set here are the ones
        // onViewClick switches on.
        super.initListener();
        newsLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        codeRefreshLayout.setOnClickListener(this);
        familyQueryLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        transactionLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        expertConsultLayout.setOnClickListener(this);
    }

    /**
     * Reacts to login state from SmrzTokenStore. Status 0 tears down the socket and clears
     * LoginStateManager. Status 1 marks the login, opens a socket keyed by the user id, and
     * reloads user info and banners. Other values are ignored.
     */
    public Observer<Integer> loginObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer loginStatus) {
            if (loginStatus == 0) {
                WebSocketManager.getInstance(getContext()).destroy();
                LoginStateManager.getInstance(getContext()).clear();
            } else if (loginStatus == 1) {
                LoginStateManager.getInstance(getContext()).setLogin(true);
                WebSocketManager.getInstance(getContext()).connect("wss://backend.example:48848/sm/ws/" + InsuredUserDb.getUserId());

                initUserInfo();
                loadBannerAds();
                // Resets the code area for relation "1001", the user themself, so no earlier
                // person's QR code stays visible after a new login.
                showCodeState("1001");
            }
        }
    };

    /**
     * Only the exact string "SUCCESS" from the result event triggers a reload through
     * initUserInfo.
     */
    public Observer<String>
            paySuccessObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String walletPayData) {
            if ("SUCCESS".equals(walletPayData)) {
                initUserInfo();
            }
        }
    };

    /**
     * Pull-down refresh is on and load-more is off, so onRefresh is the only gesture callback. The
     * header drag rate is capped at 5.
     */
    public void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setPrimaryColorsId(R.color.windowbackground, R.color.txt_color_666);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setHeaderMaxDragRate(5);
    }

    /**
     * Fills in the name, ID and member list. A verified user gets their masked details and the
     * server list through loadFamilyMembers, which reports the completion. An unverified user gets
     * a placeholder list and completion is reported at once. If the views or adapter are not ready
     * yet, it still counts one completion so the loading view is not held up.
     */
    public final void initUserInfo() {
        if (null == nameText || null == idNumberText || null == familyAdapter) {
            checkLoadComplete();
            return;
        }
        if (null == loginGuard) {
            loginGuard = new InsuredLoginGuard();
        }
        if (loginGuard.isRealNameVerified()) {
            nameText.setText("姓名：" + MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
            idNumberText.setText("身份证号码：" + MaskUtils.maskIdCard(InsuredUserDb.getRealIdNumber()));
            loadFamilyMembers();
        } else {
            List<FamilyMembersModel.DataBean.SmFamilyAccountBean> smFamilyAccountBeans = new ArrayList<>();
            // The placeholder uses relation "1001", is chosen and tagged "1", mirroring the user
            // entry that loadFamilyMembers builds; the add entry follows it.
            smFamilyAccountBeans.add(0, new FamilyMembersModel.DataBean.SmFamilyAccountBean("***", "******", "1001", true, "1"));
            smFamilyAccountBeans.add(new FamilyMembersModel.DataBean.SmFamilyAccountBean("2"));
            familyAdapter.setNewData(smFamilyAccountBeans);
            nameText.setText("姓名：" + "***");
            idNumberText.setText("身份证号码：" + "******");
            checkLoadComplete();
        }
    }

    public final void updateFamilyQuery(String relationType) {
        // Any relation other than "1001", including null, hides the family query entry.
        if ("1001".equals(relationType)) {
            // SELF：显示亲情账户共享查询
            familyQueryLayout.setVisibility(View.VISIBLE);
        } else {
            // 其他亲属：影藏亲情账户共享协议查询
            familyQueryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Regenerates the QR code for the selected member, or for the stored user when no member is
     * selected. It passes type 2, so auto-refresh is left as it is. The refresh area stays
     * disabled and the icon spins until loadInsuranceWallet's reply re-enables it, which ignores
     * taps while a request is in flight.
     */
    public final void startRefreshQrCode() {
        codeRefreshLayout.setEnabled(false);
        rotateAnimator = RotationAnimator.of(refreshIcon)
                .setToValue(180)
                .setDuration(1000)
                .start();
        if (familyAdapter != null && familyAdapter.getSelectedMember() != null) {
            loadInsuranceWallet(familyAdapter.getSelectedMember().getRealname(),
                    familyAdapter.getSelectedMember().getRealIdNumber(),
                    2);
        } else {
            loadInsuranceWallet(InsuredUserDb.getRealname(), InsuredUserDb.getRealIdNumber(), 2);

        }
    }

    /**
     * Resets the code area to the refresh button for a newly shown person and stops auto-refresh.
     * The null check covers calls made before checkUpdate has created the manager.
     */
    public final void showCodeState(String relation) {
        // 显示刷新按钮，隐藏二维码和二维码刷新区域
        refreshButton.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.GONE);
        codeRefreshLayout.setVisibility(View.GONE);
        updateFamilyQuery(relation);
        if (codeRefreshManager != null) {
            codeRefreshManager.setAutoRefresh(false);
        }
    }

    public static InsuranceWalletFragment newInstance() {
        return new InsuranceWalletFragment();
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (null == loginGuard) {
            loginGuard = new InsuredLoginGuard();
        }
        // Every click is checked by the login guard first, so no entry is reachable without
        // passing it, including news and expert consult.
        if (!loginGuard.checkLoginAndVerified(getContext())) {
            return;
        }
        switch (view.getId()) {
            // 刷新按钮
            case R.id.refresh_button:
                // Type 1 marks a manual load, and on success it turns auto-refresh on. Either
                // reply hides this loading view.
                showLoading();
                if (familyAdapter != null && familyAdapter.getSelectedMember() != null) {
                    loadInsuranceWallet(familyAdapter.getSelectedMember().getRealname(),
                            familyAdapter.getSelectedMember().getRealIdNumber(),
                            1);
                } else {
                    loadInsuranceWallet(InsuredUserDb.getRealname(), InsuredUserDb.getRealIdNumber(), 1);
                }
                break;
            // 二维码刷新
            case R.id.code_refresh_layout:
                // The manager decides when to call startRefreshQrCode through its callback.
                if (codeRefreshManager != null) {
                    codeRefreshManager.triggerRefresh();
                }
                break;
            case R.id.family_query_layout:
                // 创建 Intent
                Intent intent = new Intent(getContext(), FamilyAccountBindQueryActivity.class);
                // 启动 Activity 并处理返回结果
                launchForResult(intent, new BaseFragment.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, @Nullable Intent data) {
                        // Only RESULT_OK reloads the members. Once the initial loads are done,
                        // loadFamilyMembers' call to checkLoadComplete hides this loading view.
                        if (Activity.RESULT_OK == resultCode) {
                            //加载家属亲情账号
                            showLoading();
                            loadFamilyMembers();
                        }
                    }
                });
                break;
            case R.id.account_layout:
                String realname;
                String realIdNumber;
                // Any exception while reading the selected member, such as none being selected,
                // falls back to the stored user's name and ID. The two entries below repeat the
                // same pattern.
                try {
                    realname = familyAdapter.getSelectedMember().getRealname();
                    realIdNumber = familyAdapter.getSelectedMember().getRealIdNumber();
                } catch (Exception e) {
                    realname = InsuredUserDb.getRealname();
                    realIdNumber = InsuredUserDb.getRealIdNumber();
                }
                InsuredAccountActivity.launch(getContext(), realname, realIdNumber);
                break;
            // 交易明细
            case R.id.transaction_layout:
                try {
                    realname = familyAdapter.getSelectedMember().getRealname();
                    realIdNumber = familyAdapter.getSelectedMember().getRealIdNumber();
                } catch (Exception e) {
                    realname = InsuredUserDb.getRealname();
                    realIdNumber = InsuredUserDb.getRealIdNumber();
                }
                TransactionDetailActivity.start(getContext(), realname, realIdNumber);
                break;
            // 钱包密码
            case R.id.pwd_layout:
                try {
                    realname = familyAdapter.getSelectedMember().getRealname();
                    realIdNumber = familyAdapter.getSelectedMember().getRealIdNumber();
                } catch (Exception e) {
                    realname = InsuredUserDb.getRealname();
                    realIdNumber = InsuredUserDb.getRealIdNumber();
                }
                InsuredWalletPwdActivity.launch(getContext(), realname, realIdNumber);
                break;
            case R.id.news_layout:
                // 信息公告
                InsuredNewsActivity.start(getContext());
                break;
            case R.id.expert_consult_layout:
                // 专家坐诊
                ExpertConsultActivity.start(getContext());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (popupAd != null) {
            popupAd.clearAdClickListener();
            popupAd.dismiss();
            popupAd = null;
        }
        // 停止动画
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // 销毁Banner
        if (bannerLayout != null) {
            bannerLayout.release();
            bannerLayout = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // 启动 Banner 轮播
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 停止 Banner 轮播
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    /**
     * Requests ad data with "3" and fills the banner. It is one of the three initial loads, and it
     * is also all that a pull-to-refresh reloads.
     */
    public final void loadBannerAds() {
        AdDataModel.sendAdDataRequest(requestTag, "3", new ApiCallback<AdDataModel>() {

            @Override
            public void onSuccess(AdDataModel response) {
                // Counted before the null check, so a reply after destroy still completes the
                // count.
                checkLoadComplete();
                // bannerLayout is null once onDestroyView has run, so a late reply is dropped.
                if (bannerLayout == null) return;
                AdDataModel.DataBean data = response.getData();
                if (data != null) {
                    List<AdDataModel.DataBean.AdImgListBean> adImgList = data.getAdImgList();
                    if (adImgList != null && !adImgList.isEmpty()) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        // One image is shown as a single item without autoplay. Two or more change
                        // the second display option and turn autoplay on. Missing data, a null
                        // list or an empty list hides the banner.
                        if (adImgList.size() == 1) {
                            // 当只有一张广告图时的逻辑
                            bannerLayout.setDisplayOptions(false, false, false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12) // 设置边距
                                    .setSingleItem(true)
                                    .setData(adImgList)
                                    .setAutoPlay(false)
                                    .setOnBannerItemClickListener(InsuranceWalletFragment.this);
                        } else {
                            // 当有多张广告图时的逻辑
                            bannerLayout.setDisplayOptions(false, true, false)
                                    .setHolderCreator(new ViewHolderCreator<>())
                                    .setItemMargins(12, 12, 12, 12) // 设置边距
                                    .setSingleItem(false)
                                    .setData(adImgList)
                                    .setAutoPlay(true)
                                    .setOnBannerItemClickListener(InsuranceWalletFragment.this);
                        }
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(AdDataModel errorResponse, String errorMessage) {
                // On failure the banner keeps whatever it showed before, and the message is shown
                // as a toast.
                checkLoadComplete();
                showToast(errorMessage);
            }

        });
    }

    /**
     * Requests the family accounts and rebuilds the strip. Each server member is tagged "1" and
     * unchosen, the user is put first as chosen with relation "1001", and the add entry is
     * appended. Example: members A and B become [user, A, B, add]. A null list yields [user, add],
     * and null data leaves the strip unchanged.
     */
    public final void loadFamilyMembers() {
        FamilyMembersModel.sendFamilyMembersRequest(requestTag, "", new ApiCallback<FamilyMembersModel>() {
            @Override
            public void onSuccess(FamilyMembersModel response) {
                checkLoadComplete();
                FamilyMembersModel.DataBean data = response.getData();
                if (data != null) {
                    List<FamilyMembersModel.DataBean.SmFamilyAccountBean> smFamilyAccountBeanList = data.getSmFamilyAccount();
                    if (null == smFamilyAccountBeanList) {
                        smFamilyAccountBeanList = new ArrayList<>();
                    }
                    for (FamilyMembersModel.DataBean.SmFamilyAccountBean familyAccountBean : smFamilyAccountBeanList) {
                        familyAccountBean.setTag("1");
                        familyAccountBean.setChoose(false);
                    }
                    smFamilyAccountBeanList.add(0, new FamilyMembersModel.DataBean.SmFamilyAccountBean(InsuredUserDb.getRealname(), InsuredUserDb.getRealIdNumber(), "1001", true, "1"));
                    smFamilyAccountBeanList.add(new FamilyMembersModel.DataBean.SmFamilyAccountBean("2"));
                    familyAdapter.setNewData(smFamilyAccountBeanList);
                }
            }

            @Override
            public void onFailure(FamilyMembersModel errorResponse, String errorMessage) {
                checkLoadComplete();
                showToast(errorMessage);
            }
        });
    }

    /**
     * Fetches wallet QR data for the given name and ID. Both replies hide loading, stop the spin
     * and re-enable the refresh area. On success with data, the refresh button is swapped for the
     * QR image and refresh area, and type 1 turns auto-refresh on. A reply without data only
     * restores those controls.
     */
    public final void loadInsuranceWallet(String realname, String idNumber, int type) {
        InsuranceWalletModel.sendInsuranceWalletRequest(requestTag, realname, idNumber, new ApiCallback<InsuranceWalletModel>() {
            @Override
            public void onSuccess(InsuranceWalletModel response) {
                hideLoading();
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
                codeRefreshLayout.setEnabled(true);
                InsuranceWalletModel.DataBean data = response.getData();
                if (data != null) {
                    refreshButton.setVisibility(View.GONE);
                    qrCodeImage.setVisibility(View.VISIBLE);
                    codeRefreshLayout.setVisibility(View.VISIBLE);

                    // Encoding runs on a ThreadUtils executor, off the main thread, and the bitmap
                    // is posted back through the image view.
                    ThreadUtils.getExecutor().execute(() -> {
                        int scanType = HmsScanBase.QRCODE_SCAN_TYPE;
                        String inputString = data.getQrCode();
                        // 取 View 的资源并由 View 回到主线程：页面离开后 Fragment 已无 Context/Activity
                        int width = qrCodeImage.getResources().getDimensionPixelSize(R.dimen.dp_500);
                        int height = qrCodeImage.getResources().getDimensionPixelSize(R.dimen.dp_500);

                        // 构建 Bitmap 参数
                        HmsBuildBitmapOption customOption = new HmsBuildBitmapOption.Creator()
                                .setBitmapBackgroundColor(Color.WHITE)
                                .setBitmapColor(Color.BLACK)
                                .setBitmapMargin(0)
                                .create();

                        try {
                            // 生成 Bitmap 二维码
                            Bitmap qrCodeBitmap = ScanUtil.buildBitmap(inputString, scanType, width, height, customOption);
                            qrCodeImage.post(() -> {
                                qrCodeImage.setImageBitmap(qrCodeBitmap);
                            });
                        } catch (WriterException e) {
                            Log.w("buildBitmap", e);
                        }
                    });
                    if (1 == type) {
                        codeRefreshManager.setAutoRefresh(true);
                    }
                }
            }

            @Override
            public void onFailure(InsuranceWalletModel errorResponse, String errorMessage) {
                hideLoading();
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
                codeRefreshLayout.setEnabled(true);
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onAdClick(AdDataModel.DataBean.AdImgListBean adImgListBean) {
        // Popup taps reuse the banner routing; null and 0 are fine because onBannerItemClick reads
        // only the ad bean.
        onBannerItemClick(null, 0, adImgListBean);
    }

    public final void loadPopupAd() {
        // Requests ad data with "5" and shows only the first image. Like the other two initial
        // loads, it counts a completion on both paths.
        AdDataModel.sendAdDataRequest(requestTag, "5", new ApiCallback<AdDataModel>() {
            @Override
            public void onSuccess(AdDataModel response) {
                checkLoadComplete();
                AdDataModel.DataBean data = response.getData();
                // A reply that arrives after the fragment has left its activity has no context.
                if (data != null && getContext() != null) {
                    List<AdDataModel.DataBean.AdImgListBean> adImgList = data.getAdImgList();
                    if (adImgList != null && !adImgList.isEmpty()) {
                        // 显示第一张广告图
                        if (popupAd == null) {
                            popupAd = new HomeAdPop(getContext(), adImgList.get(0), InsuranceWalletFragment.this);
                        }
                        popupAd.startCountdown(10_000);
                        popupAd.showPopupWindow();
                    }
                }
            }

            @Override
            public void onFailure(AdDataModel errorResponse, String errorMessage) {
                checkLoadComplete();
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadBannerAds();
    }
}
