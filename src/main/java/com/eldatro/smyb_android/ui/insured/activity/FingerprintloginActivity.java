/*
 * Logs the insured user in by fingerprint. On entry the screen clears any stored user info.
 * Tapping the fingerprint button (API 23 and up) asks BiometricHelper to decrypt the key saved in
 * KvStore under "finger_login_key", and the decrypted text is sent as the login credential. A
 * successful response is saved as an InsuredUserInfoModel, the login state is set to 1 and the
 * screen returns. backPager decides whether leaving opens the main page, and the back button opens
 * password login instead.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.model.InsuredLoginModel;

import javax.crypto.Cipher;

import biometric.BiometricHelper;

import listener.BiometricCallback;

import store.SmrzTokenStore;

import network.ApiCallback;

import app.core.ActivityStack;
import app.core.InsuredUserDb;
import app.core.KvStore;

public class FingerprintloginActivity extends BaseActivity {
    public TextView titleText;
    public ImageView fingerprintButton;
    public TextView hintText;
    public TextView backButton;
    /**
     * A value of 1 opens the main page on back or after login; any other value just finishes. It
     * defaults to 0 when the extra is missing.
     */
    public int backPager;

    public static void start(Context context, int backPager) {
        Intent intent = new Intent(context, FingerprintloginActivity.class);
        intent.putExtra("backPager", backPager);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Read before super.initData so the value is set before the base setup runs.
        backPager = getIntent().getIntExtra("backPager", 0);
        super.initData();
        // Clears the previous session on every entry, so only a successful login here or elsewhere
        // restores user info.
        InsuredUserDb.clearUserInfo(true);
    }

    @Override
    public void initView() {
        super.initView();
        titleText = findViewById(R.id.title_text2);
        fingerprintButton = findViewById(R.id.fg_view);
        hintText = findViewById(R.id.tx_note);
        backButton = findViewById(R.id.login_back);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        fingerprintButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void customClick(View view) {
        super.customClick(view);
        int viewId = view.getId();
        if (viewId == R.id.fg_view) {
            startFingerprintAuth();
        } else if (viewId == R.id.login_back) {
            // Password login is launched only if it is not already on the stack, which avoids
            // stacking a second copy, and this screen then closes either way.
            if (!ActivityStack.getInstance().contains(com.eldatro.smyb_android.ui.insured.activity.InsuredLoginActivity.class)) {
                InsuredLoginActivity.launch(FingerprintloginActivity.this, backPager);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With backPager 1, the main page is started before the default back handling finishes
        // this screen.
        if (1 == backPager) {
            InsuredMainActivity.start(FingerprintloginActivity.this, 0);
        }
        super.onBackPressed();
    }

    /**
     * 指纹登录
     */
    public final void startFingerprintAuth() {
        //调用api判断当前版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the tap does nothing and shows no message.
            BiometricHelper.BiometricBuilder builder = BiometricHelper.builder()
                    .context(this.getApplication())//上下文环境
                    .title("指纹验证")//设备标题
                    .description("请按下指纹")//设备描述
                    .cancelText("取消")//取消按钮
                    .requestAuth(true)//是否要request授权
                    .callback(new BiometricCallback() {
                        //秘钥文件被更改
                        @Override
                        public void onChanged() {
                            // When the fingerprint set has changed, the key is reset and the
                            // stored secret is blanked, so the user must log in by password and
                            // enroll again.
                            BiometricHelper.resetKey(FingerprintloginActivity.this);
                            //清空保存的指纹秘钥
                            KvStore.putString("finger_login_key", "");
                            showShortToast("指纹发生改变了，请使用密码登录");
                        }

                        //验证成功回调
                        @Override
                        public void onAuthenticated(Cipher cipher, byte[] decryptedBytes) {
                            //cipher：用于加密或解密的密码对象
                            //decryptedBytes：被加密时输入的原始内容
                            String decryptedString = new String(decryptedBytes);
                            // An empty plaintext is treated as a broken record: the stored secret
                            // is blanked and no request is sent.
                            if (StringUtils.isEmpty(decryptedString)) {
                                KvStore.putString("finger_login_key", "");
                                showShortToast("指纹登录密码记录有误，请使用密码登录，重新认证指纹");
                            } else {
                                //请求登录
                                requestFingerprintLogin(decryptedString);
                            }
                        }

                        //获取秘钥文件用于解密验证
                        @Override
                        public byte[] getEncryptedKey() {
                            String key = KvStore.getString("finger_login_key", "");
                            // The stored value is decoded with the URL-safe Base64 alphabet, so it
                            // must have been encoded with the same flag.
                            return Base64.decode(key, Base64.URL_SAFE);
                        }

                        //指纹未识别
                        @Override
                        public void onFailed() {
                            showShortToast("指纹无法识别");
                        }

                        //取消认证
                        @Override
                        public void onCancel() {
                            showShortToast("取消指纹登录");
                        }
                    });
            // Callbacks fire on the builder's callback object; onFailed and onCancel only show
            // toasts.
            builder.build().authenticate(this);
        }
    }

    /**
     * logType receives the decrypted secret and sends it unchanged as the login credential.
     */
    public final void requestFingerprintLogin(String logType) {
        showWaitDialog();
        InsuredLoginModel.sendAppLoginByFingerprintRequest(TAG, logType, new ApiCallback<InsuredLoginModel>() {
            @Override
            public void onFailure(InsuredLoginModel data, String msg) {
                hideWaitDialog();
                showShortToast(msg);
            }

            @Override
            public void onSuccess(InsuredLoginModel data) {
                // The wait dialog stays open on success until onLoginSuccess hides it.
                InsuredLoginModel.DataBean dataBean = data.getData();
                if (dataBean != null) {
                    // Each field is null-to-empty before saving, so the stored record holds no
                    // nulls.
                    new InsuredUserInfoModel(StringUtils.nullToEmpty(dataBean.getId())
                            , StringUtils.nullToEmpty(dataBean.getUsername())
                            , StringUtils.nullToEmpty(dataBean.getIsReal())
                            , StringUtils.nullToEmpty(dataBean.getRealname())
                            , StringUtils.nullToEmpty(dataBean.getRealIdNumber())
                            , StringUtils.nullToEmpty(dataBean.getPhoneNumber())
                            , StringUtils.nullToEmpty(dataBean.getAddr())
                            , StringUtils.nullToEmpty(dataBean.getAvatarPath())
                    ).save();
                    onLoginSuccess();
                } else {
                    hideWaitDialog();
                    showShortToast("数据有误，请重新登录");
                }
            }
        });
    }

    /**
     * 登录成功
     */
    public final void onLoginSuccess() {
        // The login state is set before leaving so the next screen sees the user as logged in.
        SmrzTokenStore.getInstance().setLoginState(1);
        hideWaitDialog();
        //登录成功回到原页面
        returnToBackPage();
    }

    //返回原页面
    public final void returnToBackPage() {
        if (1 == backPager) {
            //回主页
            InsuredMainActivity.start(FingerprintloginActivity.this, 0);
            //页面退出动画
            overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
        }
        // Always finishes, so this screen never stays under the page it returns to.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fingerprint_login;
    }
}
