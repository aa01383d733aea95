/*
 * Runs the insured-patient login screen, which offers password login and SMS-code login and
 * switches between them with a tab that sets loginType to "1" or "2". initView binds the views,
 * initEvent routes their clicks to customClick and adds the scroll and tab listeners, and initData
 * clears the stored user, fills the tabs, makes the title bar transparent and shows either the
 * fingerprint area or the password form. A login request goes out only after the input checks pass
 * and the agreement box is ticked; on success the returned user is saved and onLoginSuccess binds
 * the session and closes the screen. A successful sendSmsCode stores requestId and bizId, which
 * the SMS login then sends, and starts a 60-second countdown on the send button.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;

import com.demo.websocket.R;
import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.tabLayout.CommonTabLayout;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.model.InsuredLoginModel;
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;

import agreement.AgreementLinkHelper;

import store.SmrzTokenStore;

import network.ApiCallback;

import app.core.IdCardParser;
import app.core.InsuredUserDb;
import app.core.KvStore;

import dialog.ConfirmDialogHelper;

import session.UserSessionManager;

import tab.OnTabSelectListener;

import android.os.CountDownTimer;

/**
 * 参保患者登录界面
 *
 */
public class InsuredLoginActivity extends BaseActivity {

    /**
     * Holds "1" for password login and "2" for SMS login, and starts as "1" to match tab 0.
     * customClick compares it with "1" only, so any other value takes the SMS-code path.
     */
    public String loginType = "1";
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque. The
     * scroll listener divides by it to get the blend fraction.
     */
    public int scrollThreshold; // 滚动透明度渐变的临界值
    /**
     * At most one timer is kept here: startCountDown cancels any earlier timer before making a new
     * one, and onDestroy cancels the last one.
     */
    public CountDownTimer countDownTimer; // 短信验证码倒计时对象

    public NestedScrollView scrollView;
    public FrameLayout backContainer;
    public CommonTabLayout tabLayout;
    public EditText accountInput;
    public EditText passwordInput;
    public TextView loginTypeLabel;
    public TextView sendCodeButton;
    public TextView registerButton;
    public ShapeTextView loginButton;
    public TextView agreementText;
    public FrameLayout agreementContainer;
    public TextView forgotPasswordButton;
    public CheckBox agreementCheckBox;
    public AgreementLinkHelper webLinkHelper; // 协议链接点击辅助类
    public TextView fingerprintHint;
    public ImageView fingerprintIcon;
    public TextView fingerprintTitle;
    public LinearLayout fingerprintLayout;
    public TextView versionText;
    public LinearLayout passwordLayout;
    public TextView versionTextAlt;

    /**
     * A value of 1 makes finishToMain and onBackPressed open InsuredMainActivity before this
     * screen closes. Any other value, including the default 0 when the extra is missing, only
     * closes this screen.
     */
    public int backPager; // 返回的页码，由外部传入
    /**
     * Set together with bizId from a successful sendSmsCode response and passed to the SMS login
     * request. They stay empty strings until a code has been requested.
     */
    public String requestId = ""; // 短信验证码请求ID
    public String bizId = ""; // 短信验证码业务ID

    /**
     * 启动 InsuredLoginActivity
     *
     * @param activity  当前上下文
     * @param backPager 返回页码
     */
    public static void launch(Context activity, int backPager) {
        // The extra key "backPager" must match the key that initData reads back.
        Intent intent = new Intent(activity, InsuredLoginActivity.class);
        intent.putExtra("backPager", backPager);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_login;
    }

    @Override
    public void initData() {
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.dp_100);
        // With no extra in the intent, backPager becomes 0.
        backPager = getIntent().getIntExtra("backPager", 0);
        super.initData();

        // The stored insured user is cleared every time this screen initialises, before any login
        // saves a new InsuredUserInfoModel.
        InsuredUserDb.clearUserInfo(true);

