/*
 * Gates actions that need a signed-in, real-name verified insured user. checkLoginAndVerified
 * sends the user to a login screen or to a verification prompt and returns false; it returns true
 * only when both checks pass. Login state and the verification flag are read from InsuredUserDb.
 * The prompt dialog is kept in a field so that dismissDialog can close it later.
 */
package app.core;

import android.content.Context;

import com.demo.websocket.R;
import com.eldatro.smyb_android.ui.insured.activity.FingerprintloginActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredLoginActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredPersonalActivity;
import com.frame.compiler.utils.StringUtils;

import logging.Logger;
import dialog.ConfirmDialogHelper;

public class InsuredLoginGuard {

    public ConfirmDialogHelper dialog;

    public boolean checkLoginAndVerified(Context context) {
        // 检查是否已登录
        if (!InsuredUserDb.isLoggedIn()) {
            Logger.show("请先登录");
            // The login screen depends on whether a fingerprint key is stored: an empty or absent
            // key opens password login, and anything else opens fingerprint login.
            if(StringUtils.isEmpty(KvStore.getString("finger_login_key",""))){
                InsuredLoginActivity.launch(context,0);
            }else{
                FingerprintloginActivity.start(context,0);
            }
            return false ;
        }

        // 检查是否已实名认证
        if("0".equals(InsuredUserDb.getIsReal())){
            // Only the exact flag "0" counts as unverified, so an empty flag passes. The dialog is
            // created once and reused until dismissDialog clears it.
            if(dialog==null)
            dialog = new ConfirmDialogHelper();
            dialog.show(context, "提示", "您还未实名认证，是否去实名认证？",
                    2, "关闭", "去实名", R.color.txt_color_666, R.color.color_f16b6f,
                    new ConfirmDialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            InsuredPersonalActivity.start(context);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            return false;
        }
        return true;
    }

    public boolean isRealNameVerified() {
        // 检查是否已登录
        if (InsuredUserDb.isLoggedIn()) {
            // 检查是否已实名认证
            return !"0".equals(InsuredUserDb.getIsReal());
        }
        return false;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that the next failed check builds a fresh dialog.
            dialog = null;
        }
    }
}
