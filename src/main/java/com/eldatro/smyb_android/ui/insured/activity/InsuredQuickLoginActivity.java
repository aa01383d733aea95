/*
 * Lets the user turn fingerprint quick login on or off with a switch. The switch mirrors whether a
 * non-empty finger_login_key is stored; turning it off clears the key, and turning it on checks
 * device support and then either shows a fingerprint prompt or offers to open security settings.
 * On a successful prompt the callback stores the returned bytes as URL-safe Base64 under
 * finger_login_key and the cipher's IV through IvStore, and the main screen's login check picks
 * fingerprint login when that key is non-empty. The cancel, failure, setup and error paths uncheck
 * the switch without firing its listener.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.switchButton.SwitchButton;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;

import app.core.InsuredUserDb;
import app.core.KvStore;

import fingerprint.FingerprintHelper;
import fingerprint.IvStore;

import auth.AuthCallback;

import settings.SettingsNavigator;

import dialog.ConfirmDialogHelper;

public class InsuredQuickLoginActivity extends BaseActivity {
    /**
     * Shown only when FingerprintHelper.isHardwareReady is false, in which case the switch is
     * disabled.
     */
    public TextView tipView;
    public SwitchButton fingerSwitch;
    public LinearLayout contentLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InsuredQuickLoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_quick_login;
    }

    @Override
    public void initData() {
        super.initData();
        if (FingerprintHelper.isHardwareReady(this)) {
            tipView.setVisibility(View.INVISIBLE);
            fingerSwitch.setEnabled(true);

        } else {
            tipView.setVisibility(View.VISIBLE);
            fingerSwitch.setEnabled(false);

        }
        // Setting the state without an event keeps this initial sync from running the listener and
        // starting a prompt.
        fingerSwitch.setCheckedImmediatelyNoEvent(!StringUtils.isEmpty(KvStore.getString("finger_login_key", "")));


    }

    @Override
    public void initEvent() {
        super.initEvent();

        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: switching on with enrolled fingerprints reaches SUPPORT and shows the
                // prompt; the switch stays checked unless a callback resets it.
                if (isChecked) {
                    checkFingerprintSupport();

                } else {


                    // The empty string is what initData and the main screen's tab check read as
                    // fingerprint login being off.
                    KvStore.putString("finger_login_key", "");
                    fingerSwitch.setCheckedImmediatelyNoEvent(false);

                }
            }
        });


    }


    @Override
    public void initView() {
        super.initView();
        tipView = findViewById(R.id.tipView);
        fingerSwitch = findViewById(R.id.fingerSwitch);
        contentLayout = findViewById(R.id.contentLayout);
    }

    // 检查设备对指纹的支持情况
    public final void checkFingerprintSupport() {
        // Below API 23 nothing runs, so the switch stays checked but no key is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // 使用 FingerprintHelper 检查设备对指纹的支持情况
            switch (FingerprintHelper.getSupportStatus(this)) {
                case SUPPORT:
                    // 支持指纹解锁
                    showFingerprintAuthDialog();
                    break;

                case SUPPORT_WITHOUT_DATA:
                    // 支持指纹硬件，但无指纹数据
                    fingerSwitch.setCheckedImmediatelyNoEvent(false);
                    showEnableDialog("您还未录入指纹信息，是否现在录入?");
                    break;

                case SUPPORT_WITHOUT_KEYGUARD:
                    // 支持指纹硬件，但未设置屏幕锁
                    fingerSwitch.setCheckedImmediatelyNoEvent(false);

                    showEnableDialog("您还未录屏幕锁保护，是否现在开启?");
                    break;

                // Falls through into default, which only breaks.
                case DEVICE_UNSUPPORTED:
                    // 不支持指纹硬件
                    showShortToast("您的设备不支持指纹");
                    fingerSwitch.setCheckedImmediatelyNoEvent(false);
                default:
                    break;
            }
        }
    }

    public final void showEnableDialog(String message) {
        // confirmDialogHelper is inherited. It is created on first use and reused.
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", message, "取消", "确定", new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                openSecuritySettings();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds the prompt on the application context and shows it on this activity; outside taps
     * cannot dismiss it.
     */
    private void showFingerprintAuthDialog() {


        FingerprintHelper.getInstance()
                .init(getApplication())
                .setTitle("指纹验证")
                .setHint("请按下指纹")
                .setNegativeText("取消")
                .setCancelable(false) // 禁止点击外部区域关闭
                .setCallback(new AuthCallback() {
                    @Override
                    public byte[] getPayload() {
                        // The user id is the payload; UTF-8 is a charset every Java platform must
                        // support, so the empty-array fallback is not reached in practice.
                        String closePayload = InsuredUserDb.getUserId();
                        byte[] closePayloadBytes;
                        try {
                            closePayloadBytes = closePayload.getBytes("utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            closePayloadBytes = new byte[0];
                        }

                        return closePayloadBytes;


                    }

                    @Override
                    public void onSuccess(Cipher cipher, byte[] closePayloadBytes) {

                        // 加密成功后的处理
                        try {
                            //   payload加密存储
                            KvStore.putString("finger_login_key", Base64.encodeToString(closePayloadBytes, Base64.URL_SAFE));

                            // The IV from this cipher is kept so the stored bytes can be decrypted
                            // later with a cipher rebuilt from it.
                            String ivBase64 = Base64.encodeToString(cipher.getIV(), Base64.URL_SAFE);
                            // 保存 IV
                            IvStore.save(AppContextHolder.getContext(), ivBase64);
                            // The switch is confirmed on only after both the key and the IV are
                            // stored.
                            fingerSwitch.setCheckedImmediatelyNoEvent(true);
                            showShortToast("指纹登录开启成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showShortToast("数据出错，请重新验证指纹");
                            fingerSwitch.setCheckedImmediatelyNoEvent(false);
                        }


                    }

                    @Override
                    public void onCancel() {
                        showShortToast("取消指纹登录开启");
                        fingerSwitch.setCheckedImmediatelyNoEvent(false);
                    }

                    @Override
                    public void onFailed() {
                        showShortToast("指纹无法识别");
                        fingerSwitch.setCheckedImmediatelyNoEvent(false);
                    }

                    // Opens the settings and turns the switch off; the user turns it on again after
                    // coming back, and support is checked then.
                    @Override
                    public void onSetupRequired() {
                        FingerprintHelper.openSettings(InsuredQuickLoginActivity.this);
                        fingerSwitch.setCheckedImmediatelyNoEvent(false);
                    }
                })
                .build()
                .show(this);
    }



    /**
     * Build.BRAND picks the manufacturer-specific settings screen through SettingsNavigator.
     */
    public void openSecuritySettings() {
        // 打开系统设置页面
        SettingsNavigator.forBrand(this, Build.BRAND).open();

    }
}
