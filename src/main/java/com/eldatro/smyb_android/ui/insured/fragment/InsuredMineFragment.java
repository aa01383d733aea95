/*
 * Shows the user's profile card on the "mine" page and sends taps on its rows to other screens.
 * initView binds the views and initListener routes their clicks to onViewClick. initData
 * subscribes three observers to SmrzTokenStore streams, then fills the card once from
 * InsuredUserDb. Each observer redraws the whole card or one field when a login-state, refresh or
 * result event arrives. The event only chooses what to redraw: the user's values are always read
 * again from InsuredUserDb. Logout asks for confirmation, ends the session, then opens either the
 * fingerprint login screen or the normal login screen.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import androidx.lifecycle.Observer;

import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseFragment;
import com.eldatro.smyb_android.ui.insured.activity.AboutUsActivity;
import com.eldatro.smyb_android.ui.insured.activity.AgreementActivtiy;
import com.eldatro.smyb_android.ui.insured.activity.FingerprintloginActivity;
import com.eldatro.smyb_android.ui.insured.activity.FreeBackActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredLoginActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredPersonalActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredSettingActivity;

import store.SmrzTokenStore;

import app.core.InsuredUserDb;
import app.core.KvStore;

import dialog.ConfirmDialogHelper;

import session.UserSessionManager;

/**
 * 描述：我的主页
 */
public class InsuredMineFragment extends BaseFragment {

    /**
     * View references stay null until initView runs, and loginStateListener checks for that case.
     */
    private ShapeRelativeLayout personalLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView idText;
    private LinearLayout agreementLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout settingLayout;
    private TextView logoutText;



    public static InsuredMineFragment newInstance() {
        return new InsuredMineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_insured_mine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs the base class's presenter setup when the fragment attaches to its context.
        initPresenter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        personalLayout = view.findViewById(R.id.personal_layout);
        avatarImage = view.findViewById(R.id.avatar_image);
        nameText = view.findViewById(R.id.name_text);
        idText = view.findViewById(R.id.id_text);
        agreementLayout = view.findViewById(R.id.agreement_layout);
        aboutUsLayout = view.findViewById(R.id.about_us_layout);
        feedbackLayout = view.findViewById(R.id.feedback_layout);
        settingLayout = view.findViewById(R.id.setting_layout);
        logoutText = view.findViewById(R.id.logout_text);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The fragment itself is the click listener, so all six views arrive in onViewClick and
        // are told apart there by view id.
        personalLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // The observers are tied to this fragment's lifecycle. They only get values while it is
        // active, and they are removed when it is destroyed.
        SmrzTokenStore.getLoginState().observe(this, loginStateListener);
        SmrzTokenStore.getRefreshEvent().observe(this, refreshListener);
        SmrzTokenStore.getResultEvent().observe(this, resultListener);

        // The avatar URL is the fixed server base with the stored avatar path appended. The
        // default avatar drawable is passed with it, and CircleCrop makes the image round.
        ImageLoader.load( "http://insurance-api.example:38858"+ InsuredUserDb.getAvatarPath(), avatarImage,
                R.drawable.images_mrtx, new CircleCrop());
        // Only the first character of the name and a masked phone number are shown. Every redraw
        // below uses these same two masking calls.
        nameText.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
        idText.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
    }

    /**
     * State 0 resets the card to the logged-out placeholders, and state 1 reloads everything from
     * InsuredUserDb. Any other value changes nothing. Returning early when the text views are
     * missing stops an event that arrives before initView from touching null views.
     */
    protected Observer<Integer> loginStateListener = loginState -> {
        if (null == nameText || null == idText) {
            return;
        }
        switch (loginState) {
            case 0:
                avatarImage.setImageResource(R.drawable.images_mrtx);
                nameText.setText("请先登录");
                idText.setText("--");
                break;
            case 1:
                ImageLoader.load( "http://insurance-api.example:38858"+ InsuredUserDb.getAvatarPath(),avatarImage,
                        R.drawable.images_mrtx, new CircleCrop());
                nameText.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
                idText.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
                break;
        }
    };

    /**
     * Refresh type "1" redraws only the phone number, "2" only the avatar and "3" only the name.
     * Any other string does nothing.
     */
    protected Observer<String> refreshListener = type -> {
        switch (type) {
            case "1":
                idText.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
                break;

            case "2":
                ImageLoader.load( "http://insurance-api.example:38858"+ InsuredUserDb.getAvatarPath(),avatarImage,
                        R.drawable.images_mrtx, new CircleCrop());
                break;
            case "3":
                nameText.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
                break;
            default:
                break;
        }
    };

    /**
     * Only the exact string "SUCCESS" (case-sensitive) redraws the name and phone; the avatar is
     * left alone. Comparing with the literal first means a null result does not throw.
     */
    protected Observer<String> resultListener = result -> {
        if ("SUCCESS".equals(result)) {
            nameText.setText(MaskUtils.maskAllButFirst(InsuredUserDb.getRealname()));
            idText.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
        }
    };

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        // Each row opens its own screen. Only the logout text opens a dialog instead.
        switch (view.getId()) {
            //个人信息
            case R.id.personal_layout:
                InsuredPersonalActivity.start(getContext());
                break;
            //协议
            case R.id.agreement_layout:
                AgreementActivtiy.launch(getContext());
                break;
            //关于我们
            case R.id.about_us_layout:
                AboutUsActivity.launch(getContext());
                break;
            //意见反馈
            case R.id.feedback_layout:
                FreeBackActivity.start(getContext());
                break;
            //设置
            case R.id.setting_layout:
                InsuredSettingActivity.start(getContext());
                break;
            //退出登录
            case R.id.logout_text:
                showLogoutDialog();
                break;
        }
    }
    private void showLogoutDialog() {
        // The dialog helper is created on the first logout tap and reused for later taps.
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show( getContext(),
                "提示",
                "是否确认退出登录?",
                "取消",
                "确定",
                new ConfirmDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The session ends before the next screen is chosen. Cancelling the dialog
                        // does none of this.
                        UserSessionManager.getInstance().logout();
                        //判断是否开启指纹登录
                        // A non-empty value stored under this key sends the user to fingerprint
                        // login; a missing key reads as "" and leads to normal login. Both screens
                        // get the same second argument, 1.
                        String mobile = KvStore.getString("finger_login_key","");
                        if (StringUtils.isEmpty(mobile)){
                            InsuredLoginActivity.launch(getContext(),1);
                        }else {
                            FingerprintloginActivity.start(getContext(),1);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

}