        // 初始化登录账号类型选项卡
        tabLayout.setTabData(IdCardParser.getInstance().getLoginTypes());

        // 初始化协议链接点击辅助类
        webLinkHelper = new AgreementLinkHelper();
        // A tap on a link in the agreement text opens its url in MyWebViewActivity, with the
        // link's name passed along.
        webLinkHelper.bind(agreementText, new AgreementLinkHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(String url, String url_name) {
                MyWebViewActivity.newInstance(InsuredLoginActivity.this, url, url_name, true, false);
            }
        });

        // 初始化TitleBar
        mTitleBar.getLeftView().setVisibility(View.GONE);
        mTitleBar.setLineVisible(false);
        // Blending toward the accent colour with fraction 0 gives colour 0, which is fully
        // transparent. This matches the state the scroll listener sets at scrollY 0, and the title
        // bar's own left view is hidden because backContainer acts as the back button.
        mTitleBar.setBackgroundColor(ColorUtils.blendARGB(0,
                ContextCompat.getColor(this, R.color.colorAccent), 0.0F));
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setTitle("");

        // 显示版本号
        versionText.setText("版本号:" + StringUtils.nullToEmpty(AppContextHolder.getVersionName(this)) + "(20260930正式版)");
        versionTextAlt.setText("版本号:" + StringUtils.nullToEmpty(AppContextHolder.getVersionName(this)) + "(20260930正式版)");

        // An empty stored fingerprint key shows the password form and hides all four fingerprint
        // views. A non-empty key does the reverse, and tapping the fingerprint icon opens
        // FingerprintloginActivity with the same backPager.
        if (StringUtils.isEmpty(KvStore.getString("finger_login_key", ""))) { // 判断指纹登录是否可用
            fingerprintHint.setVisibility(View.GONE);
            fingerprintIcon.setVisibility(View.GONE);
            fingerprintTitle.setVisibility(View.GONE);
            fingerprintLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            fingerprintHint.setVisibility(View.VISIBLE);
            fingerprintIcon.setVisibility(View.VISIBLE);
            fingerprintTitle.setVisibility(View.VISIBLE);
            fingerprintLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void customClick(View v) {
        super.customClick(v);
        // Clicks reach this method because initEvent registers the activity as listener on seven
        // views. Tab changes are handled separately by the tab listener.
        switch (v.getId()) {
            case R.id.user_login_sendcode:
                sendSmsCode();
                break;
            case R.id.user_login_modPass:
                InsuredFindPwdActivity.launch(this);
                break;
            case R.id.goBack:
                goFinish();
                break;
            case R.id.user_login_doSubmit:
                // Which request runs depends only on loginType, which the tab listener last set.
                if ("1".equals(loginType)) { // 密码登录
                    loginWithPassword();
                } else { // 验证码登录
                    loginWithSmsCode();
                }
                break;
            case R.id.user_login_userRegister:
                InsuredRegistActivity.start(this);
                break;
            case R.id.user_login_checkBox_layout:
                // The whole row toggles the checkbox, so a tap anywhere in the container ticks or
                // unticks it.
                if (agreementCheckBox.isChecked()) {
                    agreementCheckBox.setChecked(false);
                } else {
                    agreementCheckBox.setChecked(true);
                }
                break;
            case R.id.user_login_ImageView_fingerprint: // 指纹认证登录
                FingerprintloginActivity.start(this, backPager);
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        scrollView = findViewById(R.id.scrollView);
        backContainer = findViewById(R.id.goBack);
        tabLayout = findViewById(R.id.user_login_tab);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        loginTypeLabel = findViewById(R.id.tv_login_type);
        registerButton = findViewById(R.id.user_login_userRegister);
        loginButton = findViewById(R.id.user_login_doSubmit);
        agreementText = findViewById(R.id.user_login_agree);
        agreementContainer = findViewById(R.id.user_login_checkBox_layout);
        agreementCheckBox = findViewById(R.id.user_login_checkBox);
        forgotPasswordButton = findViewById(R.id.user_login_modPass);
        sendCodeButton = findViewById(R.id.user_login_sendcode);
        fingerprintHint = findViewById(R.id.user_login_fingerprint_recognition);
        fingerprintIcon = findViewById(R.id.user_login_ImageView_fingerprint);
        fingerprintTitle = findViewById(R.id.user_login_fingerprint);
        fingerprintLayout = findViewById(R.id.user_login_layout_fingerprint);
        versionText = findViewById(R.id.user_login_versionCode);
        passwordLayout = findViewById(R.id.user_login_edit_layout);
        versionTextAlt = findViewById(R.id.user_login_edit_versionCode);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        backContainer.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementContainer.setOnClickListener(this);
        fingerprintIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);

        // 滚动监听，标题栏随滚动渐变
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // There are three ranges. At the top the bar is transparent, backContainer is
                // shown and enabled, and the bar's left view is hidden. Up to scrollThreshold the
                // alpha grows in proportion. Beyond it the bar is opaque and gets a title, and the
                // back views keep whatever state they had.
                if (scrollY <= 0) {
                    mTitleBar.setBackgroundColor(ColorUtils.blendARGB(0,
                            ContextCompat.getColor(InsuredLoginActivity.this, R.color.colorAccent), 0.0F));
                    mTitleBar.setTitle("");
                    backContainer.setVisibility(View.VISIBLE);
                    backContainer.setEnabled(true);
                    mTitleBar.getLeftView().setVisibility(View.GONE);
                } else if (scrollY <= scrollThreshold) { // 计算透明度比例
                    // For example, with a threshold of 300 px and scrollY 150, the fraction is 0.5
                    // and the bar shows the accent colour at half opacity.
                    float fraction = (float) scrollY / scrollThreshold;
                    mTitleBar.setBackgroundColor(ColorUtils.blendARGB(0,
                            ContextCompat.getColor(InsuredLoginActivity.this, R.color.colorAccent), fraction));
                    mTitleBar.setTitle("");
                    // The visibility check limits the swap to backContainer to the first scroll
                    // event inside this range, not every event. From then on the title bar's left
                    // view serves as the back control until the top is reached again.
                    if (backContainer.getVisibility() == View.VISIBLE) {
                        backContainer.setVisibility(View.INVISIBLE);
                        backContainer.setEnabled(false);
                        mTitleBar.getLeftView().setVisibility(View.VISIBLE);
                    }
                } else {
                    // 滚动超出临界点，设置为不透明
                    mTitleBar.setBackgroundColor(ColorUtils.blendARGB(0,
                            ContextCompat.getColor(InsuredLoginActivity.this, R.color.colorAccent), 1f));
                    mTitleBar.setTitle("欢迎来到神木医保");
                }
            }
        });

        // 登录账号类型选项卡选择监听
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 masks the input as a password and hides the send-code button. Tab 1 shows
                // the code as plain text and shows the button. Any other position leaves loginType
                // unchanged, and the input is cleared in every case so that text from one mode is
                // not sent as the other.
                switch (position) {
                    case 0:
                        loginType = "1";
                        loginTypeLabel.setText("密码");
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        sendCodeButton.setVisibility(View.GONE);
                        break;
                    case 1:
                        loginType = "2";
                        loginTypeLabel.setText("验证码");
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        sendCodeButton.setVisibility(View.VISIBLE);
                        break;
                }
                // 切换登录类型时清空密码输入框
                passwordInput.setText("");
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * 密码登录请求
     */
    public final void loginWithPassword() {
        // The account is checked first, then the password, and a toast names the first empty
        // field. These checks use the untrimmed text.
        if (StringUtils.isEmpty(accountInput.getText().toString())) {
            showShortToast("请输入账号");
            return;
        } else if (StringUtils.isEmpty(passwordInput.getText().toString())) {
            showShortToast("请输入密码");
            return;
        }

        // While the agreement is unticked, a dialog appears and no request is sent. Confirming
        // only ticks the box, so the user has to press login again.
        if (!agreementCheckBox.isChecked()) {
            if (confirmDialogHelper == null) {
                confirmDialogHelper = new ConfirmDialogHelper();
            }
            confirmDialogHelper.show(InsuredLoginActivity.this, "提示", "登录代表同意《用户协议》和《隐私政策》", "取消", "同意并授权", new ConfirmDialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    agreementCheckBox.setChecked(true);
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }

        // The wait dialog shown here is hidden on failure, on a null data body, or inside
        // onLoginSuccess.
        showWaitDialog();

        InsuredLoginModel.sendInsuredLoginRequest(TAG, accountInput.getText().toString(), passwordInput.getText().toString(), new ApiCallback<InsuredLoginModel>() {
            @Override
            public void onFailure(InsuredLoginModel responseInfo, String errMsg) {
                hideWaitDialog();
                showShortToast(errMsg);
            }

            @Override
            public void onSuccess(InsuredLoginModel responseInfo) {
                InsuredLoginModel.DataBean data = responseInfo.getData();
                if (data != null) {
                    // Each field passes through StringUtils.nullToEmpty before the model is built
                    // and saved. The save comes before onLoginSuccess, which binds the session to
                    // InsuredUserDb.getUserId().
                    InsuredUserInfoModel userInfo = new InsuredUserInfoModel(StringUtils.nullToEmpty(data.getId()),
                            StringUtils.nullToEmpty(data.getUsername()), StringUtils.nullToEmpty(data.getIsReal()),
                            StringUtils.nullToEmpty(data.getRealname()), StringUtils.nullToEmpty(data.getRealIdNumber()),
                            StringUtils.nullToEmpty(data.getPhoneNumber()), StringUtils.nullToEmpty(data.getAddr()),
                            StringUtils.nullToEmpty(data.getAvatarPath()));
                    userInfo.save();
                    onLoginSuccess();
                } else {
                    hideWaitDialog();
                    showShortToast("数据有误，请重新登录");
                }
            }
        });
    }

    /**
     * 验证码登录请求
     */
    public final void loginWithSmsCode() {
        // Checks and success handling are the same as in loginWithPassword. Here the second field
        // holds the SMS code, and the request also carries requestId and bizId.
        if (StringUtils.isEmpty(accountInput.getText().toString())) {
            showShortToast("请输入账号");
            return;
        }

        if (StringUtils.isEmpty(passwordInput.getText().toString())) {
            showShortToast("请输入验证码");
            return;
        }

        if (!agreementCheckBox.isChecked()) {
            if (confirmDialogHelper == null) {
                confirmDialogHelper = new ConfirmDialogHelper();
            }
            confirmDialogHelper.show(InsuredLoginActivity.this, "提示", "登录代表同意《用户协议》和《隐私政策》", "取消", "同意并授权", new ConfirmDialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    agreementCheckBox.setChecked(true);
                }

                @Override
                public void onCancel() {
                }
            });
            return;
        }
        showWaitDialog();

        // requestId and bizId come from the last successful sendSmsCode. If no code was requested,
        // the empty initial strings are sent.
        InsuredLoginModel.sendInsuredSmsCodeLoginRequest(TAG, accountInput.getText().toString(), passwordInput.getText().toString(), requestId, bizId, new ApiCallback<InsuredLoginModel>() {
            @Override
            public void onFailure(InsuredLoginModel responseInfo, String errMsg) {
                hideWaitDialog();
                showShortToast(errMsg);
            }

            @Override
            public void onSuccess(InsuredLoginModel responseInfo) {
                InsuredLoginModel.DataBean data = responseInfo.getData();
                if (data != null) {
                    InsuredUserInfoModel userInfo = new InsuredUserInfoModel(StringUtils.nullToEmpty(data.getId()),
                            StringUtils.nullToEmpty(data.getUsername()), StringUtils.nullToEmpty(data.getIsReal()),
                            StringUtils.nullToEmpty(data.getRealname()), StringUtils.nullToEmpty(data.getRealIdNumber()),
                            StringUtils.nullToEmpty(data.getPhoneNumber()), StringUtils.nullToEmpty(data.getAddr()),
                            StringUtils.nullToEmpty(data.getAvatarPath()));
                    userInfo.save();
                    onLoginSuccess();
                } else {
                    hideWaitDialog();
                    showShortToast("数据有误，请重新登录");
                }
            }
        });
    }

    /**
     * 登录成功后的操作
     */
    public final void onLoginSuccess() {
        // The session is bound and the login state set to 1 before the dialog is hidden and the
        // screen is closed through finishToMain.
        UserSessionManager.getInstance().bindUser(InsuredUserDb.getUserId());
        SmrzTokenStore.getInstance().setLoginState(1);
        hideWaitDialog();
        finishToMain();
    }

    /**
     * 发送短信验证码请求
     */
    public final void sendSmsCode() {
        // The empty and length checks use the trimmed text, the one that is sent.
        if (StringUtils.isEmpty(accountInput.getText().toString().trim()) || accountInput.getText().toString().trim().length() < 11) {
            // The trimmed account must have at least 11 characters: 10 is rejected, while 11 or
            // more is accepted, because there is no upper limit.
            showShortToast("手机号码格式不正确!");
            return;
        }

        showWaitDialog();

        SendMessageModel.sendSendMessageRequest(TAG, accountInput.getText().toString().trim(), new ApiCallback<SendMessageModel>() {
            @Override
            public void onFailure(SendMessageModel responseInfo, String errMsg) {
                hideWaitDialog();
                showShortToast(errMsg);
            }

            @Override
            public void onSuccess(SendMessageModel responseInfo) {
                // The dialog is hidden before data is checked. If data is null, the button stays
                // enabled and no countdown starts.
                hideWaitDialog();
                SendMessageModel.DataBean data = responseInfo.getData();
                if (data != null) {
                    // These ids must be stored before the user submits the SMS login, which reads
                    // them from these fields.
                    requestId = data.getRequestId();
                    bizId = data.getBizId();
                    sendCodeButton.setEnabled(false);
                    showShortToast("验证码已发送");
                    sendCodeButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    // 60 * 1000 ms is sixty seconds, and the button stays disabled until the
                    // timer's onFinish.
                    startCountDown(60 * 1000); // 设置60秒倒计时
                } else {
                    showShortToast("短信接口数据返回有误，请联系客服");
                }
            }
        });
    }

    /**
     * 启动验证码倒计时
     *
     * @param countDownTime 倒计时时长（毫秒）
     */
    public final void startCountDown(long countDownTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer ticks every 1000 ms. Each tick shows whole seconds, zero-padded below 10:
        // 59999 ms shows "59s" and 9500 ms shows "09s". onFinish re-enables the button, restores
        // its colour and resets its text.
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                sendCodeButton.setText(seconds < 10 ? ("0" + seconds + "s") : (seconds + "s"));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_common_main));
                sendCodeButton.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * 关闭登录界面，需要时先返回主界面
     */
    public final void finishToMain() {
        // When backPager is 1, InsuredMainActivity opens at index 0 with a zoom transition before
        // this activity finishes.
        if (1 == backPager) {
            InsuredMainActivity.start(InsuredLoginActivity.this, 0);
            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // This matches finishToMain but without the custom transition, and super.onBackPressed
        // then closes this screen.
        if (1 == backPager) {
            InsuredMainActivity.start(InsuredLoginActivity.this, 0);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The link helper is released before super.onDestroy. The timer is cancelled afterwards,
        // so no later tick or onFinish touches sendCodeButton once the activity is gone.
        if (webLinkHelper != null) {
            webLinkHelper.release(); // 清理链接辅助资源
        }
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
